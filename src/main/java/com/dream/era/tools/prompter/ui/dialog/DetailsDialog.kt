/*
 * A bottom dialog that only supplies R.layout.dialog_details to BottomDialogBase, passing null to
 * the base constructor.
 */
package com.dream.era.tools.prompter.ui.dialog

import com.dream.era.common.base.BottomDialogBase
import com.dream.era.tools.prompter.R

class DetailsDialog protected constructor() : BottomDialogBase(null) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_details
    }

    companion object
}
