/*
 * Click listener for the first feedback chip. It forwards to FeedbackActivity.toggleOption, which
 * flips selection and refreshes the submit state.
 */
package com.dream.era.tools.prompter.ui.activity;

import android.view.View;

class FeedbackActivityOptionOneClickListener implements View.OnClickListener {
    public final FeedbackActivity activity;

    public FeedbackActivityOptionOneClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FeedbackActivity.toggleOption(activity, activity.optionOne);
    }
}
