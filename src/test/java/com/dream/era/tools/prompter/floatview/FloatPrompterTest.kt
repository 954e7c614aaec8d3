/*
 * Exercises the overlay prompter through the static XBFloatHelper. It covers the permission guide
 * and granted dialogs that lead to it, the float's toolbar, the mini bubble it hides into, drag
 * and scale gestures on its WindowManager params, and the list and settings overlays it opens. All
 * three tests share the helper's static promptFloatView and miniFloatView, so tearDown removes
 * whichever is still showing and nulls both. Gestures are fed as synthetic MotionEvents straight
 * to the views. The list test saves rows off the main thread before polling the adapter.
 */
package com.dream.era.tools.prompter.floatview

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.RuntimeEnvironment
import com.dream.era.common.listener.ICallback
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.permission.FloatPermissionUtils
import com.dream.era.tools.prompter.ui.dialog.FloatPermissionGrantedDialog
import com.dream.era.tools.prompter.ui.dialog.FloatPermissionGuideDialog
import com.dream.era.tools.xbdata.database.PrompterInfo
import com.dream.era.common.manager.CommonManager
import com.dream.era.tools.xbdata.XBDataManager
import java.util.concurrent.Executors
import androidx.recyclerview.widget.RecyclerView
import com.dream.era.tools.prompter.ui.adapter.PrompterFloatAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FloatPrompterTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * A three-line script shared by the tests; its content is compared verbatim with the layout's
     * text.
     */
    private val info = PrompterInfo().apply { title = "台词"; content = "第一行台词\n第二行台词\n第三行台词" }

    @After
    fun tearDown() {
        XBFloatHelper.promptFloatView?.takeIf { it.isShowing }?.removeFloatView()
        XBFloatHelper.promptFloatView = null
        XBFloatHelper.miniFloatView?.takeIf { it.isShowing }?.removeWindow()
        XBFloatHelper.miniFloatView = null
    }

    /**
     * Runs only the main-looper tasks already due, without moving the clock.
     */
    private fun idle() = ShadowLooper.idleMainLooper()

    /** The list's floating choice without overlay permission: guide, settings page, then granted dialog opens the float. */
    @Test
    fun overlayPermissionGuideThenGrantedOpensFloat() {
        ShadowSettings.setCanDrawOverlays(false)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // What PrompterAdapter's floating branch does when the permission is missing.
        FloatPermissionGuideDialog(activity, object : ICallback {
            override fun onConfirm() {
                // The permission is checked again here, so confirming without the grant opens
                // nothing.
                if (FloatPermissionUtils.hasOverlayPermission(activity)) XBFloatHelper.showPrompterFloat(info)
            }
            override fun onCancel() {}
        }).show()
        idle()
        val guide = ShadowDialog.getLatestDialog()
        guide.findViewById<TextView>(R.id.tv_ok).performClick()
        // The intent is only recorded by the shadow, not launched, so it is read back from there.
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)

        ShadowSettings.setCanDrawOverlays(true)
        // Moving the clock one second runs what the guide scheduled; after it, the guide has given
        // way to the granted dialog.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val granted = ShadowDialog.getLatestDialog()
        assertTrue(granted is FloatPermissionGrantedDialog && granted.isShowing)
        assertFalse(guide.isShowing)
        granted.findViewById<TextView>(R.id.tv_ok).performClick()
        idle()
        assertTrue(XBFloatHelper.promptFloatView!!.isShowing)
    }

    /** The overlay shows the prompt; toolbar actions act on it; hide gives the bubble, whose tap brings it back; drag and scale move the window. */
    @Test
    fun floatWindowToolbarBubbleDragAndScale() {
        ShadowSettings.setCanDrawOverlays(true)
        XBFloatHelper.showPrompterFloat(info)
        idle()
        val float = XBFloatHelper.promptFloatView!!
        assertTrue(float.isShowing)
        val layout = float.prompterLayout!!
        val root = layout.rootView
        // The float copies the whole script into its layout's params.
        assertEquals(info.content, layout.prams.textContent)

        root.findViewById<View>(R.id.icon_border).performClick()
        // One click on the border icon sets mirrorType to 1.
        assertEquals(1, layout.prams.mirrorType)

        // Drag the side strip: the window follows the finger.
        val params = root.layoutParams as WindowManager.LayoutParams
        val x0 = params.x
        val y0 = params.y
        val strip = root.findViewById<View>(R.id.view_left)
        touch(strip, MotionEvent.ACTION_DOWN, 100f, 300f)
        touch(strip, MotionEvent.ACTION_MOVE, 100f, 340f)
        // Down at y=300, move to y=340: y grows by the 40-pixel finger delta, and x is unchanged
        // because the finger did not move sideways.
        assertEquals(y0 + 40, params.y)
        assertEquals(x0, params.x)
        touch(strip, MotionEvent.ACTION_UP, 100f, 340f)

        // Scale from the handle: the window grows by the drag.
        val w0 = params.width
        val handle = root.findViewById<View>(R.id.icon_scale_handle)
        touch(handle, MotionEvent.ACTION_DOWN, 300f, 300f)
        touch(handle, MotionEvent.ACTION_MOVE, 250f, 300f)
        // Down at x=300, move to x=250: width falls by exactly 50, so the width change equals the
        // finger's horizontal delta.
        assertEquals(w0 - 50, params.width)

        // Hide to the bubble; showing the float again takes the bubble away.
        idle()
        // In this layout the ids don't match the actions: icon_font_large hides into the bubble,
        // icon_lock toggles the list, icon_rotate opens settings and icon_settings closes.
        root.findViewById<View>(R.id.icon_font_large).performClick()
        assertFalse(float.isShowing)
        val mini = XBFloatHelper.miniFloatView!!
        assertTrue(mini.isShowing)
        idle()
        // Showing again while the bubble is up brings back the same float object, which is why the
        // earlier reference is still the one asserted as showing.
        XBFloatHelper.showPrompterFloat(info)
        idle()
        assertFalse(mini.isShowing)
        assertTrue(float.isShowing)
        // Close.
        float.prompterLayout!!.rootView.findViewById<View>(R.id.icon_settings).performClick()
        // Closing leaves the float not showing; tearDown then skips removal and only nulls the
        // reference.
        assertFalse(float.isShowing)
    }

    /** The toolbar's list overlay lists the saved scripts and swaps the shown one; its settings overlay opens and closes. */
    @Test
    fun scriptListAndSettingsOverlays() {
        ShadowSettings.setCanDrawOverlays(true)
        // Both fields are set before any XBDataManager call in this test.
        CommonManager.application = RuntimeEnvironment.getApplication()
        CommonManager.context = CommonManager.application
        val other = PrompterInfo().apply { title = "第二篇"; content = "另一篇台词" }
        // The database work runs on its own thread, and get() blocks until both rows are saved.
        // deleteAll comes first so rows from other tests don't add to the list.
        Executors.newSingleThreadExecutor().submit<Long> { XBDataManager.getPrompterDao().deleteAll(); XBDataManager.saveInfo(info); XBDataManager.saveInfo(other) }.get()
        XBFloatHelper.showPrompterFloat(info)
        idle()
        val float = XBFloatHelper.promptFloatView!!
        val root = float.prompterLayout!!.rootView

        root.findViewById<View>(R.id.icon_lock).performClick()
        val list = float.listFloatView!!
        assertTrue(list.shown)
        // Searches every window-manager view for the list's RecyclerView; single() fails if none
        // or more than one window holds one.
        val recycler = windowViews().mapNotNull { it.findViewById<RecyclerView>(R.id.recycler) }.single()
        val adapter = recycler.adapter as PrompterFloatAdapter
        // The adapter fills asynchronously, so this polls up to 100 rounds 20 ms apart (about two
        // seconds plus idles) until the second script appears.
        for (i in 0 until 100) {
            idle()
            if (adapter.mDataList.any { it.title == "第二篇" }) break
            Thread.sleep(20)
        }
        // The item is picked by title, not by position; the assert checks only that the float's
        // text became that script's content.
        list.onItemClick(adapter.mDataList.first { it.title == "第二篇" }, 1)
        assertEquals("另一篇台词", float.prompterLayout!!.prams.textContent.trim())
        idle()
        // A second click on the same icon hides the list again.
        root.findViewById<View>(R.id.icon_lock).performClick()
        assertFalse(list.shown)

        root.findViewById<View>(R.id.icon_rotate).performClick()
        val settings = float.settingsFloatView!!
        assertTrue(settings.showing)
        idle()
        settings.closeButton!!.performClick()
        assertFalse(settings.showing)
    }

    /** The views added to the window manager (its global list). */
    @Suppress("UNCHECKED_CAST")
    private fun windowViews(): List<View> {
        // Reads WindowManagerGlobal's private mViews through reflection; toList copies it, so
        // later window changes don't alter what the caller iterates.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
    }

    /**
     * A single-pointer event with down and event time both now, dispatched directly to the view
     * (no window hit-testing), then recycled.
     */
    private fun touch(v: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        val e = MotionEvent.obtain(now, now, action, x, y, 0)
        v.dispatchTouchEvent(e)
        e.recycle()
    }
}
