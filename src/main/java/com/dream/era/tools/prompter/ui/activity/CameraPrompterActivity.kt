/*
 * Runs a recording screen where an XBPrompterLayout scrolls the text of the PrompterInfo held in
 * the companion's currentPrompter while the camera records. The activity registers itself with
 * XBCameraStateManager, so camera start, reset, stop and error callbacks drive the prompter's play
 * state. It also receives callbacks from the prompter layout, the settings dialog and the document
 * adapter. Most setting callbacks follow one pattern: read the layout's prams, change one field,
 * and hand them back through updatePrams. An orientation listener turns a square container to
 * follow the device while the prompter is idle, and onDestroy removes the registration, stops the
 * listener and logs how long prompting ran.
 */
package com.dream.era.tools.prompter.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.OrientationEventListener
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.common.utils.XBToast
import com.dream.era.tools.prompter.BaseActivity
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.ui.adapter.PrompterAdapter
import com.dream.era.tools.prompter.ui.dialog.PrompterSettingsDialog
import com.dream.era.tools.prompter.ui.manager.PrompterHelper
import com.dream.era.tools.prompter.ui.view.XBPrompterLayout
import com.dream.era.tools.prompter.ui.view.XBSwitchLayout
import com.dream.era.tools.prompter.utils.CountdownManager
import com.dream.era.tools.prompter.utils.StatusBarUtils
import com.dream.era.tools.prompter.utils.XBEventUtils
import com.dream.era.tools.xbcamera.XBCameraManager
import com.dream.era.tools.xbcamera.XBCameraStateManager
import com.dream.era.tools.xbcamera.config.ICameraListener
import com.dream.era.tools.xbcamera.config.XBCameraConfig
import com.dream.era.tools.xbdata.database.PrompterInfo
import java.lang.ref.WeakReference

/**
 * Acts as the camera state listener, the prompter layout listener, the settings listener and the
 * document list click listener, so every event reaches the prompter through this one instance.
 */
class CameraPrompterActivity : BaseActivity(), ICameraListener, XBPrompterLayout.IPrompterListener,
    PrompterSettingsDialog.IUpdateSettingsListener, PrompterAdapter.OnItemClickListener {

    /** 开始提词时间 */
    private var startTimeMillis: Long = 0

    /** 倒计时功能 */
    private lateinit var countdownManager: CountdownManager

    /**
     * Container whose rotation property follows the device orientation; the prompter layout sits
     * inside it.
     */
    private val rlContainer: RelativeLayout by lazy { findViewById(R.id.rl_container) }

    /** 提词控件 */
    val xbPrompterLayout: XBPrompterLayout by lazy { findViewById(R.id.xb_prompter_layout) }

    /** AI控制开关 */
    val xbSwitchAi: XBSwitchLayout by lazy { findViewById(R.id.xb_switch_ai) }

    /** 底部 */
    private val llBottom: LinearLayout by lazy { findViewById(R.id.ll_bottom) }

    /** 设置 */
    private val tvSettings: TextView by lazy { findViewById(R.id.tv_settings) }

    /** 文案管理 */
    private val tvDocument: TextView by lazy { findViewById(R.id.tv_document) }

    /** AI模式下开始提词提示 */
    val tvAiStartTips: TextView by lazy { findViewById(R.id.tv_ai_start_tips) }

    /** 跳过上次进度 */
    val tvSkipLastProgress: TextView by lazy { findViewById(R.id.tv_skip_last_progress) }

    /** 处理手机旋转的情况 */
    private var rotation: Int = 0

    /**
     * Main-looper handler, so runnables posted from the orientation listener and from onPlay run
     * on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /** AI模式下开始提词提示的隐藏任务 */
    private var aiTipsHideRunnable: Runnable? = null

    /**
     * Root view handed to CountdownManager through a WeakReference.
     */
    private val rlRoot: RelativeLayout by lazy { findViewById(R.id.rl_root) }

    /**
     * Kept so onDestroy can disable the listener that onCreate enables.
     */
    private var orientationEventListener: OrientationEventListener? = null

    /**
     * Switches to another document and shows the skip button only when it has a saved progress
     * index above zero, the same rule onCreate applies; a null index counts as 0.
     */
    override fun onItemClick(prompterInfo: PrompterInfo, pageIndex: Int) {
        currentPrompter = prompterInfo
        xbPrompterLayout.setPrompterInfo(prompterInfo)
        tvSkipLastProgress.visibility = if ((prompterInfo.lastProgressIndex ?: 0) > 0) View.VISIBLE else View.GONE
    }

    /**
     * Writes the passed value into scrollSpeed, applies it with the second updatePrams argument
     * set to false, and resumes playback unless AI mode is on.
     */
    override fun onFontSizeChanged(scrollSpeed: Int) {
        val oldPrams = xbPrompterLayout.prams
        oldPrams.scrollSpeed = scrollSpeed
        xbPrompterLayout.updatePrams(oldPrams, false)
        if (!xbPrompterLayout.aiMode) xbPrompterLayout.setPlayPrompter(true)
    }

    /**
     * Stores the value as landscapePadding and applies it with the second updatePrams argument set
     * to true.
     */
    override fun onTextSizeChanged(border: Int) {
        Logger.d("CameraPrompterActivity", "updateBorder() called; value: $border")
        val oldPrams = xbPrompterLayout.prams
        oldPrams.landscapePadding = border
        xbPrompterLayout.updatePrams(oldPrams, true)
    }

    /**
     * Stores the value as textAlign and applies it with the second updatePrams argument set to
     * true.
     */
    override fun onSpeedChanged(textAlign: Int) {
        Logger.d("CameraPrompterActivity", "updateTextAlign() called; value: $textAlign")
        val oldPrams = xbPrompterLayout.prams
        oldPrams.textAlign = textAlign
        xbPrompterLayout.updatePrams(oldPrams, true)
    }

    /**
     * Updates size and weight together, then resumes playback outside AI mode, as
     * onFontSizeChanged does.
     */
    override fun onStyleChanged(textSize: Int, textBold: Boolean) {
        val oldPrams = xbPrompterLayout.prams
        oldPrams.textSize = textSize
        oldPrams.textBold = textBold
        xbPrompterLayout.updatePrams(oldPrams, true)
        if (!xbPrompterLayout.aiMode) xbPrompterLayout.setPlayPrompter(true)
    }

    /**
     * Forwards the flag to updateAsrType on the prompter layout.
     */
    override fun onAlphaToggled(alpha: Boolean) {
        Logger.d("CameraPrompterActivity", "updateUseControlAI() called; value: $alpha")
        xbPrompterLayout.updateAsrType(alpha)
    }

    /**
     * Returns false when the configured countdown is 0 or less. Otherwise it shows the countdown,
     * sets recording on only when the countdown finishes, and returns true.
     */
    override fun onStartCameraIntercept(): Boolean {
        val startCountdown = PrompterHelper.startCountdown
        if (startCountdown <= 0) return false
        countdownManager.show(startCountdown) {
            XBCameraManager.cameraApi?.setRecording(true)
        }
        return true
    }

    /**
     * Rebuilds the colour settings from PrompterHelper's selected colour item and applies the same
     * dark-mode flag to the AI switch, so the switch matches the prompter background.
     */
    override fun onReset() {
        val itemColorInfo = PrompterHelper.findItemColorInfo(PrompterHelper.itemColorId)
        val oldPrams = xbPrompterLayout.prams
        oldPrams.textColorId = PrompterHelper.getTextColorId()
        oldPrams.bgColorId = itemColorInfo.prompterBgColorId
        val show = itemColorInfo.isDarkModel
        oldPrams.isDarkModel = show
        oldPrams.bgAlpha = PrompterHelper.floatBackgroundAlpha
        xbPrompterLayout.updatePrams(oldPrams, false)
        xbSwitchAi.setDarkModel(show)
    }

    /**
     * Logs the start time and document length only on the first start; later starts keep the first
     * timestamp, so onDestroy measures from the first recording.
     */
    override fun onStartCamera() {
        xbPrompterLayout.setPlayPrompter(true)
        // 记录时间
        if (startTimeMillis <= 0L) {
            startTimeMillis = System.currentTimeMillis()
            XBEventUtils.logStartPrompter(currentPrompter?.content?.length ?: 0, "CameraPrompterActivity", xbPrompterLayout.aiMode)
        }
        XBEventUtils.logCamera("onStartCamera", "")
    }

    /**
     * Stops scrolling and rewinds the prompter to its starting position.
     */
    override fun onResetCamera() {
        xbPrompterLayout.setPlayPrompter(false)
        xbPrompterLayout.resetPlayback()
        XBEventUtils.logCamera("onResetCamera", "")
    }

    override fun isPlayIntercepted(): Boolean {
        return false
    }

    /**
     * The video Uri is only logged here.
     */
    override fun onStopCamera(videoUri: Uri?) {
        xbPrompterLayout.setPlayPrompter(false)
        Logger.d("CameraPrompterActivity", "onStopCamera() called; videoUri: $videoUri")
        XBEventUtils.logCamera("onStopCamera", "")
    }

    override fun onAsrText(text: String, pcmData: ShortArray, size: Int) {
    }

    /**
     * A camera error stops scrolling and records the error message, or an empty string when there
     * is none.
     */
    override fun onCameraError(error: Throwable?) {
        XBToast.makeToast(this, Toast.LENGTH_SHORT, "相机错误，请重启APP重试").show()
        xbPrompterLayout.setPlayPrompter(false)
        XBEventUtils.logCamera("onErrorCamera", error?.localizedMessage ?: "")
    }

    override fun onCameraPrepared() {
    }

    /**
     * A prompter error stops scrolling, the same as a camera error.
     */
    override fun onError() {
        XBToast.makeToast(this, Toast.LENGTH_SHORT, "提词错误，请重启重试").show()
        xbPrompterLayout.setPlayPrompter(false)
    }

    /**
     * Centres a band for the text. The top inset is clamped between 44 dp and the layout height
     * minus 88 dp, and the bottom inset mirrors it. For example, at 3 px per dp the minimum is 132
     * px, so in a 1080 px layout the top is held in 132..816, and a top of 200 gives a bottom
     * inset of 880. The left and right insets are fixed at 10 dp.
     */
    override fun onHeightChanged(lineHeights: Int, totalHeight: Int) {
        Logger.d("CameraPrompterActivity", "onMeasureSuccess() called; lineHeight: $lineHeights, contentHeight: $totalHeight")
        val lines = xbPrompterLayout.height / lineHeights / 5
        val dpToPx = (UIUtils.dpToPx(this, 22f) * 2).toInt()
        var floatTop = PrompterHelper.attentionTopCamera
        if (floatTop < dpToPx) floatTop = dpToPx
        if (floatTop > xbPrompterLayout.height - 2 * dpToPx) floatTop = xbPrompterLayout.height - 2 * dpToPx

        val rect = Rect(
            UIUtils.dpToPx(this, 10f).toInt(),
            floatTop.toInt(),
            UIUtils.dpToPx(this, 10f).toInt(),
            (xbPrompterLayout.height - floatTop).toInt()
        )

        // The flag is raised on the layout before the padding update is applied.
        xbPrompterLayout.skipHeightCallback = true
        val oldPrams = xbPrompterLayout.prams
        oldPrams.paddingRect = rect
        xbPrompterLayout.updatePrams(xbPrompterLayout.prams, true)
    }

    override fun onShow() {

    }

    /**
     * Pausing brings back the bottom controls and hides the AI start hint.
     */
    override fun onPrompterPause() {
        llBottom.visibility = View.VISIBLE
        tvAiStartTips.visibility = View.GONE
    }

    /**
     * Scrolling stops when the settings dialog is dismissed.
     */
    override fun onDismiss() {
        xbPrompterLayout.setPlayPrompter(false)
    }

    /**
     * Playing hides the bottom controls and the skip button. In AI mode it shows the start hint
     * and replaces any pending hint runnable with a new one posted 3 s later; cancelling the old
     * one first keeps two timers from running at once when play is pressed again.
     */
    override fun onPlay() {
        llBottom.visibility = View.GONE
        tvSkipLastProgress.visibility = View.GONE
        if (xbPrompterLayout.aiMode) {
            tvAiStartTips.visibility = View.VISIBLE
            aiTipsHideRunnable?.let { handler.removeCallbacks(it) }
            val hideRunnable = CameraPrompterRunnable(this, 0)
            aiTipsHideRunnable = hideRunnable
            handler.postDelayed(hideRunnable, 3000)
        } else {
            tvAiStartTips.visibility = View.GONE
        }
    }

    /**
     * Stops scrolling, then sets both the switch state and the prompter's AI mode to the new flag.
     */
    override fun onMirrorToggled(isMirror: Boolean) {
        xbPrompterLayout.setPlayPrompter(false)
        xbSwitchAi.setSwSelect(isMirror)
        xbPrompterLayout.setAiPrompter(isMirror)
    }

    /**
     * Reapplies only the background alpha from PrompterHelper.
     */
    override fun onRefresh() {
        val oldPrams = xbPrompterLayout.prams
        oldPrams.bgAlpha = PrompterHelper.floatBackgroundAlpha
        xbPrompterLayout.updatePrams(oldPrams, false)
    }

    /**
     * The setup order matters: the views, countdown and camera config are prepared before the null
     * check on currentPrompter, so onDestroy can safely reset countdownManager and disable the
     * listener even when the activity finishes early.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_camera_prompter)
        // 状态栏和导航栏设置
        StatusBarUtils.setTransparentStatusBar(this)

        // 初始化倒计时
        countdownManager = CountdownManager(WeakReference(rlRoot))

        // 录好的视频交给预览页
        XBCameraManager.config = XBCameraConfig(PrompterVideoPreviewActivity)

        // 相机状态监听
        if (XBCameraStateManager.listeners.contains(this).not()) {
            // The contains check keeps this activity from being added twice to the shared listener
            // list.
            XBCameraStateManager.listeners.add(this)
        }

        // 设置AI监控
        xbSwitchAi.setSwSelect(PrompterHelper.isAiPrompter)
        // The click listeners differ only by index: 0 for the AI switch, 1 for settings, 2 for
        // documents and 3 for skipping the last progress.
        xbSwitchAi.setOnClickListener(CameraPrompterClickListener(this, 0))

        // 设置 & 文案管理
        tvSettings.setOnClickListener(CameraPrompterClickListener(this, 1))
        tvDocument.setOnClickListener(CameraPrompterClickListener(this, 2))

        // 创建一个OrientationEventListener对象并传入上下文(this)
        val orientationEventListener: OrientationEventListener = object : OrientationEventListener(this) {
            // Values of 45..134 give 270, 135..224 give 180 and 225..314 give 90. Anything else,
            // including -1 when the device lies flat, gives 0. For example, a reading of 100
            // rotates the container to 270 degrees.
            override fun onOrientationChanged(orientation: Int) {
                // 计算旋转角度
                val rotation = when {
                    orientation in 45..134 -> 270
                    orientation in 135..224 -> 180
                    orientation in 225..314 -> 90
                    else -> 0
                }

                // 如果旋转角度没有变化，直接返回
                if (this@CameraPrompterActivity.rotation == rotation) return
                // A rotation is never applied while the prompter plays. Because the stored
                // rotation still holds the old value, the next sensor event after playback stops
                // applies the change.
                if (xbPrompterLayout.isPlaying) return

                // 根据屏幕宽度设置xbPrompterLayout的高和宽
                val screenWidth = UIUtils.getScreenWidth(this@CameraPrompterActivity)
                // The layout is kept square at the screen width, so turning the container by 90 or
                // 270 degrees keeps the same footprint.
                val layoutParams = xbPrompterLayout.layoutParams as RelativeLayout.LayoutParams
                layoutParams.height = screenWidth
                layoutParams.width = screenWidth
                xbPrompterLayout.layoutParams = layoutParams

                // 设置容器旋转
                rlContainer.rotation = rotation.toFloat()
                this@CameraPrompterActivity.rotation = rotation

                // The follow-up runnable is posted so it runs after the new size and rotation have
                // been set.
                handler.post(CameraPrompterRunnable(this@CameraPrompterActivity, 1))
            }
        }
        this.orientationEventListener = orientationEventListener

        val prompterInfo = currentPrompter
        // The skip button is shown only for a positive saved index; null and 0 both hide it.
        if (prompterInfo?.lastProgressIndex != null && prompterInfo.lastProgressIndex!! > 0) {
            tvSkipLastProgress.visibility = View.VISIBLE
        }else{
            tvSkipLastProgress.visibility = View.GONE
        }
        tvSkipLastProgress.setOnClickListener(CameraPrompterClickListener(this, 3))

        // 启动监听器
        orientationEventListener.enable()
        // 提词
        val screenWidth = UIUtils.getScreenWidth(this)
        val layoutParams = xbPrompterLayout.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = screenWidth
        layoutParams.width = screenWidth
        xbPrompterLayout.layoutParams = layoutParams

        // Without a document there is nothing to show, so the activity closes after the shared
        // setup.
        if (currentPrompter == null) {
            finish()
            return
        }
        // 获取背景构建信息和文本颜色 ID
        val itemColorInfo = PrompterHelper.findItemColorInfo(PrompterHelper.itemColorId)
        val textColorId = PrompterHelper.getTextColorId()
        // All initial prompter settings come from PrompterHelper's stored values plus the current
        // document's content and marks, with empty strings used when those are null.
        xbPrompterLayout.setupPrompter(
            XBPrompterLayout.PrompterPrams(
                tag = "CameraPrompterActivity",
                isDarkModel = itemColorInfo.isDarkModel,
                textSize = PrompterHelper.textSize,
                textBold = PrompterHelper.isTextBold,
                textAlign = PrompterHelper.textAlign,
                textContent = currentPrompter!!.content ?: "",
                prompterInfo = currentPrompter!!,
                markSpanListStr = currentPrompter!!.markSpanListStr ?: "",
                textColorId = textColorId,
                landscapePadding = PrompterHelper.border,
                scrollSpeed = PrompterHelper.scrollSpeed,
                bgColorId = itemColorInfo.prompterBgColorId,
                bgAlpha = PrompterHelper.floatBackgroundAlpha
            ), PrompterHelper.isAiPrompter, this@CameraPrompterActivity
        )
        xbSwitchAi.setDarkModel(itemColorInfo.isDarkModel)

    }

    /**
     * Undoes what onCreate set up: the countdown, the camera listener registration, the
     * orientation listener and the prompter layout.
     */
    override fun onDestroy() {
        super.onDestroy()

        countdownManager.reset()

        // 取消相机状态监听
        if (XBCameraStateManager.listeners.contains(this)) {
            XBCameraStateManager.listeners.remove(this)
        }

        orientationEventListener?.disable()

        xbPrompterLayout.onDestroy()

        // 使用时间
        val runtimeMillis = if (startTimeMillis > 0L) {
            System.currentTimeMillis() - startTimeMillis
        } else 0L
        XBEventUtils.logEndPrompter("CameraPrompterActivity", runtimeMillis, currentPrompter?.content?.length ?: 0, xbPrompterLayout.aiMode)
    }

    /**
     * currentPrompter is static shared state. It is set by createIntent and read by onCreate, the
     * callbacks and onDestroy, and it stays set after the activity ends.
     */
    companion object {
        // 待播提词
        var currentPrompter: PrompterInfo? = null

        /** 打开页面 */
        fun createIntent(context: Context, prompterInfo: PrompterInfo): Intent {
            // createIntent sets currentPrompter as a side effect; the intent itself carries no
            // document.
            val intent = Intent(context, CameraPrompterActivity::class.java)
            // Sets FLAG_ACTIVITY_NEW_TASK so the intent can also be started from a non-activity
            // context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            currentPrompter = prompterInfo
            return intent
        }
    }

}
