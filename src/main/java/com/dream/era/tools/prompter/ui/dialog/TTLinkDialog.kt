/*
 * Inflates the add-link dialog layout, clears the number label, and binds the left and right
 * buttons to TTLinkClickListener with codes 0 and 1. These lookups have no safe calls, so the
 * layout must contain all three views.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.widget.TextView
import com.dream.era.common.base.BaseDialog
import com.dream.era.common.listener.ICallback
import com.dream.era.tools.prompter.R

class TTLinkDialog protected constructor() : BaseDialog(null) {

    override fun getLayoutId(): Int = R.layout.dialog_tiktok_add_link

    override fun initViews() {
        findViewById<TextView>(R.id.tvNumber).text = null
        findViewById<TextView>(R.id.tvLeftButton).setOnClickListener(TTLinkClickListener(this, TTLinkClickListener.ACTION_LEFT))
        findViewById<TextView>(R.id.tvRightButton).setOnClickListener(TTLinkClickListener(this, 1))
    }

    companion object
}
