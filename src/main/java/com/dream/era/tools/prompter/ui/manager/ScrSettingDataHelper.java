package com.dream.era.tools.prompter.ui.manager;

/**
 * Float-window settings, written from its one caller (FloatViewTouchListener): whether a dropped
 * float snaps to the nearer screen edge.
 */
public class ScrSettingDataHelper {

    private static final ScrSettingDataHelper INSTANCE = new ScrSettingDataHelper();

    public boolean autoSnapToEdge;

    public static ScrSettingDataHelper getInstance() {
        return INSTANCE;
    }
}
