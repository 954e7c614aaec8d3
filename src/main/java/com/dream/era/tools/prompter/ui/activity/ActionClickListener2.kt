/*
 * Routes a view click to one of four actions picked by kind, casting target and argument to the
 * types that branch expects: filling the IP field of RemoteClientActivity, switching the prompter
 * item color, forwarding a media click, or running a Snackbar action. A kind other than 0, 1 or 2
 * falls to the Snackbar branch, and a mismatched target or argument throws ClassCastException.
 */
package com.dream.era.tools.prompter.ui.activity

import android.view.View
import com.dream.era.common.SharePrefHelper
import com.dream.era.tools.prompter.ui.manager.PrompterHelper
import com.dream.era.tools.prompter.ui.view.SettingsPrompterCard
import com.dream.era.tools.xbcamera.adapter.Media
import com.dream.era.tools.xbcamera.adapter.MediaAdapter
import com.google.android.material.snackbar.Snackbar

// 根据 kind 分发不同的点击处理
internal class ActionClickListener2(val target: Any, val argument: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // 设置服务IP地址
                val tips = argument as String
                (target as RemoteClientActivity).binding.etIp.setText(tips)
            }

            1 -> {
                // 设置item color背景
                val itemColorInfo = argument as PrompterHelper.ItemColorInfo
                (target as SettingsPrompterCard).refreshItemBackground(PrompterHelper.itemColorId, false)
                // The previous highlight is cleared using itemColorId before it is overwritten
                // below; reversing that order would leave the old item highlighted.
                val id = itemColorInfo.id
                target.refreshItemBackground(id, true)
                PrompterHelper.itemColorId = id
                SharePrefHelper.getInstance().putInt(PrompterHelper.itemColorId, "key_item_color_id")
                target.applyTheme()
                target.listener?.onReset()
            }

            2 -> {
                // 点击某一项
                val media = argument as Media
                (target as MediaAdapter).onItemClick.invoke(media.isVideo, media.uri)
            }

            else -> {
                // Snackbar 操作按钮：先执行回调，再关闭
                val snackbar = target as Snackbar
                val clickListener = argument as View.OnClickListener
                clickListener.onClick(view)
                snackbar.dismiss()
            }
        }
    }
}
