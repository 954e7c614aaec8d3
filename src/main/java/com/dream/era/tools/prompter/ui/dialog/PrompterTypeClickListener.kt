/*
 * Maps each button of the prompter type dialog to a PrompterType. It hands the type to the
 * dialog's callback and then dismisses the dialog.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.view.View
import com.dream.era.tools.prompter.ui.dialog.PrompterTypeDialog.PrompterType

/**
 * 提词器类型选择监听器
 */
class PrompterTypeClickListener(
    val dialog: PrompterTypeDialog,
    val action: Int
) : View.OnClickListener {

    /**
     * Codes 0, 1 and 2 select CAMERA, BOARD and FLOAT; any other value, such as 3, falls to the
     * else branch and selects MASTER.
     */
    companion object {
        const val ACTION_CAMERA = 0
        const val ACTION_BOARD = 1
        const val ACTION_FLOAT = 2
    }

    override fun onClick(view: View?) {
        when (action) {
            ACTION_CAMERA -> {
                dialog.callback.onSelected(PrompterType.CAMERA)
                dialog.dismiss()
            }

            ACTION_BOARD -> {
                dialog.callback.onSelected(PrompterType.BOARD)
                dialog.dismiss()
            }

            // 悬浮提词
            ACTION_FLOAT -> {
                dialog.callback.onSelected(PrompterType.FLOAT)
                dialog.dismiss()
            }

            else -> {
                dialog.callback.onSelected(PrompterType.MASTER)
                dialog.dismiss()
            }
        }
    }
}
