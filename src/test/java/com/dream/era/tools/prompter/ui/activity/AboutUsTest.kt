package com.dream.era.tools.prompter.ui.activity

import android.widget.TextView
import com.dream.era.common.utils.AppUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// An own sandbox: the page builds the app's Retrofit client, whose base URL is fixed at its first use
// and would otherwise stay the default one for the account tests that run later in the same sandbox.
@Config(instrumentedPackages = ["com.dream.era.tools.prompter.network"])
class AboutUsTest {

    /** Version shown; the rows open the agreement, privacy, help and feedback pages; six quick taps show the debug panel. */
    @Test
    fun versionRowsAndDebugPanel() {
        val activity = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        val version = activity.findViewById<TextView>(R.id.tv_version)
        assertEquals("versionName: ${AppUtils.versionName}", version.text.toString())

        val pages = mapOf(
            R.id.ll_disclaimer to "https://prompter-site.example/agreement?",
            R.id.ll_privacy_agreement to "https://prompter-site.example/privacy?",
            R.id.ll_help_center to "https://prompter-site.example/help?",
            R.id.ll_customer_feedback to "https://prompter-site.example/feedback?",
        )
        for ((row, url) in pages) {
            activity.findViewById<android.view.View>(row).performClick()
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, opened.component!!.className)
            assertTrue(opened.getStringExtra("key_url")!!, opened.getStringExtra("key_url")!!.startsWith(url))
        }

        repeat(5) { version.performClick() }
        assertFalse(version.text.contains("versionCode"))
        version.performClick()
        assertTrue(version.text.startsWith("versionCode: "))
    }
}
