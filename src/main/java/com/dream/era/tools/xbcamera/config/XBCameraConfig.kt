package com.dream.era.tools.xbcamera.config

import android.content.Context
import android.net.Uri

/** What the host app gives the camera module. */
class XBCameraConfig(val appConfig: IAppConfig?) {
    interface IAppConfig {
        /** A recording was saved to [uri]. */
        fun onVideoSaved(context: Context, uri: Uri)
    }
}
