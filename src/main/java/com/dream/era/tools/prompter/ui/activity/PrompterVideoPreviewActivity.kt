/*
 * Plays back a recording that the camera module has just saved. The companion implements
 * XBCameraConfig.IAppConfig: onVideoSaved stores the Uri in a static field and starts this
 * activity. onCreate closes at once if no Uri is set; otherwise it loads the video into a
 * VideoView with playback controls. Back, reset and share go to PrompterVideoPreviewClickListener
 * with codes 0 to 2. DeleteCallback removes the recording through the content resolver and closes
 * the screen, and opening and closing are logged as events.
 */
package com.dream.era.tools.prompter.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.MediaController
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import com.dream.era.common.listener.ICallback
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.common.utils.XBToast
import com.dream.era.tools.prompter.BaseActivity
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.utils.XBEventUtils
import com.dream.era.tools.xbcamera.config.XBCameraConfig

class PrompterVideoPreviewActivity : BaseActivity() {

    private val ivBack by lazy { findViewById<ImageView>(R.id.iv_back) }
    val videoView by lazy { findViewById<VideoView>(R.id.video_view) }
    private val tvReset by lazy { findViewById<TextView>(R.id.tv_reset) }
    private val tvShare by lazy { findViewById<TextView>(R.id.tv_share) }

    /** The camera module's saved-video hook: a finished recording opens this screen on it. */
    companion object : XBCameraConfig.IAppConfig {
        /**
         * Static and shared by all instances, so each saved video replaces the previous one and
         * the value outlives the activity.
         */
        var videoUri: Uri? = null

        override fun onVideoSaved(context: Context, uri: Uri) {
            videoUri = uri
            context.startActivity(Intent(context, PrompterVideoPreviewActivity::class.java))
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prompter_video_preview)

        // A black status bar, and a value of zero clears any system UI flags set before, such as
        // fullscreen or light status bar.
        window.statusBarColor = Color.BLACK
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        // Checked before any listener is wired, so a launch with no saved video shows nothing and
        // finishes.
        if (videoUri == null) {
            finish()
            return
        }

        ivBack.setOnClickListener(PrompterVideoPreviewClickListener(this, 0))
        tvReset.setOnClickListener(PrompterVideoPreviewClickListener(this, 1))
        tvShare.setOnClickListener(PrompterVideoPreviewClickListener(this, 2))
        videoView.apply {
            if (videoUri == null) {
                finish()
                return@apply
            }

            setVideoURI(videoUri)
            setMediaController(MediaController(this@PrompterVideoPreviewActivity))
            setOnPreparedListener(VideoPreparedListener(this@PrompterVideoPreviewActivity))
        }
        XBEventUtils.logButtonClick("show")
    }

    override fun onDestroy() {
        super.onDestroy()
        XBEventUtils.logButtonClick("close")
    }

    /**
     * Consumes the back key and closes the screen directly; returning true stops further handling
     * of that key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    class HandleBackCallback : ICallback {
        override fun onConfirm() {
            throw NullPointerException()
        }

        override fun onCancel() {

        }

    }

    /**
     * The confirm path for deleting the shown recording, with the Uri taken from the static
     * companion field.
     */
    class DeleteCallback(private val activity: PrompterVideoPreviewActivity) :
        ICallback {
        override fun onConfirm() {
            var deleted = false
            try {
                // delete returns the number of rows removed, so one or more counts as success; a
                // null Uri throws here, and the catch below handles it.
                deleted = activity.contentResolver.delete(videoUri!!, null, null) >= 1
            } catch (t: Throwable) {
                t.printStackTrace()

                Logger.error("PrompterVideoPreviewActivity", "${t.localizedMessage}")
            }
            // The toast appears only on success, but the event is logged and the screen closes
            // whether the delete worked or not.
            if (deleted) {
                XBToast.makeToast(
                    activity, Toast.LENGTH_SHORT,
                    UIUtils.getString(R.string.xb_already_delete)
                ).show()
            }
            XBEventUtils.logButtonClick("delete")
            activity.finish()
        }

        /**
         * Cancelling does nothing, so the preview stays open.
         */
        override fun onCancel() {
        }
    }

}
