package com.dream.era.common.utils;

import android.content.Context;
import android.widget.Toast;

/** Builds a toast; the caller shows it. duration is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1). */
public class XBToast {
    public static Toast makeToast(Context context, int duration, CharSequence text) {
        return Toast.makeText(context, text, duration);
    }
}
