/*
 * Lists prompters in the floating window and marks the one equal to curInfo as selected. Each row
 * binds its title and content, and passes item taps to AdapterItemClickListener along with the
 * item, its position and action code 2. Changing curInfo moves the selection mark only when rows
 * are bound again.
 */
package com.dream.era.tools.prompter.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.payment.ui.AdapterItemClickListener
import com.dream.era.tools.xbdata.database.PrompterInfo

class PrompterFloatAdapter(mContext: Context,
                           var curInfo: PrompterInfo,
                           val mDataList: ArrayList<PrompterInfo>,
                           val listener: PrompterAdapter.OnItemClickListener):
    RecyclerView.Adapter<PrompterFloatAdapter.MyViewHolder>() {
    val inflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Bind does nothing for a position outside the list, so the holder keeps whatever text it
        // last showed.
        if (mDataList.isNotEmpty() && mDataList.size > position) {
            val info = mDataList[position]

            holder.titleView.text = info.title
            holder.contentView.text = info.content

            // Uses equals, so the mark follows equal content rather than the same object, unless
            // PrompterInfo keeps the default identity equality.
            holder.selectedView.isSelected = (info == curInfo)

            holder.itemView.setOnClickListener (
                AdapterItemClickListener(this, info, position, 2)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // With a null parent the row root's layout_ attributes are not applied.
        val view: View = inflater.inflate(R.layout.widget_float_prompter_model, null)
        val holder = MyViewHolder(view)

        // The lateinit views are set here, before any bind reads them; a holder built without this
        // step would throw on first bind.
        holder.titleView = view.findViewById<TextView>(R.id.title)
        holder.contentView = view.findViewById<TextView>(R.id.content)
        holder.selectedView = view.findViewById<RelativeLayout>(R.id.selected)

        return holder
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var titleView:TextView
        lateinit var contentView:TextView
        lateinit var selectedView:RelativeLayout
    }
}
