/*
 * Inflates activity_project_guide and keeps each of its views, found by id, as a final field: the
 * pager, two indicator views, the no-remind check box and the continue-or-confirm button. The root
 * is inflated with no parent, so it only gets layout params once the caller puts it in a window.
 */
package com.dream.era.tools.prompter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.dream.era.tools.prompter.R;

/** View binding of activity_project_guide (written by hand: the build has no binding generator). */
public final class ActivityProjectGuideBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView navIcon;
  public final ViewPager2 viewPager;
  public final View indicatorOne;
  public final View indicatorTwo;
  public final CheckBox cbNoRemind;
  public final TextView btnContinueOrConfirm;

  /**
   * findViewById returns null for an id the layout lacks, so such a field stays null and fails
   * only when first used.
   */
  private ActivityProjectGuideBinding(LinearLayout rootView) {
    this.rootView = rootView;
    navIcon = rootView.findViewById(R.id.nav_icon);
    viewPager = rootView.findViewById(R.id.view_pager);
    indicatorOne = rootView.findViewById(R.id.indicator_one);
    indicatorTwo = rootView.findViewById(R.id.indicator_two);
    cbNoRemind = rootView.findViewById(R.id.cb_no_remind);
    btnContinueOrConfirm = rootView.findViewById(R.id.btn_continue_or_confirm);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityProjectGuideBinding inflate(LayoutInflater inflater) {
    // The cast requires a LinearLayout at the root of the layout; another root type throws
    // ClassCastException when the binding is built.
    return new ActivityProjectGuideBinding((LinearLayout) inflater.inflate(R.layout.activity_project_guide, null, false));
  }
}
