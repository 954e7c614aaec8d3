/*
 * Builds a delete confirmation whose delete-cloud checkbox starts checked. Both buttons pass this
 * dialog and an action code to ConfirmDeleteClickListener. IDeleteCallback declares no members.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.widget.CheckBox
import android.widget.TextView
import com.dream.era.common.base.BaseDialog
import com.dream.era.tools.prompter.R

class ConfirmDeleteDialog protected constructor() : BaseDialog(null) {
    var checkBox: CheckBox? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_confirm_delete
    }

    override fun initViews() {
        checkBox = findViewById(R.id.ckb_delete_cloud)
        // The check skips the preset if the layout has no view with this id.
        if (checkBox != null) {
            checkBox!!.isChecked = true
        }

        findViewById<TextView>(R.id.confirm_ok)
            .setOnClickListener(ConfirmDeleteClickListener(this, ConfirmDeleteClickListener.ACTION_CANCEL))
        findViewById<TextView>(R.id.confirm_no)
            .setOnClickListener(ConfirmDeleteClickListener(this, 1))
    }

    interface IDeleteCallback
}
