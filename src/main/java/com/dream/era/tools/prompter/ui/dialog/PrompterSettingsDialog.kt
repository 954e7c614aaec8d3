/*
 * A dimmed bottom dialog that hosts a SettingsPrompterCard. The card gets the alpha flag and the
 * caller's listener and reports every setting change through it. Tapping the root or the card's
 * close action dismisses the dialog, and dismissing it calls listener.onDismiss. onShow is posted
 * to the main looper 100 ms after construction.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.os.Handler
import android.os.Looper
import android.view.View
import com.dream.era.common.base.BottomFullDialogBase
import com.dream.era.tools.prompter.BaseActivity
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.ui.view.SettingsPrompterCard

class PrompterSettingsDialog(
    activity: BaseActivity,
    enableAlpha: Boolean,
    private val listener: IUpdateSettingsListener
) : BottomFullDialogBase(activity) {

    private val settingsCard by lazy { findViewById<SettingsPrompterCard>(R.id.card_settings) }

    override fun getLayoutId(): Int {
        return R.layout.dialog_prompter_settings
    }

    override fun setupWindow() {
        super.setupWindow()
        window?.setDimAmount(0.45F)
    }

    /**
     * Both the root tap and the card's close action come through here, so each close notifies the
     * listener.
     */
    override fun dismiss() {
        super.dismiss()
        listener.onDismiss()
    }

    init {
        val rootView = findViewById<View>(R.id.rl_root)
        rootView.setOnClickListener {
            dismiss()
        }
        settingsCard.enableAlpha = enableAlpha
        settingsCard.listener = listener
        settingsCard.closeListener = {
            dismiss()
        }

        // onShow is not tied to the dialog becoming visible; it runs 100 ms after this constructor
        // on the main thread.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                listener.onShow()
            },
            100
        )
    }

    /**
     * The settings card reports changes through these callbacks; this dialog itself calls only
     * onShow and onDismiss.
     */
    interface IUpdateSettingsListener {
        fun onDismiss()
        fun onShow()
        fun onFontSizeChanged(fontSize: Int)
        fun onSpeedChanged(speed: Int)
        fun onMirrorToggled(mirror: Boolean)
        fun onRefresh()
        fun onTextSizeChanged(textSize: Int)
        fun onReset()
        fun onAlphaToggled(state: Boolean)
        fun onStyleChanged(style: Int, state: Boolean)
    }

    companion object {
    }
}
