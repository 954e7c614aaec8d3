/*
 * View binding for the camera activity whose getRoot always returns null.
 */
package com.dream.era.tools.xbcamera.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ActivityXbCameraBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
