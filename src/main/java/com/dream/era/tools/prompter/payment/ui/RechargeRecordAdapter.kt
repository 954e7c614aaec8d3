/*
 * Shows recharge records in a RecyclerView, one layout_item_recharge_record row per entry in
 * records. Each bind fills in the title, the amount, a coloured status, the type description, an
 * icon picked by rechargeType, the order number, and the purchase and expiry times. It also
 * installs a click listener that passes the record and its position to the optional onItemClick.
 */
package com.dream.era.tools.prompter.payment.ui

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.payment.model.RechargeRecord
import java.text.SimpleDateFormat
import java.util.Locale

class RechargeRecordAdapter(private val context: Context) : 
    RecyclerView.Adapter<RechargeRecordAdapter.ViewHolder>() {
    
    /**
     * Callers fill this list directly, so they must notify the adapter themselves after changing
     * it.
     */
    val records = mutableListOf<RechargeRecord>()
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    
    // 点击事件回调
    var onItemClick: ((RechargeRecord, Int) -> Unit)? = null
    
    /**
     * Looks up the row's views once per holder, so binding only sets their values.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleText: TextView = view.findViewById(R.id.titleText)
        val amountText: TextView = view.findViewById(R.id.amountText)
        val statusText: TextView = view.findViewById(R.id.statusText)
        val iconImage: ImageView = view.findViewById(R.id.iconImage)
        val descriptionText: TextView = view.findViewById(R.id.descriptionText)
        val orderNoText: TextView = view.findViewById(R.id.orderNoText)
        val purchaseTimeText: TextView = view.findViewById(R.id.purchaseTimeText)
        val expiryText: TextView = view.findViewById(R.id.expiryText)
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_recharge_record, parent, false)
        return ViewHolder(view)
    }



    // item内的数据映射到 item 具体view
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The amount below uses two decimals, so a payAmt of 12.5 shows as ¥12.50.
        val record = records[position]
        
        // Title - 使用memberTypeName
        holder.titleText.text = record.memberTypeName
        
        // Amount - 直接显示金额
        holder.amountText.text = String.format("¥%.2f", record.payAmt)
        
        // Status - 根据状态显示不同颜色
        val statusStr = record.getPayStateText()
        holder.statusText.text = statusStr
        try {
            // Color.parseColor throws on a string it cannot parse; the catch falls back to gray.
            val statusColor = Color.parseColor(record.getPayStateColor())
            holder.statusText.setTextColor(statusColor)
        } catch (e: Exception) {
            holder.statusText.setTextColor(Color.GRAY)
        }
        
        // Description - 充值类型名称
        holder.descriptionText.text = record.getRechargeTypeName()
        
        // Icon - 根据充值类型显示
        when (record.rechargeType) {
            // rechargeType 1, 2 and 3 each have their own icon; any other value, such as 0, gets
            // the generic icon.
            1 -> holder.iconImage.setImageResource(R.drawable.ic_member_category)
            2 -> holder.iconImage.setImageResource(R.drawable.ic_ai_star)
            3 -> holder.iconImage.setImageResource(R.drawable.ic_tool)
            else -> holder.iconImage.setImageResource(R.drawable.ic_tipss)
        }
        
        // 订单号
        holder.orderNoText.text = "订单号：${record.rechargeCode}"
        
        // Purchase time
        holder.purchaseTimeText.text = "购买时间：${record.payTime}"
        
        // Expiry time
        holder.expiryText.text = "有效期至：${record.expirationTime}"
        
        // 点击事件
        holder.itemView.setOnClickListener {
            // The listener is replaced on every bind and reports the record and position captured
            // by that bind.
            onItemClick?.invoke(record, position)
        }
    }

    /**
     * An empty records list shows no rows.
     */
    override fun getItemCount() = records.size
}
