/*
 * Selects a membership type when its row is tapped. It stores the type on the adapter as
 * selectedType and reports the type and position to the adapter's optional clickListener.
 */
package com.dream.era.tools.prompter.payment.ui

import android.view.View
import com.dream.era.tools.prompter.payment.model.MemberType

class MemberTypeClickListener constructor(
    private val holder: MemberTypeAdapter.ViewHolder,
    private val adapter: MemberTypeAdapter,
    private val memberType: MemberType,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.rootLayout.isSelected = true
        adapter.selectedType = memberType
        adapter.clickListener?.invoke(memberType, position)
        // A full refresh lets every row redraw its selection against the new selectedType, not
        // just the tapped one.
        adapter.notifyDataSetChanged()
    }
}
