/*
 * Walks from the launcher to each prompter mode the way a user would: tap the first prompt in the
 * list, pick an option in the chooser dialog and check which activity started. Before each test,
 * one prompt is stored and privacy consent is set, so the main screen opens without the consent
 * dialog and the list has a row. choose records the tapped row's title in shownTitle for the
 * full-screen test, after settle has run the main looper until the list loads. The last test goes
 * through the remote and mine tabs instead of the list.
 */
package com.dream.era.tools.prompter

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dream.era.common.SharePrefHelper
import com.dream.era.tools.prompter.ui.activity.RemoteServerActivity
import com.dream.era.tools.prompter.ui.activity.AboutUsActivity
import com.dream.era.tools.prompter.ui.activity.CameraPrompterActivity
import com.dream.era.tools.prompter.ui.activity.ProjectGuideActivity
import com.dream.era.tools.prompter.ui.activity.PrompterActivity
import com.dream.era.tools.prompter.ui.dialog.FloatPermissionGuideDialog
import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.PrompterInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** From the launcher to each mode's screen, the way a user gets there. */
@RunWith(RobolectricTestRunner::class)
class StartJourneysTest {

    @Before
    fun onePromptAgreed() {
        // The database work runs on its own thread, and join waits for it, so each test starts
        // with exactly this one prompt.
        Thread {
            XBDataManager.getPrompterDao().deleteAll()
            XBDataManager.saveInfo(PrompterInfo(title = "开场白", content = "大家好\n今天我们聊聊天气"))
        }.apply { start(); join() }
        SharePrefHelper.getInstance().putBoolean("key_privacy_agree", true)
    }

    private fun main(): MainActivity = AppLauncher.launch().get() as MainActivity

    private fun settle(done: () -> Boolean) = AppLauncher.settle(done)

    private var shownTitle = ""

    /** Taps the list's first prompt and picks a mode in the chooser; returns what was started. */
    private fun choose(main: MainActivity, option: Int): Intent? {
        val list = main.findViewById<RecyclerView>(R.id.rv_list)
        // Waits up to about two seconds for the adapter to fill; without this wait, the row lookup
        // below can find nothing.
        settle { (list.adapter?.itemCount ?: 0) > 0 }
        // RecyclerView creates view holders only during layout, so a 1080 by 1920 layout is forced
        // before asking for position 0.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        shownTitle = row.findViewById<android.widget.TextView>(R.id.title_view).text.toString()
        row.findViewById<View>(R.id.item_layout).performClick()
        // The chooser is the latest dialog, and the option id picks the mode.
        ShadowDialog.getLatestDialog().findViewById<View>(option).performClick()
        ShadowLooper.idleMainLooper()
        // Returns null when the option started nothing, as with the floating mode's permission
        // guide.
        return shadowOf(main).nextStartedActivity
    }

    /**
     * A null intent yields a null class name and so fails the comparison.
     */
    private fun Intent?.opens(type: Class<*>) = assertEquals(type.name, this?.component?.className)

    @Test
    fun fullScreenChoiceOpensThePrompter() {
        choose(main(), R.id.ll_prompter_board).opens(PrompterActivity::class.java)
        // The prompter receives the same prompt whose title the row showed.
        assertEquals(shownTitle, PrompterActivity.currentPrompter!!.title)
    }

    @Test
    fun floatingChoiceWithoutOverlayPermissionShowsItsGuide() {
        val main = main()
        choose(main, R.id.ll_prompter_float)
        // No overlay permission is granted here, and the latest dialog must be the guide.
        assertTrue(ShadowDialog.getLatestDialog() is FloatPermissionGuideDialog)
    }

    @Test
    fun cameraChoiceWithPermissionsOpensTheCameraPrompter() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        choose(main(), R.id.ll_prompter_camera).opens(CameraPrompterActivity::class.java)
    }

    @Test
    fun sameScreenChoiceOpensMasterModeWhichShowsItsGuideFirst() {
        // Master mode's intent is actually opened, and that activity at once starts its guide.
        val master = AppLauncher.start(choose(main(), R.id.ll_prompter_master)!!).get()
        shadowOf(master).nextStartedActivity.opens(ProjectGuideActivity::class.java)
    }

    @Test
    fun remoteAndMineTabsLeadToTheirScreens() {  // login and membership: AccountJobsTest
        val main = main()
        // Page 1 is the remote tab; page 2 below is the mine tab.
        main.viewPager!!.currentItem = 1
        ShadowLooper.idleMainLooper()
        main.findViewById<View>(R.id.ll_device_connect).performClick()
        shadowOf(main).nextStartedActivity.opens(RemoteServerActivity::class.java)

        main.viewPager!!.currentItem = 2
        ShadowLooper.idleMainLooper()
        // Each guide row opens the page its label names; the row labelled About opens About.
        fun label(row: Int) = (main.findViewById<ViewGroup>(row).getChildAt(0) as TextView).text.toString()
        for (row in listOf(R.id.llBatteryMode, R.id.llAddWidget)) {
            main.findViewById<View>(row).performClick()
            val page = shadowOf(main).nextStartedActivity
            assertEquals(label(row), page.getStringExtra("key_title"))
            // key_url points into the app assets: a path of the form /android_asset/name becomes
            // name, which assets.open reads.
            val asset = Uri.parse(page.getStringExtra("key_url")).path!!.removePrefix("/android_asset/")
            assertTrue(main.assets.open(asset).reader().readText().contains(label(row)))
        }
        main.findViewById<View>(R.id.llClipboard).performClick()
        shadowOf(main).nextStartedActivity.opens(AboutUsActivity::class.java)
        assertEquals("关于我们", label(R.id.llClipboard))
    }
}
