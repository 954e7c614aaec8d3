/*
 * Binds the prompter settings card, a ScrollView holding eight XBSeekBarLayout sliders, four
 * XBSwitchLayout toggles, tab and tip views, and two LinearLayout lists. inflate builds the tree
 * detached, adds it to parent only on request, and passes the ScrollView to the private
 * constructor, which resolves every field by id in one pass. Callers then set up the controls
 * through the public fields and show getRoot.
 */
package com.dream.era.tools.prompter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.dream.era.tools.prompter.R;
import com.dream.era.tools.prompter.ui.view.XBSeekBarLayout;
import com.dream.era.tools.prompter.ui.view.XBSwitchLayout;

/** View binding of layout_settings_prompter_card (written by hand: the build has no binding generator). */
public final class LayoutSettingsPrompterCardBinding implements ViewBinding {
  private final ScrollView rootView;
  /**
   * findViewById's generic result is cast to the field type on assignment. The view at each of
   * these ids must therefore be an XBSeekBarLayout, or construction throws ClassCastException.
   */
  public final XBSeekBarLayout swScroll;
  public final XBSeekBarLayout swAiGainScroll;
  public final XBSeekBarLayout swSkipScroll;
  public final XBSeekBarLayout swBorderScroll;
  /**
   * This field is typed as a slider even though its sw prefix matches the switches below, so the
   * layout must hold an XBSeekBarLayout at sw_text_align.
   */
  public final XBSeekBarLayout swTextAlign;
  public final XBSeekBarLayout swFontSizeScroll;
  public final XBSeekBarLayout swStartTime;
  public final XBSeekBarLayout swTransparency;
  /**
   * The same cast rule applies to these four fields, each of which must be an XBSwitchLayout in
   * the layout.
   */
  public final XBSwitchLayout swAiPrompter;
  public final XBSwitchLayout swTextBold;
  public final XBSwitchLayout swCirclePlay;
  public final XBSwitchLayout swControl;
  /**
   * These three must be TextView or a subclass.
   */
  public final TextView myDialogTabAOn;
  public final TextView myDialogTabAOff;
  public final TextView tvAiPrompter;
  /**
   * Fields typed as plain View only need to exist at their ids, because any widget class satisfies
   * the assignment.
   */
  public final View myDialogTabBOn;
  public final View myDialogTabBOff;
  public final View myDialogAlphaSelect;
  public final View vSpeedTipA;
  public final View vSpeedTipB;
  public final View tvFloatTipA;
  public final View tvFloatTipB;
  public final View myDialogSettings2;
  public final View myDialogPromptTip;
  public final View myDialogHelpOnline;
  public final View clRootPromptList;
  public final View vPromptListLine0;
  /**
   * These two must stay LinearLayout or a subclass in the layout for the cast to hold.
   */
  public final LinearLayout linePromptList;
  public final LinearLayout lineTextColorList;

  /**
   * Every lookup runs here, once. A missing id leaves a null field that fails only when a caller
   * uses it.
   */
  private LayoutSettingsPrompterCardBinding(ScrollView rootView) {
    this.rootView = rootView;
    swScroll = rootView.findViewById(R.id.sw_scroll);
    swAiGainScroll = rootView.findViewById(R.id.sw_ai_gain_scroll);
    swSkipScroll = rootView.findViewById(R.id.sw_skip_scroll);
    swBorderScroll = rootView.findViewById(R.id.sw_border_scroll);
    swTextAlign = rootView.findViewById(R.id.sw_text_align);
    swFontSizeScroll = rootView.findViewById(R.id.sw_font_size_scroll);
    swStartTime = rootView.findViewById(R.id.sw_start_time);
    swTransparency = rootView.findViewById(R.id.sw_transparency);
    swAiPrompter = rootView.findViewById(R.id.sw_ai_prompter);
    swTextBold = rootView.findViewById(R.id.sw_text_bold);
    swCirclePlay = rootView.findViewById(R.id.sw_circle_play);
    swControl = rootView.findViewById(R.id.sw_control);
    myDialogTabAOn = rootView.findViewById(R.id.my_dialog_tab_a_on);
    myDialogTabAOff = rootView.findViewById(R.id.my_dialog_tab_a_off);
    tvAiPrompter = rootView.findViewById(R.id.tv_ai_prompter);
    myDialogTabBOn = rootView.findViewById(R.id.my_dialog_tab_b_on);
    myDialogTabBOff = rootView.findViewById(R.id.my_dialog_tab_b_off);
    myDialogAlphaSelect = rootView.findViewById(R.id.my_dialog_alpha_select);
    vSpeedTipA = rootView.findViewById(R.id.v_speed_tip_a);
    vSpeedTipB = rootView.findViewById(R.id.v_speed_tip_b);
    tvFloatTipA = rootView.findViewById(R.id.tv_float_tip_a);
    tvFloatTipB = rootView.findViewById(R.id.tv_float_tip_b);
    myDialogSettings2 = rootView.findViewById(R.id.my_dialog_settings2);
    myDialogPromptTip = rootView.findViewById(R.id.my_dialog_prompt_tip);
    myDialogHelpOnline = rootView.findViewById(R.id.my_dialog_help_online);
    clRootPromptList = rootView.findViewById(R.id.cl_root_prompt_list);
    vPromptListLine0 = rootView.findViewById(R.id.v_prompt_list_line0);
    linePromptList = rootView.findViewById(R.id.line_prompt_list);
    lineTextColorList = rootView.findViewById(R.id.line_text_color_list);
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static LayoutSettingsPrompterCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false always returns the layout's ScrollView root, whatever
    // parent is, so the cast below holds.
    View root = inflater.inflate(R.layout.layout_settings_prompter_card, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return new LayoutSettingsPrompterCardBinding((ScrollView) root);
  }
}
