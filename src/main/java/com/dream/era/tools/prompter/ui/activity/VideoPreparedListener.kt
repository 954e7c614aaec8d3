/*
 * Starts playback of the activity's videoView as soon as the MediaPlayer reports that it is
 * prepared.
 */
package com.dream.era.tools.prompter.ui.activity

import android.media.MediaPlayer

/**
 * 视频准备完成后开始播放的监听器
 */
class VideoPreparedListener(val activity: PrompterVideoPreviewActivity) :
    MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        activity.videoView.start()
    }
}
