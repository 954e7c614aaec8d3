package com.dream.era.tools.xbcamera.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ItemPictureBinding implements ViewBinding {
  /**
   * Always returns null, so this binding cannot supply an item view.
   */
  @Override
  public View getRoot() {
    return null;
  }
}
