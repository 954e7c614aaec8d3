/*
 * Inflates activity_remote_server and keeps its views as final fields: back and action icons, the
 * address text, the control switch and the action text. The root is inflated without a parent, so
 * it gets layout params only when the caller adds it.
 */
package com.dream.era.tools.prompter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dream.era.tools.prompter.R;
import com.dream.era.tools.prompter.ui.view.XBSwitchLayout;

/** View binding of activity_remote_server (written by hand: the build has no binding generator). */
public final class ActivityRemoteServerBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView ivBack;
  public final ImageView ivAction;
  public final TextView tvIp;
  public final XBSwitchLayout swControl;
  public final TextView tvAction;

  private ActivityRemoteServerBinding(LinearLayout rootView) {
    this.rootView = rootView;
    ivBack = rootView.findViewById(R.id.iv_back);
    ivAction = rootView.findViewById(R.id.iv_action);
    tvIp = rootView.findViewById(R.id.tv_ip);
    // The assignment casts the found view to XBSwitchLayout; a view of another class under
    // sw_control throws ClassCastException when the binding is built.
    swControl = rootView.findViewById(R.id.sw_control);
    tvAction = rootView.findViewById(R.id.tv_action);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityRemoteServerBinding inflate(LayoutInflater inflater) {
    return new ActivityRemoteServerBinding((LinearLayout) inflater.inflate(R.layout.activity_remote_server, null, false));
  }
}
