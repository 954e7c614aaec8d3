/*
 * After the user confirms a full push, this uploads every row in fragment.prompterInfos to the
 * server. onConfirm shows a progress dialog and sends the list through
 * PrompterRepository.syncPrompters on the IO dispatcher. Back on the main thread, it dismisses the
 * dialog, logs size, count and outcome, and shows a one-button result dialog. Local data is left
 * unchanged.
 */
package com.dream.era.tools.prompter.ui.fragment

import androidx.lifecycle.lifecycleScope
import com.dream.era.common.base.ProgressDialog
import com.dream.era.common.listener.ICallback
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.network.repository.PrompterRepository
import com.dream.era.tools.prompter.ui.dialog.ConfirmNewDialog
import com.dream.era.tools.prompter.utils.XBEventUtils
import com.dream.era.tools.xbdata.database.PrompterInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.fileimport.ImportResultToast

/**
 * 全量推送确认后的异步上传回调。
 */
class PushAllCallback(private val fragment: ListFragment) : ICallback {

    override fun onConfirm() {
        val dialog = ProgressDialog(
            fragment.requireActivity(),
            UIUtils.getString(R.string.push_ing)
        )
        val pullAllListener = ImportResultToast(dialog, 2)
        dialog.listener = pullAllListener
        dialog.show()
        var message: String = ""
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            var isSuccess = false
            var size: Long = 0
            // size is the summed character lengths of content, contenthtml, title and
            // markSpanListStr (0 when null) over the uploaded rows. count is the number of rows.
            for (prompterInfo: PrompterInfo in fragment.prompterInfos) {
                size += (prompterInfo.content.length
                        + prompterInfo.contenthtml.length
                        + prompterInfo.title.length
                        + (prompterInfo.markSpanListStr?.length?.toLong() ?: 0L))
            }
            val count = fragment.prompterInfos.size
            try {
                // A null call, a null response or an unsuccessful status all count as failure.
                // Thrown errors are caught below and also leave isSuccess false.
                val call = PrompterRepository.syncPrompters(fragment.prompterInfos)
                val response = call?.execute()
                isSuccess = response != null && response.isSuccessful
            } catch (e: Throwable) {
                message = e.localizedMessage ?: ""
                e.printStackTrace()
            }
            // Passing the same message twice and hiding the second button gives a single-button
            // notice with a callback that does nothing.
            withContext<Unit>(Dispatchers.Main) {
                ListFragment.dismissDialogSafely(fragment, fragment.requireActivity(), dialog)
                val toastMessage: String
                if (isSuccess) {
                    XBEventUtils.logPushList(size, count, true)
                    toastMessage = UIUtils.getString(R.string.push_success)
                } else {
                    XBEventUtils.logPushList(size, count, false)
                    toastMessage = UIUtils.getString(R.string.push_fail)
                }
                val dialogConfirm = ConfirmNewDialog(
                    fragment.requireActivity(), toastMessage, toastMessage, null, null,
                    object : ICallback {
                        override fun onConfirm() {
                        }

                        override fun onCancel() {
                        }
                    }
                )
                dialogConfirm.hideNoButton = true
                dialogConfirm.show()
            }
        }
    }

    override fun onCancel() {}
}
