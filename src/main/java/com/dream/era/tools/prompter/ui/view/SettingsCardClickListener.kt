/*
 * Handles the settings card's clicks, with action choosing the behavior. 0 and 5 switch the mode
 * tabs with enableAlpha off or on. 1 toggles the AI prompter. 2 to 4 each flip one PrompterHelper
 * flag. Any other value invokes closeListener.
 */
package com.dream.era.tools.prompter.ui.view

import android.view.View
import com.dream.era.common.SharePrefHelper
import com.dream.era.tools.prompter.ui.manager.PrompterHelper

class SettingsCardClickListener(
    private val card: SettingsPrompterCard,
    private val action: Int // 用于区分不同按钮行为
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val card = card
        when (action) {
            0 -> {
                card.enableAlpha = false
                card.updateModeTabs(false)
            }
            1 -> SettingsPrompterCard.toggleCurAiPrompter(card)
            2 -> {
                // Each toggle reads the current flag, flips it, shows it on the switch, writes it
                // back to PrompterHelper and saves it under its own key, so the switch, memory and
                // storage stay in agreement.
                val bold=!PrompterHelper.isTextBold
                card.binding.swTextBold.setSwSelect(bold)
                PrompterHelper.isTextBold=bold
                SharePrefHelper.getInstance().putBoolean("key_is_text_bold",PrompterHelper.isTextBold)
                // The style listener gets the current text size together with the new bold value.
                card.listener?.onStyleChanged(PrompterHelper.textSize,PrompterHelper.isTextBold)
            }
            3 -> {
                val loopPlay=!PrompterHelper.isLoopPlay
                card.binding.swCirclePlay.setSwSelect(loopPlay)
                PrompterHelper.isLoopPlay=loopPlay
                SharePrefHelper.getInstance().putBoolean("key_is_loop_play",PrompterHelper.isLoopPlay)
            }
            4 -> {
                val useControl=!PrompterHelper.useControl
                card.binding.swControl.setSwSelect(useControl)
                PrompterHelper.useControl=useControl
                SharePrefHelper.getInstance().putBoolean("key_use_control",PrompterHelper.useControl)
                card.listener?.onAlphaToggled(useControl)
            }
            5 -> {
                card.enableAlpha = true
                card.updateModeTabs(true)
            }
            else -> card.closeListener?.invoke()
        }
    }
}
