package com.dream.era.tools.xbcamera

import com.dream.era.tools.xbcamera.config.ICameraListener

/** Who is told about the recording screen's camera. */
object XBCameraStateManager {
    val listeners: MutableList<ICameraListener> = mutableListOf()
}
