package com.dream.era.common.manager;

import android.app.Application;
import android.content.Context;

import com.dream.era.common.CommonConfig;

/**
 * The common library's hold on the application: the application class sets these first in its
 * onCreate, before anything reads preferences or opens the database.
 */
public class CommonManager {
    public static Application application;
    public static Context context;
    public static CommonConfig config = new CommonConfig();

    public static Application getApplication() {
        return application;
    }
}
