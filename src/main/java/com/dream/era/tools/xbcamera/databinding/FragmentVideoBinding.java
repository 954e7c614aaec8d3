/*
 * Inflates fragment_video and holds the preview, the record button, and the grid, gallery,
 * switch-camera and flash controls, found by id. Ids such as view_finder also occur in
 * fragment_camera, which works because each binding searches only its own root.
 */
package com.dream.era.tools.xbcamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import com.dream.era.tools.xbcamera.R;

/** View binding of fragment_video (written by hand: the build has no binding generator). */
public final class FragmentVideoBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final PreviewView viewFinder;
  public final View groupGrid;
  public final ImageButton btnRecordVideo;
  public final ImageButton btnGallery;
  public final ImageButton btnSwitchCamera;
  public final ImageButton btnGrid;
  public final ImageButton btnFlash;

  private FragmentVideoBinding(FrameLayout rootView) {
    this.rootView = rootView;
    // findViewById yields null when the layout lacks the id, and that null is stored as is.
    viewFinder = rootView.findViewById(R.id.view_finder);
    groupGrid = rootView.findViewById(R.id.group_grid);
    btnRecordVideo = rootView.findViewById(R.id.btn_record_video);
    btnGallery = rootView.findViewById(R.id.btn_gallery);
    btnSwitchCamera = rootView.findViewById(R.id.btn_switch_camera);
    btnGrid = rootView.findViewById(R.id.btn_grid);
    btnFlash = rootView.findViewById(R.id.btn_flash);
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root must be a FrameLayout for the cast, and the parent must be non-null if
    // attachToParent is true, since the root is then added to it.
    View root = inflater.inflate(R.layout.fragment_video, parent, false);
    if (attachToParent) parent.addView(root);
    return new FragmentVideoBinding((FrameLayout) root);
  }
}
