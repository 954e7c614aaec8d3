/*
 * Handles the feedback submit tap by showing a short success toast and then closing the feedback
 * screen.
 */
package com.dream.era.tools.prompter.ui.activity;

import android.app.Activity;
import android.view.View;

import android.widget.Toast;
import com.dream.era.common.utils.UIUtils;
import com.dream.era.common.utils.XBToast;
import com.dream.era.tools.prompter.R;

class FeedbackActivitySubmitClickListener implements View.OnClickListener {
    public final FeedbackActivity activity;

    public FeedbackActivitySubmitClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The activity is held as an Activity because XBToast.makeToast is passed it as the
        // context.
        Activity activity = this.activity;
        // The toast is shown before finish, so it stays visible after the screen closes.
        XBToast.makeToast(activity, Toast.LENGTH_SHORT, UIUtils.getString(R.string.feedback_submit_success)).show();
        activity.finish();
    }
}
