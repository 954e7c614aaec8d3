/*
 * Shows a two-button confirmation dialog whose title, tips and button labels come from the
 * constructor, and a null string keeps the text the layout already has. All setup happens in
 * initData. It sets the no button's visibility from hideNoButton, copies the non-null strings into
 * the views, and attaches a ConfirmNewClickListener to each button, so hideNoButton must be set
 * before initData runs.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dream.era.common.base.BaseDialog
import com.dream.era.common.listener.ICallback
import com.dream.era.tools.prompter.R

class ConfirmNewDialog(context: Context,
                       private val title: String?,
                       private val tips: String?,
                       private val noText: String?,
                       private val okText: String?,
                       val callback: ICallback?) : BaseDialog(context) {

    /**
     * Each view is looked up on first use rather than at construction, so none may be touched
     * before the layout from getLayoutId is in place.
     */
    private val tvTitle: TextView by lazy {
        findViewById(R.id.tv_title)
    }
    private val tvTips: TextView by lazy {
        findViewById(R.id.tv_tips)
    }
    private val tvOk: TextView by lazy {
        findViewById(R.id.tv_ok)
    }
    private val tvNo: TextView by lazy {
        findViewById(R.id.tv_no)
    }

    /**
     * Read only in initData; true uses GONE, so the no button also takes no space in the layout.
     */
    var hideNoButton:Boolean = false

    companion object {}

    override fun getLayoutId(): Int = R.layout.dialog_confirm_new

    override fun initData() {
        tvNo.visibility = if (hideNoButton) {
            View.GONE
        }else{
            View.VISIBLE
        }
        title?.let { tvTitle.text = it }
        tips?.let { tvTips.text = it }
        okText?.let { tvOk.text = it }
        noText?.let { tvNo.text = it }

        // Both buttons share one listener class, and only the action code passed to it differs
        // between them.
        tvOk.setOnClickListener(ConfirmNewClickListener(this, ConfirmNewClickListener.ACTION_CONFIRM))
        tvNo.setOnClickListener(ConfirmNewClickListener(this, 1))
    }
}
