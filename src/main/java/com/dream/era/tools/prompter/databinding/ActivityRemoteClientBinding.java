/*
 * Inflates activity_remote_client and looks up its views once by id: back and action icons, the
 * wifi text, the address field, the connect button and the history container. inflate attaches the
 * root to no parent, so the caller decides where it goes.
 */
package com.dream.era.tools.prompter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dream.era.tools.prompter.R;

/** View binding of activity_remote_client (written by hand: the build has no binding generator). */
public final class ActivityRemoteClientBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView ivBack;
  public final ImageView ivAction;
  public final TextView tvWifi;
  public final EditText etIp;
  public final TextView tvConnect;
  public final LinearLayout llHistory;

  /**
   * Each field is filled exactly once; the assignment casts findViewById's generic result, so a
   * view of another class under one of these ids throws ClassCastException at this point.
   */
  private ActivityRemoteClientBinding(LinearLayout rootView) {
    this.rootView = rootView;
    ivBack = rootView.findViewById(R.id.iv_back);
    ivAction = rootView.findViewById(R.id.iv_action);
    tvWifi = rootView.findViewById(R.id.tv_wifi);
    etIp = rootView.findViewById(R.id.et_ip);
    tvConnect = rootView.findViewById(R.id.tv_connect);
    llHistory = rootView.findViewById(R.id.ll_history);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityRemoteClientBinding inflate(LayoutInflater inflater) {
    return new ActivityRemoteClientBinding((LinearLayout) inflater.inflate(R.layout.activity_remote_client, null, false));
  }
}
