/*
 * Shows membership plans in a RecyclerView, one row per MemberType, and marks the row whose plan
 * equals selectedType. Binding colors each row by its selection state, formats the highlight price
 * and strikes through the original price for plans with beDegradation set to 1. Tapping a row
 * makes it the selected plan, rebinds the old and new rows, then reports the plan and its position
 * to clickListener. Because memberTypes and selectedType are public vars, callers who replace them
 * must notify the adapter themselves, or the rows stay stale.
 */
package com.dream.era.tools.prompter.payment.ui

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.payment.model.MemberType
import java.util.Locale

class MemberTypeAdapter(
    activity: MembershipActivity,
    var memberTypes: List<MemberType>,
    var selectedType: MemberType?
) : RecyclerView.Adapter<MemberTypeAdapter.ViewHolder>() {

    private val context: Context = activity
    /**
     * Called only after the selection has moved and both rows have been notified; while it is
     * null, taps still change the selection.
     */
    var clickListener: ((MemberType, Int) -> Unit)? = null

    override fun getItemCount(): Int = memberTypes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_member_type, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val typeList = memberTypes
        // Skips binding when the list is empty or the position has run past its end.
        if (typeList.isEmpty() || position >= typeList.size) return

        // 仅第一项显示标签
        holder.checkView.visibility = if (position == 0) View.VISIBLE else View.GONE

        val memberType = typeList[position]
        // If selectedType is null, no row matches, so every row is drawn unselected.
        val isSelected = memberType == selectedType

        // 更新文字颜色
        val textColorId = if (isSelected) {
            R.color.member_type_text_selected
        } else {
            R.color.member_type_text_normal
        }
        val priceSubColor = if (isSelected) {
            R.color.member_type_price_sub_selected
        } else {
            R.color.member_type_price_sub_normal
        }

        holder.rootLayout.isSelected = isSelected
        holder.nameView.setTextColor(ContextCompat.getColor(context, textColorId))
        holder.periodView.setTextColor(ContextCompat.getColor(context, priceSubColor))
        holder.badgeView.setTextColor(ContextCompat.getColor(context, textColorId))
        holder.descriptionView.setTextColor(ContextCompat.getColor(context, textColorId))
        holder.originalPriceView.setTextColor(ContextCompat.getColor(context, textColorId))

        holder.nameView.text = memberType.typeName
        // A whole number loses its decimals (2.0 gives " 2"), one decimal place is kept when the
        // value times ten is whole (2.5 gives " 2.5"), and anything else is rounded to two places
        // (2.99 gives " 2.99"). Locale.getDefault() may print a comma as the decimal separator.
        val highlightPrice = memberType.highlightPrice.toFloat()
        val priceText = when {
            // 整数，如 2.0 -> " 2"
            highlightPrice % 1f == 0f -> String.format(Locale.getDefault(), " %d", highlightPrice.toInt())
            // 一位小数，如 1.1 -> " 1.1"
            (highlightPrice * 10f % 1f == 0f) -> String.format(Locale.getDefault(), " %.1f", highlightPrice)
            // 两位小数，如 1.11 -> " 1.11"
            else -> String.format(Locale.getDefault(), " %.2f", highlightPrice)
        }
        holder.priceView.text = priceText
        holder.descriptionView.text = memberType.highlightPriceUnit
        // Rows are recycled and the paint flags stay with the view, so the else branch must clear
        // the strike-through or a reused row would keep it.
        if (memberType.beDegradation == 1) {
            holder.originalPriceView.paint.isAntiAlias = true
            // 添加删除线 Paint.STRIKE_THRU_TEXT_FLAG = 0x0010 (16)
            holder.originalPriceView.paint.flags = holder.originalPriceView.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.originalPriceView.text = memberType.priceMsg
        } else {
            // 清除删除线
            holder.originalPriceView.paint.flags = holder.originalPriceView.paint.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            holder.originalPriceView.text = memberType.priceMsg
        }
        holder.periodView.text = memberType.nameMsg

        // 设置点击事件
        holder.rootLayout.setOnClickListener {
            // The listener holds the position and list from bind time, so a stale position past
            // the end is ignored.
            if (position >= typeList.size ) return@setOnClickListener

            // The old row is found before selectedType changes, so it can be rebound in its
            // unselected colors.
            val oldPosition = typeList.indexOf(selectedType)
            selectedType = memberType

            // 先更新旧的选中项
            notifyItemChanged(oldPosition)

            // 再更新新的选中项
            notifyItemChanged(position)

            // 触发点击事件
            clickListener?.invoke(memberType, position)
        }
    }

    /**
     * Every child view is looked up once, when the holder is created, so binding does not repeat
     * findViewById calls.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootLayout: RelativeLayout = view.findViewById(R.id.root_layout)

        val nameView: TextView = view.findViewById(R.id.name)
        val badgeView: TextView = view.findViewById(R.id.badge)
        val priceView: TextView = view.findViewById(R.id.price)
        val descriptionView: TextView = view.findViewById(R.id.description)
        val originalPriceView: TextView = view.findViewById(R.id.original_price)
        val periodView: TextView = view.findViewById(R.id.period)
        val checkView: TextView = view.findViewById(R.id.check)
    }
}
