/*
 * Turns seek-bar progress into the landscape padding. Each step is worth 20, so progress 3 sets
 * PrompterHelper.landscapePadding to 60. That value and the key_landscape_padding string are then
 * passed to SharePrefHelper.putInt. Drag start and end do nothing.
 */
package com.dream.era.tools.prompter.ui.dialog

import com.dream.era.common.SharePrefHelper
import com.dream.era.tools.prompter.ui.manager.PrompterHelper
import com.dream.era.tools.prompter.ui.view.XBSeekBarLayout

class PrompterBorderSeekBarListener : XBSeekBarLayout.IOnSeekBarChangeListener {

    override fun onProgressChanged(progress: Int) {
        PrompterHelper.landscapePadding = 20 * progress
        SharePrefHelper.getInstance().putInt(PrompterHelper.landscapePadding, "key_landscape_padding")
    }

    override fun onDragStart() {
    }

    override fun onDragEnd() {
    }

}
