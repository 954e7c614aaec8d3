/*
 * Runs the full-screen prompter end to end, reached as a user reaches it: the main list, the mode
 * chooser, then the started PrompterActivity. It checks resuming at a saved position, switching
 * prompts from the document sheet and from remote events, saving the reading position on leaving,
 * and speech-following mode. Each test starts from a database holding two prompts with fixed ids,
 * written off the main thread, with uniform-speed mode set. Database and event work runs on real
 * threads, so until() polls its condition while also advancing the paused main looper.
 */
package com.dream.era.tools.prompter.ui.activity

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dream.era.common.SharePrefHelper
import com.dream.era.tools.prompter.AppLauncher
import com.dream.era.tools.prompter.MainActivity
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.ai.ASROfflineCore
import com.dream.era.tools.prompter.ai.Speech
import com.dream.era.tools.prompter.remote.GlobalEventBus
import com.dream.era.tools.prompter.remote.MessageBean
import com.dream.era.tools.prompter.ui.manager.PrompterHelper
import com.dream.era.tools.prompter.ui.view.XBTextScrollView
import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.PrompterInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The full-screen prompter reached from the launcher: list row, mode chooser, "full screen". */
@RunWith(RobolectricTestRunner::class)
class PrompterJourneyTest {
    /**
     * Sixty numbered lines, so the saved position lies well below the first line on screen.
     */
    private val script = (1..60).joinToString("\n") { "第${it}行台词" }
    private val savedAt = script.indexOf("第30行")

    @Before
    fun twoPrompts() {
        Thread {
            // Each test starts from an empty prompt table. The database calls run on a separate
            // thread, which is joined before the test continues.
            XBDataManager.getPrompterDao().deleteAll()
            // modifyTimeMs values near Long.MAX_VALUE make prompt 2 the newest and prompt 1 the
            // next, so they fill list rows 0 and 1.
            XBDataManager.saveInfo(PrompterInfo(id = 1, title = "结束语", content = "谢谢大家\n再见", modifyTimeMs = Long.MAX_VALUE - 1))
            XBDataManager.saveInfo(PrompterInfo(id = 2, title = "开场白", content = script, lastProgressIndex = savedAt, modifyTimeMs = Long.MAX_VALUE))
        }.apply { start(); join() }
        // Stored before launch as the answer to the privacy agreement.
        SharePrefHelper.getInstance().putBoolean("key_privacy_agree", true)
        PrompterHelper.isAiPrompter = false
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Polls done for up to 10 s of wall-clock time, idling the main looper 10 ms and sleeping 10
     * ms per round, so posted UI work and background threads both advance. On timeout it returns
     * quietly and the assertion that follows reports the failure.
     */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) { idle(10); Thread.sleep(10) }
    }

    /** Opens the newest prompt ("开场白", before the app's sample one) in full screen as the user does. */
    private fun open(): PrompterActivity {
        val main = AppLauncher.launch().get() as MainActivity
        val list = main.findViewById<RecyclerView>(R.id.rv_list)
        // The list fills asynchronously, so at least two rows must exist before clicking.
        until { (list.adapter?.itemCount ?: 0) > 1 }
        // A manual measure and a layout at 1080x1920 create view holders for the visible rows;
        // findViewHolderForAdapterPosition would return null without them.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_layout).performClick()
        // The row click shows the mode chooser, and ll_prompter_board is its full-screen option.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_prompter_board).performClick()
        idle(0)
        // idle(0) has run the posted start, and the started intent is then turned into a live
        // activity.
        val activity = AppLauncher.start(shadowOf(main).nextStartedActivity).get() as PrompterActivity
        idle(500)
        return activity
    }

    private fun PrompterActivity.text() = findViewById<TextView>(R.id.tv_text_test).text.toString()
    private fun PrompterActivity.scrollY() = findViewById<XBTextScrollView>(R.id.view_text_scroll).scrollY

    @Test
    fun opensAtTheSavedLine() {
        val activity = open()
        assertEquals(script, activity.text())
        val text = activity.findViewById<TextView>(R.id.tv_text_test)
        val line = text.layout.getLineForOffset(savedAt)
        assertTrue(line > 0)
        val skip = activity.findViewById<View>(R.id.tvSkipLastProgress)
        assertEquals(View.VISIBLE, skip.visibility)
        skip.performClick()
        idle(1000)
        // Maps the scroll position back to a text line: the first baseline plus scrollY. After the
        // skip, the saved line is the one at the top edge.
        assertEquals(line, text.layout.getLineForVertical(text.layout.getLineBaseline(0) + activity.scrollY()))
    }

    /** As the socket server posts a received key: from its own thread. */
    private fun post(type: Int) = Thread { runBlocking { GlobalEventBus.eventFlow.emit(MessageBean(type)) } }.start()

    @Test
    fun documentSheetAndRemoteEventsSwitchThePrompt() {
        val activity = open()
        // layoutAiMode opens the document sheet that lists the stored prompts.
        activity.findViewById<View>(R.id.layoutAiMode).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val rows = sheet.findViewById<RecyclerView>(R.id.rv_document)
        until { (rows.adapter?.itemCount ?: 0) > 1 }
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 1920)
        // Row 1 is the older prompt, 结束语, and tapping it replaces the shown prompt at once.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("谢谢大家\n再见", activity.text())

        post(401) // previous prompt
        // Going back from the second prompt returns to the first listed one, the script.
        until { activity.text() == script }
        assertEquals(script, activity.text())
        post(403) // next prompt
        until { activity.text() == "谢谢大家\n再见" }
        assertEquals("谢谢大家\n再见", activity.text())
        // This prompt has no saved line, so no skip button.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvSkipLastProgress).visibility)
    }

    @Test
    fun backWhilePlayingStaysAndTheReadingPositionIsSaved() {
        val activity = open()
        activity.prompterLayout!!.setPlayPrompter(true)
        // Eight seconds of playback move the reading position away from the saved offset.
        idle(8000)
        // Back while playing does not leave the screen; only the second back, after pausing,
        // finishes it.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.prompterLayout!!.setPlayPrompter(false)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)

        // The position held in memory at exit. It must differ from savedAt, so the check below
        // proves a new save rather than the seeded value.
        val reached = PrompterActivity.currentPrompter!!.lastProgressIndex!!
        assertTrue(reached != savedAt)
        var saved = 0
        until {
            // Reads prompt 2 back from the database on a joined thread until the write made on
            // leaving has landed.
            Thread { saved = XBDataManager.getAllPrompters().first { it.id == 2L }.lastProgressIndex!! }.apply { start(); join() }
            saved == reached
        }
        assertEquals(reached, saved)
    }

    /** Read aloud from the first line (a short pause after each, one utterance), the prompter moves past each line in turn. */
    @Test
    fun aiModeFollowsTheLinesReadFromTheTop() {
        val lines = listOf("Nice to meet you.", "My name is John.", "This is a test.", "How are you today.", "Thank you very much.")
        // Gives prompt 2 five short English lines and no saved position, keeping it newest so that
        // open() picks it.
        Thread { XBDataManager.saveInfo(PrompterInfo(id = 2, title = "开场白", content = lines.joinToString("\n"), modifyTimeMs = Long.MAX_VALUE)) }
            .apply { start(); join() }
        PrompterHelper.isAiPrompter = true
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Only the first four lines are spoken, yet progress must reach index 4, because finishing
        // line index 3 moves the prompter on to the fifth line.
        Speech.microphone(lines.take(4).joinToString("\n"))
        val activity = open()
        val layout = activity.prompterLayout!!
        // Playback starts only after the offline recognizer reports ready.
        Speech.await { ASROfflineCore.ready }
        layout.setPlayPrompter(true)
        idle(4000) // the start countdown
        val reached = mutableListOf<Int>()
        // Records each new line index the layout reports, in order, until it reaches 4; a skipped
        // or repeated line would change the list.
        Speech.await { layout.getLineProgress().let { if (it != reached.lastOrNull()) reached += it; it == 4 } }
        layout.setPlayPrompter(false)
        assertEquals(listOf(0, 1, 2, 3, 4), reached)
    }
}
