/*
 * Inflates fragment_preview and caches the pager and the three action buttons that PreviewFragment
 * wires up. The root must be a FrameLayout for the cast in inflate to succeed.
 */
package com.dream.era.tools.xbcamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.dream.era.tools.xbcamera.R;

/** View binding of fragment_preview (written by hand: the build has no binding generator). */
public final class FragmentPreviewBinding implements ViewBinding {
  private final FrameLayout rootView;
  /**
   * PreviewFragment puts MediaAdapter here and reads its current item as the page on show.
   */
  public final ViewPager2 pagerPhotos;
  public final ImageButton btnBack;
  public final ImageButton btnShare;
  public final ImageButton btnDelete;

  private FragmentPreviewBinding(FrameLayout rootView) {
    this.rootView = rootView;
    pagerPhotos = rootView.findViewById(R.id.pager_photos);
    btnBack = rootView.findViewById(R.id.btn_back);
    btnShare = rootView.findViewById(R.id.btn_share);
    btnDelete = rootView.findViewById(R.id.btn_delete);
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so layout params come from the parent. It is added only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_preview, parent, false);
    if (attachToParent) parent.addView(root);
    return new FragmentPreviewBinding((FrameLayout) root);
  }
}
