package com.dream.era.common.language;

import android.content.Context;

/** In-app language switching. The app offers no language choice, so the system locale stays. */
public class MultiLanguages {
    public static Context attach(Context context) {
        return context;
    }
}
