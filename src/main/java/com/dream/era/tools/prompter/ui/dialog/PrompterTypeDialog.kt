package com.dream.era.tools.prompter.ui.dialog

import android.content.Context
import android.widget.LinearLayout
import com.dream.era.common.base.BottomDialogBase
import com.dream.era.tools.prompter.R

/**
 * Bottom sheet choosing how a prompt is shown: full screen, floating, camera or same-screen
 * remote. The choice goes to callback, then the sheet closes.
 */
class PrompterTypeDialog(context: Context, val callback: IPrompterTypeCallback) : BottomDialogBase(context) {

    /** Callers branch on the ordinal: 0 full screen, 1 floating, 2 camera, 3 remote master. */
    enum class PrompterType { BOARD, FLOAT, CAMERA, MASTER }

    interface IPrompterTypeCallback {
        fun onSelected(type: PrompterType)
    }

    private val llCamera: LinearLayout by lazy(PrompterTypeDialogLlPrompterCamera(this))
    private val llBoard: LinearLayout by lazy(PrompterTypeDialogLlPrompterBoard(this))
    private val llFloat: LinearLayout by lazy(PrompterTypeDialogLlPrompterFloat(this))
    private val llMaster: LinearLayout by lazy(PrompterTypeDialogLlPrompterMaster(this))

    init {
        llCamera.setOnClickListener(PrompterTypeClickListener(this, PrompterTypeClickListener.ACTION_CAMERA))
        llBoard.setOnClickListener(PrompterTypeClickListener(this, PrompterTypeClickListener.ACTION_BOARD))
        llFloat.setOnClickListener(PrompterTypeClickListener(this, PrompterTypeClickListener.ACTION_FLOAT))
        llMaster.setOnClickListener(PrompterTypeClickListener(this, 3))
    }

    override fun getLayoutId(): Int = R.layout.dialog_prompter_type
}
