/*
 * Launches the app through AppLauncher, as the launcher would, and checks the main screen. It
 * covers the starting tab, the two-way sync between the bottom navigation and the view pager, the
 * tab chosen by an intent extra, the privacy consent dialog and the published shortcut. Tests that
 * are not about consent store key_privacy_agree first, so no dialog comes up. The consent test
 * also simulates a later process start by resetting static state and rerunning the application's
 * onCreate.
 */
package com.dream.era.tools.prompter

import android.content.Intent
import android.content.pm.ShortcutManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dream.era.common.SharePrefHelper
import com.dream.era.global.cn.keep.GlobalSDKImpl
import com.dream.era.tools.prompter.app.ContextManager
import com.dream.era.tools.prompter.app.XBApplication
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

/** The start path: launcher → splash → main screen with its tabs, and the privacy consent. */
@RunWith(RobolectricTestRunner::class)
class MainStartTest {

    /**
     * Stores the consent flag that the consent test otherwise sets by tapping agree.
     */
    private fun agreed() = SharePrefHelper.getInstance().putBoolean("key_privacy_agree", true)

    private fun launchMain(intent: Intent = AppLauncher.launcherIntent()): MainActivity =
        AppLauncher.launch(intent).get() as MainActivity

    @Test
    fun launcherOpensTheMainScreenOnTheListTab() {
        agreed()
        val main = launchMain()
        assertEquals(0, main.viewPager!!.currentItem)
        assertTrue(main.bottomNavigation!!.menu.getItem(0).isChecked)
        assertTrue(main.supportFragmentManager.fragments.any { it is com.dream.era.tools.prompter.ui.fragment.ListFragment && it.isResumed })
    }

    @Test
    fun bottomNavigationSwitchesTabsAndTheExtraPicksTheFirst() {
        agreed()
        val main = launchMain()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Selecting Mine moves the pager to page 2, and Remote moves it to page 1. Setting the
        // pager back to 0 checks the first menu item, so the sync runs both ways.
        nav.selectedItemId = R.id.navigation_mine
        assertEquals(2, main.viewPager!!.currentItem)
        nav.selectedItemId = R.id.navigation_remote
        assertEquals(1, main.viewPager!!.currentItem)
        main.findViewById<ViewPager>(R.id.viewpager).currentItem = 0
        assertTrue(nav.menu.getItem(0).isChecked)

        // key_tab_position set to TAB_MINE opens a new MainActivity on page 2.
        val toMine = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("key_tab_position", "TAB_MINE")
        assertEquals(2, (AppLauncher.start(toMine).get() as MainActivity).viewPager!!.currentItem)
    }

    @Test
    fun privacyConsentShowsOnceAndStartsTheSdks() {
        // The counter is reset, so the assertion below counts only SDK starts caused by this
        // consent.
        GlobalSDKImpl.initCount = 0
        launchMain()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val message = dialog.findViewById<TextView>(2131231647)
        (message.text as Spanned).getSpans(0, message.text.length, ClickableSpan::class.java)[0].onClick(message)
        val page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertTrue(page.getStringExtra("key_url")!!.startsWith("https://prompter-site.example/privacy?"))
        // Agreeing closes the dialog, stores the flag and starts the SDKs exactly once.
        dialog.findViewById<TextView>(R.id.tv_btn_positive).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        assertTrue(SharePrefHelper.getInstance().getBoolean("key_privacy_agree", false))
        assertEquals(1, GlobalSDKImpl.initCount)

        // Next start: a new process finds the consent; the application starts the SDKs, no dialog.
        ReflectionHelpers.setStaticField(ContextManager::class.java, "initialized", false)
        // With ContextManager's initialized flag cleared, onCreate runs its setup again. The count
        // and the dialog record are reset so that both checks see only this start.
        GlobalSDKImpl.initCount = 0
        ShadowDialog.reset()
        XBApplication.getApplication().onCreate()
        assertEquals(1, GlobalSDKImpl.initCount)
        launchMain()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun uninstallRetentionShortcutIsPublished() {
        agreed()
        val main = launchMain()
        val shortcuts = main.getSystemService(ShortcutManager::class.java).dynamicShortcuts
        // Expects exactly one dynamic shortcut, whose short label comes from
        // str_uninstall_retention.
        assertEquals(listOf("10011"), shortcuts.map { it.id })
        assertEquals(main.getString(R.string.str_uninstall_retention), shortcuts[0].shortLabel)
    }
}
