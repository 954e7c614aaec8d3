/*
 * Builds the repair-failed guide dialog from its layout and wires the left, right and close
 * buttons to RepairFailedClickListener with codes 0, 1 and 2. A view absent from the layout is
 * skipped by the safe call. The constructor is protected and the companion is empty, so nothing
 * here creates an instance.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.widget.TextView
import com.dream.era.common.base.BaseDialog
import com.dream.era.common.listener.ICallback
import com.dream.era.tools.prompter.R

class RepairFailedGuideDialog protected constructor() : BaseDialog(null) {

    override fun getLayoutId(): Int = R.layout.dialog_repair_failed_guide

    override fun initViews() {
        findViewById<TextView>(R.id.tvLeftButton)?.setOnClickListener(RepairFailedClickListener(this, RepairFailedClickListener.ACTION_LEFT))
        findViewById<TextView>(R.id.tvRightButton)?.setOnClickListener(RepairFailedClickListener(this, RepairFailedClickListener.ACTION_RIGHT))
        findViewById<TextView>(R.id.tvClose)?.setOnClickListener(RepairFailedClickListener(this, 2))
    }

    companion object

    interface IRepairableCallback : ICallback {}
}
