/*
 * Draws a row of rounded vertical bars centred in the view and animates their heights so they look
 * like a sound wave. Callers set isRunning to true and then call start(), which animates each bar
 * from its current height to a target height and re-posts itself every 400 ms, picking new targets
 * first. updateAmplitude turns audio samples into a level that scales those targets. stop() clears
 * the flag, cancels the live animators and drops every bar back to the minimum height; barHeights
 * is shared by the animator listeners and onDraw.
 */
package com.dream.era.tools.prompter.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.dream.era.tools.prompter.R
import kotlin.random.Random

/**
 * 音频波形动画 View
 *
 * 1. 每根柱状条独立高度和动画
 * 2. 随机波动，最大高度可通过 XML 配置
 * 3. 可根据录音音量调整波动幅度
 */
class AudioWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    // 控制动画是否运行
    var isRunning = false

    // 外部音量值 (0~1)，用于调整波动幅度
    private var amplitude: Float = 0f

    // 参数可通过 XML 配置
    private var barCount = 5        // 柱状条数量
    private var barWidth = dpToPx(5f)   // 每根柱状条宽度
    private var barSpacing = dpToPx(4f) // 柱状条间距
    private val minBarHeight = dpToPx(8f) // 每根柱状条最小高度
    private var maxBarHeight = dpToPx(40f)// 每根柱状条最大高度

    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, android.R.color.white)
    }

    // 动画对象数组
    private val animators = mutableListOf<ValueAnimator>()

    /**
     * The attributes are read before the height, target and rect arrays below are created, so
     * those arrays are sized with the barCount from XML.
     */
    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                it,
                R.styleable.AudioWaveView,
                0,
                0
            )
            try {
                maxBarHeight = typedArray.getDimension(
                    R.styleable.AudioWaveView_wawe_max_bar_height,
                    dpToPx(40f)
                )
                paint.color = typedArray.getColor(
                    R.styleable.AudioWaveView_wawe_color,
                    ContextCompat.getColor(context, android.R.color.white)
                )
                barCount = typedArray.getInt(R.styleable.AudioWaveView_wawe_bar_count, 5)
                barWidth =
                    typedArray.getDimension(R.styleable.AudioWaveView_wawe_bar_width, dpToPx(8f))
                barSpacing =
                    typedArray.getDimension(R.styleable.AudioWaveView_wawe_bar_spacing, dpToPx(4f))
            } finally {
                typedArray.recycle()
            }
        }
    }

    // 每根柱状条当前高度
    internal val barHeights = FloatArray(barCount) { minBarHeight }
    // 每根柱状条目标高度
    private val targetHeights = FloatArray(barCount) { minBarHeight }

    // 绘制矩形复用
    private val barRects = Array(barCount) { RectF() }

    /**
     * 开始动画
     */
    fun start() {
        // start() does nothing unless isRunning was set to true beforehand, and the same check
        // lets the delayed loop end once stop() has run.
        if (!isRunning) return

        // Animators of earlier cycles that have ended are dropped, so the list holds only live ones.
        animators.removeAll { !it.isStarted }
        for (i in 0 until barCount) {
            val currentHeight = barHeights[i]
            val anim = ValueAnimator.ofFloat(currentHeight, targetHeights[i]).apply {
                duration = (200 + Random.nextInt(200)).toLong() // 200~400ms
                // The delay grows by 50 ms per index, so with 5 bars the last one begins 200 ms
                // after the first.
                startDelay = (i * 50).toLong() // 每根柱状条轻微错峰
                addUpdateListener { anim ->
                    val value = anim.animatedValue as Float
                    // Writing straight into barHeights means the next cycle starts each bar from
                    // wherever it currently is, so cycles join without jumps.
                    barHeights[i] = value
                    invalidate()
                }
            }
            anim.start()
            animators.add(anim)
        }

        // 循环刷新目标高度
        postDelayed({
            // The flag is checked when the post fires, so a stop() in the meantime ends the loop;
            // otherwise new targets are picked and start() runs again.
            if (isRunning) {
                updateTargetHeights()
                start()
            }
        }, 400)
    }

    /**
     * 停止动画并恢复默认高度
     */
    fun stop() {
        isRunning = false
        animators.forEach { it.cancel() }
        animators.clear()
        for (i in 0 until barCount) {
            barHeights[i] = minBarHeight
        }
        invalidate()
    }

    /**
     * 更新目标高度（随机 + 外部音量影响）
     */
    private fun updateTargetHeights() {
        for (i in 0 until barCount) {
            val randomFactor = 0.5f + Random.nextFloat() * 0.5f // 0.5~1.0
            // Example with minBarHeight 8 dp, maxBarHeight 40 dp and amplitude 0.5: (8 + 32 × 0.5)
            // × factor gives a target between 12 and 24 dp; at amplitude 0 it is 4 to 8 dp.
            val targetHeight = (minBarHeight +
                    (maxBarHeight - minBarHeight) * amplitude) * randomFactor
            targetHeights[i] = targetHeight
        }
    }

    /**
     * 根据音量数据更新 amplitude
     */
    fun updateAmplitude(audioData: ShortArray) {
        if (audioData.isEmpty()) {
            amplitude = 0f
            return
        }

        // Amplitude is the mean absolute sample divided by Short.MAX_VALUE; for example, samples
        // 1000 and -3000 average 2000, about 0.061.
        val sum = audioData.sumOf { kotlin.math.abs(it.toInt()).toDouble() }
        val avg = sum / audioData.size
        val normalized = (avg / Short.MAX_VALUE).toFloat()
        // Clamping keeps the value at 1 when Short.MIN_VALUE samples push the mean above
        // Short.MAX_VALUE, since their absolute value is 32768.
        amplitude = normalized.coerceIn(0f, 1f)

        // The new targets are used by the next start() cycle; animators already running keep their
        // old end values.
        updateTargetHeights()
    }

    /**
     * 设置波动颜色
     */
    fun setWaveColor(@ColorInt color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: 5 bars of 8 dp with 4 dp gaps need 5 × 8 + 4 × 4 = 56 dp.
        val totalWidth = (barCount * barWidth + (barCount - 1) * barSpacing).toInt()
        // Height is maxBarHeight, truncated to an int, then doubled, so a bar at its full target
        // height fills only the middle half.
        val totalHeight = maxBarHeight.toInt() * 2 // 上下各占一半高度
        setMeasuredDimension(
            resolveSize(totalWidth, widthMeasureSpec),
            resolveSize(totalHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 波纹竖直居中
        val centerY = height / 2f
        val totalWidth = barCount * barWidth + (barCount - 1) * barSpacing
        // 大局水平居中
        var left = (width - totalWidth) / 2

        for (i in 0 until barCount) {
            val barHeight = barHeights[i]
            val top = centerY - barHeight / 2
            val bottom = centerY + barHeight / 2

            barRects[i].set(left, top, left + barWidth, bottom)
            // A corner radius of half the bar width gives each bar round ends.
            canvas.drawRoundRect(barRects[i], barWidth / 2, barWidth / 2, paint)

            left += barWidth + barSpacing
        }
    }

    /**
     * Reads context.resources, so it can run from the field initializers once the View constructor
     * has received the context.
     */
    private fun dpToPx(dp: Float): Float = dp * context.resources.displayMetrics.density
}
