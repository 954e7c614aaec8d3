/*
 * Inflates fragment_camera and looks up each control by id once, giving CameraFragment direct
 * fields for the preview, shutter, option rows and zoom slider. inflate is the only way to build
 * it: it inflates unattached, adds the root to the parent itself when asked, and hands the root to
 * the private constructor. The layout's root must be a FrameLayout, or the cast in inflate throws.
 */
package com.dream.era.tools.xbcamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import com.dream.era.tools.xbcamera.R;
import com.google.android.material.slider.Slider;

/** View binding of fragment_camera (written by hand: the build has no binding generator). */
public final class FragmentCameraBinding implements ViewBinding {
  private final FrameLayout rootView;
  /**
   * CameraFragment sets the preview's surface provider from this view after each bind.
   */
  public final PreviewView viewFinder;
  /**
   * CameraFragment.toggleGrid shows or hides this view as a whole.
   */
  public final View groupGrid;
  public final ImageButton btnTakePicture;
  public final ImageButton btnGallery;
  public final ImageButton btnSwitchCamera;
  public final ImageButton btnTimer;
  /**
   * The row of timer choices. setCameraTimer hides it again and shows btnTimer.
   */
  public final LinearLayout llTimerOptions;
  public final View btnTimerOff;
  public final View btnTimer3;
  public final View btnTimer10;
  public final ImageButton btnGrid;
  public final ImageButton btnFlash;
  /**
   * The row of flash choices. setCameraFlashMode collapses it back to btnFlash.
   */
  public final LinearLayout llFlashOptions;
  public final View btnFlashOff;
  public final View btnFlashOn;
  public final View btnFlashAuto;
  public final ImageButton btnHdr;
  public final ImageButton btnExposure;
  /**
   * Clicking it gives OverlayVisibilityListener code 1, while btnExposure gives code 0.
   */
  public final View overlay;
  /**
   * CameraFragment attaches one ZoomSliderListener per bound camera here.
   */
  public final Slider zoomSlider;

  private FragmentCameraBinding(FrameLayout rootView) {
    this.rootView = rootView;
    // findViewById returns null for an id the layout lacks, so a final field can still be null.
    viewFinder = rootView.findViewById(R.id.view_finder);
    groupGrid = rootView.findViewById(R.id.group_grid);
    btnTakePicture = rootView.findViewById(R.id.btn_take_picture);
    btnGallery = rootView.findViewById(R.id.btn_gallery);
    btnSwitchCamera = rootView.findViewById(R.id.btn_switch_camera);
    btnTimer = rootView.findViewById(R.id.btn_timer);
    llTimerOptions = rootView.findViewById(R.id.ll_timer_options);
    btnTimerOff = rootView.findViewById(R.id.btn_timer_off);
    btnTimer3 = rootView.findViewById(R.id.btn_timer_3);
    btnTimer10 = rootView.findViewById(R.id.btn_timer_10);
    btnGrid = rootView.findViewById(R.id.btn_grid);
    btnFlash = rootView.findViewById(R.id.btn_flash);
    llFlashOptions = rootView.findViewById(R.id.ll_flash_options);
    btnFlashOff = rootView.findViewById(R.id.btn_flash_off);
    btnFlashOn = rootView.findViewById(R.id.btn_flash_on);
    btnFlashAuto = rootView.findViewById(R.id.btn_flash_auto);
    btnHdr = rootView.findViewById(R.id.btn_hdr);
    btnExposure = rootView.findViewById(R.id.btn_exposure);
    overlay = rootView.findViewById(R.id.overlay);
    zoomSlider = rootView.findViewById(R.id.zoom_slider);
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentCameraBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is done below, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    if (attachToParent) parent.addView(root);
    return new FragmentCameraBinding((FrameLayout) root);
  }
}
