/*
 * Shows a switch-style item made of an icon and up to two text lines, configured once from XML
 * attributes when it is created. setDarkModel swaps the icon and text color between their light
 * and dark variants, skipping any variant left at 0. setSwSelect only marks the icon selected, so
 * the icon's drawable state can reflect on or off.
 */
package com.dream.era.tools.prompter.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dream.era.tools.prompter.R

/**
 * 开关控件
 * 包含：左侧图标，右侧文本box
 */
class XBSwitchLayout(context: Context?, attributeSet: AttributeSet?) : LinearLayout(context!!, attributeSet) {

    //文本框（包含文本box）
    private val textView: TextView?

    //文本框（仅包含一行文本box）
    private val subTextView: TextView?

    //图标
    private val iconView: ImageView?

    var icon: Int = 0

    //黑暗模式下的图标
    var iconDark: Int = 0

    //正常模式下的文本颜色
    var textColor: Int = 0

    //黑暗模式下的文本颜色
    var textColorDark: Int = 0

    private var darkMode: Boolean = false

    /**
     * Inflates first, so the children exist before the attributes are applied. A value of 0 from
     * any attribute means unset and leaves the layout's default, so a color whose int value is 0
     * cannot be chosen.
     */
    init {
        setWillNotDraw(false)

        LayoutInflater.from(getContext()).inflate(R.layout.xb_switch_layout, this, true)

        iconView = findViewById(R.id.icon)
        textView = findViewById(R.id.text)
        subTextView = findViewById(R.id.subText)

        //加载自定义属性
        val typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.XBSwitchLayout)
        icon = typedArray.getResourceId(R.styleable.XBSwitchLayout_xb_switch_icon, 0)
        iconDark = typedArray.getResourceId(R.styleable.XBSwitchLayout_xb_switch_icon_dark, 0)
        textColor = typedArray.getColor(R.styleable.XBSwitchLayout_xb_switch_text_color, 0)
        textColorDark = typedArray.getColor(R.styleable.XBSwitchLayout_xb_switch_text_color_dark, 0)
        if (icon != 0) {
            iconView?.setImageResource(icon)
        }
        if (textColor != 0) {
            textView?.setTextColor(textColor)
            subTextView?.setTextColor(textColor)
        }
        // width is used as the square icon size and height as the text size, both in pixels from
        // getDimension.
        val width = typedArray.getDimension(R.styleable.XBSwitchLayout_xb_switch_icon_size, 0f)
        val height = typedArray.getDimension(R.styleable.XBSwitchLayout_xb_switch_text_size, 0f)
        val text: String? = typedArray.getString(R.styleable.XBSwitchLayout_xb_switch_text)
        val subText: String? = typedArray.getString(R.styleable.XBSwitchLayout_xb_switch_sub_text)
        typedArray.recycle()

        if (width > 0) {
            val itemContentLP: ViewGroup.LayoutParams = iconView!!.layoutParams
            itemContentLP.width = width.toInt()
            itemContentLP.height = width.toInt()
            iconView!!.layoutParams = itemContentLP
        }
        if (height > 0) {
            textView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, height)
            subTextView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, height)
        }
        // subTextView first gets text, but the next block decides its final state: it stays
        // visible only when subText is non-empty. For example, a text with no subText shows only
        // textView.
        if (!TextUtils.isEmpty(text)) {
            textView!!.visibility = View.VISIBLE
            textView!!.text = text
            subTextView!!.visibility = View.VISIBLE
            subTextView!!.text = text
        } else {
            textView!!.visibility = View.GONE
            textView!!.text = ""
            subTextView!!.visibility = View.GONE
            subTextView!!.text = ""
        }
        if (!TextUtils.isEmpty(subText)) {
            subTextView!!.visibility = View.VISIBLE
            subTextView!!.text = subText
        } else {
            subTextView!!.visibility = View.GONE
            subTextView!!.text = ""
        }
    }

    /**
     * darkMode starts false, so a first call with false returns at once and the look from XML
     * stays.
     */
    fun setDarkModel(darkMode: Boolean) {
        if (this.darkMode == darkMode) {
            return
        }
        this.darkMode = darkMode
        if (darkMode) {
            if (iconDark != 0) {
                iconView!!.setImageResource(iconDark)
            }
            if (textColorDark != 0) {
                // Colors are switched only while textView or subTextView is visible.
                if (textView!!.visibility == VISIBLE || subTextView!!.visibility == VISIBLE) {
                    textView!!.setTextColor(textColorDark)
                    subTextView!!.setTextColor(textColorDark)
                }
            }
        } else {
            if (icon != 0) {
                iconView!!.setImageResource(icon)
            }
            if (textColor != 0) {
                if (textView!!.visibility == VISIBLE || subTextView!!.visibility == VISIBLE) {
                    textView!!.setTextColor(textColor)
                    subTextView!!.setTextColor(textColor)
                }
            }
        }
    }

    /**
     * Only the icon's selected state changes; a state-list icon can switch its look from it.
     */
    fun setSwSelect(select: Boolean) {
        iconView!!.isSelected = select
    }


}
