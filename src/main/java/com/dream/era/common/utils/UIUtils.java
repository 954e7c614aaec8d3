/*
 * Static helpers for resources, display sizes and toasts. Methods without a Context argument use
 * CommonManager.context, which must be set first; the others read the resources of the context
 * passed in.
 */
package com.dream.era.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dream.era.common.manager.CommonManager;

/** Resources, sizes and toasts, read through the application context (CommonManager.context). */
public class UIUtils {
    public static String getString(int resId) {
        return CommonManager.context.getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(CommonManager.context, resId);
    }

    public static float dpToPx(Context context, float dp) {
        // density is the number of pixels per dp: on a screen with density 3.0, dpToPx(16) gives
        // 48 and pxToDp(48) gives 16.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The system's status_bar_height dimension; 0 when the system has none. */
    public static int getStatusBarHeight(Context context) {
        // The dimension is looked up by name in the android package at run time; getIdentifier
        // answers 0 when the name is not found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isPortrait() {
        // Only ORIENTATION_PORTRAIT counts, so landscape and an undefined orientation both give
        // false.
        return CommonManager.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** Lets the window draw into the display cutout (notch) on its short edges, from Android P. */
    public static void applyNotchAdaptation(Activity activity) {
        // layoutInDisplayCutoutMode does not exist below API 28, so older systems keep their
        // default window layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // Writing the attributes back is what makes the window apply the changed cutout mode.
            activity.getWindow().setAttributes(attributes);
        }
    }

    public static void showToast(String text) {
        // The application context lets a toast be shown without an activity; Toast.makeText still
        // needs a thread with a looper, such as the main thread.
        Toast.makeText(CommonManager.context, text, Toast.LENGTH_SHORT).show();
    }
}
