/*
 * Click listener for the second feedback chip. It forwards to FeedbackActivity.toggleOption, which
 * flips selection and refreshes the submit state.
 */
package com.dream.era.tools.prompter.ui.activity;

import android.view.View;

class FeedbackActivityOptionTwoClickListener implements View.OnClickListener {
    public final FeedbackActivity activity;

    public FeedbackActivityOptionTwoClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FeedbackActivity.toggleOption(activity, activity.optionTwo);
    }
}
