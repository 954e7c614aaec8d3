/*
 * Draws a row of page-indicator dots. The dot at currentSelectedPosition is full size in the
 * selected colour, and the others use two-thirds of that radius in the unselected colour.
 * onMeasure fixes the dot size and the left start so the row is centred, and onDraw places each
 * dot from those values. Setting indicatorItemCount hides the view for fewer than two items and
 * pulls the selection back into range.
 */
package com.dream.era.tools.prompter.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import kotlin.math.min

/**
 * 自绘指示器
 */
class IndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    View(context, attrs) {
    private var viewWidth = 0
    private var viewHeight = 0
    private var dotSize = 0
    private var startX = 0f
    private val selectedPaint = Paint()
    private val unselectedPaint = Paint()

    // 当前选中点的位置
    var currentSelectedPosition: Int = 0

    // 指示器圆点的数量
    var indicatorItemCount: Int = 0
        set(value) {
            field = value
            if (currentSelectedPosition >= value) {
                // If the count drops to 0 this becomes -1, so no dot is drawn as selected.
                currentSelectedPosition = value - 1
            }
            visibility = if (value > 1) View.VISIBLE else View.GONE
        }

    init {
        // 从 XML 属性中读取颜色
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView)
        val selectedColor = typedArray.getColor(
            R.styleable.IndicatorView_selected_color,
            UIUtils.getColor(R.color.colorPrimary)
        )
        val unselectedColor =
            typedArray.getColor(
                R.styleable.IndicatorView_unselected_color,
                UIUtils.getColor(R.color.gray)
            )
        typedArray.recycle()

        // 选中点画笔
        selectedPaint.style = Paint.Style.FILL
        selectedPaint.isAntiAlias = true
        selectedPaint.color = selectedColor

        // 未选中点画笔
        unselectedPaint.style = Paint.Style.FILL
        unselectedPaint.isAntiAlias = true
        unselectedPaint.color = unselectedColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制圆点指示器
        val yCenter = viewHeight / 2f
        val radiusSelected = dotSize / 2f  // 选中点的半径
        // Example: a selected radius of 9 gives unselected dots a radius of 6.
        val radiusUnselected = radiusSelected / 1.5f  // 未选中点的半径

        for (i in 0 until indicatorItemCount) {
            // Each dot takes one dotSize slot followed by a gap of the same size, so the centres
            // step by 2 × dotSize.
            val xCenter = startX + dotSize * i + dotSize * i + radiusSelected
            /// 绘制圆点
            canvas.drawCircle(
                xCenter,
                yCenter,
                if (i == currentSelectedPosition) radiusSelected else radiusUnselected,
                if (i == currentSelectedPosition) selectedPaint else unselectedPaint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 宽高
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        // n dots and n - 1 gaps make 2n - 1 equal slots, and dotSize is the slot width capped by
        // the height. Example: width 90, height 20 and 3 items give 5 slots, dotSize 18, startX 45
        // - 45 = 0 and centres at 9, 45 and 81. These values change only here, so a new item count
        // is laid out correctly only after the next measure pass.
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)

        //点尺寸
        dotSize = min(
            (viewWidth / (indicatorItemCount + indicatorItemCount - 1)).toDouble(),
            viewHeight.toDouble()
        ).toInt()
        //计算左边开始位置
        startX = viewWidth / 2f - (indicatorItemCount + indicatorItemCount - 1) * dotSize / 2f
    }
}
