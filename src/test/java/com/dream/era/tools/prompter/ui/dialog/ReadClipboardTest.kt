/*
 * Runs the clipboard-reading activity once per clipboard state and returns the text of the toast
 * it shows. Along the way it checks that the activity finishes after reading and ignores a second
 * focus event.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import com.dream.era.tools.prompter.feature.ClipboardReadManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReadClipboardTest {

    private fun readWith(text: String?): String {
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null text clears the clip, to test the empty case.
        if (text == null) clipboard.clearPrimaryClip() else clipboard.setPrimaryClip(ClipData.newPlainText("t", text))
        val controller = Robolectric.buildActivity(ReadClipboardEmptyActivity::class.java).setup()
        // Window focus triggers the read, in line with the platform rule that only a focused app
        // may read the clipboard.
        controller.windowFocusChanged(true)
        assertTrue(controller.get().isFinishing)
        val shown = ShadowToast.shownToastCount()
        // A second focus event must show no new toast.
        controller.windowFocusChanged(true)
        assertEquals("read once", shown, ShadowToast.shownToastCount())
        return (ShadowToast.getLatestToast().view as TextView).text.toString()
    }

    /** Each read says whether the clip is supported (then remembered), the same again, unsupported or empty. */
    @Test
    fun readsOnceAndSaysWhatItFound() {
        val link = "see https://www.tiktok.com/@a/video/1"
        assertEquals("已读取剪切板内容", readWith(link))
        // Only the supported link is remembered, which is what makes the repeat read below report
        // it as already added.
        assertEquals(link, ClipboardReadManager.lastClipboard)
        assertEquals("剪切板内容已添加过", readWith(link))
        assertEquals("暂不支持该剪切板内容", readWith("plain words"))
        assertEquals("剪切板没有内容", readWith(null))
    }
}
