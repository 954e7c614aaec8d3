/*
 * Inflates an icon-and-text layout into itself and styles it from XML attributes: icon resource
 * and size, text, text size and text colour, with optional dark variants of the icon and the
 * colour. setDarkModel switches between the normal and dark values. A value of 0 counts as unset
 * and leaves the current icon or colour in place. Empty text hides the text view completely.
 */
package com.dream.era.tools.prompter.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dream.era.tools.prompter.R

/**
 * icon、text 组合的线性布局，text可设置成不可见的
 */
class IconTextLayout(context: Context?, attrs: AttributeSet?) : LinearLayout(context!!, attrs) {
    val iconView: ImageView?
    val textView: TextView?
    var textColor = 0
    var textColorDark = 0
    var icon = 0
    var iconDark = 0

    /**
     * Repeating the current mode returns at once; since isDarkModel starts false, a first call
     * with false changes nothing.
     */
    fun setDarkModel(value: Boolean) {
        if (isDarkModel == value) return
        isDarkModel = value
        if (value) {
            if (iconDark != 0) {
                iconView!!.setImageResource(iconDark)
            }
            // The colour is switched only while the text is visible, so a layout built without
            // text leaves its hidden text view untouched.
            if (textColorDark != 0 && textView!!.getVisibility() == VISIBLE) {
                textView.setTextColor(textColorDark)
            }
        } else {
            if (icon != 0) {
                iconView!!.setImageResource(icon)
            }
            if (textColor != 0 && textView!!.getVisibility() == VISIBLE) {
                textView.setTextColor(textColor)
            }
        }
    }

    private var isDarkModel: Boolean = false

    init {
        // Lets this layout run its own onDraw, which a ViewGroup skips by default.
        setWillNotDraw(false)

        LayoutInflater.from(getContext()).inflate(R.layout.layout_icon_text, this, true)
        iconView = findViewById<ImageView>(R.id.iv_icon)
        textView = findViewById<TextView>(R.id.tv_text)

        val a = getContext().obtainStyledAttributes(attrs, R.styleable.IconTextLayout)
        icon = a.getResourceId(R.styleable.IconTextLayout_icon_text_icon_id, 0)
        iconDark = a.getResourceId(R.styleable.IconTextLayout_icon_text_icon_id_dark, 0)
        textColor = a.getColor(R.styleable.IconTextLayout_icon_text_text_color, 0)
        textColorDark = a.getColor(R.styleable.IconTextLayout_icon_text_text_color_dark, 0)

        if (icon != 0 && iconView != null) {
            iconView.setImageResource(icon)
        }
        if (textColor != 0 && textView != null) {
            textView.setTextColor(textColor)
        }

        var drawableWidth = a.getDimension(R.styleable.IconTextLayout_icon_text_drawable_width, 0f)
        var fontSize = a.getDimension(R.styleable.IconTextLayout_icon_text_text_size, 0f)
        val text = a.getString(R.styleable.IconTextLayout_icon_text_text)
        a.recycle()
        if (drawableWidth > 0) {
            var lp = iconView!!.getLayoutParams()
            // The attribute is a pixel dimension and sets both width and height, so the icon stays
            // square.
            lp.width = drawableWidth.toInt()
            lp.height = lp.width
            iconView.setLayoutParams(lp)
        }

        if (fontSize > 0) {
            // getDimension has already converted the value to pixels, hence the PX unit.
            textView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
        }

        if (!TextUtils.isEmpty(text)) {
            textView!!.setVisibility(View.VISIBLE)
            textView.setText(text)
        } else {
            textView!!.setVisibility(View.GONE)
            textView.setText("")
        }
    }
}
