package com.dream.era.tools.xbcamera.enums

/** Self-timer of the photo screen, in seconds. */
enum class CameraTimer(val seconds: Int) {
    OFF(0), S3(3), S10(10)
}
