/*
 * Serves as the home screen: it wires each menu entry to a HomeMenuClickListener, shows or hides
 * the red-packet entry from remote config, and processes a shared file held in
 * ToolsHelper.pendingIntent. onCreate and onNewIntent both call handleShareIntent, which sorts the
 * share's MIME type into the mediaType code and hands the URI to ToolsHelper.importFile. Imported
 * text files are extracted by XBExtractHelper with this activity as listener, so onResult saves
 * the text and opens the editor. Video and audio files go straight to ProcessActivity.
 */
package com.dream.era.tools.prompter

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.dream.era.common.thread.ThreadPlus
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.common.utils.XBToast
import com.dream.era.tools.prompter.event.DataType
import com.dream.era.tools.prompter.event.UpdateDataEvent
import com.dream.era.tools.prompter.extract.ToolsHelper
import com.dream.era.tools.prompter.extract.XBExtractHelper
import com.dream.era.tools.prompter.settings.UMCommonSettings
import com.dream.era.tools.prompter.ui.activity.EditTextActivity
import com.dream.era.tools.prompter.ui.activity.ProcessActivity
import com.dream.era.tools.prompter.utils.StatusBarUtils
import com.dream.era.tools.prompter.utils.XBEventUtils
import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.PrompterInfo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * Implements IExtractListener so that text extracted from a shared document comes back through
 * onResult or onError.
 */
class HomeActivity : BaseActivity(), XBExtractHelper.IExtractListener {
    companion object {
        const val defaultValue = 0
    }

    // 310 = video, 311 = audio, 313 = text
    private var mediaType: Int = 310

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * These lazy views are resolved on first read, so they must not be touched before
     * setContentView; onCreate reads them only after it.
     */
    private val redPacketLayout: LinearLayout by lazy { findViewById(R.id.activity_red_packet_layout) }
    private val firstRedPacketLayout: LinearLayout by lazy { findViewById(R.id.first_red_packet_layout) }
    private val wxLayout: LinearLayout by lazy { findViewById(R.id.wx_layout) }
    private val tutorialView: TextView by lazy { findViewById(R.id.tv_tutorial) }

    /**
     * Builds a new PrompterInfo from the extracted text and logs the text length, the duration and
     * a type label with the "share" source.
     */
    override fun onResult(duration: Long, text: String) {

        val prompterInfo = PrompterInfo()
        prompterInfo.content = text

        // This local shadows the field, which is why the field is read as this.mediaType. For
        // example, 311 becomes "audio", and any code other than 310, 311 or 313 leaves the label
        // empty.
        var mediaType: String = ""
        if (this.mediaType == 311) {
            mediaType = "audio"
        } else if (this.mediaType == 310) {
            mediaType = "video"
        } else if (this.mediaType == 313) {
            mediaType = "txt"
        }

        XBEventUtils.logExtractText(text.length, duration, mediaType, "share")

        // The insert runs off the main thread, and the UPDATE event is sent only after saveInfo
        // returns. The editor below opens right away with the same PrompterInfo, without waiting
        // for the insert.
        GlobalScope.launch {
            XBDataManager.saveInfo(prompterInfo)
            EventBus.getDefault().post(UpdateDataEvent(DataType.UPDATE))
        }

        startActivity(EditTextActivity.createIntent(this, prompterInfo))
    }

    override fun onError(code: Int, msg: String, throwable: Throwable?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        StatusBarUtils.setTransparentStatusBar(this)

        // Each listener gets its own index from 0 to 9, and that index is the only thing that
        // tells the entries apart.
        findViewById<ImageView>(R.id.iv_setting).setOnClickListener(HomeMenuClickListener(this, 0))
        findViewById<TextView>(R.id.contact_customer_service).setOnClickListener(HomeMenuClickListener(this, 1))
        findViewById<ImageView>(R.id.iv_extract).setOnClickListener(HomeMenuClickListener(this, 2))
        findViewById<TextView>(R.id.tv_video).setOnClickListener(HomeMenuClickListener(this, 3))
        findViewById<TextView>(R.id.tv_audio).setOnClickListener(HomeMenuClickListener(this, 4))
        findViewById<TextView>(R.id.tv_text).setOnClickListener(HomeMenuClickListener(this, 5))
        redPacketLayout.setOnClickListener(HomeMenuClickListener(this, 6))
        firstRedPacketLayout.setOnClickListener(HomeMenuClickListener(this, 7))
        wxLayout.setOnClickListener(HomeMenuClickListener(this, 8))
        tutorialView.setOnClickListener(HomeMenuClickListener(this, 9))

        // When the flag is on, only firstRedPacketLayout is shown. When it is off, or the config is
        // empty or unparsable, both entries stay hidden.
        if (enableRedPacket()) {
            // 需要显示的红包入口
            redPacketLayout.visibility = View.GONE
            firstRedPacketLayout.visibility = View.VISIBLE
            // Pulses from 1.0x to 1.2x around the view's centre (pivot 0.5 of its own size), 1500
            // ms per cycle, restarting endlessly.
            val scaleAnimation = ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
            scaleAnimation.duration = 1500
            scaleAnimation.repeatMode = Animation.RESTART
            scaleAnimation.repeatCount = Animation.INFINITE
            val animationSet = AnimationSet(true)
            animationSet.addAnimation(scaleAnimation)
            firstRedPacketLayout.startAnimation(animationSet)
        } else {
            redPacketLayout.visibility = View.GONE
            firstRedPacketLayout.visibility = View.GONE
        }

        // The share is read from ToolsHelper.pendingIntent, not from getIntent(), so it must have
        // been stored there before this runs.
        handleShareIntent()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Runs the same path on a new intent, so a share that arrives while this activity is
        // already open is still handled.
        handleShareIntent()
    }

    /**
     * Reads the "enable_red_packet" flag from the remote settings config.
     */
    private fun enableRedPacket(): Boolean {
        val config = UMCommonSettings.getConfig()
        Logger.info("UMCommonSettings", "enableRedPacket() called; config : $config")
        // A null or empty config gives false without any parsing.
        if (TextUtils.isEmpty(config)) {
            return false
        }
        return try {
            // If the key is missing, the fallback false is used.
            JSONObject(config).optBoolean("enable_red_packet", false)
        } catch (e: JSONException) {
            // Malformed JSON is logged and treated as disabled.
            Logger.error("UMCommonSettings", e.localizedMessage, e)
            false
        }
    }

    private fun handleShareIntent() {
        // Without a pending share there is nothing to do.
        val shareIntent = ToolsHelper.pendingIntent ?: return

        // Takes the data URI when one is set, otherwise the EXTRA_STREAM attachment.
        var uri: Uri? =
            if (shareIntent.data != null) shareIntent.data
            else shareIntent.getParcelableExtra(Intent.EXTRA_STREAM)
        // This return and the next one leave pendingIntent set, so the same share is examined
        // again on the next call.
        if (uri == null) {
            return
        }

        // Only SEND or VIEW with a non-null type gets past this check, which is what the !! calls
        // below rely on.
        if (!(Intent.ACTION_SEND == shareIntent.action ||
                    Intent.ACTION_VIEW == shareIntent.action) ||
            shareIntent.type == null) {
            return
        }

        // "document" and "msword" match the Office document MIME types; any other type is dropped.
        if (shareIntent.type!!.startsWith("video/")) {
            Logger.info("HomeActivity", "handSchema() 单个视频")
            mediaType = 310
        } else if (shareIntent.type!!.startsWith("audio/")) {
            Logger.info("HomeActivity", "handSchema() 单个音频")
            mediaType = 311
        } else if (shareIntent.type!!.startsWith("text/plain")) {
            Logger.info("HomeActivity", "handSchema() 文本")
            mediaType = 313
        } else if (shareIntent.type!!.contains("document")) {
            Logger.info("HomeActivity", "handSchema() 文本")
            mediaType = 313
        } else if (shareIntent.type!!.contains("msword")) {
            Logger.info("HomeActivity", "handSchema() 文本")
            mediaType = 313
        } else {
            // An unsupported type is dropped for good by clearing the pending share.
            ToolsHelper.pendingIntent = null
            return
        }

        // The callback reads this copy, so a later handleShareIntent that changes the field cannot
        // reroute this import.
        val mediaTypeSnapshot = mediaType

        ToolsHelper.importFile(this, uri, object : ToolsHelper.ILImportCallback {
            // Shows a toast and forwards to this activity's onError with code 404.
            override fun onError(msg: String?, type: String) {
                XBToast.makeToast(this@HomeActivity, Toast.LENGTH_SHORT, UIUtils.getString(R.string.upload_big_file)).show()
                this@HomeActivity.onError(404, "select file error", null)
            }

            override fun onSuccess(filePath: File, type: String) {
                // 需要区分文本的文件类型, 文本类型需要先提取处理，再跳转编辑界面
                if (mediaTypeSnapshot == 313) {
                    // Document extraction runs on the ThreadPlus executor, and its result reaches
                    // onResult because this activity is passed as the listener.
                    ThreadPlus.executor.submit {
                        XBExtractHelper.extractDocumentText(filePath, this@HomeActivity)
                    }
                } else {
                    // 执行本地提取
                    startActivity(ProcessActivity.createIntent(this@HomeActivity, filePath, mediaTypeSnapshot, this@HomeActivity))
                }
            }
        })

        // Cleared as soon as the import is started, not when it finishes, so a later onNewIntent
        // will not import the same share twice.
        ToolsHelper.pendingIntent = null
    }
}
