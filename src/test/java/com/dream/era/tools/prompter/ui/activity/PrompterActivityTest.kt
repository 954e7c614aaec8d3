package com.dream.era.tools.prompter.ui.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.ui.manager.PrompterHelper
import com.dream.era.tools.prompter.ui.view.XBTextScrollView
import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.PrompterInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/* Parked: move to src/test/java/com/dream/era/tools/prompter/ui/activity when PrompterActivity is in the build (it waits on
 * PrompterAdapter: CameraPrompterActivity, XBFloatHelper, FloatPermissionGuideDialog; PrompterDocumentDialog: AdapterItemClickListener).
 * Passed against throwaway stand-ins of those four. */
/** The full-screen prompter as the list's "full screen" choice opens it: the prompt shown, played, paused and left. */
@RunWith(RobolectricTestRunner::class)
class PrompterActivityTest {
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun showsThePromptScrollsWhilePlayingAndLeavesWhenPaused() {
        PrompterHelper.isAiPrompter = false // uniform speed (AI follow needs the microphone)
        val info = PrompterInfo()
        info.title = "t"
        info.content = (1..40).joinToString("\n") { "line $it" }
        Thread { runBlocking { XBDataManager.saveInfo(info) } }.apply { start(); join() }

        val intent = PrompterActivity.createIntent(RuntimeEnvironment.getApplication(), info)
        val controller = Robolectric.buildActivity(PrompterActivity::class.java, intent).setup().visible()
        val activity = controller.get()
        idle(500)
        val text = activity.findViewById<TextView>(R.id.tv_text_test)
        assertEquals(info.content, text.text.toString())
        // Default white text is read over the dark screen behind the transparent prompter.
        assertEquals(android.graphics.Color.BLACK, (activity.findViewById<View>(R.id.rlRoot).background as android.graphics.drawable.ColorDrawable).color)

        val layout = activity.prompterLayout!!
        layout.setPlayPrompter(true)
        idle(5000)
        val scroll = activity.findViewById<XBTextScrollView>(R.id.view_text_scroll)
        assertTrue(scroll.scrollY > 0)
        assertEquals(View.GONE, activity.topLayout!!.visibility)

        layout.setPlayPrompter(false)
        val stopped = scroll.scrollY
        idle(1000)
        assertEquals(stopped, scroll.scrollY)
        assertEquals(View.VISIBLE, activity.topLayout!!.visibility)

        controller.pause()
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertFalse(layout.isPlaying)
    }
}
