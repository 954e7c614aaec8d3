// Replacement for the Tencent Cloud ASR SDK's flash file recogniser (not served; no network here):
// recognises the audio file on this machine with Debian's pocketsphinx (pocketsphinx-en-us) after
// ffmpeg makes it 16 kHz mono WAV, and answers in the flash recogniser's JSON shape.
package com.tencent.cloud.qcloudasrsdk.filerecognize;

import com.tencent.cloud.qcloudasrsdk.filerecognize.param.QCloudFlashRecognitionParams;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONObject;
import stubs.Pocketsphinx;

public class QCloudFlashRecognizer {
    private QCloudFlashRecognizerListener callback;

    public QCloudFlashRecognizer(String appId, String secretId, String secretKey) {
    }

    public void setCallback(QCloudFlashRecognizerListener callback) {
        this.callback = callback;
    }

    /** Recognises params.path on a worker thread and answers the callback there. */
    public void recognize(QCloudFlashRecognitionParams params) {
        Thread worker = new Thread(() -> {
            String result = null;
            Exception error = null;
            try {
                result = recognize(new File(params.getPath()));
            } catch (Exception e) {
                error = e;
            }
            if (callback != null) {
                callback.recognizeResult(this, result, error);
            }
        }, "qcloud-flash");
        worker.setDaemon(true);
        worker.start();
    }

    private static String recognize(File audio) throws Exception {
        if (!audio.isFile()) {
            throw new FileNotFoundException(audio.getPath());
        }
        File wav = File.createTempFile("qcloud-flash", ".wav");
        try {
            Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-i", audio.getPath(), "-map", "0:a:0",
                    "-ac", "1", "-ar", "16000", "-acodec", "pcm_s16le", wav.getPath())
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (ffmpeg.waitFor() != 0) {
                throw new IOException("ffmpeg could not read " + audio);
            }
            String text = String.join(" ", Pocketsphinx.recognize(wav));
            JSONObject channel = new JSONObject().put("channel_id", 0).put("text", text);
            return new JSONObject().put("code", 0).put("message", "success")
                    .put("request_id", UUID.randomUUID().toString())
                    .put("audio_duration", (wav.length() - 44) / 32)
                    .put("flash_result", new JSONArray().put(channel)).toString();
        } finally {
            wav.delete();
        }
    }
}
