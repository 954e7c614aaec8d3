/*
 * Handles taps on a prompter row's action views. The action code set at construction picks the
 * path: 0 opens the item through the adapter's listener. Any other code shows a delete
 * confirmation dialog.
 */
package com.dream.era.tools.prompter.ui.adapter

import android.view.View
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.ui.dialog.ConfirmNewDialog
import com.dream.era.tools.xbdata.database.PrompterInfo

class PrompterActionClickListener(private val adapter: PrompterAdapter, private val bean: PrompterInfo, private val position: Int, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            // Every code other than 0, not just 1, takes the delete path below.
            0 -> adapter.listener.onItemClick(bean, position)
            else -> {
                // The deletion itself runs in RemoveItemCallback, with the same bean and
                // position.
                val confirmDialog = ConfirmNewDialog(
                    adapter.mContext,
                    UIUtils.getString(R.string.delete),
                    UIUtils.getString(R.string.confirm_delete_prompter),
                    null,
                    null,
                    PrompterAdapter.RemoveItemCallback(adapter, bean, position)
                )
                confirmDialog.show()
            }
        }
    }
}
