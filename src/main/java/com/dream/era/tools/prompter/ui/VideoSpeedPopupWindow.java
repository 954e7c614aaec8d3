/*
 * PopupWindow subclass with no added behaviour and an empty nested listener interface.
 */
package com.dream.era.tools.prompter.ui;

import android.widget.PopupWindow;

/**
 * 视频播放速度选择的 popup window
 */
public class VideoSpeedPopupWindow extends PopupWindow {


    public interface ISpeedPopupListener {
    }

}
