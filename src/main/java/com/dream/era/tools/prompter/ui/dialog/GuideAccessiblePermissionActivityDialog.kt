/*
 * Activity shown as a top-style dialog that guides the user through accessibility permission. On a
 * main-looper handler it posts two GuideAccessiblePermissionRunnable tasks, one with argument 1
 * after 800 ms and one with argument 0 after 2000 ms, and it wires the close icon to a
 * ClickDispatcher. A touch outside never closes it, and it opens and closes with anim_show and
 * anim_hide.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.ScrollView
import com.dream.era.common.base.BaseDialogActivity
import com.dream.era.common.base.ClickDispatcher
import com.dream.era.tools.prompter.R

class GuideAccessiblePermissionActivityDialog : BaseDialogActivity() {

    val scrollListView: ScrollView by lazy {
        findViewById(R.id.scrollListView)
    }

    /**
     * Bound to the main looper, so both posted runnables run on the UI thread.
     */
    internal val handler:Handler = Handler(Looper.getMainLooper())

    companion object {
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a Context that is not an
        // Activity.
        fun createIntent(context: Context): Intent {
            val newIntent =
                Intent(context, GuideAccessiblePermissionActivityDialog::class.java)
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return newIntent
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_guide_accessible
    }

    override fun getStyle(): Style {
        return Style.TOP
    }

    override fun initViews() {
        // Runs 800 ms after initViews, ahead of the 2000 ms post made in initListeners.
        handler.postDelayed(
            GuideAccessiblePermissionRunnable(
                this@GuideAccessiblePermissionActivityDialog,
                1
            ), 800L
        )
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(ClickDispatcher(this, 6))

        handler.postDelayed(
            GuideAccessiblePermissionRunnable(
                this@GuideAccessiblePermissionActivityDialog,
                0
            ), 2000L
        )

        // Turns off closing by an outside touch, and nothing here turns it back on.
        cancelOnTouchOutside = false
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
