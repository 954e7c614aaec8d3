/*
 * Provides a horizontal step slider built from an inflated layout: a track container, a thumb bar
 * that grows from the left, and a round progress ball carrying text at the thumb's right end. A
 * press on the ball starts a drag, and a short tap elsewhere jumps to the nearest step. Both paths
 * go through seekToTouch into updateProgress, which clamps, stores the progress, resizes the thumb
 * through updateThumbLayout and notifies the listener. Pixel positions come from a step width
 * cached from the first positive content width, so max has to be set before that step width is
 * first computed. setDarkModel and setSeekBallColor restyle the children.
 */
package com.dream.era.tools.prompter.ui.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.floatview.VibrateManager
import kotlin.math.abs

/**
 * 滑动选择控件
 */
class XBSeekBarLayout(context: Context?, attributeSet: AttributeSet?) : RelativeLayout(context!!, attributeSet) {

    //左侧，右侧 图标
    var startIcon: Int = 0
    /**
     * Dark variant used by setDarkModel(true); 0 means none, so the icon already shown stays.
     */
    var startIconDark: Int = 0
    var endIcon: Int = 0
    var endIconDark: Int = 0

    //容器控件
    private val container: RelativeLayout?

    //内容控件
    private val thumb: View?

    //进度文本
    private val progressTextView: TextView?

    //左侧文本
    private val startTextView: TextView?

    //左侧图标
    private val startImageView: ImageView?

    //右侧文本
    private val endTextView: TextView?

    //右侧图标
    private val endImageView: ImageView?

    //内容控件的宽度
    private var contentWidth: Int = 0

    //左侧文本内容
    var startText: String? = null

    //右侧文本内容
    var endText: String? = null

    //进度回调
    private var listener: IOnSeekBarChangeListener? = null

    // 最大值
    private var max: Int = 1

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun setListener(listener: IOnSeekBarChangeListener) {
        this.listener = listener
    }

    /**
     * The step width derived from max is cached the first time getItemSpace returns a positive
     * value, so a later change of max does not move the step grid.
     */
    fun setMax(max: Int) {
        this.max = max
    }

    //当前进度
    private var progress: Int = 0

    //每个item的间距
    private var itemSpace: Float = 0f

    //触摸点击的状态
    // 0 初始，100 拖动，200 点击
    private var touchState: Int = 0

    //触摸开始点
    private var touchDownX: Float = 0f

    /**
     * Attributes are read before inflating and then applied to the inflated children; icons left
     * at 0 are skipped so the layout's own image stays. setWillNotDraw(false) lets this ViewGroup
     * run its own drawing.
     */
    init {
        setWillNotDraw(false)
        //加载自定义属性
        val typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.XBSeekBarLayout)
        startText = typedArray.getString(R.styleable.XBSeekBarLayout_xb_seekbar_start_text)
        startIcon = typedArray.getResourceId(R.styleable.XBSeekBarLayout_xb_seekbar_start_icon, 0)
        startIconDark = typedArray.getResourceId(R.styleable.XBSeekBarLayout_xb_seekbar_start_icon_dark, 0)
        endText = typedArray.getString(R.styleable.XBSeekBarLayout_xb_seekbar_end_text)
        endIcon = typedArray.getResourceId(R.styleable.XBSeekBarLayout_xb_seekbar_end_icon, 0)
        endIconDark = typedArray.getResourceId(R.styleable.XBSeekBarLayout_xb_seekbar_end_icon_dark, 0)
        typedArray.recycle()
        LayoutInflater.from(getContext()).inflate(R.layout.xb_seekbar_layout, this, true)
        container = findViewById(R.id.container)
        thumb = findViewById(R.id.thumb)
        progressTextView = findViewById(R.id.progress)
        startTextView = findViewById(R.id.startText)
        startImageView = findViewById(R.id.startIcon)
        endTextView = findViewById(R.id.endText)
        endImageView = findViewById(R.id.endIcon)
        startTextView?.text = startText
        if (startIcon != 0) {
            startImageView?.setImageResource(startIcon)
        }
        endTextView?.text = endText
        if (endIcon != 0) {
            endImageView?.setImageResource(endIcon)
        }

    }

    fun setProgressText(text: String) {
        progressTextView!!.text = text
    }

    /**
     * Gives the track width minus an 18dp inset on each side, and caches it once it is positive.
     * Before layout the width is 0, so the result is negative, is not cached, and the next call
     * tries again. For example, a width of 336px with a 36px inset gives 264.
     */
    private fun getContentWidth(): Int {
        if (contentWidth > 0) {
            return contentWidth
        }
        contentWidth = width - (UIUtils.dpToPx(context, 18f) * 2).toInt()
        return contentWidth
    }

    /**
     * Gives the pixels per progress step as content width divided by max, cached once positive.
     * With 264px and max 10 this is 26.4px; while the content width is not yet positive, the
     * result is not positive either and is recomputed on the next call.
     */
    private fun getItemSpace(): Float {
        if (itemSpace > 0) {
            return itemSpace
        }
        itemSpace = getContentWidth() * 1.0f / max
        return itemSpace
    }

    /**
     * 创建圆角矩形drawable
     * @param corner: 圆角半径
     * @return drawable对象
     */
    fun createCornerDrawable(color: Int, corner: Float): GradientDrawable {
        // 创建圆角矩形drawable
        val shapeDrawable = GradientDrawable()
        shapeDrawable.shape = GradientDrawable.RECTANGLE
        shapeDrawable.cornerRadius = corner //设置圆角半径

        // color is a resource id, which UIUtils.getColor resolves before it is set on the
        // drawable.
        shapeDrawable.setColor(UIUtils.getColor(color)) //设置背景色
        return shapeDrawable
    }


    /**
     * 创建圆角矩形drawable
     * @param corners: 四个角的圆角半径
     * @return drawable对象
     */
    fun createCornerRadiiDrawable(color: Int, corners: FloatArray): GradientDrawable {
        // 创建圆角矩形drawable
        val shapeDrawable = GradientDrawable()
        shapeDrawable.shape = GradientDrawable.RECTANGLE
        // top-left, top-right, bottom-right, bottom-left
        shapeDrawable.cornerRadii = corners //设置圆角半径，分别设置四个角的尺寸

        shapeDrawable.setColor(UIUtils.getColor(color)) //设置背景色
        return shapeDrawable
    }

    /**
     * Maps a touch x to the nearest step: subtract the left inset, divide by the step width,
     * truncate, then round by the rule below. Results below 0 or above max are clamped later in
     * updateProgress.
     */
    fun seekToTouch(event: MotionEvent) {
        val duration = event.x - UIUtils.dpToPx(context, 18f)
        val duration1 = duration / getItemSpace()
        val duration2 = duration1.toInt()
        val tempProgress: Int
        // This rounds up to the next step when the leftover passes half a step.
        // With a 36px inset and 26.4px steps, x=115 gives 79px, which is 2 whole steps with 26.2px
        // left over, so the progress becomes 3.
        tempProgress = if (duration - duration2 * getItemSpace() > getItemSpace() / 2) {
            duration2 + 1
        } else {
            duration2
        }
        // false marks this as a user touch, so a changed value also vibrates.
        updateProgress(tempProgress, false)
    }


    /**
     * Sets the value from code: it is clamped and the listener is notified, but there is no
     * vibration.
     */
    fun setProgress(progress: Int) {
        updateProgress(progress, true)
    }

    /**
     * Clamps to 0..max, so 12 with max 10 becomes 10 and -2 becomes 0.
     */
    fun updateProgress(progress: Int, isValue: Boolean) {
        var tempProgress = progress
        if (tempProgress < 0) tempProgress = 0
        if (tempProgress > max) {
            tempProgress = max
        }
        if (this.progress == tempProgress) {
            //（传值进去，和当前值一致，不动画）或者 （跟随拖到流程，当前值一致，不做任何动作）
            return
        }
        this.progress = tempProgress
        updateThumbLayout()
        if (!isValue) VibrateManager.getInstance().startVibrate(6);//出现轻微震动
        // The listener hears both touch and code changes; if it calls setProgress with the same
        // value, the call stops at the equality check above.
        listener?.onProgressChanged(this.progress)
    }

    /**
     * The thumb's width grows from the 18dp left cap by one step width per unit of progress, and
     * the ball's start margin moves by the same amount, so the ball rides at the thumb's end. If
     * dpToPx gives 36 and 1, with 26.4px steps and progress 3: width is 36+79.2, giving 115, and
     * the margin is 1+79.2, giving 80.
     */
    fun updateThumbLayout() {
        val lp: RelativeLayout.LayoutParams =
            thumb!!.layoutParams as LayoutParams
        lp.width = (UIUtils.dpToPx(context, 18f) + progress * getItemSpace()).toInt()
        thumb!!.layoutParams = lp
        val pp: RelativeLayout.LayoutParams =
            progressTextView!!.layoutParams as LayoutParams
        pp.marginStart =
            (UIUtils.dpToPx(context, 0.5f) + progress * getItemSpace()).toInt()
        progressTextView!!.layoutParams = pp
    }

    /**
     * Repositions the thumb after each layout pass until getContentWidth has cached a positive
     * width, which places a progress set before the view had its size; later layouts skip this.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (contentWidth <= 0) updateThumbLayout()
    }

    /**
     * Returning true for every action claims the gesture, so the MOVE and UP events that follow
     * keep arriving here.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        Logger.info("XBSeekBarLayout", "onTouchEvent() event.action: ${event.action}")
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A press inside the ball's horizontal span starts a drag; a press anywhere else
                // becomes a tap candidate, and its x is saved.
                if (event.x.toInt() >= progressTextView!!.left && event.x.toInt() <= progressTextView!!.right) {
                    Logger.info("XBSeekBarLayout", "onTouchEvent() 按下，为拖动")
                    touchState = TOUCH_DRAG
                    listener?.onDragStart()
                } else {
                    Logger.info("XBSeekBarLayout", "onTouchEvent() 按下，为点击")
                    touchDownX = event.x
                    touchState = TOUCH_CLICK
                }
            }

            // Only a drag follows the finger; a tap candidate waits for UP.
            MotionEvent.ACTION_MOVE -> {
                //拖动滑动
                when (touchState) {
                    TOUCH_DRAG -> {
                        Logger.info("XBSeekBarLayout", "onTouchEvent() 拖动滑动")
                        seekToTouch(event)
                    }

                    TOUCH_CLICK -> {
                    }

                    else -> {
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                when (touchState) {
                    TOUCH_DRAG -> {
                        Logger.info("XBSeekBarLayout", "onTouchEvent() 抬起")
                        touchState = 0
                        listener?.onDragEnd()
                    }

                    TOUCH_CLICK -> {
                        // A tap seeks only if the finger moved less than 20px in x from the press,
                        // so a longer slide that began off the ball changes nothing.
                        if (abs(event.x - touchDownX) < 20) {
                            Logger.info("XBSeekBarLayout", "onTouchEvent() 抬起，为点击事件")
                            seekToTouch(event)
                        }
                    }

                    else -> {
                    }
                }
            }

            // Cancel still closes an open drag with onDragEnd, so a drag that is cut short reports
            // its end.
            MotionEvent.ACTION_CANCEL -> {
                if (touchState == TOUCH_DRAG) {
                    listener?.onDragEnd()
                }
                touchState = 0
            }
        }

        return true;
    }

    /**
     * Each call builds new drawables: the container is rounded with the 18dp radius, the thumb is
     * rounded only on its left corners (radii go in pairs: top-left, top-right, bottom-right,
     * bottom-left), and the ball is an oval. Dark icons are applied only if set.
     */
    fun setDarkModel(isDark: Boolean) {
        val corner = UIUtils.dpToPx(context, 18f).toFloat()
        if (isDark) {
            container?.background = createCornerDrawable(R.color.color_ff3A323A, corner)
            thumb?.background =
                createCornerRadiiDrawable(
                    R.color.color_ff4E424E,
                    floatArrayOf(corner, corner, 0f, 0f, 0f, 0f, corner, corner),
                )
            progressTextView?.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(UIUtils.getColor(R.color.color_ff635563))
            }
            progressTextView?.setTextColor(UIUtils.getColor(R.color.color_ffd6bdd6))
            if (startIconDark != 0) {
                startImageView?.setImageResource(startIconDark)
            }
            if (endIconDark != 0) {
                endImageView?.setImageResource(endIconDark)
            }
            startTextView?.setTextColor(UIUtils.getColor(R.color.color_ff8D7B8D))
            endTextView?.setTextColor(UIUtils.getColor(R.color.color_ff8D7B8D))
        } else {
            container?.background = createCornerDrawable(R.color.white, corner)
            thumb?.background = createCornerRadiiDrawable(
                R.color.color_f7eef7,
                floatArrayOf(corner, corner, 0f, 0f, 0f, 0f, corner, corner), // 初始状态，只左边有圆角，右边不需要
            )
            progressTextView?.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(UIUtils.getColor(R.color.color_fff5deff))
            }
            progressTextView?.setTextColor(UIUtils.getColor(R.color.color_ff63496B))
            if (startIcon != 0) {
                startImageView?.setImageResource(startIcon)
            }
            if (endIcon != 0) {
                endImageView?.setImageResource(endIcon)
            }
            startTextView?.setTextColor(UIUtils.getColor(R.color.color_ff62496B))
            endTextView?.setTextColor(UIUtils.getColor(R.color.color_ff62496B))
        }
    }

    /**
     * onDragStart and onDragEnd bracket drags that begin on the ball; onProgressChanged fires for
     * each changed value, whether it came from a touch or from setProgress.
     */
    interface IOnSeekBarChangeListener {
        fun onProgressChanged(progress: Int)
        fun onDragStart()
        fun onDragEnd()
    }

    /**
     * Resets to the light look first and then replaces only the ball's background; in the reverse
     * order, setDarkModel would overwrite the custom color. color is a resource id.
     */
    fun setSeekBallColor(color: Int) {
        setDarkModel(false)
        progressTextView!!.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(UIUtils.getColor(color))
        }
    }

    /**
     * touchState holds one of these values, or 0 when no gesture is active.
     */
    companion object {
        // 按下后拖动的状态
        private const val TOUCH_DRAG = 100

        // 按下和松开状态-点击
        private const val TOUCH_CLICK = 200
    }

}
