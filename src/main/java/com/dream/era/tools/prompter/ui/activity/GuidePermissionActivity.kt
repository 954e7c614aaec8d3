/*
 * Shows a guide screen whose layout is picked by the companion guideType, with the companion
 * pageTitle as its heading. Both fields have to be set before the activity starts. Back presses
 * arrive through onBackPressed or the back key and both go to handleBack. handleBack leaves at
 * once while RecordAudioService runs and otherwise asks for confirmation first. Each resume while
 * the service runs shows an informational dialog.
 */
package com.dream.era.tools.prompter.ui.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.BaseActivity
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.RecordAudioService
import com.dream.era.tools.prompter.ui.dialog.ConfirmNewDialog

/**
 * 引导权限页
 */
class GuidePermissionActivity : BaseActivity() {
    internal val handler = Handler(Looper.getMainLooper())

    companion object {
        var guideType: Int = 0
        var pageTitle: String? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only 100 and 200 are accepted. Each of their layouts has to contain the four views
        // looked up below, because those lookups are not null-checked.
        when (guideType) {
            100 -> {
                setContentView(R.layout.activity_guide_permission_1)

            }

            200 -> {
                setContentView(R.layout.activity_guide_permission)
            }

            else -> {
                // Returning here skips the view lookups below, which would fail because no layout
                // has been set.
                finish()
                return
            }
        }
        // The int passed to GuidePermissionClickListener tells the three views apart: 0 for back,
        // 1 for granted, 2 for had-granted.
        findViewById<ImageView>(R.id.mBackView).setOnClickListener(
            GuidePermissionClickListener(
                this,
                0
            )
        )
        findViewById<TextView>(R.id.mGrantedView).setOnClickListener(
            GuidePermissionClickListener(
                this,
                1
            )
        )
        findViewById<TextView>(R.id.mTitleView).text = (pageTitle)
        findViewById<TextView>(R.id.mHadGrantedView).setOnClickListener(
            GuidePermissionClickListener(
                this,
                2
            )
        )

    }

    /**
     * 按下了返回键
     */
    override fun onBackPressed() {
        handleBack()
    }

    /**
     * 处理返回
     */
    fun handleBack() {
        if (RecordAudioService.isServiceRunning()) { // 已经在跑，在跑的过程中，就可以退出
            finish()
            return
        }
        // 未跑，弹出提示（强制返回退出、取消）
        val dialog = ConfirmNewDialog(
            this,
            UIUtils.getString(R.string.tip),
            UIUtils.getString(R.string.quit_page_tip),
            UIUtils.getString(R.string.cancel),
            UIUtils.getString(R.string.ok),
            GuidePermissionBackCallback(this)
        )
        dialog.show()
    }

    /**
     * Consuming the back key here sends it to handleBack, so the default back handling never runs
     * for it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun tryShowGrantedDialog() {
        val dialog = ConfirmNewDialog(
            this,
            UIUtils.getString(R.string.remote_tip),
            UIUtils.getString(R.string.view_to_open),
            UIUtils.getString(R.string.ok),
            UIUtils.getString(R.string.confirm),
            GrantedDialogCallback()
        )
        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        if (RecordAudioService.isServiceRunning()) {
            tryShowGrantedDialog()
        }
    }
}
