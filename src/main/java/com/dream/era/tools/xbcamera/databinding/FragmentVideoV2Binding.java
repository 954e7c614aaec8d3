/*
 * Inflates fragment_video_v2 and caches its preview, the record, switch-camera and cancel buttons,
 * and a duration label, each found by id. Construction goes only through inflate, which casts the
 * layout's root to FrameLayout.
 */
package com.dream.era.tools.xbcamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import com.dream.era.tools.xbcamera.R;

/** View binding of fragment_video_v2 (written by hand: the build has no binding generator). */
public final class FragmentVideoV2Binding implements ViewBinding {
  private final FrameLayout rootView;
  public final PreviewView viewFinder;
  public final ImageButton btnRecord;
  public final ImageButton btnSwitchCamera;
  public final ImageButton btnCancel;
  public final TextView tvDuration;

  private FragmentVideoV2Binding(FrameLayout rootView) {
    this.rootView = rootView;
    // A missing id leaves the matching field null, because findViewById returns null.
    viewFinder = rootView.findViewById(R.id.view_finder);
    btnRecord = rootView.findViewById(R.id.btn_record);
    btnSwitchCamera = rootView.findViewById(R.id.btn_switch_camera);
    btnCancel = rootView.findViewById(R.id.btn_cancel);
    tvDuration = rootView.findViewById(R.id.tv_duration);
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentVideoV2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so layout params come from the parent. Adding it when
    // attachToParent is true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_video_v2, parent, false);
    if (attachToParent) parent.addView(root);
    return new FragmentVideoV2Binding((FrameLayout) root);
  }
}
