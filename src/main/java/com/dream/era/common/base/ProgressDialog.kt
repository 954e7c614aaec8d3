package com.dream.era.common.base

import android.content.Context
import android.widget.TextView
import com.dream.era.common.R
import com.dream.era.common.listener.IProgressCallback

/**
 * A loading message with a cancel button. The button goes to [listener] when one is set, else it
 * dismisses; back (a dialog cancel) runs [onCancelClick].
 */
class ProgressDialog(context: Context, private val message: String?) : BaseDialog(context) {
    var listener: IProgressCallback? = null
    var onCancelClick: (() -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.dialog_progress

    override fun initViews() {
        findViewById<TextView>(R.id.tv_progress_message).text = message
    }

    override fun initListeners() {
        // The same handling as ClickDispatcher action 0, which needs the whole app to build.
        findViewById<TextView>(R.id.tv_progress_cancel).setOnClickListener {
            val cb = listener
            if (cb != null) cb.onCancel() else dismiss()
        }
        setOnCancelListener { onCancelClick?.invoke() }
    }
}
