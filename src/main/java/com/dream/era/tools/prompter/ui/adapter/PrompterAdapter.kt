/*
 * Shows a list of PrompterInfo records in a RecyclerView, lets rows be reordered by dragging, and
 * opens a chooser dialog when a row is tapped. The adapter keeps a reference to the caller's
 * mDataList and changes it in place: a drag swaps entries and trades their modifyTimeMs values
 * before saving both records, and RemoveItemCallback deletes a record and removes it from the
 * list. onCreateViewHolder must fill the holder's lateinit views before onBindViewHolder reads
 * them. The chosen prompter type then decides which activity starts, or whether a floating window
 * is shown, after checking the overlay or camera permission it needs.
 */
package com.dream.era.tools.prompter.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dream.era.common.listener.DebouncingOnClickListener
import com.dream.era.common.listener.ICallback
import com.dream.era.common.utils.DateUtils
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.floatview.XBFloatHelper
import com.dream.era.tools.prompter.permission.FloatPermissionUtils
import com.dream.era.tools.prompter.permission.IPermissionListener
import com.dream.era.tools.prompter.permission.PermissionHelper
import com.dream.era.tools.prompter.permission.PermissionManager
import com.dream.era.tools.prompter.permission.PermissionTopSnackBarFactory
import com.dream.era.tools.prompter.ui.activity.CameraPrompterActivity
import com.dream.era.tools.prompter.ui.activity.PrompterActivity
import com.dream.era.tools.prompter.ui.activity.RemoteMasterActivity
import com.dream.era.tools.prompter.ui.dialog.FloatPermissionGuideDialog
import com.dream.era.tools.prompter.ui.dialog.PrompterTypeDialog
import com.dream.era.tools.prompter.ui.drag.ItemTouchHelperAdapter
import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.PrompterInfo
import java.util.Collections
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * mDataList is the caller's own list, not a copy, so the swaps and removals made here are seen by
 * the caller; when launcher is null, the first dialog choice falls back to a plain startActivity.
 */
class PrompterAdapter(
    val mContext: Context,
    val mDataList: ArrayList<PrompterInfo>,
    val launcher: ActivityResultLauncher<Intent>?,
        val listener: OnItemClickListener,
) : RecyclerView.Adapter<PrompterAdapter.MyViewHolder>(), ItemTouchHelperAdapter {
    private val inflater: LayoutInflater = LayoutInflater.from(mContext)

    interface OnItemClickListener {
        fun onItemClick(info: PrompterInfo, position: Int)
    }

    companion object {
    }

    /**
     * The view fields are set only in onCreateViewHolder; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var titleView: TextView
        lateinit var contentView: TextView
        lateinit var wordCountView: TextView
        lateinit var timeView: TextView
        lateinit var itemLayout: LinearLayout
        lateinit var dragHandle: ImageView
        lateinit var actionButton: ImageView
    }

    /**
     * 当一个Item被拖拽/移动时被调用.
     *
     * @param holder 被拖动的Item
     * @param target 目标位置的Item
     */
    override fun onItemMove(holder: RecyclerView.ViewHolder?, target: RecyclerView.ViewHolder?) {
        // 获取viewholder的adapter中的位置
        val fromPosition = holder!!.adapterPosition
        // Both holders are dereferenced with !!, so a null holder or target throws
        // NullPointerException.
        val toPosition = target!!.adapterPosition

        Logger.d("PrompterAdapter", "onItemMove() called; fromP: $fromPosition, toP: $toPosition")
        // If either position is at or past the list end, the drag ends with the scale reset and no
        // data is changed.
        if (fromPosition >= mDataList.size || toPosition >= mDataList.size) {
            onItemClear(holder)
            return
        }
        val fromInfo = mDataList[fromPosition]
        val toInfo = mDataList[toPosition]
        // The records trade timestamps before the list swap, so each position keeps its time: if
        // row 0 holds 500 and row 1 holds 300, moving 0→1 leaves 500 at row 0 and 300 at row 1 on
        // the moved records.
        val tempTime = fromInfo.modifyTimeMs
        fromInfo.modifyTimeMs = toInfo.modifyTimeMs
        toInfo.modifyTimeMs = tempTime
        // Both saves run on GlobalScope outside any lifecycle, and the list swap below does not
        // wait for them.
        GlobalScope.launch {
            XBDataManager.saveInfo(fromInfo)
            XBDataManager.saveInfo(toInfo)
        }
        // The list is swapped before notifyItemMoved so that a rebind reads the new order.
        Collections.swap(mDataList, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        // The scale is reset after every move step.
        onItemClear(holder)
    }

    /**
     * 将Item放大到1.1倍.
     *
     * @param holder 要放大的Item
     */
    override fun onItemDismiss(holder: RecyclerView.ViewHolder?) {
        val itemView = holder!!.itemView
        itemView.scaleX = 1.1f
        itemView.scaleY = 1.1f
    }

    /**
     * 恢复Item的缩放.
     *
     * @param holder 要恢复的Item
     */
    override fun onItemClear(holder: RecyclerView.ViewHolder?) {
        // 恢复缩放
        val itemView = holder!!.itemView
        itemView.scaleX = 1.0f
        itemView.scaleY = 1.0f
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    //绑定Item数据
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // A position past the list end, or an empty list, leaves the reused row showing whatever
        // it was last bound to.
        if (mDataList.isEmpty() || mDataList.size <= position) {
            return
        }
        val info: PrompterInfo = mDataList[position]
        val title = info.title
        holder.titleView.text = title
        val content: String = info.content
        // 限制300个字
        val short: String = if (content.length > 300) content.substring(0, 300) else content
        holder.contentView.text = short
        holder.wordCountView.text = info.getWordCount()
        val dateTime: String = DateUtils.formatDateTime(info.modifyTimeMs)
        holder.timeView.text = dateTime
        // Each bind attaches a new listener, replacing the one from this row's previous bind.
        holder.itemLayout.setOnTouchListener(
            ScaleTouchListener(
                1.2f,
                10L,
                holder.dragHandle,
                holder.itemLayout
            )
        )
        // The position captured here is the one from this bind and is passed on to the dialog.
        holder.itemLayout.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                showTypeDialog(mContext, info, position)
            }
        })
        // The whole row and the action button get the same listener type, differing only in the
        // last argument: 0 for the row and 1 for the button.
        holder.itemView.setOnClickListener(
            PrompterActionClickListener(
                this,
                info,
                position,
                0
            )
        )
        holder.actionButton.setOnClickListener(
            PrompterActionClickListener(
                this,
                info,
                position,
                1
            )
        )
    }

    //创建ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): MyViewHolder {
        // Inflating with a null parent means the layout params of the XML root are not applied.
        val layout: View = inflater.inflate(R.layout.prompter_item, null)
        val viewHolder = MyViewHolder(layout).apply {
            titleView = layout.findViewById<TextView>(R.id.title_view)
            contentView = layout.findViewById<TextView>(R.id.content_view)
            wordCountView = layout.findViewById<TextView>(R.id.word_count_view)
            timeView = layout.findViewById<TextView>(R.id.time_view)
            itemLayout = layout.findViewById<LinearLayout>(R.id.item_layout)
            dragHandle = layout.findViewById<ImageView>(R.id.drag_view)
            actionButton = layout.findViewById<ImageView>(R.id.action_button)
        }
        return viewHolder
    }

    /**
     * Opens the type chooser, and when a type is picked it starts the matching screen for info.
     */
    private fun showTypeDialog(context: Context, info: PrompterInfo, position: Int) {
        val dialog = PrompterTypeDialog(context, object : PrompterTypeDialog.IPrompterTypeCallback {
            override fun onSelected(type: PrompterTypeDialog.PrompterType) {
                // Branches are keyed on the enum ordinal, so reordering PrompterType's constants
                // changes which branch runs.
                when (type.ordinal) {
                    0 -> {
                        // With a launcher, PrompterActivity's result goes back to the caller;
                        // without one, it is started without a result.
                        if (launcher != null) {
                            launcher.launch(
                                PrompterActivity.createIntent(
                                    context,
                                    info
                                )
                            )
                        } else {
                            context.startActivity(
                                PrompterActivity.createIntent(
                                    context,
                                    info
                                )
                            )
                        }
                    }

                    1 -> {
                        // Without overlay permission a guide dialog is shown first, and onConfirm
                        // checks again because the user may still not have granted it.
                        if (!FloatPermissionUtils.hasOverlayPermission(context)) {
                            FloatPermissionGuideDialog(
                                context,
                                object : ICallback {
                                    override fun onConfirm() {
                                        if (FloatPermissionUtils.hasOverlayPermission(context)) {
                                            XBFloatHelper.showPrompterFloat(info)
                                            (context as Activity).moveTaskToBack(true)
                                        }
                                    }

                                    override fun onCancel() {
                                        // 不做处理
                                    }
                                }).show()
                        } else {
                            XBFloatHelper.showPrompterFloat(info)
                            (context as Activity).moveTaskToBack(true)
                        }
                    }

                    2 -> {
                        // With camera permission already granted, the camera prompter starts at
                        // once.
                        if (PermissionHelper.checkCameraPermission(context)) {
                            context.startActivity(
                                CameraPrompterActivity.createIntent(
                                    context,
                                    info
                                )
                            )
                        } else {
                            // The snack bar needs an AppCompatActivity context; the camera screen
                            // starts only after the request below is granted.
                            PermissionTopSnackBarFactory.showPermissionSnackBar(
                                (context as AppCompatActivity),
                                UIUtils.getString(R.string.tip_title_camera_record_permission),
                                UIUtils.getString(R.string.tip_content_camera_record_auqory_storage_permission),
                                object : IPermissionListener {
                                    override fun onOk(callback: PermissionManager.OnRequestPermissionsCallback) {
                                        // Denials and grants are passed back to the snack bar's
                                        // callback, and only onGranted goes on to start
                                        // CameraPrompterActivity.
                                        PermissionHelper.tryShowCameraAndAudioAndStorageCallbackPermission(
                                            (context as Activity),
                                            object : PermissionManager.OnRequestPermissionsCallback {
                                                override fun onDenied(remindFlag: String?) {
                                                    callback.onDenied(remindFlag)
                                                }

                                                override fun onGranted(type: Int) {
                                                    callback.onGranted(type)
                                                    context.startActivity(
                                                        CameraPrompterActivity.createIntent(
                                                            context,
                                                            info
                                                        )
                                                    )
                                                }
                                            })
                                    }
                                })
                        }
                    }

                    // This branch passes only the bound position, not info, to
                    // RemoteMasterActivity.
                    3 -> {
                        context.startActivity(
                            RemoteMasterActivity.createIntent(
                                context,
                                position,
                                ""
                            )
                        )
                    }
                }
            }
        })
        dialog.show()
    }

    /**
     * Confirm handler for deleting one record: it removes info from storage and from the adapter's
     * list.
     */
    class RemoveItemCallback(
        private val adapter: PrompterAdapter,
        private val info: PrompterInfo,
        private val position: Int
    ) : ICallback {
        override fun onConfirm() {
            // The delete runs on GlobalScope without waiting, and the list is updated at once.
            GlobalScope.launch {
                XBDataManager.deleteInfo(info)
            }
            val list = adapter.mDataList
            // The record is found by identity, not by the stored position, because drags may have
            // moved it since this callback was made.
            val index = list.indexOfFirst { it === info }
            if (index >= 0 && index < list.size) {
                list.removeAt(index)
                adapter.notifyItemRemoved(index)
                // Rows from index on are rebound so their click listeners capture new positions;
                // for example, removing index 2 from 5 items leaves 4 and calls
                // notifyItemRangeChanged(2, 4).
                adapter.notifyItemRangeChanged(index, list.size)
            }
        }

        override fun onCancel() {
            // 删除取消
        }
    }
}
