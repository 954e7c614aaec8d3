/*
 * A teleprompter view that inflates its own layout, shows the script in a scroll view, and plays
 * it in one of two modes: steady auto-scrolling, or AI mode, where speech-recognition callbacks
 * through IAICallback move the text line by line. setupPrompter must run first, because it stores
 * the parameters and listener, builds aiWrapper with its ASR backend, and starts height measuring.
 * TextViewHeightHelper then calls onHeightMeasured, which sets the scroll speed and line height on
 * the scroll view. Reading progress is saved as a character index in prams.prompterInfo through
 * XBDataManager. Taps, drags, remote-control events from GlobalEventBus and the public setters all
 * go through setPlayPrompter and updatePlayState.
 */
package com.dream.era.tools.prompter.ui.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.dream.era.common.SharePrefHelper
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.common.utils.XBToast
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.ai.AIPrompterWrapper
import com.dream.era.tools.prompter.ai.ASROfflineHelper2
import com.dream.era.tools.prompter.ai.IAICallback
import com.dream.era.tools.prompter.ai.bluetooth.BluetoothUtil
import com.dream.era.tools.prompter.event.DataType
import com.dream.era.tools.prompter.event.UpdateDataEvent
import com.dream.era.tools.prompter.remote.GlobalEventBus
import com.dream.era.tools.prompter.remote.RemoteASRImpl
import com.dream.era.tools.prompter.settings.UMCommonSettings
import com.dream.era.tools.prompter.ui.manager.PrompterHelper
import com.dream.era.tools.prompter.ui.manager.TextViewHeightHelper
import com.dream.era.tools.prompter.utils.AppLogUtils
import com.dream.era.tools.prompter.utils.XBEventUtils
import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.MarkSpanInfo
import com.dream.era.tools.xbdata.database.PrompterInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements both callback interfaces itself: heightHelper reports measured text height here, and
 * aiWrapper reports ASR start, stop, results, errors and line progress here.
 */
class XBPrompterLayout(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context!!, attrs),
    TextViewHeightHelper.IGetTextViewHeightCallback,
    IAICallback {

    companion object {
        private const val TAG = "XBPrompterLayout"

        @JvmStatic
        fun createRoundedBackground(colorId: Int, radius: Int): GradientDrawable {
            val radii = floatArrayOf(
                0f, 0f,
                0f, 0f,
                0f, 0f,
                radius.toFloat(), radius.toFloat()
            )
            return GradientDrawable().apply {
                this.cornerRadii = radii
                setColor(UIUtils.getColor(colorId))
            }
        }
    }

    /**
     * Display settings passed in by the host. applyPrams copies them onto the views; tag decides
     * where the attention-box margin is stored, and prompterInfo gets the saved progress index.
     */
    data class PrompterPrams(
        val tag: String = "",
        var mirrorType: Int = 0,//0原图，1上下镜像
        var isDarkModel: Boolean = false,
        var textSize: Int = 28,
        var textBold: Boolean = false,
        var textAlign: Int = 0,
        var textContent: String = "",
        var prompterInfo: PrompterInfo = PrompterInfo(),
        var markSpanListStr: String = "",

        var textColorId: Int = R.color.fc_100_full,

        var landscapePadding: Int = 0,
        var scrollSpeed: Int = 5,
        var bgColorId: Int = R.color.bc_005_0pxr,
        var bgAlpha: Int = 255,  // 0到255
        var paddingRect: Rect = Rect(0, 0, 0, 0),
    )

    interface IPrompterListener {
        fun onPlay()
        fun onPrompterPause()

        /**
         * Called from onHeightMeasured after each measurement, unless skipHeightCallback swallows
         * one call.
         */
        fun onHeightChanged(lineHeight: Int, totalHeight: Int)
        /**
         * Receives the recognized text, the raw buffer and the volume that onResult computes from
         * it.
         */
        fun onAsrText(lastStr: String, buffer: ShortArray, volume: Int)

        fun onError()


        /**
         * Consulted only by setPlayPrompter, and only when starting playback; returning true keeps
         * the prompter paused. Pausing is never intercepted.
         */
        fun isPlayIntercepted(): Boolean

    }

    private val rootLayout: RelativeLayout
    private val scrollView: XBTextScrollView
    private val textView: TextView
    private val attentionLayout: XBAttentionLayout
    private val playIcon: ImageView

    private val topBorder: View
    private val bottomBorder: View

    /**
     * Shown when the text is scrolled to or near the bottom and hidden on any play-state change;
     * clicking it scrolls back to the top.
     */
    internal val refreshButton: IconTextLayout
    private val pauseHint: TextView


    var prams = PrompterPrams()
    internal var listener: IPrompterListener? = null

    /**
     * Created in setupPrompter; setting waitingForLayout to true asks it to measure again on the
     * next layout, which ends in onHeightMeasured.
     */
    var heightHelper: TextViewHeightHelper? = null

    /**
     * Null until setupPrompter runs. setAiPrompter and onScrollStopped in AI mode dereference it
     * with !!, so they need setupPrompter first.
     */
    var aiWrapper: AIPrompterWrapper? = null

    var aiMode = false // 是否为ai提词，为false时处于匀速提词
        private set

    /**
     * Not read or written in this class.
     */
    var isMeasured = false

    /**
     * Set only by onHeightMeasured and used to find whether the scroll view is near the bottom.
     */
    var textViewHeight = 0 // 文本总高度
        private set
    /**
     * Cached styled copy of the text that initMarkSpanJson adds spans to; null means the next call
     * builds it again from the current plain text.
     */
    private var markSpanText: SpannableString? = null


    @Volatile
    var isPlaying = false

    // 为true时跳过一次高度回调
    @Volatile
    var skipHeightCallback: Boolean = false

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)


    /**
     * Last line reached in steady auto-scroll; progress is saved only when the line changes, so a
     * save happens at most once per line.
     */
    var lastProgressLine = 0

    /**
     * Passed to aiWrapper.start whenever AI playback starts; set through setAIRecognize.
     */
    @Volatile
    internal var aiRecognizing: Boolean = false


    /**
     * True from onDragStart until onScrollStopped.
     */
    @Volatile
    internal var manualScrolling = false

    /**
     * Number of onResult callbacks since the last reset. At bufferLimit, it and textSizeCount
     * return to zero, so the top border only reflects recent speech.
     */
    @Volatile
    private var bufferCount = 0

    /**
     * Words and punctuation counted in recent ASR text; sets how much larger the top border is
     * than the bottom one.
     */
    private var textSizeCount = 0

    //遮罩动画组件：volumeOffset:低音量增量；sizeFactor：有字能量因子；bufferLimit：未识别到语言，黄框持续时间（系数）
    private val volumeOffset = 10
    private val sizeFactor = 5
    private val bufferLimit = 12


    init {
        ForegroundColorSpan(UIUtils.getColor(R.color.color_global_dark))

        // The view draws itself as well as its children, so drawing is turned on.
        setWillNotDraw(false)
        LayoutInflater.from(getContext())
            .inflate(R.layout.layout_xb_prompter, this, true)

        rootLayout = this.findViewById(R.id.ll_bottom_text)
        scrollView = this.findViewById(R.id.view_text_scroll)
        textView = this.findViewById(R.id.tv_text_test)
        attentionLayout = this.findViewById(R.id.view_text_box)

        val layout: LinearLayout = this.findViewById(R.id.ll_text_test)

        playIcon = this.findViewById(R.id.iv_prompter_play)
        pauseHint = this.findViewById(R.id.tv_prompter_pause_hint)

        topBorder = this.findViewById(R.id.v_borger_blue)
        bottomBorder = this.findViewById(R.id.v_borger_yellow)

        refreshButton = this.findViewById(R.id.ll_btn_refresh)
        // Hidden until scrolling reaches the bottom.
        refreshButton?.visibility = GONE

        val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.XBPrompterLayout)
        val pauseSize = typedArray.getDimension(R.styleable.XBPrompterLayout_xb_prompter_pause_size, 0F)
        typedArray.recycle()
        // The optional xb_prompter_pause_size attribute resizes the play icon to a square; 0 or
        // absent keeps the size from the layout.
        if (pauseSize > 0) {
            val layoutParams: ViewGroup.LayoutParams = playIcon.layoutParams
            layoutParams.height = pauseSize.toInt()
            layoutParams.width = pauseSize.toInt()
            playIcon.layoutParams = layoutParams
        }

        // Lambdas in this block read handler and attentionResetTask, which are declared below the
        // init block. They run only when gestures happen, after construction has finished.
        scrollView.setOnManualScrollListener(object : XBTextScrollView.IOnManualScrollListener {
            override fun onTap() {
                Logger.info(TAG, "xbScrollView onClick() 单击事件")
                // A tap and a long press both toggle play; starting can still be refused by
                // listener.isPlayIntercepted.
                setPlayPrompter(!isPlaying)

            }

            override fun onLongPress() {
                Logger.info(TAG, "xbScrollView onClick() 长按事件")
                setPlayPrompter(!isPlaying)
            }


            override fun onDragStart() {
                Logger.info(TAG, "onManualScrollStart() called;")
                // Stops the pending reset of the attention box so it stays unselected while the
                // user drags.
                handler.removeCallbacks(attentionResetTask)
                if (aiMode) {
                    attentionLayout.visibility = VISIBLE
                    attentionLayout.setBoxSelect(false)
                }
                manualScrolling = true
                refreshButton.visibility = GONE
            }

            override fun onAutoScrollStep() {
                if (refreshButton.visibility == VISIBLE) {
                    Logger.info(TAG, "scrolling() 如果在滚动中，且可见，则执行隐藏")
                    // Hiding is posted to the main handler, not done inline.
                    handler.post {
                        refreshButton.visibility = GONE
                    }
                }
                if (!aiMode) {//增量
                    val curScrollY = scrollView.scrollY
                    val progressLine = curScrollY / scrollView.getLineHeightOpt()
                    // Ignores positions past the last line, for example the empty space after the
                    // text.
                    if (lastProgressLine != progressLine && progressLine < getLineCount()) {
                        lastProgressLine = progressLine
                        val index = textView.layout?.getLineStart(lastProgressLine) ?: 0
                        Logger.info(
                            TAG,
                            "scrolling() 匀速滚动，更新行；progressLine：$progressLine, progressIndex: $index",
                        )
                        prams.prompterInfo.lastProgressIndex = index
                        // Saved on a background coroutine so the scroll step does not wait for
                        // storage.
                        GlobalScope.launch {
                            XBDataManager.saveInfo(prams.prompterInfo)
                        }
                    }
                }

            }


            override fun onReachBottom() {
                handler.post {
                    if (refreshButton.visibility != VISIBLE) {
                        refreshButton.visibility = VISIBLE
                    }
                }
            }

            override fun onScrollStopped() {
                Logger.info(TAG, "onManualScrollStop() called;")
                // Within 200 px of the bottom counts as the end. Example: text 5000 px tall,
                // scrollY 4000, view 850 px tall leaves 150 px, so the refresh button appears.
                if (textViewHeight - (scrollView.scrollY + scrollView.height) <= 200) {
                    Logger.info(TAG, "onManualScrollStop() 滑动到底部了；展示刷新按钮")
                    refreshButton.visibility = VISIBLE
                } else {
                    refreshButton.visibility = GONE
                }
                if (aiMode) {
                    attentionLayout.visibility = VISIBLE
                    attentionLayout.setBoxSelect(true)
                    handler.removeCallbacks(attentionResetTask)
                    // The attention box stays selected for 3 seconds after a drag, then
                    // attentionResetTask resets it.
                    handler.postDelayed(attentionResetTask, 3000L)
                    val line = textView.getLineBounds(0, null)
                    var progressLineHeight = textView.getLineBounds(1, null) - line
                    if (progressLineHeight <= 0) {
                        progressLineHeight = textView.lineHeight
                    }
                    // Sends the line now at the top of the view to aiWrapper, so recognition goes
                    // on from where the user dragged to.
                    val progressLine = scrollView.scrollY / progressLineHeight
                    val wrapper = aiWrapper!!
                    Logger.info("AIPrompterWrapper", "setLineProgress() 设置到指定行，progress: $progressLine")
                    wrapper.moveToLine(progressLine)
                } else {
                    if (isPlaying) {
                        // In steady mode, auto-scrolling restarts after a drag only if playback
                        // was on.
                        applyScrollMode(true)
                    }
                    handler.removeCallbacks(attentionResetTask)
                }
                manualScrolling = false
            }
        })

        // 按钮的OnClickListener
        refreshButton?.setOnClickListener {
            scrollView.scrollTo(0, 0)
        }

        attentionLayout.listener = object : XBAttentionLayout.ITouchListener {
            override fun onMarginChanged(newTopMargin: Int) {
                // Each host tag has its own stored attention-box margin. An unknown tag stores
                // nothing, but prams are still applied again below.
                when (prams.tag) {
                    "CameraPrompterActivity" -> {
                        PrompterHelper.attentionTopCamera = newTopMargin
                        SharePrefHelper.getInstance()
                            .putInt(PrompterHelper.attentionTopCamera, "key_attention_top_camera")
                    }
                    "PrompterActivity" -> {
                        PrompterHelper.attentionTopBorder = newTopMargin
                        SharePrefHelper.getInstance()
                            .putInt(PrompterHelper.attentionTopBorder, "key_attention_top_border")
                    }
                    "PrompterFloatView" -> {
                        PrompterHelper.attentionTopFloat = newTopMargin
                        SharePrefHelper.getInstance()
                            .putInt(PrompterHelper.attentionTopFloat, "key_attention_top_float")
                    }
                }
                // Passes textChange = true so heightHelper measures again after the margin moves.
                this@XBPrompterLayout.updatePrams(prams, true)
            }
        }

        // 监听遥控器等外部推送的指令
        scope.launch {
            // Runs on the main dispatcher until scope is cancelled in onDestroy or
            // onDetachedFromWindow. Cancelling is final, so after that no remote commands are
            // handled, even if the view is attached again.
            GlobalEventBus.eventFlow.collect { messageBean ->

                Logger.info(
                    TAG,
                    "GlobalEventBus messageBean: $messageBean"
                )
                when (messageBean.type) {
                    402 -> {//上一行
                        if (aiMode) {
                            val i = getLineProgress() - 1
                            if (i >= 0) {
                                setSkipLineProgress(i, false)
                            }
                        } else {
                            val targetScrollPos = scrollView.scrollY -
                                    (20 * Resources.getSystem().displayMetrics.density).toInt()
                            scrollView.smoothScrollTo(0, targetScrollPos)
                        }
                    }

                    // Next line: AI mode moves forward only while the line exists; steady mode
                    // scrolls down 20 dp.
                    404 -> {//下一行
                        if (aiMode) {
                            val i = getLineProgress() + 1
                            if (i >= 0 && i < getLineCount()) {
                                setSkipLineProgress(i, false)
                            }
                        } else {
                            val targetScrollPos = scrollView.scrollY +
                                    (20 * Resources.getSystem().displayMetrics.density).toInt()
                            scrollView.smoothScrollTo(0, targetScrollPos)
                        }
                    }

                    // Toggles play state, the same as a tap.
                    400 -> {
                        Logger.info(TAG, "接受遥控器切换播放态：cur: $isPlaying")
                        setPlayPrompter(!isPlaying)
                    }
                }
            }
        }
    }

    fun getLineCount(): Int {
        // Zero until the TextView has a layout, which is only after it has been laid out.
        return textView.layout?.lineCount ?: 0
    }

    fun getLineHeight(): Int {
        return textView.lineHeight
    }

    fun getLineProgress(): Int {
        // Line that aiWrapper is currently at; 0 before setupPrompter.
        return aiWrapper?.currentLine ?: 0
    }

    /**
     * Main-thread handler for the delayed attention-reset and loop-restart tasks; both are removed
     * in onDestroy.
     */
    private val handler = Handler(Looper.getMainLooper())

    // 注意力框的延迟任务
    private val attentionResetTask = PrompterLayoutRunnable(this, 0)

    // 循环播放的延迟任务
    private val loopTask = PrompterLayoutRunnable(this, 1)
    /**
     * Wait after the last line is reached before loopTask runs.
     */
    private val loopDelayMs = 2000L

    /**
     * Called by aiWrapper with the recognized line number. It saves progress, scrolls to that line
     * either by jumping or smoothly, and plans a loop restart at the end.
     */
    override fun onProgress(progress: Int) {
        Logger.info(TAG, "onUpdateProgress() called; process:$progress")
        if (progress > 0) {
            prams.prompterInfo.apply {
                // Uses textView.layout without a null check, so the text must already be laid out
                // when progress is above 0.
                lastProgressIndex = textView.layout.getLineStart(progress)
            }
            Logger.info(
                TAG,
                "onUpdateProgress() 行进度更新：progress: $progress, index :${prams.prompterInfo.lastProgressIndex}"
            )
            GlobalScope.launch {
                XBDataManager.saveInfo(prams.prompterInfo)
            }
        }
        val index = textView.layout?.getLineStart(progress) ?: 0
        val progressLineHeight = textView.lineHeight
        val line = textView.getLineBounds(0, null)
        val asrHeightOriNew = textView.getLineBounds(progress, null) - line



        Logger.info(
            TAG,
            "onUpdateProgress(); asrHeightNew : $asrHeightOriNew, asrHeightOri: ${progress * progressLineHeight}"
        )


        val config = UMCommonSettings.getConfig()
        Logger.info(UMCommonSettings.TAG, "isForceSkipLine() called; config : $config")
        var handleSkip = false
        // Remote config can force a jump. A missing or empty config, a missing key, or invalid
        // JSON (logged) all fall through to the distance rule below.
        if (!TextUtils.isEmpty(config)) {
            try {
                if (JSONObject(config).optBoolean("is_force_skip_line", false)) {
                    Logger.info(TAG, "onUpdateProgress(); um开关设置了，强制按照行跳转")
                    handleSkip = true
                    scrollView.jumpToPosition(asrHeightOriNew)
                }
            } catch (e: JSONException) {
                Logger.errorWithThrowable(UMCommonSettings.TAG, e.localizedMessage, e)
            }
        }

        if (!handleSkip) {
            // A target more than two line heights ahead of the current scroll is jumped to, and an
            // analytics event is sent. Example: line height 60, scrollY 100, target 300: 200 >
            // 120, so jump. A target of 200 gives 100 ≤ 120, so smooth scroll.
            if (asrHeightOriNew - scrollView.scrollY > progressLineHeight * 2) {
                Logger.info(TAG, "onUpdateProgress(); 距离大于2行了，进行按照行跳转")
                scrollView.jumpToPosition(asrHeightOriNew)
                // Measured after jumpToPosition, against the scroll position as it is then.
                val skipLine = (asrHeightOriNew - scrollView.scrollY) / progressLineHeight
                val wordsCount = textView.text.toString().length
                val src = prams.tag

                val eventAttrs = hashMapOf<String, Any>()
                eventAttrs["skip_line"] = skipLine.toString()
                eventAttrs["cur_progress"] = XBEventUtils.formatCount(index)
                eventAttrs["word_size"] = XBEventUtils.formatCount(wordsCount)
                eventAttrs["xb_from"] = src

                AppLogUtils.logEvent("xb_ai_skip_line", eventAttrs)
                XBEventUtils.sendEvent("xb_ai_skip_line", eventAttrs)
            } else {
                val speedBean = scrollView.manualScrollSpeed
                Logger.info(
                    "XBTextScrollView",
                    "startScrollToTotalHeight() called; spaceTime: ${speedBean.spaceTime},  itemSize: ${speedBean.spaceSize}"
                )
                // Only the target is updated. Message 101 starts the step-wise scroll after one
                // spaceTime, unless auto-scrolling is already running and will pick up the new
                // target itself.
                scrollView.targetScrollY = asrHeightOriNew
                if (!scrollView.isAutoScrolling) {
                    scrollView.scrollHandler.removeMessages(101)
                    scrollView.scrollHandler.sendEmptyMessageDelayed(101, scrollView.manualScrollSpeed.spaceTime)
                }
            }
        }


        // 循环播放时，进度到达最后一行则延迟重新开始
        if (PrompterHelper.isLoopPlay && isPlaying && getLineCount() > 2 && progress >= getLineCount() - 1) {
            Logger.info(TAG, "onUpdateProgress() 如果进度行大于等于总行数；则延迟开始循环播放")
            handler.removeCallbacks(loopTask)
            handler.postDelayed(loopTask, loopDelayMs)
        } else {
            Logger.info(TAG, "onUpdateProgress() 不是最后一行，需要取消延迟重置循环")
            handler.removeCallbacks(loopTask)
        }
    }

    /**
     * Jumps at once, with no smooth scroll, to the top of the given line after stopping
     * auto-scroll. Line numbers at or past the line count are ignored.
     */
    override fun onState(process: Int) {
        Logger.info(TAG, "onSkipProgress() called; process:$process")
        scrollView.stopAutoScroll()
        if (process >= getLineCount()) {
            Logger.info(TAG, "onSkipProgress() 过界了")
            return
        }
        // 设置滚动的y坐标到第progress行的顶部
        val line = textView.getLineBounds(0, null)
        val asrHeight = textView.getLineBounds(process, null) - line
        scrollView.scrollY = asrHeight
    }

    override fun onStopped() {
        Logger.info(TAG, "onAsrStop() called;")
        listener?.onPrompterPause()
        // Clears both volume borders so they vanish when recognition stops.
        topBorder.background = null
        bottomBorder.background = null
    }

    /**
     * Turns each ASR result into two square bottom-left-rounded borders. The bottom (yellow)
     * border follows volume; the top (blue) one is that size plus growth for recently recognized
     * words.
     */
    override fun onResult(text: String, buffer: ShortArray) {
        val volume = if (buffer.isEmpty()) {
            0
        } else {
            var sum = 0.0
            // Reads the buffer in pairs: the low bytes of elements i and i+1 form an unsigned
            // 16-bit value, and values of 32768 and above are folded as 65535 − value. An
            // odd-length buffer has no element at i+1 for its last step.
            for (i in buffer.indices step 2) {
                var value = (buffer[i].toInt() and 0xff) + ((buffer[i + 1].toInt() and 0xff) shl 8)
                if (value >= 32768) {
                    value = 65535 - value
                }
                sum += Math.abs(value.toDouble())
            }
            (Math.log10(1 + sum / buffer.size / 2) * 10).toInt()
        }
        Logger.info(TAG, "onUpdateASRText() volume: $volume, text: $text")

        listener?.onAsrText(text, buffer, volume)

        // Volume above volumeOffset becomes dp. Example: volume 30 gives 20 dp; any volume of 10
        // or less gives 0.
        val minSize = UIUtils.dpToPx(context, (volume - volumeOffset).coerceAtLeast(0).toFloat()).toInt()
        // Layout and background are replaced only when the size changes.
        if (minSize != bottomBorder.width) {
            val layoutParams: ViewGroup.LayoutParams = bottomBorder.layoutParams
            layoutParams.height = minSize
            layoutParams.width = minSize
            bottomBorder.layoutParams = layoutParams
            val yellowBg = createRoundedBackground(
                if (prams.isDarkModel) R.color.borger_b else R.color.borger_y,
                minSize
            )
            bottomBorder.background = yellowBg
        }
        // Reset happens before counting, so after bufferLimit callbacks the next result starts a
        // new window.
        if (bufferCount >= bufferLimit) {
            textSizeCount = 0
            bufferCount = 0
        }
        // Counts space-separated words. A word with non-letters counts as (non-letter chars + 1),
        // and a one-character word counts as 1. Example: "hello, world" gives 2 for "hello," and 1
        // for "world", so 3.
        textSizeCount += if (text.isEmpty()) 0 else {
            val split = text.split(" ")
            var count = 0
            for (word in split) {
                if (word.isNotEmpty()) {
                    val removePunctuation = StringBuilder()
                    for (charAt in word) {
                        if (Character.isLetter(charAt)) {
                            removePunctuation.append(charAt)
                        }
                    }
                    val length = removePunctuation.length
                    if (word.length != length) {  // 有标点
                        if (word.length == 1) {
                            ++count
                        } else {
                            count += word.length - length + 1
                        }
                    } else {
                        ++count
                    }

                }
            }
            count
        }
        bufferCount++
        Logger.info(TAG, "onUpdateASRText() volume: curTextSize = $textSizeCount, curBufferCount = $bufferCount")
        // Example: minSize 20 dp and textSizeCount 3 give 20 dp + 15 dp (3·sizeFactor).
        val maxSize = minSize + UIUtils.dpToPx(context, (textSizeCount * sizeFactor).toFloat()).toInt()
        // No layout change if the width already matches.
        if (maxSize == topBorder.width) {
            return
        }
        val layoutParams: ViewGroup.LayoutParams = topBorder.layoutParams
        layoutParams.height = maxSize
        layoutParams.width = maxSize
        topBorder.layoutParams = layoutParams
        val blueBg = createRoundedBackground(
            if (!prams.isDarkModel) R.color.borger_b else R.color.borger_y,
            maxSize
        )
        topBorder.background = blueBg
    }

    override fun onError(i: Int, message: String?, throwable: Throwable?) {
        Logger.info(TAG, "onAsrError() called;")
        listener?.onError()
    }

    override fun onStarted() {
        Logger.info(TAG, "onAsrStart() called;")

        listener?.onPlay()
        // 蓝色边框
        val blueBg = createRoundedBackground(
            if (prams.isDarkModel) R.color.borger_y else R.color.borger_b,
            UIUtils.dpToPx(context, 30f).toInt()
        )
        topBorder.background = blueBg
        bottomBorder.background = blueBg
        // A toast confirms the connection when a remote control drives the prompter.
        if (PrompterHelper.useControl) {
            XBToast.makeToast(context, Toast.LENGTH_SHORT, ContextCompat.getString(context, R.string.remote_connected))
                .show()
        }
    }


    /**
     * Runs after each measurement of the text, for example after text, size or padding changes. It
     * sets scroll speed and line height, and in AI mode moves recognition to the line now holding
     * the same character offset, since rewrapping changes line numbers.
     */
    override fun onHeightMeasured(height: Int) {
        // 测量文本总高，设置到scrollView中计算滚动速度
        Logger.info(TAG, "onTextViewHeight() called; height: $height")
        this.textViewHeight = height
        // Rough number of characters per line, using textSize·4 as each character's width.
        val count = textView.width / (prams.textSize * 4)
        val line = textView.getLineBounds(0, null)
        var progressLineHeight = textView.getLineBounds(1, null) - line
        if (progressLineHeight <= 0) {
            progressLineHeight = textView.lineHeight
        }
        scrollView.totalHeight = textViewHeight
        scrollView.lineHeight = progressLineHeight
        // Characters scrolled per pixel of line height picks the step size. Example: width 1080,
        // textSize 28 gives count 9, and 540 / 100 px line height = 5.4, so step 1 px. With 300 px
        // it is 1.8, so step 3. Every tier uses a 5 ms interval.
        val speed = (count * 60L).toFloat() / progressLineHeight
        val speedBean = scrollView.manualScrollSpeed
        if (speed >= 5.0f) {
            speedBean.spaceTime = 5L
            speedBean.spaceSize = 1
        } else if (speed.toDouble() >= 2.5) {
            speedBean.spaceTime = 5L
            speedBean.spaceSize = 2
        } else if (speed.toDouble() >= 1.7) {
            speedBean.spaceTime = 5L
            speedBean.spaceSize = 3
        } else if (speed.toDouble() >= 1.25) {
            speedBean.spaceTime = 5L
            speedBean.spaceSize = 4
        } else if (speed >= 1.0f) {
            speedBean.spaceTime = 5L
            speedBean.spaceSize = 5
        } else {
            speedBean.spaceTime = 5L
            speedBean.spaceSize = 6
        }
        Logger.info("XBTextScrollView", "setContentHeight() ai提词参数: $speedBean")
        // Recognition is stopped and the per-line pinyin and text caches are cleared, because line
        // boundaries may have moved. Playback does not restart it here.
        aiWrapper?.let { wrapper ->
            wrapper.asrApi?.stop()
            BluetoothUtil.getInstance().stop()
            wrapper.linePinyinCache.clear()
            wrapper.lineTextCache.clear()
            if (!aiMode) {
                Logger.info("AIPrompterWrapper", "refreshLayout() 非ai提词，return")
            } else {
                val aiTextView = wrapper.textView!!
                // Turns the saved character offset into the new line number and sends it back
                // through onState, which scrolls to that line.
                wrapper.moveToLine(aiTextView.layout.getLineForOffset(wrapper.currentLineStart))
                wrapper.callback?.onState(wrapper.currentLine)
            }
        }
        val lineHeight = textView.lineHeight
        attentionLayout.setBoxHeight(lineHeight)

        // skipHeightCallback hides exactly one notification and then clears itself.
        if (!skipHeightCallback) {
            listener?.onHeightChanged(lineHeight, textViewHeight)
        } else {
            skipHeightCallback = false
        }
    }


    /**
     * Must be called before playback and before setAiPrompter. Order matters: the wrapper must
     * exist before updatePlayState, and the mark spans and saved progress are posted until after
     * layout, because the TextView has no layout before that.
     */
    fun setupPrompter(
        prams: XBPrompterLayout.PrompterPrams, aiPrompter: Boolean,
        listener: XBPrompterLayout.IPrompterListener
    ) {
        this.prams = prams
        this.listener = listener

        this.aiMode = aiPrompter

        attentionLayout.setAiPrompter(aiMode)

        aiWrapper = AIPrompterWrapper().apply {
            context = getContext()
            text = prams.textContent
            textView = this@XBPrompterLayout.textView
            callback = this@XBPrompterLayout
            // The ASR backend is chosen once from PrompterHelper.useControl; updateAsrType can
            // switch it later.
            asrApi = if (PrompterHelper.useControl) {
                RemoteASRImpl()
            } else {
                ASROfflineHelper2()
            }

            // Inside apply, this is the wrapper, so ASR events go to the wrapper, which reports
            // back through callback.
            asrApi?.setListener(this)
        }

        textView.text = prams.textContent


        applyPrams()


        heightHelper = TextViewHeightHelper(textView, this).apply { waitingForLayout = true }


        updatePlayState()

        post {
            initMarkSpanJson(prams.markSpanListStr)
            // A null saved index starts at the top; skipToIndex ignores an index past the end of
            // the text.
            skipToIndex(prams.prompterInfo.lastProgressIndex ?: 0)
        }
    }

    /**
     * Applies bold or italic style and color spans from a JSON list of MarkSpanInfo to the text. A
     * null, empty or empty-list input leaves the text unchanged.
     */
    fun initMarkSpanJson(spanListStr: String?) {
        // 解析 JSON 字符串为 List<MarkSpanInfo>
        if (spanListStr.isNullOrEmpty()) {
            return
        }
        try {
            val gson = Gson()
            val markSpanList: List<MarkSpanInfo> = gson.fromJson<List<MarkSpanInfo>>(
                spanListStr,
                object : TypeToken<ArrayList<MarkSpanInfo>?>() {
                }.type
            )!!
            if (markSpanList.isEmpty()) {
                return
            }

            // 遍历 markSpanList，并为每个 MarkSpanInfo 设置样式和颜色
            markSpans.clear()
            markSpans.addAll(markSpanList)
            if (markSpanText == null) {
                // 转换textView.getText().toString()为SpannableString便于修改
                val originalText = textView.text.toString()
                markSpanText = SpannableString(originalText)
            }
            for (markSpanInfo in markSpans) {
                // 设置字体样式
                markSpanText?.setSpan(
                    StyleSpan(markSpanInfo.typeface), markSpanInfo.start, markSpanInfo.end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // 设置文本颜色
                markSpanText?.setSpan(
                    ForegroundColorSpan(markSpanInfo.textColor), markSpanInfo.start, markSpanInfo.end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // 设置修改后的文本
            textView.text = markSpanText
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private val markSpans = ArrayList<MarkSpanInfo>()


    /**
     * Stops both scroll messages, resets the wrapper and releases its ASR, removes pending handler
     * tasks and cancels the coroutine scope. After this, remote events are no longer handled.
     */
    fun onDestroy() {
        Logger.info(TAG, "onDestroy() called")
        scrollView.scrollHandler.removeMessages(100)
        scrollView.scrollHandler.removeMessages(101)
        scrollView.isAutoScrolling = false
        scrollView.stopAutoScroll()
        aiWrapper?.let {
            it.reset()
            it.asrApi?.release()
        }
        handler.removeCallbacks(attentionResetTask)
        handler.removeCallbacks(loopTask)
        scope.cancel()
    }

    /**
     * The plain text is restored and `markSpanText` cleared before the spans are reapplied, so old
     * spans do not survive. In AI mode, `onProgress(0)` returns to the top without saving
     * progress.
     */
    fun resetPlayback() {
        playIcon.isSelected = false
        pauseHint.visibility = VISIBLE
        updatePlayState()
        scrollView.scrollTo(0, 0)
        aiWrapper?.reset()
        textView.text = prams.textContent
        markSpanText = null
        initMarkSpanJson(prams.markSpanListStr)
        if (aiMode) {
            onProgress(0)
        }
    }

    fun setSkipLineProgress(progress: Int, fromIndex: Boolean) {
        Logger.info(TAG, "setSkipLineProgress() 设置到指定行，progress: $progress")
        val line = textView.getLineBounds(0, null)
        val asrHeight = textView.getLineBounds(progress, null) - line

        Logger.info(TAG, "setSkipLineProgress(); asrHeight : $asrHeight, progress: $progress")
        scrollView.jumpToPosition(asrHeight)

        aiWrapper?.moveToLine(progress, 0, fromIndex)
    }

    fun skipToIndex(index: Int) {
        if (index < textView.text.length) {
            var curLine = 0
            val layout = textView.layout
            if (layout != null) {
                curLine = layout.getLineForOffset(index)
            }
            Logger.info(TAG, "skipProgressIndex() 位置为：$index, curLine为：$curLine")
            setSkipLineProgress(curLine, true)
        }
    }

    /**
     * Replaces the ASR backend only when its type differs from the requested one; the old backend
     * is released first. Inside run, this is the wrapper, so it becomes the new listener.
     */
    fun updateAsrType(useControl: Boolean) {
        aiWrapper?.run {
            if (useControl) {
                if (asrApi !is RemoteASRImpl) {
                    Logger.info("AIPrompterWrapper", "updateASRType() 切换成远程遥控提词")
                    asrApi?.release()
                    asrApi = RemoteASRImpl()
                    // 设置回调为当前AIPrompterWrapper实例
                    asrApi?.setListener(this)
                }
            } else {
                if (asrApi !is ASROfflineHelper2) {
                    Logger.info("AIPrompterWrapper", "updateASRType() 切换成本机asr识别")
                    asrApi?.release()
                    asrApi = ASROfflineHelper2()
                    // 设置回调为当前AIPrompterWrapper实例
                    asrApi?.setListener(this)
                }
            }
        }
    }

    /**
     * Steady mode only: the attention box is hidden while auto-scrolling and shown when paused,
     * and the listener hears each change.
     */
    fun applyScrollMode(isAutoScrolling: Boolean) {
        if (isAutoScrolling) {
            scrollView.startAutoScroll()
            listener?.onPlay()
            attentionLayout.visibility = GONE
        } else {
            scrollView.stopAutoScroll()
            listener?.onPrompterPause()
            attentionLayout.visibility = VISIBLE
        }
    }

    /**
     * Applies isPlaying to the active mode. In AI mode, starting begins recognition, and stopping
     * halts ASR, Bluetooth and any smooth scroll. The attention box's touch area only takes input
     * while paused.
     */
    fun updatePlayState() {
        if (aiMode) {
            Logger.info(TAG, "updatePlayState() called; 为ai提词，isPlaying: $isPlaying")
            if (isPlaying) {
                aiWrapper?.start(aiRecognizing)
            } else {
                aiWrapper?.let {
                    it.asrApi?.stop()
                    BluetoothUtil.getInstance().stop()
                }
                scrollView.stopAutoScroll()
            }
        } else {
            Logger.info(TAG, "updatePlayState() called; 为匀速提词，isPlaying: $isPlaying")
            applyScrollMode(isPlaying)
        }
        if (isPlaying) {
            attentionLayout.touchArea?.visibility = GONE
        } else {
            attentionLayout.touchArea?.visibility = VISIBLE
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.info(TAG, "onDetachedFromWindow() called")
        // 在这里执行移除View后的操作,比如清理资源，停止动画等
        scope.cancel()
    }


    /**
     * Replaces prams and applies them to the views. textChange asks heightHelper to measure again,
     * which in the end calls onHeightMeasured.
     */
    fun updatePrams(prams: XBPrompterLayout.PrompterPrams, textChange: Boolean) {
        this.prams = prams
        applyPrams()
        if (textChange) {
            heightHelper?.waitingForLayout = true
        }
    }

    /**
     * Loads another script: updates prams and the wrapper text, resets playback to the top with
     * its marks, asks for a new measurement and posts an UpdateDataEvent.
     */
    fun setPrompterInfo(prompterInfo: PrompterInfo) {
        prams.prompterInfo = prompterInfo
        prams.textContent = prompterInfo.content
        prams.markSpanListStr = prompterInfo.markSpanListStr ?: ""

        aiWrapper?.text = prompterInfo.content

        resetPlayback()
        heightHelper?.waitingForLayout = true
        EventBus.getDefault().post(UpdateDataEvent(DataType.UPDATE))
    }

    /**
     * Copies prams onto the views; safe to call repeatedly.
     */
    fun applyPrams() {
        scrollView.setAiPrompter(aiMode)
        scrollView.setSpeed(prams.scrollSpeed)
        scrollView.setBackgroundColor(UIUtils.getColor(prams.bgColorId))
        scrollView.background.alpha = prams.bgAlpha

        textView.textSize = prams.textSize.toFloat()
        textView.typeface = if (prams.textBold) {
            // Built from the current typeface, so the font family stays the same and only the
            // weight changes.
            Typeface.create(textView.typeface, Typeface.BOLD)
        } else {
            Typeface.create(textView.typeface, Typeface.NORMAL)
        }
        textView.setTextColor(UIUtils.getColor(prams.textColorId))
        // Uses the view's current width, which is 0 before layout, so no extra padding is added
        // then. Example: landscapePadding 10 and width 1000 give 200 px on each side.
        val changePadding = (prams.landscapePadding.toFloat() / 50 * width).toInt()
        textView.setPadding(
            prams.paddingRect.left + changePadding,
            prams.paddingRect.top,
            prams.paddingRect.right + changePadding,
            prams.paddingRect.bottom
        )
        when (prams.textAlign) {
            0 -> textView.gravity = Gravity.START
            1 -> textView.gravity = Gravity.CENTER_HORIZONTAL
            2 -> textView.gravity = Gravity.END
            else -> textView.gravity = Gravity.START
        }
        // Odd values flip the scroll view vertically and turn the root layout by 180°. Negative
        // odd values give −1 here and fall to the unmirrored else case.
        when (prams.mirrorType % 2) {
            0 -> {
                scrollView.scaleY = 1F
                scrollView.scaleX = 1F
                rootLayout.rotation = 0f
            }

            1 -> {
                scrollView.scaleY = -1F
                scrollView.scaleX = 1F
                rootLayout.rotation = 180f
            }

            else -> {
                scrollView.scaleY = 1F
                scrollView.scaleX = 1F
                rootLayout.rotation = 0f
            }
        }

        val attentionParams = attentionLayout.layoutParams as RelativeLayout.LayoutParams
        // The attention box lines up with the text's top padding.
        attentionParams.topMargin = prams.paddingRect.top
        attentionLayout.layoutParams = attentionParams

        attentionLayout.setDarkModel(prams.isDarkModel)

        refreshButton.setDarkModel(prams.isDarkModel)
    }

    fun setAIRecognize(recognize: Boolean) {
        aiRecognizing = recognize
    }

    fun setAiPrompter(ai2: Boolean) {
        this.aiMode = ai2
        attentionLayout.setAiPrompter(aiMode)
        scrollView.setAiPrompter(aiMode)
        if (ai2) {
            val curScrollY = scrollView.scrollY
            val progressLine = curScrollY / textView.lineHeight
            // Throws if setupPrompter has not created the wrapper yet.
            val wrapper = aiWrapper!!
            Logger.info("AIPrompterWrapper", "setLineProgress() 设置到指定行，progress: $progressLine")
            wrapper.moveToLine(progressLine)
            attentionLayout.visibility = VISIBLE
        } else {
            handler.removeCallbacks(attentionResetTask)
            topBorder.background = null
            bottomBorder.background = null
        }
    }

    /**
     * Does nothing when the state is unchanged. Only a start can be refused by the listener;
     * afterwards the icon and pause hint are updated and updatePlayState applies the mode.
     */
    fun setPlayPrompter(play: Boolean) {

        if (isPlaying == play) {
            Logger.info(TAG, "setPlayPrompter() 播放状态一致，不处理")
            return
        }
        if (play) {
            Logger.info(TAG, "setPlayPrompter() 开始播放")

            // 校验是否可以进行切换
            if (listener != null) {
                if (listener!!.isPlayIntercepted()) {
                    Logger.info(TAG, "setPlayPrompter() 播放被拦截")
                    return
                }
            }
        }
        isPlaying = play

        if (isPlaying) {
            playIcon.isSelected = true
            pauseHint.visibility = GONE
        } else {
            playIcon.isSelected = false
            pauseHint.visibility = VISIBLE
        }
        refreshButton.visibility = GONE
        updatePlayState()
    }


    /**
     * Same as setPlayPrompter but never asks listener.isPlayIntercepted, for callers that must
     * force the state.
     */
    fun setPlayPrompterIgnoreIntercept(play: Boolean) {

        if (isPlaying == play) {
            Logger.info(TAG, "setPlayPrompterIgnoreIntercept() 播放状态一致，不处理")
            return
        }
        isPlaying = play

        if (isPlaying) {
            playIcon.isSelected = true
            pauseHint.visibility = GONE
        } else {
            playIcon.isSelected = false
            pauseHint.visibility = VISIBLE
        }
        refreshButton.visibility = GONE
        updatePlayState()
    }


}
