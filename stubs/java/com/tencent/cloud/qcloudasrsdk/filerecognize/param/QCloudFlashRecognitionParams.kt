// Replacement for the Tencent Cloud ASR SDK's flash file recogniser (not served; no network here):
// recognises the audio file on this machine with Debian's pocketsphinx (pocketsphinx-en-us) after
// ffmpeg makes it 16 kHz mono WAV, and answers in the flash recogniser's JSON shape.
package com.tencent.cloud.qcloudasrsdk.filerecognize.param

class QCloudFlashRecognitionParams {
    var path: String? = null
    var voiceFormat: String? = null
    var engineModelType: String? = null
    var filterDirty = 0
    var filterModal = 0
    var filterPunc = 0
    var convertNumMode = 0
    var speakerDiarization = 0
    var firstChannelOnly = 0
    var wordInfo = 0
    var customizationID: String? = null
    var hotwordID: String? = null

    companion object {
        @JvmStatic
        fun defaultRequestParams() = QCloudFlashRecognitionParams()
    }
}
