/*
 * Handles the download float's callbacks from FloatViewTouchListener. A click is logged and then
 * reaches throw null, and drag start and end are only logged.
 */
package com.dream.era.tools.prompter.floatview;

import com.dream.era.common.utils.Logger;

class DownloadFloatViewTouchListener implements FloatViewTouchListener.ITouchListener {
    @Override
    public final void onClick() {
        Logger.info("DownloadFloatView", "点击事件");
        // Because throw null follows the log call, the click is logged before the exception is
        // raised.
        throw null;
    }

    @Override
    public final void onTouchStart() {
        // Drag start and end are only logged and change no state.
        Logger.info("DownloadFloatView", "onTouchStart() 开始拖动");
    }

    @Override
    public final void onTouchEnd() {
        Logger.info("DownloadFloatView", "onTouchEnd() 结束拖动");
    }
}
