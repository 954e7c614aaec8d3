/*
 * Drives the ASR test screen under Robolectric, with recording permission granted and two phrases
 * queued on the Speech microphone. One click starts recording and relabels the button Stop. After
 * Speech reports the audio played, a second click stops recording and restores the Record label.
 */
package com.dream.era.tools.prompter

import android.Manifest
import android.widget.Button
import android.widget.TextView
import com.dream.era.tools.prompter.ai.Speech
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The ASR test screen: record, stop, and each utterance numbered. */
@RunWith(RobolectricTestRunner::class)
class ASRTestActivityTest {
    @Test
    fun recordingShowsTheNumberedUtterances() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        Speech.microphone("this is a test of speech recognition", "this is a test")
        val activity = Robolectric.buildActivity(ASRTestActivity::class.java).setup().get()
        val button = activity.findViewById<Button>(R.id.record_button)
        val text = activity.findViewById<TextView>(R.id.my_text)

        button.performClick()
        assertEquals("Stop", button.text.toString())
        Speech.await { Speech.played }
        button.performClick()
        assertEquals("Record", button.text.toString())

        // Two lines are expected, prefixed 0 and 1, and each must carry text after its prefix. For
        // example, a line reading 0: this is a test passes, while a bare 0: fails the check below.
        val lines = text.text.toString().trim().lines()
        assertEquals(listOf("0: ", "1: "), lines.map { it.take(3) })
        // Each endpoint commits its utterance under the next number.
        assertTrue(text.text.toString(), lines.all { it.length > 3 })
    }
}
