/*
 * Handles taps on the feedback screen's join-team area by opening that link in a browser.
 */
package com.dream.era.tools.prompter.ui.activity;

import android.view.View;

import com.dream.era.common.utils.UIUtils;
import com.dream.era.tools.prompter.R;
import com.dream.era.tools.prompter.utils.ScrUtils;

class FeedbackActivityJoinTeamClickListener implements View.OnClickListener {
    public final FeedbackActivity activity;

    public FeedbackActivityJoinTeamClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The URL comes from a string resource, so changing the target needs only a resource edit.
        String url = UIUtils.getString(R.string.common_join_team);
        ScrUtils.openBrowser(activity, url);
    }
}
