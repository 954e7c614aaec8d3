/*
 * Click listener for the third feedback chip. It delegates to FeedbackActivity.toggleOption, which
 * flips the chip and updates the submit button.
 */
package com.dream.era.tools.prompter.ui.activity;

import android.view.View;

class FeedbackActivityOptionThreeClickListener implements View.OnClickListener {
    public final FeedbackActivity activity;

    public FeedbackActivityOptionThreeClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FeedbackActivity.toggleOption(activity, activity.optionThree);
    }
}
