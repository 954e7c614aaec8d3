/*
 * Shows the settings sheet on a plain activity. Picking a theme, picking a text colour and
 * toggling bold must each update PrompterHelper or preferences and report through the listener.
 * The listener records only the reset, style and dismiss callbacks, so the final list shows which
 * callback each action fires and in what order.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.widget.LinearLayout
import com.dream.era.common.SharePrefHelper
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.ui.activity.FeedbackActivity
import com.dream.era.tools.prompter.ui.manager.PrompterHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The settings sheet: a colour theme, a text colour and bold take effect at once (listener) and are kept in preferences. */
@RunWith(RobolectricTestRunner::class)
class PrompterSettingsDialogTest {
    @Test
    fun themeTextColourAndBoldAreReportedAndKept() {
        // FeedbackActivity serves only as a host window for the dialog.
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val calls = mutableListOf<String>()
        val listener = object : PrompterSettingsDialog.IUpdateSettingsListener {
            override fun onDismiss() { calls += "dismiss" }
            override fun onShow() {}
            override fun onFontSizeChanged(fontSize: Int) {}
            override fun onSpeedChanged(speed: Int) {}
            override fun onMirrorToggled(mirror: Boolean) {}
            override fun onRefresh() {}
            override fun onTextSizeChanged(textSize: Int) {}
            override fun onReset() { calls += "reset" }
            override fun onAlphaToggled(state: Boolean) {}
            override fun onStyleChanged(style: Int, state: Boolean) { calls += "style $state" }
        }
        val dialog = PrompterSettingsDialog(activity, true, listener)
        dialog.show()
        val prefs = SharePrefHelper.getInstance()

        val themes = dialog.findViewById<LinearLayout>(R.id.line_prompt_list)
        assertEquals(4, themes.childCount)
        themes.getChildAt(1).performClick()
        // The tapped child's index becomes the stored theme id.
        assertEquals(1, PrompterHelper.itemColorId)
        assertEquals(1, prefs.getInt(3, "key_item_color_id"))

        val textColours = dialog.findViewById<LinearLayout>(R.id.line_text_color_list)
        assertEquals(11, textColours.childCount)
        // Index 5 of the eleven swatches becomes the stored text colour position.
        textColours.getChildAt(5).performClick()
        assertEquals(5, PrompterHelper.textColorPosition)
        assertEquals(5, prefs.getInt(0, "key_text_color_position"))

        dialog.findViewById<android.view.View>(R.id.sw_text_bold).performClick()
        assertEquals(true, prefs.getBoolean("key_is_text_bold", false))

        dialog.dismiss()
        // Theme and text colour each report a reset, bold reports style with state true, and
        // dismissing reports last.
        assertEquals(listOf("reset", "reset", "style true", "dismiss"), calls)
    }
}
