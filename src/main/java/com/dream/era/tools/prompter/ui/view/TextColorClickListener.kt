/*
 * Handles a tap on one swatch of the text color list. It gives a short vibration, redraws the
 * previously selected swatch as unselected and the tapped view as selected, then stores position
 * in PrompterHelper, saves it, and asks the card's listener to reset the style.
 */
package com.dream.era.tools.prompter.ui.view

import android.view.View
import com.dream.era.common.SharePrefHelper
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.floatview.VibrateManager
import com.dream.era.tools.prompter.ui.manager.PrompterHelper

class TextColorClickListener(
    private val card: SettingsPrompterCard,
    private val color: Int,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        card.apply {
            VibrateManager.getInstance().startVibrate(6)
            //重置上次选中的颜色项
            val last =
                binding.lineTextColorList.getChildAt(PrompterHelper.textColorPosition)
            last.background = createItemBackground(
                PrompterHelper.getTextColorId(),
                R.color.prompter_text_color_border,
                UIUtils.dpToPx(card.context, 5f),
                false
            )
            //选中当前点击的颜色项
            v.background = createItemBackground(
                color, R.color.prompter_text_color_border,
                UIUtils.dpToPx(card.context, 5f), true
            )

            //记录最新的文字颜色
            if (position in 0..<PrompterHelper.textColorIds.size) {
                PrompterHelper.textColorPosition = position
            } else {
                PrompterHelper.textColorPosition = 0
            }
            SharePrefHelper.getInstance().putInt(
                PrompterHelper.textColorPosition,
                "key_text_color_position"
            )
            //修改样式
            listener?.onReset()
        }
    }
}
