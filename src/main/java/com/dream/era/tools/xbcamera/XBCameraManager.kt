package com.dream.era.tools.xbcamera

import com.dream.era.tools.xbcamera.config.XBCameraConfig
import com.dream.era.tools.xbcamera.fragments.VideoFragmentV2

/** The camera module's entry: the host app's config and the recording screen now showing. */
object XBCameraManager {
    /** Set by the host app before a camera screen opens. */
    var config: XBCameraConfig? = null

    /** The recording screen on show; null when none is. */
    var cameraApi: VideoFragmentV2? = null
}
