// Replacement for the Tencent Cloud ASR SDK's flash file recogniser (not served; no network here):
// recognises the audio file on this machine with Debian's pocketsphinx (pocketsphinx-en-us) after
// ffmpeg makes it 16 kHz mono WAV, and answers in the flash recogniser's JSON shape.
package com.tencent.cloud.qcloudasrsdk.filerecognize;

public interface QCloudFlashRecognizerListener {
    /** result is the JSON answer, or null with exception when recognition failed. */
    void recognizeResult(QCloudFlashRecognizer recognizer, String result, Exception exception);
}
