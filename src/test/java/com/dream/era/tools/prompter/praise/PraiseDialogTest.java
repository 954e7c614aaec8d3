/*
 * Checks the rating dialog's outcomes, first on a themed activity and then on the application
 * context. Closing writes a cancel timestamp to shared prefs. Rating from the activity starts a
 * market intent for this package. Rating from the application instead starts WebViewActivity with
 * a feedback URL in its key_url extra.
 */
package com.dream.era.tools.prompter.praise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.dream.era.common.SharePrefHelper;
import com.dream.era.tools.prompter.R;
import com.dream.era.tools.prompter.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PraiseDialogTest {

    /** Shown when asked; close records the cancel time; rate opens the store, else the feedback page. */
    @Test
    public void closeRecordsCancelRateOpensStore() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup so the activity, and the dialog built on it, inflate with
        // the app theme.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();

        PraiseDialog dialog = new PraiseDialog(activity);
        dialog.show();
        assertTrue(dialog.isShowing());

        // Taken before the click, so a stored time at or after it shows the close wrote a fresh
        // value; the default 0 would fail.
        long before = System.currentTimeMillis();
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        long cancel = SharePrefHelper.getInstance().prefs.getLong("xb_cancel_time_ms", 0);
        assertTrue(cancel >= before);
        // A fresh dialog, since the closed one is dismissed.
        PraiseDialog rate = new PraiseDialog(activity);
        rate.show();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.rate_button).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.dream.era.tools.prompter", store.getDataString());

        // Outside an activity no market app resolves here, so the feedback page opens.
        PraiseDialog fromApp = new PraiseDialog(RuntimeEnvironment.getApplication());
        fromApp.show();
        fromApp.findViewById(R.id.rate_button).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("key_url").startsWith("https://support.qq.com/product/"));
    }
}
