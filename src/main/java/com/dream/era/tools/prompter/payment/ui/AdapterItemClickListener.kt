/*
 * Passes a row click to one of two adapters, chosen by kind: kind 0 hands the RechargeRecord to
 * RechargeRecordAdapter's optional onItemClick, and any other kind goes to PrompterFloatAdapter.
 */
package com.dream.era.tools.prompter.payment.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dream.era.tools.prompter.payment.model.RechargeRecord
import com.dream.era.tools.prompter.ui.adapter.PrompterFloatAdapter
import com.dream.era.tools.xbdata.database.PrompterInfo

class AdapterItemClickListener constructor(
    private val adapter: RecyclerView.Adapter<*>,
    private val data: Any,
    private val position: Int,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> (adapter as RechargeRecordAdapter).onItemClick?.invoke(this.data as RechargeRecord, this.position)
            else -> {
                (adapter as PrompterFloatAdapter).listener.onItemClick(this.data as PrompterInfo, this.position)
                (adapter).curInfo = this.data as PrompterInfo
                (adapter).notifyDataSetChanged()
            }
        }
    }
}
