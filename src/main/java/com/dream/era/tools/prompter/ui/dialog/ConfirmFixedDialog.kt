/*
 * Fills a fixed-layout confirmation dialog. It sets the tips and both button labels, and wires the
 * buttons to ConfirmFixedClickListener with ACTION_CLOSE and code 1.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.widget.TextView
import com.dream.era.common.base.BaseDialog
import com.dream.era.tools.prompter.R

class ConfirmFixedDialog protected constructor() : BaseDialog(null) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_confirm_fixed
    }

    override fun initViews() {
        var tips = findViewById<TextView>(R.id.tips)
        // The safe calls skip any view the layout does not contain.
        tips?.text = ""

        var tvOk = findViewById<TextView>(R.id.confirm_ok)
        tvOk?.apply {
            text = ""
            // Inside apply, plain this is the TextView, so the dialog is named explicitly.
            setOnClickListener(ConfirmFixedClickListener(this@ConfirmFixedDialog, ConfirmFixedClickListener.ACTION_CLOSE))
        }

        var tvNo = findViewById<TextView>(R.id.confirm_no)
        tvNo?.apply {
            text = ""
            setOnClickListener(ConfirmFixedClickListener(this@ConfirmFixedDialog, 1))
        }
    }
}
