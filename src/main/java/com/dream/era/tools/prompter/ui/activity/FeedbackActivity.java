/*
 * Feedback screen with four toggleable option chips, a free-text field, a join-team link and a
 * submit button. onCreate binds the views and gives each chip a listener that calls toggleOption.
 * toggleOption flips that chip and then recomputes hasSelection from all four chips, which enables
 * the submit button. Submitting shows a success toast and closes the screen.
 */
package com.dream.era.tools.prompter.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dream.era.common.utils.UIUtils;
import com.dream.era.tools.prompter.BaseActivity;
import com.dream.era.tools.prompter.R;

public class FeedbackActivity extends BaseActivity {

    /**
     * True while at least one of the four chips is selected. toggleOption recomputes it from
     * scratch after every toggle instead of counting changes.
     */
    public boolean hasSelection;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public TextView optionOne;
    public TextView optionTwo;
    public TextView optionThree;
    public TextView optionFour;
    public LinearLayout submitLayout;
    public TextView submitButton;

    /**
     * Static so that the separate listener classes can call it with the activity. It needs all
     * four options and submitButton to be bound already, as onCreate does before any click can
     * happen. For example, if only option two is selected and the user taps it again, it turns
     * unselected and grey, hasSelection becomes false and submit is disabled.
     */
    public static void toggleOption(FeedbackActivity activity, TextView textView) {
        textView.setSelected(!textView.isSelected());

        if (textView.isSelected()) {
            textView.setTextColor(UIUtils.getColor(R.color.color_yellow));
        } else {
            textView.setTextColor(UIUtils.getColor(R.color.color_2));
        }

        // The submit button is only enabled while at least one option is selected
        activity.hasSelection =
                activity.optionOne.isSelected() || activity.optionTwo.isSelected() ||
                        activity.optionThree.isSelected() || activity.optionFour.isSelected();

        // Selected state is set along with enabled state so that the button's drawable can show
        // the active look.
        activity.submitButton.setEnabled(activity.hasSelection);
        activity.submitButton.setSelected(activity.hasSelection);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Submit and option views are bound here; toggleOption reads these fields, so they must be
        // set before a listener fires.
        submitLayout = (LinearLayout) findViewById(R.id.layout_submit);
        submitButton = (TextView) findViewById(R.id.tv_submit);

        optionOne = (TextView) findViewById(R.id.option_one);
        optionOne.setOnClickListener(new FeedbackActivityOptionOneClickListener(this));
        optionTwo = (TextView) findViewById(R.id.option_two);
        optionTwo.setOnClickListener(new FeedbackActivityOptionTwoClickListener(this));
        optionThree = (TextView) findViewById(R.id.option_three);
        optionThree.setOnClickListener(new FeedbackActivityOptionThreeClickListener(this));
        optionFour = (TextView) findViewById(R.id.option_four);
        optionFour.setOnClickListener(new FeedbackActivityOptionFourClickListener(this));

        EditText editText = (EditText) findViewById(R.id.edt_suggestion);

        // The submit layout opens the join-team link, not the submit action; the submit action is
        // attached to tv_submit.
        submitLayout.setOnClickListener(new FeedbackActivityJoinTeamClickListener(this));

        submitButton.setOnClickListener(new FeedbackActivitySubmitClickListener(this));
    }
}
