package com.dream.era.tools.prompter.ai

import android.view.View.MeasureSpec
import android.widget.TextView
import com.dream.era.tools.prompter.ui.manager.PrompterHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Pinyin line matching: the prompter follows the words spoken through the lines of its text. */
@RunWith(RobolectricTestRunner::class)
class AIPrompterWrapperTest {
    private val script = "今天天气很好\n\n我们一起去公园散步\n晚上回家吃饭"

    private fun wrapper(): AIPrompterWrapper {
        val view = TextView(RuntimeEnvironment.getApplication())
        view.text = script
        view.measure(MeasureSpec.makeMeasureSpec(1120, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY))
        view.layout(0, 0, 1120, 2000)
        PrompterHelper.textSize = 28 // 1120 / (28 * 4): 10 words a line
        PrompterHelper.aiGain = 3 // a line matches at 0.70 of its words
        return AIPrompterWrapper().apply { textView = view; text = script }
    }

    @Test
    fun aLineSpokenMovesPastItAndTheBlankLineButAPartOfItDoesNot() {
        val ai = wrapper()
        ai.onResult("今天天", ShortArray(0)) // 3 of 6 words
        assertEquals(0, ai.currentLine)
        ai.onResult("期", ShortArray(0)) // 气 by its sound, 4 of 6
        assertEquals(0, ai.currentLine)
        ai.onResult("很好", ShortArray(0))
        assertEquals(2, ai.currentLine)
    }

    @Test
    fun speakingPastTheLineFindsTheLineAhead() {
        val ai = wrapper()
        ai.onResult("嗯嗯我们一起去公园散步", ShortArray(0))
        assertEquals(0, ai.currentLine)
        ai.onResult("啊啊", ShortArray(0)) // 13 words now: more than line 0 holds, so the next lines are tried
        assertEquals(3, ai.currentLine)
    }
}
