package com.dream.era.tools.prompter.ui.view

import android.Manifest
import android.app.Activity
import android.view.ViewGroup.LayoutParams
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.ai.ASROfflineCore
import com.dream.era.tools.prompter.ai.Speech
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** AI mode of the prompter view: with the microphone allowed, speaking a later line of the prompt moves the prompter there. */
@RunWith(RobolectricTestRunner::class)
class XBPrompterLayoutAITest {
    @Test
    fun speakingALaterLineMovesThePrompterPastIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        Speech.microphone("this is a test of speech recognition")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val prompter = XBPrompterLayout(activity, null)
        activity.setContentView(prompter, LayoutParams(560, 1600)) // 560 / (28 * 4): 5 words a line
        val script = "Good morning to all of you\n\nthis is a test of speech recognition\nthank you very much"
        prompter.setupPrompter(XBPrompterLayout.PrompterPrams(textContent = script), true, object : XBPrompterLayout.IPrompterListener {
            override fun onPlay() {}
            override fun onPrompterPause() {}
            override fun onHeightChanged(lineHeight: Int, totalHeight: Int) {}
            override fun onAsrText(lastStr: String, buffer: ShortArray, volume: Int) {}
            override fun onError() {}
            override fun isPlayIntercepted() = false
        })
        Speech.await { ASROfflineCore.ready && prompter.getLineCount() == 4 }

        prompter.setPlayPrompter(true)
        Speech.await { prompter.getLineProgress() == 3 }
        prompter.setPlayPrompter(false)
        assertEquals(3, prompter.getLineProgress())
    }
}
