/*
 * Opens the feedback screen through the menu item's handler. It then checks that submit is enabled
 * only while an option is selected, and that submitting shows a thank-you toast and finishes.
 */
package com.dream.era.tools.prompter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;

import com.dream.era.tools.prompter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /** Opened the way BaseActivity's feedback menu item opens it; an option enables submit, submit thanks and closes. */
    @Test
    public void optionEnablesSubmitAndSubmitThanksAndCloses() {
        // This first instance only runs the feedback menu handler; a return of true means the item
        // was handled.
        FeedbackActivity host = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        MenuItem feedbackItem = new RoboMenuItem(R.id.feedback_item_menu);
        assertTrue(host.onOptionsItemSelected(feedbackItem));
        Intent started = shadowOf(host).getNextStartedActivity();

        // The screen under test is built from the intent that the handler started.
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, started).setup().get();
        assertFalse(activity.submitButton.isEnabled());
        activity.optionTwo.performClick();
        assertTrue(activity.submitButton.isEnabled());
        // Option taps toggle, so a second tap on the same option clears it.
        activity.optionTwo.performClick();
        assertFalse("unselecting the only option disables submit again", activity.submitButton.isEnabled());
        activity.optionFour.performClick();

        activity.submitButton.performClick();
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
