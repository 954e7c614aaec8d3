/*
 * A strip that inflates its own layout and can be dragged up and down inside a RelativeLayout
 * parent by its touch area, which it does by changing its own top margin. When the finger lifts,
 * the margin is clamped into the parent and reported once through ITouchListener. Apart from
 * dragging, a selected flag swaps which of two overlay views shows, and a dark flag swaps the icon
 * and background.
 */
package com.dream.era.tools.prompter.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import com.dream.era.tools.prompter.R

class XBAttentionLayout constructor(context: Context?, attrs: AttributeSet?) : LinearLayout(context!!, attrs) {

    /**
     * Receives the final top margin in pixels, only on ACTION_UP after clamping and never during
     * the drag.
     */
    interface ITouchListener {
        fun onMarginChanged(margin: Int)
    }

    private val box: RelativeLayout?
    private val iconView: ImageView?
    internal val touchArea: LinearLayout?
    private val normalView: View?
    private val selectedView: View?

    private var darkModel = false
    /**
     * The finger's y within the touch area at ACTION_DOWN. It stays fixed on ACTION_MOVE because
     * the view itself follows the finger.
     */
    private var touchStartY = 0f

    @DrawableRes
    var icon: Int = 0
    @DrawableRes
    var iconDark: Int = 0

    @ColorInt
    var textColor: Int = 0
    @ColorInt
    var textColorDark: Int = 0

    var listener: ITouchListener? = null

    init {
        setWillNotDraw(false)

        LayoutInflater.from(context)
            .inflate(R.layout.xb_layout_attention, this, true)

        box =findViewById<RelativeLayout?>(R.id.box)
        iconView = findViewById<ImageView?>(R.id.icon)
        touchArea = findViewById<LinearLayout?>(R.id.touchArea)
        // Dragging the touch area moves the whole layout vertically inside its parent
        touchArea?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?) : Boolean {
                val action = event?.action
                if (action == MotionEvent.ACTION_DOWN) {
                    touchStartY = event!!.y
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // Example: the finger goes down at y=40 and a move reports y=55, so the margin
                    // grows by 15. Once laid out, the view sits 15 lower and the finger reads
                    // about y=40 again.
                    val dy = event!!.y - touchStartY
                    // This cast needs the parent to be a RelativeLayout; params from any other
                    // parent throw here.
                    val layoutParams = (layoutParams as RelativeLayout.LayoutParams)
                    layoutParams.topMargin = layoutParams.topMargin + dy.toInt()

                    setLayoutParams(layoutParams)
                } else if (action == MotionEvent.ACTION_UP) {
                    var layoutParams = (layoutParams as RelativeLayout.LayoutParams)
                    if (layoutParams.topMargin < 0) {
                        layoutParams.topMargin = 0
                        setLayoutParams(layoutParams)
                    }

                    val parentView = parent as ViewGroup
                    // Keeps the bottom edge inside the parent: a 1000 px parent and a 200 px view
                    // allow at most 800, so a margin of 900 becomes 800.
                    if (layoutParams.topMargin > parentView.height - height) {
                        layoutParams.topMargin = parentView.height - height
                        setLayoutParams(layoutParams)
                    }

                    listener?.onMarginChanged(layoutParams.topMargin)
                }
                // Consuming every event, including DOWN, keeps MOVE and UP coming to this
                // listener.
                return true
            }
        })
        normalView = findViewById<View?>(R.id.normalView)
        selectedView = findViewById<View?>(R.id.selectedView)

        // An absent icon attribute gives 0, which setDarkModel treats as "keep the current image".
        val ta = this.context.obtainStyledAttributes(attrs, R.styleable.XBAttentionLayout)
        icon = ta.getResourceId(R.styleable.XBAttentionLayout_xb_attention_icon, 0)
        iconDark = ta.getResourceId(R.styleable.XBAttentionLayout_xb_attention_icon_dark, 0)
        ta.recycle()

        // Starts selected, so selectedView shows and normalView is hidden.
        setBoxSelect(true)
    }

    fun setBoxHeight(@Px height: Int) {
        // Non-positive values are ignored, so MATCH_PARENT and WRAP_CONTENT cannot be set here.
        if (height <= 0) {
            return
        }
        val layoutParams = box!!.layoutParams
        layoutParams.height = height
        box.setLayoutParams(layoutParams)
    }

    fun setBoxSelect(select: Boolean) {
        box!!.isSelected = select
        if (select) {
            normalView?.visibility = View.GONE
            selectedView?.visibility = View.VISIBLE
        } else {
            normalView?.visibility = View.VISIBLE
            selectedView?.visibility = View.GONE
        }
    }

    fun setDarkModel(dark: Boolean) {
        // darkModel starts false, so a first call with false changes nothing. The light icon and
        // background are applied only after switching back from dark.
        if (darkModel == dark) {
            return
        }
        darkModel = dark
        if (darkModel) {
            if (iconDark != 0) {
                iconView!!.setImageResource(iconDark)
            }
            normalView!!.setBackgroundResource(R.color.white_10)
        } else {
            if (icon != 0) {
                iconView!!.setImageResource(icon)
            }
            normalView!!.setBackgroundResource(R.color.black_90)
        }
    }

    fun setAiPrompter(b: Boolean) {

    }
}
