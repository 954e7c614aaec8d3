/*
 * Asks the user to confirm a cloud reset, and keeps the confirm button disabled and greyed for
 * five seconds. A countdown coroutine on the Main scope rewrites the button label each second,
 * then enables it and turns the text white. Both buttons use ConfirmCloudClickListener. Confirm
 * uses ACTION_CONFIRM and the other button uses code 1. Dismissing the dialog cancels the scope,
 * which stops a countdown still in progress.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.dream.era.common.base.BaseDialog
import com.dream.era.common.listener.ICallback
import com.dream.era.tools.prompter.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConfirmCloudDialog(
    activity: FragmentActivity,
    private val title: String?,
    private val tips: String?,
    val callback: ICallback?
) : BaseDialog(activity) {
    /**
     * Lazy, so each view is looked up on first use in initData, after the layout is in place.
     */
    private val tvTitle: TextView by lazy { findViewById(R.id.title) }
    private val tvTips: TextView by lazy { findViewById(R.id.tips) }
    private val tvOk: TextView by lazy { findViewById(R.id.confirm_ok) }
    private val tvNo: TextView by lazy { findViewById(R.id.confirm_no) }

    /**
     * SupervisorJob keeps one failed child from cancelling the rest. The whole scope ends in
     * dismiss. Main, because the countdown sets the button text.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun getLayoutId(): Int {
        return R.layout.dialog_confirm_reset_cloud_prompter
    }

    override fun initData() {
        title?.let { tvTitle.text = it }
        tips?.let { tvTips.text = it }
        tvOk.setOnClickListener(ConfirmCloudClickListener(this, ConfirmCloudClickListener.ACTION_CONFIRM))
        tvNo.setOnClickListener(ConfirmCloudClickListener(this, 1))

        tvOk.isEnabled = false
        tvOk.setTextColor(ContextCompat.getColor(context, R.color.color_F0F2F4))

        // Count down before the confirm button becomes enabled
        scope.launch {
            // Shows 5s, 4s, 3s, 2s and 1s for one second each, so the button is enabled about five
            // seconds after initData runs.
            for (i in 5 downTo 1) {
                tvOk.text = "确认(${i}s)"
                delay(1000)
            }
            withContext(Dispatchers.Main) {
                tvOk.text = "确认"
                tvOk.isEnabled = true
                tvOk.setTextColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Once cancelled the scope stays cancelled. A coroutine launched in it later, such as from
        // a second initData on this instance, is cancelled at once.
        scope.cancel()
    }
}
