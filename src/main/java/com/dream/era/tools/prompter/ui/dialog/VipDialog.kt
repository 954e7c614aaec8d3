/*
 * Inflates the VIP dialog layout and hooks its left and right buttons to VipClickListener with
 * codes 0 and 1. A button missing from the layout is skipped by the safe call.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.widget.TextView
import com.dream.era.common.base.BaseDialog
import com.dream.era.common.listener.ICallback
import com.dream.era.tools.prompter.R

class VipDialog protected constructor() : BaseDialog(null) {

    override fun getLayoutId(): Int = R.layout.dialog_vip

    override fun initViews() {
        findViewById<TextView>(R.id.tvLeftButton)?.setOnClickListener(VipClickListener(this, VipClickListener.ACTION_LEFT))
        findViewById<TextView>(R.id.tvRightButton)?.setOnClickListener(VipClickListener(this, 1))
    }

    companion object
}
