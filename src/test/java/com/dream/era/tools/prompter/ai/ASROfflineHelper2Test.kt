package com.dream.era.tools.prompter.ai

import android.Manifest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Live recognition: the microphone's speech reaches the listener as text (the recogniser the app starts with). */
@RunWith(RobolectricTestRunner::class)
class ASROfflineHelper2Test {
    @Test
    fun speechAtTheMicrophoneIsReportedAsText() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        Speech.microphone("this is a test of speech recognition")
        val heard = StringBuilder()
        var started = false
        val helper = ASROfflineHelper2()
        helper.setListener(object : IASRListener {
            override fun onStarted() { started = true }
            override fun onError2(code: Int, message: String?, ex: Throwable?) {}
            override fun onResult(text: String, recordBytes: ShortArray) { heard.append(text) }
            override fun onStopped() {}
        })
        Speech.await { ASROfflineCore.ready }
        helper.start2(true)
        val words = listOf("THIS", "IS", "A", "TEST", "OF", "SPEECH", "RECOGNITION")
        Speech.await { heard.split(" ").count { it in words } >= 4 }
        helper.release()
        assertTrue(started)
        assertTrue("heard: $heard", heard.split(" ").count { it in words } >= 4)
    }
}
