/*
 * Scrolls prompter text in two timed loops on the main-thread scrollHandler and snaps manual drags
 * to line boundaries. Message 100 advances by autoScrollSpeed until totalHeight is reached,
 * optionally restarting from the top. Message 101 advances by manualScrollSpeed toward
 * targetScrollY. onTouchEvent sorts each gesture into drag, tap or long press; a drag stops both
 * loops and, on release, checkManualHandler polls until scrolling settles and then rounds scrollY
 * to a multiple of lineHeight. Callers set totalHeight and lineHeight, and progress is reported
 * through IOnManualScrollListener.
 */
package com.dream.era.tools.prompter.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.OverScroller
import android.widget.ScrollView
import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.ui.manager.PrompterHelper
import kotlin.math.abs

/**
 * 提词滚动视图：支持自动滚动、手动拖动，拖动停止后按行吸附。
 */
@SuppressLint("ClickableViewAccessibility")
class XBTextScrollView(
    context: Context, attrs: AttributeSet?
) : ScrollView(context, attrs) {

    /**
     * The scroll loops below move the view with scrollTo; this scroller is only touched by
     * abortAnimation in stopAutoScroll.
     */
    private val scroller = OverScroller(context)
    /**
     * autoScrollSpeed drives message 100 and is changed by setSpeed. manualScrollSpeed drives
     * message 101; XBPrompterLayout sets it from the measured text.
     */
    private val autoScrollSpeed = ScrollSpeedBean()
    val manualScrollSpeed = ScrollSpeedBean()

    /**
     * Goal of the message-101 loop, also set by jumpToPosition; volatile, so a write from another
     * thread is seen by the main-thread loop.
     */
    @Volatile
    var targetScrollY = 0

    //用于触碰事件的检测-辅助
    private var touchDownX = 0f
    private var touchDownY = 0f
    private var touchDownTime = 0L
    /**
     * Set once a move passes touchSlop; at ACTION_UP it decides between scheduling the line snap
     * and reporting a tap or long press.
     */
    private var isDragging = false
    private val tapTimeout = ViewConfiguration.getTapTimeout()
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    //记录最后一次滚动位置
    private var lastScrollY = 0
    private val checkManualWhat = 12001
    /**
     * Content height at which both loops stop. While it is 0, message 100 goes straight to its
     * bottom branch, since scrollY + height is never negative.
     */
    var totalHeight = 0
    var lineHeight = 80

    private var manualScrollListener: IOnManualScrollListener? = null

    /**
     * True only while the message-101 loop is stepping; message 100 never sets it.
     */
    @Volatile
    var isAutoScrolling = false

    val scrollHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            Logger.d(
                "XBTextScrollView",
                "handleMessage() called; msg.what: ${msg.what}, spaceTime: ${autoScrollSpeed.spaceTime},  itemSize: ${autoScrollSpeed.spaceSize}"
            )
            when (msg.what) {
                100 -> {//自动滚动
                    Logger.d("XBTextScrollView", "自动滚动")
                    if (scrollY + height < totalHeight) {
                        Logger.d("XBTextScrollView", "自动滚动，没有到底部，继续滚动")
                        // Each tick moves spaceSize pixels and reposts itself after spaceTime ms,
                        // so speed 20 from setSpeed gives 2 px every 6 ms. Changes to
                        // autoScrollSpeed take effect from the next tick.
                        scrollTo(0, scrollY + autoScrollSpeed.spaceSize)
                        //在内部控制循环，根据需要动态调整间隔
                        sendEmptyMessageDelayed(100, autoScrollSpeed.spaceTime)
                        manualScrollListener?.onAutoScrollStep()
                    } else {
                        Logger.d("XBTextScrollView", "自动滚动，达到底部了")
                        manualScrollListener?.onReachBottom()
                        // The end always reports onReachBottom. With loop play it jumps to the top
                        // and restarts; otherwise nothing is reposted and the loop ends.
                        if (PrompterHelper.isLoopPlay) {
                            //滚动到底部, 需要到顶部继续播放
                            scrollTo(0, 0)
                            startAutoScroll()
                        }

                    }
                }

                101 -> {
                    Logger.d("XBTextScrollView", "ai提词滚动事件")
                    // Stops at the target or at the content end, whichever comes first. The last
                    // step can pass targetScrollY by up to spaceSize - 1 pixels.
                    if (scrollY < targetScrollY && scrollY + height < totalHeight) {
                        Logger.d("XBTextScrollView", "ai滚动到指定高度")
                        scrollTo(0, scrollY + manualScrollSpeed.spaceSize)
                        //在内部控制循环，根据需要动态调整间隔
                        sendEmptyMessageDelayed(101, manualScrollSpeed.spaceTime)

                        isAutoScrolling = true
                        manualScrollListener?.onAutoScrollStep()
                    } else {
                        isAutoScrolling = false
                        // onReachBottom fires only within 200 px of the end, so stopping at a
                        // target mid-text reports nothing.
                        if (totalHeight - (scrollY + height) <= 200) {
                            manualScrollListener?.onReachBottom()
                        }
                    }
                }
            }
        }
    }

    private val checkManualHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val view = msg.obj as View
            if (msg.what == checkManualWhat) {
                // Settled once scrollY equals the value recorded at the previous check. Otherwise
                // it records the new value and checks again in 60 ms, so a fling is followed until
                // it stops.
                if (lastScrollY == view.scrollY) {
                    Logger.d("XBTextScrollView", "handleStop() called; 处理吸边到指定的行")
                    // Rounds to the nearest line. With lineHeight 80, scrollY 250 leaves 10 and
                    // drops to 240, while 300 leaves 60, which is above 40, and rises to 320.
                    // Setting scrollY jumps with no animation, and onScrollStopped is reported
                    // even when no snap was needed.
                    val remainder = scrollY % lineHeight
                    if (remainder > 0) {
                        if (remainder > lineHeight / 2) {
                            scrollY = scrollY + lineHeight - remainder
                        } else {
                            scrollY -= remainder
                        }
                    }
                    manualScrollListener?.onScrollStopped()
                } else {
                    sendMessageDelayed(obtainMessage(checkManualWhat, view), 60)
                    lastScrollY = view.scrollY
                }
            }
        }
    }

    fun setAiPrompter(isAiPrompter: Boolean) {
    }

    fun setOnManualScrollListener(listener: IOnManualScrollListener) {
        this.manualScrollListener = listener
    }

    /**
     * 设置滚动速度
     * @param speed from 1 to speedTimes.size
     */
    fun setSpeed(speed: Int) {
        Logger.d("XBTextScrollView", "setSpeed() called; speed: $speed")
        // speed is a 1-based index into the parallel speedTimes and speedItemSizes tables.
        // Out-of-range values are ignored and keep the previous speed; speed 1 gives 1 px every
        // 1000 ms.
        if (speed in 1..speedTimes.size) {
            val spaceTime = speedTimes[speed - 1].toLong()
            autoScrollSpeed.spaceTime = spaceTime
            autoScrollSpeed.spaceSize = speedItemSizes[speed - 1]
            Logger.d(
                "XBTextScrollView",
                "setSpeed(); spaceTime: ${autoScrollSpeed.spaceTime}, itemSize: ${autoScrollSpeed.spaceSize}"
            )
        }
    }

    fun startAutoScroll() {
        Logger.d(
            "XBTextScrollView",
            "startAutoScroll() called; spaceTime: ${autoScrollSpeed.spaceTime},  itemSize: ${autoScrollSpeed.spaceSize}"
        )
        scrollHandler.apply {
            // Removing the pending message 100 first keeps repeated calls from running two loops
            // at once; the first step comes one spaceTime later.
            removeMessages(100)
            sendEmptyMessageDelayed(100, autoScrollSpeed.spaceTime)
        }
    }

    /**
     * 直接跳转
     */
    fun jumpToPosition(position: Int) {
        Logger.d("XBTextScrollView", "startScrollToTotalHeight() called; 直接跳转行")
        targetScrollY = position
        smoothScrollTo(0, targetScrollY)

        // Decided from the target, not the animated position. With totalHeight 2000, height 1000
        // and lineHeight 80, a target of 800 leaves 120, which is 200 or less, and reports
        // onReachBottom.
        if (totalHeight - (targetScrollY + height + lineHeight) <= 200) {
            Logger.d("XBTextScrollView", "startScrollToTotalHeight2() 这里是直接跳转到位置到，到达底部了")
            manualScrollListener?.onReachBottom()
        } else {
            manualScrollListener?.onAutoScrollStep()
        }
    }


    fun stopAutoScroll() {
        Logger.d("XBTextScrollView", "stopAutoScroll() called;")
        // Cancels both scroll loops, but a pending line-snap check on checkManualHandler keeps
        // running.
        scroller.abortAnimation()
        scrollHandler.removeMessages(100)
        scrollHandler.removeMessages(101)
        isAutoScrolling = false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                Logger.d("XBTextScrollView", "onTouchEvent() down事件")
                isDragging = false
                touchDownX = event!!.x
                touchDownY = event.y
                touchDownTime = System.currentTimeMillis()
            }

            MotionEvent.ACTION_MOVE -> {
                Logger.d("XBTextScrollView", "onTouchEvent() move事件")
                // 计算移动距离
                val deltaX = abs(event!!.x - touchDownX)
                val deltaY = abs(event.y - touchDownY)

                // 如果移动距离超过阈值，则判定为拖动
                if (deltaX > touchSlop || deltaY > touchSlop) {
                    // This runs on every move event beyond touchSlop, so onDragStart and
                    // stopAutoScroll can repeat many times within one drag.
                    isDragging = true
                    // 通知拖动开始
                    manualScrollListener?.onDragStart()
                    stopAutoScroll()
                }
            }

            MotionEvent.ACTION_UP -> {
                Logger.d("XBTextScrollView", "onTouchEvent() up事件， isDragging:$isDragging")
                //如果是拖动产生的行动，则需要最后检查一下。
                if (isDragging) {
                    // The snap check waits 60 ms so that the fling begun by ScrollView's own
                    // handling can move scrollY before the first comparison.
                    checkManualHandler.sendMessageDelayed(
                        checkManualHandler.obtainMessage(checkManualWhat, this),
                        60
                    )
                } else {
                    // 不是拖动，判断是点击还是长按
                    val currentTime = System.currentTimeMillis()
                    // Tap versus long press is decided only at release, from how long the finger
                    // stayed down compared with the system tap timeout.
                    if (currentTime - touchDownTime < tapTimeout) {
                        Logger.d("XBTextScrollView", "onTouchEvent() 执行点击操作")
                        // 执行点击操作
                        manualScrollListener?.onTap()
                    } else {
                        Logger.d("XBTextScrollView", "onTouchEvent() 为长按操作了")
                        // 执行长按操作
                        manualScrollListener?.onLongPress()
                    }
                }
                isDragging = false
            }
        }

        // 触发默认的事件处理逻辑
        return super.onTouchEvent(event)
    }


    /**
     * 提词操作相关的业务接口
     */
    interface IOnManualScrollListener {

        fun onDragStart()

        fun onTap()

        fun onLongPress()

        fun onAutoScrollStep()

        fun onScrollStopped()

        //到达字幕底部事件
        fun onReachBottom()
    }

    /**
     * The default step is 1 px every 15 ms, used until setSpeed or the caller replaces it.
     */
    data class ScrollSpeedBean(var spaceSize: Int = 1, var spaceTime: Long = 15)


    fun getLineHeightOpt(): Int {
        return lineHeight
    }

    companion object {

        /**
         * Delays in ms between steps. Both tables hold 31 entries, indexed by speed - 1, so
         * entries at the same index belong together.
         */
        val speedTimes = arrayListOf<Int>(
            1000, 200, 100, 50, 30, 20, 16,
            15, 14, 13, 12, 11, 10, 9, 8,
            7, 6, 5, 4, 6, 5, 4, 5, 7,
            5, 5, 5, 5, 4, 4, 4
        )

        val speedItemSizes = arrayListOf<Int>(
            1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 2, 2, 2, 3, 5,
            4, 5, 6, 8, 8, 10, 12
        )
    }


}
