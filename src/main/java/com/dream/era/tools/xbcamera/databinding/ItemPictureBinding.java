/*
 * Holds an inflated item_picture layout whose root is a FrameLayout, with its preview and play
 * ImageViews looked up once at construction. The private constructor makes inflate the only way to
 * create one.
 */
package com.dream.era.tools.xbcamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.viewbinding.ViewBinding;
import com.dream.era.tools.xbcamera.R;

/** View binding of item_picture (written by hand: the build has no binding generator). */
public final class ItemPictureBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final ImageView imagePreview;
  public final ImageView imagePlay;

  private ItemPictureBinding(FrameLayout rootView) {
    this.rootView = rootView;
    imagePreview = rootView.findViewById(R.id.image_preview);
    imagePlay = rootView.findViewById(R.id.image_play);
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ItemPictureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added to the parent afterwards only when asked. A root
    // that is not a FrameLayout throws ClassCastException on the cast below.
    View root = inflater.inflate(R.layout.item_picture, parent, false);
    if (attachToParent) parent.addView(root);
    return new ItemPictureBinding((FrameLayout) root);
  }
}
