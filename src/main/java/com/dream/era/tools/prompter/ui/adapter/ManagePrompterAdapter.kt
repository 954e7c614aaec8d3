/*
 * Lists stored PrompterInfo entries with a checkbox each, tracking the checked rows by adapter
 * position and deleting the chosen ones from the prompter database. Binding fills title, shortened
 * content, word count and modification time, and attaches a ManagePrompterCheckListener holding
 * this adapter and the row position. deleteSelectedItems turns positions back into items, clears
 * the selection and removes them on a coroutine, leaving items untouched for the caller to reload.
 */
package com.dream.era.tools.prompter.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dream.era.common.base.ClickDispatcher
import com.dream.era.common.utils.DateUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.PrompterInfo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ManagePrompterAdapter(
    mContext: Context, mDataList: ArrayList<PrompterInfo>, listener: OnSelectionChangeListener
) : RecyclerView.Adapter<ManagePrompterAdapter.MyViewHolder>() {
    val items: ArrayList<PrompterInfo>
    /**
     * Stores indexes into items, in insertion order without duplicates, so the set must be cleared
     * whenever items is reordered or reloaded.
     */
    val selectedPositions: LinkedHashSet<Int> = LinkedHashSet()
    private val inflater: LayoutInflater
    val listener: OnSelectionChangeListener

    interface OnSelectionChangeListener {
        fun onSelectedCountChanged(count: Int)
    }

    init {
        inflater = LayoutInflater.from(mContext)
        items = mDataList
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (!items.isEmpty() && items.size > position) {
            val info = items[position]
            holder.titleView.text = info.title
            // Shows at most 300 characters: a 450-character script displays only its first 300.
            holder.contentView.text = if (info.content.length > 300) info.content.substring(
                0,
                300
            ) else info.content
            holder.wordCountView.text = info.getWordCount()
            holder.timeView.text = DateUtils.formatDateTime(info.modifyTimeMs)

            // Detach the listener before setChecked so a recycled holder's old listener does not
            // report the restored state for its previous position.
            holder.checkBox.setOnCheckedChangeListener(null)
            holder.checkBox.setChecked(selectedPositions.contains(position))
            holder.checkBox.setOnCheckedChangeListener(ManagePrompterCheckListener(this, position))

            holder.itemView.setOnClickListener(
                ClickDispatcher(
                    holder, 3
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflate = inflater.inflate(R.layout.item_manage_prompter, parent, false)
        val holder = MyViewHolder(inflate)
        holder.checkBox = inflate.findViewById<View?>(R.id.cb_sel) as CheckBox
        holder.titleView = inflate.findViewById<View?>(R.id.tv_title) as TextView
        holder.contentView = inflate.findViewById<View?>(R.id.tv_content) as TextView
        holder.wordCountView = inflate.findViewById<View?>(R.id.tv_word_count) as TextView
        holder.timeView = inflate.findViewById<View?>(R.id.tv_time) as TextView
        return holder
    }

    fun deleteSelectedItems(function: () -> Unit) {
        val list = ArrayList<PrompterInfo>()
        val iterator = selectedPositions.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            // Positions outside items are skipped rather than throwing.
            if (next >= 0 && next < items.size) {
                list.add(items[next])
            }
        }
        selectedPositions.clear()

        // GlobalScope.launch runs on Dispatchers.Default, so function is called off the main
        // thread after the delete finishes; UI work inside it must switch threads.
        GlobalScope.launch {
            val dao = XBDataManager.getPrompterDao()
            dao.deleteArray(list.toTypedArray<PrompterInfo>())
            function.invoke()
        }
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Filled in onCreateViewHolder; a missing view ID makes the cast throw there.
         */
        lateinit var checkBox: CheckBox
        lateinit var titleView: TextView
        lateinit var contentView: TextView
        lateinit var wordCountView: TextView
        lateinit var timeView: TextView
    }
}
