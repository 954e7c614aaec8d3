/*
 * Dialog shown after overlay permission is found to be granted. Its ok button runs the callback's
 * onConfirm and then closes the dialog, and its no button is handled by a ClickDispatcher.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dream.era.common.base.BaseDialog
import com.dream.era.common.base.ClickDispatcher
import com.dream.era.common.listener.DebouncingOnClickListener
import com.dream.era.common.listener.ICallback
import com.dream.era.tools.prompter.R

class FloatPermissionGrantedDialog(context: Context?, val callback:ICallback?) : BaseDialog(context) {

    private val tvOk: TextView by lazy {
        findViewById(R.id.tv_ok)
    }
    private val tvNo: TextView by lazy {
        findViewById(R.id.tv_no)
    }

    companion object {}

    override fun initViews() {

    }

    override fun getLayoutId(): Int = R.layout.dialog_float_permission_granted

    override fun initListeners() {
        // onConfirm runs before dismiss; with a null callback, a tap only dismisses the dialog.
        tvOk.setOnClickListener(object :DebouncingOnClickListener(){
            override fun doClick(v: View) {
                callback?.onConfirm()
                dismiss()
            }
        })
        tvNo.setOnClickListener(ClickDispatcher(this, 4))
    }

    override fun initData() {

    }
}
