/*
 * Drives the floating-prompter guide activity under Robolectric. It grants one requirement at a
 * time (microphone, overlay, then the audio service instance) and checks that the pager moves
 * forward one page each time. After each change the test cycles the activity through pause and
 * resume, then idles the main looper so posted pager moves land. The last page's start button
 * opens the float and finishes the guide.
 */
package com.dream.era.tools.prompter.floatview

import android.Manifest
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.RecordAudioService
import com.dream.era.tools.prompter.ui.activity.PrompterGuideActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FloatGuideTest {

    @After
    fun tearDown() {
        // The static instance outlives the test; setting it is what moves the guide past its
        // service step, so a leftover one would change what a later guide shows.
        RecordAudioService.instance = null
        // Only a showing float is removed before the static reference is dropped.
        XBFloatHelper.promptFloatView?.takeIf { it.isShowing }?.removeFloatView()
        XBFloatHelper.promptFloatView = null
    }

    /** The floating-AI guide starts at the first missing step and moves on as each is granted; the last step opens the float. */
    @Test
    fun guideStepsMoveOnAsGranted() {
        ShadowSettings.setCanDrawOverlays(false)
        val controller = Robolectric.buildActivity(PrompterGuideActivity::class.java).setup()
        val activity = controller.get()
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager)
        assertEquals(0, pager.currentItem)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        page(pager).findViewById<View>(R.id.tvStart).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(1, pager.currentItem)

        ShadowSettings.setCanDrawOverlays(true)
        // Pausing and resuming makes the activity look at its state again, as coming back from the
        // settings page would.
        controller.pause().resume()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(2, pager.currentItem)

        RecordAudioService.instance = RecordAudioService()
        controller.pause().resume()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(3, pager.currentItem)

        page(pager).findViewById<View>(R.id.tvStart).performClick()
        assertTrue(XBFloatHelper.promptFloatView!!.isShowing)
        assertTrue(activity.isFinishing)
    }

    /**
     * Idles first so the adapter has bound the current page. ViewPager2's first child is its
     * internal RecyclerView, whose holder for the current position gives the page's item view.
     */
    private fun page(pager: ViewPager2): View {
        ShadowLooper.idleMainLooper()
        val recycler = pager.getChildAt(0) as androidx.recyclerview.widget.RecyclerView
        return recycler.findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
    }
}
