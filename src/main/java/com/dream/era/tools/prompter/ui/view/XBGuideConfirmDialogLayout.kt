/*
 * A dialog body that inflates its own layout and fills the title, message, first and cancel texts
 * from XML attributes. It then gives each of its four buttons a GuideConfirmClickListener built
 * with this layout and an index from 0 to 3. Afterwards, callers can change the texts and show or
 * hide the second and close buttons with updateContent. An IGuideCallback is handed over through
 * setCallback.
 */
package com.dream.era.tools.prompter.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dream.era.common.listener.ICallback
import com.dream.era.tools.prompter.R

class XBGuideConfirmDialogLayout constructor(context: Context?, attrs: AttributeSet?) : LinearLayout(context!!, attrs) {

    /**
     * Adds primary and secondary actions on top of ICallback's own members.
     */
    interface IGuideCallback : ICallback {
        fun onPrimaryAction()
        fun onSecondaryAction()
    }

    /**
     * Nullable because findViewById returns null when the inflated layout lacks the id; every
     * later use goes through a safe call.
     */
    private val titleView: TextView?
    private val messageView: TextView?
    val firstButton: TextView?
    val secondButton: TextView?
    val cancelButton: TextView?
    val closeButton: TextView?

    init {

        setWillNotDraw(false)

        LayoutInflater.from(context)
            .inflate(R.layout.xb_layout_guide_confirm_dialog, this, true)

        titleView = findViewById(R.id.dialogTitle)
        messageView = findViewById(R.id.dialogMessage)
        firstButton = findViewById(R.id.firstAction)
        secondButton = findViewById(R.id.secondAction)
        cancelButton = findViewById(R.id.cancel)
        closeButton = findViewById(R.id.close)

        // The second and close buttons get no text from XML. An absent attribute keeps the
        // layout's own text.
        val ta = this.context.obtainStyledAttributes(attrs, R.styleable.XBGuideConfirmDialogLayout)
        ta.getString(R.styleable.XBGuideConfirmDialogLayout_xb_guide_title)?.let {
            titleView?.setText(it)
        }
        ta.getString(R.styleable.XBGuideConfirmDialogLayout_xb_guide_message)?.let {
            messageView?.setText(it)
        }
        ta.getString(R.styleable.XBGuideConfirmDialogLayout_xb_guide_first_text)?.let {
            firstButton?.setText(it)
        }
        ta.getString(R.styleable.XBGuideConfirmDialogLayout_xb_guide_cancel_text)?.let {
            cancelButton?.setText(it)
        }
        ta.recycle()

        // Each button gets its own listener carrying this layout and a distinct index: first 0,
        // second 1, cancel 2, close 3.
        firstButton?.setOnClickListener(GuideConfirmClickListener(this, 0))
        secondButton?.setOnClickListener(GuideConfirmClickListener(this, 1))
        cancelButton?.setOnClickListener(GuideConfirmClickListener(this, 2))
        closeButton?.setOnClickListener(GuideConfirmClickListener(this, 3))
    }

    /**
     * A null text keeps the current one. button1Text goes to the cancel button and button2Text to
     * the first button, while fisrtShow toggles the second button; GONE also frees its space.
     */
    fun updateContent(titleText: String?, messageText: String?, button1Text: String?,
                      button2Text: String?, fisrtShow: Boolean, closeShow: Boolean) {

        titleText?.let {
            titleView?.setText(it)
        }
        messageText?.let {
            messageView?.setText(it)
        }
        button1Text?.let {
            cancelButton?.setText(it)
        }
        button2Text?.let {
            firstButton?.setText(it)
        }
        if (fisrtShow) {
            secondButton?.visibility = View.VISIBLE
        } else {
            secondButton?.visibility = View.GONE
        }
        if (closeShow) {
            closeButton?.visibility = View.VISIBLE
        } else {
            closeButton?.visibility = View.GONE
        }
    }

    internal var callback: IGuideCallback? = null

    fun setCallback(callback: IGuideCallback) {
        this.callback = callback
    }
}
