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
import com.umeng.cconfig.UMRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PraiseDialogTest {

    /** The remote rule: every second finished prompt, not within a day of a close; rate opens the store, else the feedback page. */
    @Test
    public void shownByRuleCloseRecordsCancelRateOpensStore() {
        UMRemoteConfig.getInstance().putValue("praise_dialog_config",
                "{\"finish_count\":2,\"retry_interval\":1,\"expired_time_ms\":0,\"next_interval\":30}");
        UMRemoteConfig.getInstance().activeFetchConfig();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();

        PraiseDialog first = new PraiseDialog(activity);
        first.show();
        assertFalse("one finished prompt of two", first.isShowing());
        PraiseDialog second = new PraiseDialog(activity);
        second.show();
        assertTrue(second.isShowing());

        long before = System.currentTimeMillis();
        second.findViewById(R.id.close).performClick();
        assertFalse(second.isShowing());
        long cancel = SharePrefHelper.getInstance2().prefs.getLong("xb_cancel_time_ms", 0);
        assertTrue(cancel >= before);
        PraiseDialog afterClose = new PraiseDialog(activity);
        afterClose.show();
        afterClose.show();
        assertFalse("within a day of the close", afterClose.isShowing());

        PraiseDialogManager.Singleton.INSTANCE.cancelTimeMs = cancel - 25 * 3600 * 1000L;
        PraiseDialog rate = new PraiseDialog(activity);
        rate.show();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.rate_button).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.dream.era.tools.prompter", store.getDataString());

        // Outside an activity no market app resolves here, so the feedback page opens.
        PraiseDialogManager.Singleton.INSTANCE.doneTimeMs = 0;
        PraiseDialog fromApp = new PraiseDialog(RuntimeEnvironment.getApplication());
        fromApp.show();
        fromApp.show();
        fromApp.findViewById(R.id.rate_button).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("key_url").startsWith("https://support.qq.com/product/"));
    }
}
