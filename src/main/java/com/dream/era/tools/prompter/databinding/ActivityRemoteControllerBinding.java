/*
 * Inflates activity_remote_controller, whose root is a RelativeLayout, and resolves each view by
 * id once into a final field: navigation icons, the five direction and center images, the
 * microphone switch and state views, the options and bottom containers, the connection status row
 * with its action text and the dark-mode layout. inflate gives the root no parent, so the caller
 * places it, for example as the content view.
 */
package com.dream.era.tools.prompter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dream.era.tools.prompter.R;

/** View binding of activity_remote_controller (written by hand: the build has no binding generator). */
public final class ActivityRemoteControllerBinding implements ViewBinding {
  private final RelativeLayout rootView;
  public final ImageView ivBack;
  public final TextView tvMenu;
  public final ImageView ivMicSwitch;
  public final ImageView ivUp;
  public final ImageView ivDown;
  public final ImageView ivLeft;
  public final ImageView ivRight;
  public final ImageView ivCenter;
  public final RelativeLayout rlBottom;
  public final LinearLayout llOptions;
  public final ImageView ivMicState;
  public final TextView tvMicSwitch;
  public final TextView tvMicState;
  public final LinearLayout llConnectStatus;
  public final ImageView ivConnectStatus;
  public final TextView tvConnectStatus;
  public final TextView tvConnectAction;
  public final RelativeLayout rlDarkMode;

  /**
   * Each lookup searches the whole tree under the root, so views nested inside rlBottom, llOptions
   * or llConnectStatus are found directly; if an id appears twice in the layout, the first match
   * found is the one kept.
   */
  private ActivityRemoteControllerBinding(RelativeLayout rootView) {
    this.rootView = rootView;
    ivBack = rootView.findViewById(R.id.iv_back);
    tvMenu = rootView.findViewById(R.id.tv_menu);
    ivMicSwitch = rootView.findViewById(R.id.iv_mic_switch);
    ivUp = rootView.findViewById(R.id.iv_up);
    ivDown = rootView.findViewById(R.id.iv_down);
    ivLeft = rootView.findViewById(R.id.iv_left);
    ivRight = rootView.findViewById(R.id.iv_right);
    ivCenter = rootView.findViewById(R.id.iv_center);
    rlBottom = rootView.findViewById(R.id.rl_bottom);
    llOptions = rootView.findViewById(R.id.ll_options);
    ivMicState = rootView.findViewById(R.id.iv_mic_state);
    tvMicSwitch = rootView.findViewById(R.id.tv_mic_switch);
    tvMicState = rootView.findViewById(R.id.tv_mic_state);
    llConnectStatus = rootView.findViewById(R.id.ll_connect_status);
    ivConnectStatus = rootView.findViewById(R.id.iv_connect_status);
    tvConnectStatus = rootView.findViewById(R.id.tv_connect_status);
    tvConnectAction = rootView.findViewById(R.id.tv_connect_action);
    rlDarkMode = rootView.findViewById(R.id.rl_dark_mode);
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityRemoteControllerBinding inflate(LayoutInflater inflater) {
    // A root of any type other than RelativeLayout makes this cast throw ClassCastException.
    return new ActivityRemoteControllerBinding((RelativeLayout) inflater.inflate(R.layout.activity_remote_controller, null, false));
  }
}
