package com.dream.era.tools.prompter.ui;

import android.widget.PopupWindow;

/**
 * 视频播放速度选择的 popup window
 */
public class VideoSpeedPopupWindow extends PopupWindow {

    public static final int DEFAULT_SPEED = 0;


    /**
     * Declares no callbacks, so implementers have nothing to override.
     */
    public interface ISpeedPopupListener {
    }

}
