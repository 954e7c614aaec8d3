/*
 * Binds the remote screen. inflate builds fragment_remote detached and adds it to parent only when
 * asked, and the private constructor fetches the connect image and the two connect rows once for
 * callers to wire.
 */
package com.dream.era.tools.prompter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.dream.era.tools.prompter.R;

/** View binding of fragment_remote (written by hand: the build has no binding generator). */
public final class FragmentRemoteBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView ivPcConnect;
  public final LinearLayout llDeviceConnect;
  public final LinearLayout llGlassConnect;

  private FragmentRemoteBinding(LinearLayout rootView) {
    this.rootView = rootView;
    ivPcConnect = rootView.findViewById(R.id.iv_pc_connect);
    llDeviceConnect = rootView.findViewById(R.id.ll_device_connect);
    llGlassConnect = rootView.findViewById(R.id.ll_glass_connect);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentRemoteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own LinearLayout; passing
    // attachToParent straight through would return parent instead.
    View root = inflater.inflate(R.layout.fragment_remote, parent, false);
    // parent may be null only when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentRemoteBinding((LinearLayout) root);
  }
}
