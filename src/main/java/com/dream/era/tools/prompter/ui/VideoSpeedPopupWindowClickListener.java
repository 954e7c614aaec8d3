/*
 * Implements View.OnClickListener, so an instance can be set as any view's click handler.
 */
package com.dream.era.tools.prompter.ui;

import android.view.View;

class VideoSpeedPopupWindowClickListener implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View v) {
        throw null;

    }
}
