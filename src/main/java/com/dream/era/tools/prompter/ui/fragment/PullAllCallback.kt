/*
 * After the user confirms a full pull, this replaces every local prompt with the server's list.
 * onConfirm shows a progress dialog and runs the network call and database swap on the IO
 * dispatcher. Back on the main thread, it dismisses the dialog, logs the outcome and shows a
 * one-button result dialog. It reads fragment.prompterInfos for metrics and rollback, and on
 * success reloads the fragment through checkPrivacyAndUpdate.
 */
package com.dream.era.tools.prompter.ui.fragment

import androidx.lifecycle.lifecycleScope
import com.dream.era.common.base.ProgressDialog
import com.dream.era.common.listener.ICallback
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.network.model.PrompterSyncResponse
import com.dream.era.tools.prompter.network.model.toEntity
import com.dream.era.tools.prompter.network.repository.PrompterRepository
import com.dream.era.tools.prompter.network.repository.UserManager
import com.dream.era.tools.prompter.ui.dialog.ConfirmNewDialog
import com.dream.era.tools.prompter.utils.XBEventUtils
import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.PrompterInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.fileimport.ImportResultToast
import retrofit2.Call

/**
 * 全量拉取确认后的异步覆盖逻辑。
 */
class PullAllCallback(private val fragment: ListFragment) : ICallback {

    override fun onConfirm() {
        val dialog = ProgressDialog(
            fragment.requireActivity(),
            UIUtils.getString(R.string.pull_ing)
        )
        val pullAllListener = ImportResultToast(dialog, 1)
        dialog.listener = pullAllListener
        dialog.show()
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            var isSuccess = false
            var size: Long = 0
            // size adds up the character lengths of content, contenthtml, title and
            // markSpanListStr (0 when null) for the rows shown before the pull. For example, 10 +
            // 0 + 4 with no spans gives 14. size and count describe the data being replaced, not
            // the pulled data.
            for (prompterInfo: PrompterInfo in fragment.prompterInfos) {
                size += (prompterInfo.content.length
                        + prompterInfo.contenthtml.length
                        + prompterInfo.title.length
                        + (prompterInfo.markSpanListStr?.length?.toLong() ?: 0L))
            }
            val count = fragment.prompterInfos.size
            try {
                var call: Call<PrompterSyncResponse>? = null
                // Without a current, logged-in user, no request is made. call stays null, response
                // becomes null, and the pull is reported as failed.
                if (UserManager.currentUser != null && UserManager.isLoggedIn()) {
                    call = PrompterRepository.prompterApi.pullList()
                }
                val response = call?.execute()
                if (response != null && response.isSuccessful) {
                    // Local rows are deleted first, so the server list replaces them entirely
                    // rather than being merged.
                    // A successful response without a body still clears local data and inserts
                    // nothing.
                    val list = response.body()?.data ?: emptyList()
                    val entities = list.map { bean -> bean.toEntity() }
                    // The displayed rows are copied before deleteAll. If insertAll throws, the
                    // table is emptied again and refilled with this copy, and the rethrown error
                    // leaves isSuccess false.
                    val previous = fragment.prompterInfos.toList()
                    XBDataManager.getPrompterDao().deleteAll()
                    try {
                        XBDataManager.getPrompterDao().insertAll(entities)
                    } catch (e: Throwable) {
                        XBDataManager.getPrompterDao().deleteAll()
                        XBDataManager.getPrompterDao().insertAll(previous)
                        throw e
                    }
                    isSuccess = true
                    // Reloads the list from the database so the fragment shows the pulled rows.
                    fragment.checkPrivacyAndUpdate()
                }
            } catch (e: Throwable) {
                // Network and database errors are printed and fall through to the failure report,
                // as does an unsuccessful HTTP status.
                e.printStackTrace()
            }
            // The result dialog gets the same message twice and hides its second button, leaving a
            // single action. Its callback does nothing.
            withContext<Unit>(Dispatchers.Main) {
                ListFragment.dismissDialogSafely(fragment, fragment.requireActivity(), dialog)
                val toastMessage: String
                if (isSuccess) {
                    XBEventUtils.logPullList(size, count, true)
                    toastMessage = UIUtils.getString(R.string.pull_success)
                } else {
                    XBEventUtils.logPullList(size, count, false)
                    toastMessage = UIUtils.getString(R.string.pull_fail)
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

    /**
     * Cancelling the confirmation does nothing.
     */
    override fun onCancel() {}
}
