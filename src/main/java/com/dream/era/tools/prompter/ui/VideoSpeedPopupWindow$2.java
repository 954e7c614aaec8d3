package com.dream.era.tools.prompter.ui;

class VideoSpeedPopupWindow$2
    implements Runnable
{

    public void run() {
        throw null;
    }
}
