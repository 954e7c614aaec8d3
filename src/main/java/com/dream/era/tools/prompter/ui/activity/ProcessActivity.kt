/*
 * Converts a chosen audio or video file to a 16 kHz mono WAV with ffmpeg and hands the result to
 * an extract callback, keeping a progress screen open meanwhile. createIntent parks the file, mode
 * and listener in companion fields, and onCreate copies them into instance fields. onCreate then
 * rejects a missing file or listener, checks the file's duration against a configured limit, and
 * starts the async conversion. A wrapping extractListener clears the processing flag, relays the
 * outcome to the caller's listener and closes the screen. While processing is true, back presses
 * only show a toast.
 */
package com.dream.era.tools.prompter.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.dream.era.common.listener.ICallback
import com.dream.era.common.utils.DateUtils
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.common.utils.XBToast
import com.dream.era.tools.prompter.BaseActivity
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.app.XBApplication
import com.dream.era.tools.prompter.extract.TryExtractTextByVideoOrAudioCallback
import com.dream.era.tools.prompter.extract.XBExtractHelper
import com.dream.era.tools.prompter.ffmpeg.XBFfmpegSDK
import com.dream.era.tools.prompter.settings.UMCommonSettings
import com.dream.era.tools.prompter.ui.dialog.ConfirmNewDialog
import com.dream.era.tools.prompter.utils.ScrUtils
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class ProcessActivity: BaseActivity() {

    private val handler = Handler(Looper.getMainLooper())

    private val progressBar: ProgressBar by lazy {
        findViewById<ProgressBar>(R.id.pb)
    }
    private val infoView: TextView by lazy {
        findViewById<TextView>(R.id.tv_info)
    }

    /**
     * Copied from the companion's pending slots in onCreate; onDestroy also compares listener with
     * pendingListener by identity.
     */
    private var videoFile: File? = null
    private var mode: Int = 0
    private var listener: XBExtractHelper.IExtractListener? = null

    companion object {

        /**
         * These hand-off slots are filled by createIntent and read by the next onCreate. A second
         * createIntent before that onCreate overwrites the first request.
         */
        private var pendingFile: File? = null
        private var pendingMode: Int = 0
        private var pendingListener: XBExtractHelper.IExtractListener? = null

        fun createIntent(
            context: Activity,
            file: File?,
            mode: Int,
            listener: XBExtractHelper.IExtractListener?): Intent {
            // No extras are put in the intent, so the new activity depends on the static slots
            // still being set when it is created.
            val intent = Intent(context, ProcessActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            
            // 将数据暂存到静态变量中
            pendingFile = file
            pendingMode = mode
            pendingListener = listener
            
            return intent
        }
    }

    /**
     * Written by the extract callbacks and read by handleBack. It is true only from the start of
     * conversion until the first result or error.
     */
    @Volatile
    private var processing: Boolean = false

    /**
     * Both onBackPressed and KEYCODE_BACK in onKeyDown route here. While a conversion runs, the
     * screen stays open and only a toast appears.
     */
    fun handleBack() {
        if (processing) {
            XBToast.makeToast(
                this@ProcessActivity,
                Toast.LENGTH_SHORT,
                UIUtils.getString(R.string.toast_text_processing)
            ).show()
        } else {
            finish()
        }
    }

    override fun onBackPressed() {
        handleBack()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack()
            // Returning true consumes the key, so the default back handling does not also close
            // the activity.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared slots are cleared only when this instance is really finishing and they still
        // hold its own listener. A newer request queued by createIntent is therefore not wiped,
        // and a recreated instance that is not finishing can read them again.
        if (isFinishing && pendingListener === listener) {
            pendingFile = null
            pendingMode = 0
            pendingListener = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_process)

        val btnBack: ImageView = findViewById(R.id.btn_back)
        btnBack.setOnClickListener(ProcessGuideClickListener(this, 0))

        // 从暂存的静态变量中获取数据
        videoFile = pendingFile
        mode = pendingMode
        listener = pendingListener

        // Reached when the activity was started without createIntent, or after the slots were
        // cleared by an earlier instance.
        if (videoFile == null || listener == null) {
            XBToast.makeToast(
                this@ProcessActivity,
                Toast.LENGTH_SHORT,
                UIUtils.getString(R.string.process_file_invalid)
            ).show()
            finish()
            return
        }

        // 获取输入文件的时长
        val supportedDurationMS = XBExtractHelper.getAudioDuration(videoFile!!.absolutePath)

        // 读取可转文字的最大时长配置（秒），默认 300 秒
        val config = UMCommonSettings.getToTextConfig()
        Logger.d("UMCommonSettings", "getToTextMaxDurationMS() called; config : $config")
        // The limit stays at the default when config is empty, lacks the key, or is not valid
        // JSON. For example, {"to_text_max_duration_s":600} gives 600 s, so maxDurationMS is
        // 600000.
        var maxDurationS = 300L
        if (!TextUtils.isEmpty(config)) {
            try {
                maxDurationS = JSONObject(config).optLong("to_text_max_duration_s", 300L)
            } catch (e: JSONException) {
                Logger.e("UMCommonSettings", e.localizedMessage, e)
            }
        }
        val maxDurationMS = maxDurationS * 1000L

        // The check is strictly greater, so a file exactly at the limit is accepted. When
        // rejected, the dialog names the limit and either button closes the screen; processing is
        // still false here, so back keeps working.
        if (supportedDurationMS > maxDurationMS) {
            val title: String = UIUtils.getString(R.string.video_too_large_title)
            val content_unsupportedText: String = String.format(
                UIUtils.getString(R.string.video_too_large_content),
                DateUtils.formatDuration(maxDurationMS)
            )
            val dialog = ConfirmNewDialog(
                this@ProcessActivity,
                title,
                content_unsupportedText,
                null,
                null,
                object : ICallback {
                    override fun onConfirm() {
                        finish()
                    }

                    override fun onCancel() {
                        finish()
                    }
                })
            dialog.show()
            return
        }

        // Set only after every check has passed, so the rejected cases above never block back.
        processing = true

        // Only mode 310 (video) adds -vn, which drops the video stream. Any other mode converts the
        // input as given.
        val isVideo = mode == 310
        // Wraps the caller's listener so this screen can clear processing, relay the outcome, and
        // only then close itself.
        val extractListener = object : XBExtractHelper.IExtractListener {
            override fun onResult(startTime: Long, text: String) {
                Logger.d(
                   "ProcessActivity",
                    "onSuccess() called;"
                )
                processing = false
                listener?.onResult(startTime, text)
                finish()
            }

            override fun onError(code: Int, msg: String, throwable: Throwable?) {
                Logger.d("ProcessActivity", "onFailed() called;")
                processing = false
                var shouldFinish = true
                // Code 201 shows a dialog built from the extract_timeout strings and leaves
                // closing to its buttons. Every other code gets the failure toast and an immediate
                // finish. The caller's listener hears every error either way.
                if (code == 201) {
                    val title: String = UIUtils.getString(R.string.extract_timeout_title)
                    val content: String = String.format(
                        UIUtils.getString(R.string.extract_timeout_content_formatter), "", msg, ""
                    )
                    val dialog = ConfirmNewDialog(
                        this@ProcessActivity,
                        title,
                        content,
                        null,
                        null,
                        object : ICallback {
                            override fun onConfirm() {
                                finish()
                            }

                            override fun onCancel() {
                                finish()
                            }
                        })
                    dialog.show()
                    shouldFinish = false
                }
                listener?.onError(code, msg, throwable)
                if (shouldFinish) {
                    XBToast.makeToast(
                        this@ProcessActivity,
                        Toast.LENGTH_SHORT,
                        UIUtils.getString(R.string.XBToast_extract_failed)
                    ).show()
                    finish()
                }
            }
        }

        // 在临时目录中生成 16k 单声道 wav 文件
        val tempDir = File(ScrUtils.getRootDir(XBApplication.context), "temp")
        if (!tempDir.exists()) {
            tempDir.mkdirs()
        }
        // The name comes from DateUtils.getCurrentTimeString(); the -y argument below overwrites
        // any file already at that path.
        val wavPath = File(tempDir.absolutePath, DateUtils.getCurrentTimeString() + ".wav").absolutePath
        val sdk = XBFfmpegSDK()
        sdk.handler = Handler(Looper.getMainLooper())
        sdk.inputFile = videoFile!!
        sdk.outputFile = File(wavPath)
        // The callback is given the WAV path and extractListener, which is the only route back to
        // this screen's result and error handling.
        sdk.callback = TryExtractTextByVideoOrAudioCallback(wavPath, extractListener)
        // A failed check is reported through the callback by checkInputFile itself, and ffmpeg is
        // not run.
        if (sdk.checkInputFile()) {
            val inputPath = sdk.inputFile.path
            val outputPath = sdk.outputFile.path
            // -ar 16000, -ac 1 and -acodec pcm_s16le give 16 kHz, one-channel, 16-bit
            // little-endian PCM. Both paths are wrapped in quotes before argumentsToString joins
            // the array into one command string.
            sdk.executeAsync(
                FFmpegKitConfig.argumentsToString(
                    if (isVideo)
                        arrayOf(
                            "-y", "-i", "\"" + inputPath + "\"", "-vn", "-ar",
                            "16000", "-ac", "1", "-acodec", "pcm_s16le",
                            "\"" + outputPath + "\""
                        )
                    else
                        arrayOf(
                            "-y", "-i", "\"" + inputPath + "\"", "-ar", "16000",
                            "-ac", "1", "-acodec", "pcm_s16le", "\"" + outputPath + "\""
                        )
                )
            )
        }
    }
}
