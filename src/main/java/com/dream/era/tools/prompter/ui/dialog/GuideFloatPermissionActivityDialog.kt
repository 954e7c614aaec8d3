/*
 * Activity shown as a top-style dialog that hints at granting floating-window permission, with the
 * app's name in its title. The close icon is handled by a ClickDispatcher, and a touch outside the
 * card closes it only after a delay.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.dream.era.common.base.BaseDialogActivity
import com.dream.era.common.base.ClickDispatcher
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R

class GuideFloatPermissionActivityDialog : BaseDialogActivity() {

    companion object {}

    override fun getLayoutResId(): Int {
        return R.layout.dialog_guide_float_permission
    }

    override fun getStyle(): Style {
        return Style.TOP
    }

    override fun initViews() {
        // float_permission_guide_tips2 is a format pattern, and app_name fills its placeholder;
        // the result replaces the tv_title text.
        val temp = String.format(
            UIUtils.getString(R.string.float_permission_guide_tips2),
            UIUtils.getString(R.string.app_name)
        )

        findViewById<TextView>(R.id.tv_title).text = temp
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(ClickDispatcher(this, 7))

        // From 3 s on, a touch outside the card closes it. The handler is not kept, so this post
        // cannot be removed later.
        Handler(Looper.getMainLooper()).postDelayed({ cancelOnTouchOutside = true }, 3000L)
    }

    /**
     * Ignores the animations passed in and always uses anim_show and anim_hide.
     */
    override fun overridePendingTransition(
        enterAnim: Int,
        exitAnim: Int
    ) {
        super.overridePendingTransition(R.anim.anim_show, R.anim.anim_hide)
    }
}
