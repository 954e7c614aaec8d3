/*
 * Shows an editable title and content for a PrompterInfo held in a companion field, which
 * createIntent sets before building the launch intent. onCreate seeds both fields from that info,
 * and extracted text comes back through onResult, which replaces the content field. Activity
 * results either refresh the floating view's overlay-permission flag or are handed to ToolsHelper.
 * Both the back key and onBackPressed go to handleBack, which finishes at once when nothing was
 * edited and asks for confirmation otherwise.
 */
package com.dream.era.tools.prompter.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dream.era.common.listener.ICallback
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.BaseActivity
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.extract.ToolsHelper
import com.dream.era.tools.prompter.extract.XBExtractHelper
import com.dream.era.tools.prompter.floatview.XBFloatViewManager
import com.dream.era.tools.prompter.permission.FloatPermissionCompat5xHelper
import com.dream.era.tools.prompter.permission.FloatPermissionUtils
import com.dream.era.tools.prompter.ui.dialog.ConfirmNewDialog
import com.dream.era.tools.xbdata.database.PrompterInfo

class ExtractTextActivity : BaseActivity(), XBExtractHelper.IExtractListener {

    private var titleEdit : EditText? = null
    private var contentEdit : EditText? = null
    private var closeButton : ImageView? = null
    private var saveButton : TextView ? = null

    companion object {
        private const val TAG = "ExtractTextActivity"

        /**
         * Static holder shared by createIntent, onCreate and handleBack. It outlives the activity
         * and nothing here clears it. When it is null, handleBack compares "" with null, so the
         * confirm dialog always appears.
         */
        var extractPrompterInfo : PrompterInfo? = null

        /** The request code (310 video, 311 audio, 313 text) the extract button picks a file with. */
        const val EXTRA_TYPE = "extra_type"

        /**
         * The info is stored before the intent is built, so launching through this method is what
         * seeds the screen. A later call overwrites the earlier info.
         */
        fun createIntent(context: Context, info: PrompterInfo, type: Int): Intent {
            extractPrompterInfo = info
            return Intent(context, ExtractTextActivity::class.java).putExtra(EXTRA_TYPE, type)
        }
    }

    private  val handler : Handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.xbprompter_activity_extract_info)
        titleEdit = findViewById(R.id.xb_extract_info_title)
        contentEdit = findViewById(R.id.xb_extract_info_content)
        closeButton = findViewById(R.id.xb_extract_info_exit)
        saveButton = findViewById(R.id.xb_extract_info_save_btn)
        // Each button gets a listener built with this activity and its own index, from 0 to 4.
        closeButton?.setOnClickListener(ExtractTextClickListener(this, 0))
        saveButton?.setOnClickListener(ExtractTextClickListener(this, 1))
        findViewById<TextView>(R.id.xb_copy_clip_board).setOnClickListener(ExtractTextClickListener(this, 2))
        findViewById<TextView>(R.id.xb_extract_again).setOnClickListener(ExtractTextClickListener(this, 3))
        findViewById<TextView>(R.id.xb_extract_from_screen_shot).setOnClickListener(ExtractTextClickListener(this, 4))
        // The fields are filled only when info was set. Otherwise they keep what the layout gives
        // them.
        extractPrompterInfo?.let { prompterInfo ->
            titleEdit?.setText(prompterInfo.title)
            contentEdit?.setText(prompterInfo.content)
        }
    }

    override fun onResult(duration: Long, text: String) {
        // Clearing before appending makes each result replace the whole content instead of adding
        // to it.
        contentEdit?.text?.clear()
        contentEdit?.text?.append(text)
    }

    override fun onError(code: Int, msg: String, throwable: Throwable?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Returning from the overlay permission screen
        if (requestCode == FloatPermissionCompat5xHelper.REQUEST_PERMISSION_SYSTEM_OVERLAYS) {
            val hasPermission = FloatPermissionUtils.hasOverlayPermission(this)
            XBFloatViewManager.getInstance().setHasPermission(hasPermission)
            return
        }
        // Every request code other than the overlay one is passed on with this activity.
        ToolsHelper.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so the default finish never runs and handleBack
        // decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack()
            return true
        }
        return super.onKeyDown(keyCode,event)
    }

    override fun onBackPressed() {
        // super is not called, so the system never closes the screen by itself.
        handleBack()
    }

    fun handleBack() {
        // For example, if the title is unchanged and one word of the content was edited, the
        // content strings differ and the dialog opens. Confirm finishes the screen, and cancel
        // only logs, leaving the edits in place.
        if (titleEdit?.text?.toString() == extractPrompterInfo?.title
            && contentEdit?.text?.toString() == extractPrompterInfo?.content
        ) {
            finish()
            return
        }
        ConfirmNewDialog(this, UIUtils.getString(com.dream.library.xbdata.R.string.xb_extract_info_title),
            UIUtils.getString(com.dream.library.xbdata.R.string.xbprompter_extract_info_content),
            UIUtils.getString(com.dream.library.xbdata.R.string.xbprompter_extract_info_cancel),
            UIUtils.getString(com.dream.library.xbdata.R.string.xbprompter_extract_info_exit),
        object : ICallback {
            override fun onConfirm() {
                Logger.debug(TAG,"onOk() 确认退出")
                finish()
            }

            override fun onCancel() {
                Logger.debug(TAG,"onNo() 取消")
            }
        }).show()
    }

}
