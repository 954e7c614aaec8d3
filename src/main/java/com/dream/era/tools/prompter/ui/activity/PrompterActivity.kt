/*
 * Runs the full-screen teleprompter screen for one script, passed in through a static field. It
 * sets up immersive window flags, binds the toolbar, speed bar and theme controls, and hands the
 * script with its saved style to an XBPrompterLayout. The layout calls back through the listener
 * methods here to report playback, measurement, errors and setting changes, and the activity
 * mirrors those into the UI. Before playback starts, isPlayIntercepted may block it to ask for
 * audio permission or to run a countdown. While started, it collects events from a global bus to
 * step to the previous or next stored script.
 */
package com.dream.era.tools.prompter.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dream.era.common.SharePrefHelper
import com.dream.era.common.listener.ICallback
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.BaseActivity
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.app.XBApplication
import com.dream.era.tools.prompter.permission.IPermissionListener
import com.dream.era.tools.prompter.permission.PermissionHelper
import com.dream.era.tools.prompter.permission.PermissionManager
import com.dream.era.tools.prompter.permission.PermissionTopSnackBarFactory
import com.dream.era.tools.prompter.remote.GlobalEventBus
import com.dream.era.tools.prompter.ui.adapter.PrompterAdapter
import com.dream.era.tools.prompter.ui.dialog.ConfirmNewDialog
import com.dream.era.tools.prompter.ui.dialog.PrompterSettingsDialog
import com.dream.era.tools.prompter.ui.manager.PrompterHelper
import com.dream.era.tools.prompter.ui.view.IconTextLayout
import com.dream.era.tools.prompter.ui.view.XBPrompterLayout
import com.dream.era.tools.prompter.ui.view.XBSeekBarLayout
import com.dream.era.tools.prompter.ui.view.XBSwitchLayout
import com.dream.era.tools.prompter.ui.view.XBTextScrollView
import com.dream.era.tools.prompter.utils.CountdownManager
import com.dream.era.tools.prompter.utils.XBEventUtils
import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.PrompterInfo
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PrompterActivity : BaseActivity(), PrompterSettingsDialog.IUpdateSettingsListener,
    XBPrompterLayout.IPrompterListener, PrompterAdapter.OnItemClickListener {

    companion object {
        private const val TAG = "PrompterActivity"

        /**
         * Puts the script in the static currentPrompter rather than in an intent extra, so
         * onCreate reads it from there; a later call replaces whatever an earlier one stored.
         */
        fun createIntent(context: Context, info: PrompterInfo): Intent {
            val intent = Intent(context, PrompterActivity::class.java)
            currentPrompter = info
            return intent
        }

        /**
         * Shared across instances and read in onCreate, onDestroy, the start and end logging and
         * the next/previous lookup; showPrompterInfo also writes it.
         */
        var currentPrompter: PrompterInfo? = null
    }

    /**
     * Stops playback first, then syncs the switch and the layout's AI prompter mode to the new
     * value, so the mode never changes in the middle of a run.
     */
    override fun onMirrorToggled(value: Boolean) {
        prompterLayout?.setPlayPrompter(false)
        switchLayout?.setSwSelect(value)
        prompterLayout?.setAiPrompter(value)
    }

    /**
     * Turns the measured line height into the text padding rect from computeTextRect, marks the
     * layout as measured and pushes the new padding into its settings.
     */
    override fun onHeightChanged(lineHeight: Int, contentHeight: Int) {
        Logger.debug(TAG, "onMeasureSuccess() called; lineHeight: $lineHeight, contentHeight: $contentHeight")
        val rect = computeTextRect(lineHeight)
        val prams = prompterLayout!!
        prams.isMeasured=true
        // The re-measure this padding change asks for must not call back here again.
        prams.skipHeightCallback = true
        prams.prams.paddingRect = rect
        prams.updatePrams(prams.prams,true)
    }

    override fun onAlphaToggled(value: Boolean) {
        Logger.debug(TAG, "updateUseControlAI() called; value: $value")
       // Passes the flag straight to the layout as its recognition type; nothing else on screen
       // changes.
       prompterLayout!!.updateAsrType(value)
    }

    /**
     * Stores value as the text size and auto as the bold flag, then re-applies the settings with
     * true as the second argument, as the other text-layout setters do.
     */
    override fun onStyleChanged(value: Int, auto: Boolean) {
        val prams =  prompterLayout!!.prams
        prams.textSize=value
        prams.textBold=auto
        prompterLayout!!.updatePrams(prams,true)

        // Outside AI mode, playback resumes once the new style is applied; in AI mode the user has
        // to start it again.
        if (!prompterLayout!!.aiMode) {
            prompterLayout!!.setPlayPrompter(true)
        }
    }

    /**
     * Despite the name, the value goes into landscapePadding, the side border of the text area.
     */
    override fun onTextSizeChanged(value: Int) {
        Logger.debug(TAG, "updateBorder() called; value: $value")
        val prams =  prompterLayout!!.prams
        prams.landscapePadding=value
        prompterLayout!!.updatePrams(prams,true)
    }



    /**
     * Writes the value as the scroll speed and re-applies with false, unlike the text-layout
     * setters. The speed seek bar also calls this from onProgressChanged.
     */
    override fun onFontSizeChanged(value: Int) {
        val prams =  prompterLayout!!.prams
        prams.scrollSpeed=value
        prompterLayout!!.updatePrams(prams,false)
        if (!prompterLayout!!.aiMode) {
            prompterLayout!!.setPlayPrompter(true)
        }
    }

    /**
     * The value is stored as the text alignment.
     */
    override fun onSpeedChanged(value: Int) {
        Logger.debug(TAG, "updateBorder() called; value: $value")
        val prams =  prompterLayout!!.prams
        prams.textAlign=value
        prompterLayout!!.updatePrams(prams,true)
    }

    /**
     * Re-applies the colour scheme picked by PrompterHelper.itemColorId: text and background
     * colours go to the layout, and the dialog colour goes to the status bar, toolbar, bottom
     * panel and speed bar.
     */
    override fun onReset() {
        val colors = PrompterHelper.findItemColorInfo(PrompterHelper.itemColorId)
        val prams =  prompterLayout!!.prams
        prams.textColorId= PrompterHelper.getTextColorId()
        prams.bgColorId=colors.prompterBgColorId
        prams.isDarkModel=colors.isDarkModel
        prompterLayout!!.updatePrams(prams,false)
        window.statusBarColor = UIUtils.getColor(colors.dialogColorId)
        topLayout?.setBackgroundColor(UIUtils.getColor(colors.dialogColorId))
        contentLayout?.setBackgroundColor(UIUtils.getColor(colors.dialogColorId))
        getSpeedLayout().setBackgroundColor(UIUtils.getColor(colors.dialogColorId))
        // Both branches set the same controls, differing only in the flag, so every themed control
        // ends up in the same day or night state.
        if (colors.isDarkModel) {
            //夜间模式
            Logger.debug(TAG, "updateItemColor() 夜间模式")
            ivTheme?.isSelected = true
            ivBrightness?.isSelected = true
            ivNightMode?.isSelected = true
            layoutScrollSpeed?.setDarkModel(true)
            layoutBorder?.setDarkModel(true)
            layoutFontSize?.setDarkModel(true)
            layoutAiMode?.setDarkModel(true)
            switchLayout?.setDarkModel(true)
            getSeekBarLayout().setDarkModel(true)
        } else {
            Logger.debug(TAG, "updateItemColor() 白天模式")
            ivTheme?.isSelected = false
            ivBrightness?.isSelected = false
            ivNightMode?.isSelected = false
            layoutScrollSpeed?.setDarkModel(false)
            layoutBorder?.setDarkModel(false)
            layoutFontSize?.setDarkModel(false)
            layoutAiMode?.setDarkModel(false)
            switchLayout?.setDarkModel(false)
            getSeekBarLayout().setDarkModel(false)
        }
    }

    var prompterLayout: XBPrompterLayout? = null
    var topLayout: RelativeLayout? = null
    /**
     * Lazy view lookups like this one only work after setContentView in onCreate; touching them
     * earlier would look up views that do not exist yet.
     */
    private val rlSpeed: RelativeLayout by lazy {
        findViewById(R.id.rlSpeed)
    }

    fun getSpeedLayout(): RelativeLayout {
        return rlSpeed
    }

    private val sbScrollSpeed: XBSeekBarLayout by lazy {
        findViewById(R.id.sbScrollSpeed)
    }

    fun getSeekBarLayout(): XBSeekBarLayout {
        return sbScrollSpeed
    }
    private val rlRoot: RelativeLayout by lazy {
        findViewById(R.id.rlRoot)
    }
    /**
     * Created in onCreate on the root layout and reset in onDestroy; it draws the start countdown
     * used by isPlayIntercepted.
     */
    lateinit var countdownManager: CountdownManager
    var contentLayout: LinearLayout? = null
    var ivNightMode: ImageView? = null
    var ivTheme: ImageView? = null
    var ivBrightness: ImageView? = null
    var layoutScrollSpeed: IconTextLayout? = null
    var layoutBorder: IconTextLayout? = null
    var layoutFontSize: IconTextLayout? = null
    var layoutAiMode: IconTextLayout? = null
    var switchLayout: XBSwitchLayout? = null

    /**
     * Set once in onCreate from the current configuration; computeTextRect reads it to pick the
     * landscape padding layout.
     */
    @Volatile
    var isLandscape: Boolean = false

    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Hides the AI start tip. updatePlayState posts it with a 3000 ms delay.
     */
    private val hideAiStartTips = Runnable { getAiStartTips().visibility = View.GONE }
    /**
     * Stays 0 until the first onPlay and is then kept, so onDestroy measures the session from the
     * first play and not from the latest one.
     */
    private var startFirstTime:Long = 0

    private val tvAiStartTips: TextView by lazy {
        findViewById(R.id.tvAiStartTips)
    }

    fun getAiStartTips(): TextView {
        return tvAiStartTips
    }


    /**
     * A layout error is shown to the user as a pause: the toolbar and panels come back.
     */
    override fun onError() {
        Logger.debug(TAG, "onPrompterError() called;")
        updatePlayState(false)
    }

    override fun onRefresh() {

    }

    /**
     * Returning true stops the layout from starting playback by itself. Each blocking case starts
     * playback later from its own callback instead.
     */
    override fun isPlayIntercepted(): Boolean {

        Logger.debug(TAG, "onPrompterStartIntercept() called; 开始提词的前置拦截，进行权限判断")
        //开启了AI提词但没有音频权限，提示权限申请弹窗
        if (PrompterHelper.isAiPrompter && !PermissionHelper.checkAudioPermission(this)) {
            val title = UIUtils.getString(R.string.xb_open_screen_capture_permission_text)
            val content = UIUtils.getString(R.string.xb_open_screen_capture_permission_notice_text)
            val cancelStr = UIUtils.getString(R.string.cancel)
            val confirmStr = UIUtils.getString(R.string.xb_feedback_go_open_text)
            val callback = object : ICallback {
                override fun onConfirm() {
                    PermissionTopSnackBarFactory
                        .showPermissionSnackBar(this@PrompterActivity,
                            UIUtils.getString(R.string.xb_open_screen_capture_permission_text),
                            UIUtils.getString(R.string.xb_open_screen_capture_permission_notice_text),
                            object :IPermissionListener{
                                override fun onOk(callback: PermissionManager.OnRequestPermissionsCallback) {
                                    PermissionHelper.tryShowStorageAndAudioPermission(this@PrompterActivity, object :PermissionManager.OnRequestPermissionsCallback{
                                        override fun onGranted(requestCode: Int) {
                                            // Forwards the grant to the snack bar's own callback
                                            // before starting playback, so its own handling of the
                                            // grant is not skipped.
                                            callback.onGranted(requestCode)
                                            prompterLayout!!.setPlayPrompter(true)
                                        }

                                        override fun onDenied(permission: String) {
                                            callback.onDenied(permission)
                                        }

                                    })

                                }

                            })
                }

                override fun onCancel() {
                }
            }

            ConfirmNewDialog(
                this@PrompterActivity,
                title,
                content,
                cancelStr,
                confirmStr,
                callback
            ).show()
            return true;
        }

        // A positive countdown from PrompterHelper runs first, and playback then starts through
        // the ignore-intercept call, so this check is not run a second time. Zero or less lets
        // playback start at once.
        val startCountdown = PrompterHelper.startCountdown
        if (startCountdown > 0) {
            countdownManager.show(startCountdown) {
                prompterLayout!!.setPlayPrompterIgnoreIntercept(true)
            }
            return true;
        } else {
            return false
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps the screen on for as long as this window is visible, so it does not dim while the
        // user reads.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val layoutParams = window.attributes
        // 设置刘海区域的绘制模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 手机的刘海区不参与显示
            layoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
            window.attributes = layoutParams

            // 设置状态栏全退状态
            var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
            // Makes sure the SYSTEM_UI_FLAG_FULLSCREEN bit is clear, leaving status bar hiding to
            // the FLAG_FULLSCREEN window flag that setFullScreen switches.
            flags = flags and View.SYSTEM_UI_FLAG_FULLSCREEN.inv()
            window.decorView.systemUiVisibility = flags
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE
        }
        setContentView(R.layout.activity_prompter)
        prompterLayout=findViewById(R.id.scrollView)
        countdownManager =
            CountdownManager(WeakReference(rlRoot))
        topLayout = findViewById(R.id.layoutTitle)
        contentLayout = findViewById(R.id.contentLayout)
        // Seek bar progress is 0-based while the scroll speed is 1-based, so speed N sits at
        // progress N-1. With k entries in speedTimes, speeds run 1..k; for example, speed 3 is
        // progress 2.
        getSeekBarLayout().setMax(XBTextScrollView.speedTimes.size - 1)
        //恢复滚动速度
        val progress = PrompterHelper.scrollSpeed - 1
        getSeekBarLayout().setProgress(progress)
        getSeekBarLayout().setProgressText("${PrompterHelper.scrollSpeed}")
        getSeekBarLayout().setListener(object : XBSeekBarLayout.IOnSeekBarChangeListener {
            override fun onDragStart() {

            }

            override fun onDragEnd() {
            }

            // Converts back to the 1-based speed, stores it in PrompterHelper and in shared
            // preferences, updates the label, and applies it through onFontSizeChanged.
            override fun onProgressChanged(progress: Int) {
                val value = progress + 1
                PrompterHelper.scrollSpeed = value
                // 保存数据
                SharePrefHelper.getInstance().putInt(PrompterHelper.scrollSpeed, "key_scroll_speed")
                getSeekBarLayout().setProgressText("$value")
                onFontSizeChanged(PrompterHelper.scrollSpeed)
            }

        })
        ivTheme = findViewById(R.id.ivTheme)
        ivBrightness = findViewById(R.id.ivBrightness)
        ivNightMode = findViewById(R.id.iv_night_mode)
        layoutScrollSpeed = findViewById(R.id.layoutScrollSpeed)
        layoutBorder = findViewById(R.id.layoutBorder)
        layoutFontSize = findViewById(R.id.layoutFontSize)
        layoutAiMode = findViewById(R.id.layoutAiMode)
        switchLayout = findViewById(R.id.switchLayout)

        // Each control gets a PrompterClickListener with its own index, 0 to 7, so one listener
        // class can serve all the buttons.
        ivNightMode?.setOnClickListener(PrompterClickListener(this, 0))

        // The toolbar's top padding is the status bar height plus 5dp, with 15dp on the sides, so
        // its content sits below the status bar area.
        val mTopBarMarginTop = UIUtils.getStatusBarHeight(XBApplication.instance)
        UIUtils.applyNotchAdaptation(this@PrompterActivity)
        val l = UIUtils.dpToPx(this@PrompterActivity, 15f).toInt()
        val p = UIUtils.dpToPx(this@PrompterActivity, 5f).toInt()
        topLayout?.setPadding(l, mTopBarMarginTop + p, l, p)

        switchLayout?.setSwSelect(PrompterHelper.isAiPrompter)
        switchLayout?.setOnClickListener(PrompterClickListener(this, 1))


        layoutFontSize?.setOnClickListener(PrompterClickListener(this, 2))

        // Locks the orientation to the one the activity was opened in, so a rotation during a
        // session does not change it.
        isLandscape =  resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (isLandscape) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        //滚动速度
        layoutScrollSpeed?.setOnClickListener(PrompterClickListener(this, 3))

        //主题
        ivTheme?.setOnClickListener(PrompterClickListener(this, 4))

        // 调整边距
        layoutBorder?.setOnClickListener(PrompterClickListener(this, 5))

        // ai模式
        layoutAiMode?.setOnClickListener(PrompterClickListener(this, 6))

        // Shows the resume-from-last-position view only when the script has a saved progress index
        // above 0.
        val lastProgressIndex = currentPrompter?.lastProgressIndex
        getSkipProgressView().visibility = if (lastProgressIndex != null && lastProgressIndex > 0) View.VISIBLE else View.GONE
        getSkipProgressView().setOnClickListener(PrompterClickListener(this, 7))

        // 应用统一的颜色方案
        onReset()
        Logger.debug(TAG, "updateBrightness() called; value: ${PrompterHelper.brightness}")
        updatePlayState(false)
        // Without a script stored by createIntent there is nothing to show, so the activity closes
        // at once.
        if (currentPrompter == null) {
            finish()
        } else {
            //执行设置
            val colors = PrompterHelper.findItemColorInfo(PrompterHelper.itemColorId)
            // Builds the layout's settings from the saved PrompterHelper values and the current
            // theme, using an empty text when the script has no content or marks.
            prompterLayout!!.setupPrompter(
                prams = XBPrompterLayout.PrompterPrams(
                tag = TAG,
                isDarkModel = colors.isDarkModel,
                textSize = PrompterHelper.textSize,
                textBold = PrompterHelper.isTextBold,
                textAlign = PrompterHelper.textAlign,
                textContent = currentPrompter?.content?:"",
                prompterInfo = currentPrompter!!,
                markSpanListStr = currentPrompter?.markSpanListStr?:"",
                textColorId = PrompterHelper.getTextColorId(),
                landscapePadding = PrompterHelper.border,
                scrollSpeed = PrompterHelper.scrollSpeed,
                bgColorId = colors.prompterBgColorId,
                bgAlpha = 0
                ),
                aiPrompter = PrompterHelper.isAiPrompter, listener = this@PrompterActivity)
        }

        // Starts the event subscription in the lifecycle scope, so it is cancelled when the
        // activity is destroyed.
        lifecycleScope.launch {
            subscribe()
        }
    }

    override fun finish() {
        // Always reports RESULT_OK with the same extra. When the activity is embedded, the parent
        // gets the result too, and this activity then sets its own result as well.
        val resultIntent = Intent()
        // 将您希望返回的数据放入Intent中
        resultIntent.putExtra("test_key", "test_value")
        if (parent == null) {
            setResult(Activity.RESULT_OK, resultIntent)
        } else {
            parent.setResult(Activity.RESULT_OK, resultIntent)
        }
        // 设置返回结果
        setResult(Activity.RESULT_OK, resultIntent)
        super.finish()
    }

    override fun onDestroy() {
        // Cancels any pending countdown and releases the layout before logging the end of the
        // session.
        super.onDestroy()

        countdownManager.reset()
        prompterLayout?.onDestroy()

        // Duration is 0 if playback never started. For example, a first play at 10000 ms and
        // destroy at 70000 ms log 60000 ms.
        val duration = if (startFirstTime > 0) (System.currentTimeMillis() - startFirstTime) else 0L
        XBEventUtils.logEndPrompter(TAG,duration,currentPrompter?.content?.length?:0,prompterLayout!!.aiMode)
    }

    private val tvSkipLastProgress: TextView by lazy {
        findViewById(R.id.tvSkipLastProgress)
    }

    fun getSkipProgressView(): TextView = tvSkipLastProgress

    /**
     * Switches between reading mode and editing mode. While playing, the toolbar, bottom panel and
     * resume view are hidden, and the speed bar is shown only outside AI mode. When paused, the
     * chrome comes back and the speed bar and AI tip are hidden.
     */
    fun updatePlayState(isPlaying: Boolean) {
        if (isPlaying) {
            Logger.debug(TAG, "开始播放")
            topLayout?.visibility = View.GONE
            contentLayout?.visibility = View.GONE
            getSkipProgressView().visibility = View.GONE
            if (!PrompterHelper.isAiPrompter) {
                getSpeedLayout().visibility = View.VISIBLE
            } else {
                getSpeedLayout().visibility = View.GONE
            }
            // 进入全屏模式
            setFullScreen(false)
            if (prompterLayout!!.aiMode) {
                getAiStartTips().visibility = View.VISIBLE
                // Cancels any pending hide first, so each new play shows the AI tip for a full 3
                // seconds and an older timer cannot hide it early.
                mainHandler.removeCallbacks(hideAiStartTips)
                mainHandler.postDelayed(hideAiStartTips, 3000)
            } else {
                getAiStartTips().visibility = View.GONE
            }

        } else {
            Logger.debug(TAG, "暂停播放")
            topLayout?.visibility = View.VISIBLE
            contentLayout?.visibility = View.VISIBLE
            getSpeedLayout().visibility = View.GONE

            // 退出全屏模式
            setFullScreen(true)
            getAiStartTips().visibility = View.GONE
        }
    }

    /**
     * 准备播放
     */
    override fun onPlay() {
        Logger.debug(TAG, "onPrompterPlay() called;")

        updatePlayState(true)
        // Only the first play of this activity records the start time and logs the start event;
        // later plays after a pause do not.
        if (startFirstTime<=0){
            startFirstTime = System.currentTimeMillis()
            XBEventUtils.logStartPrompter(currentPrompter?.content?.length?:0, TAG,prompterLayout!!.aiMode)
        }
    }

    /**
     * 准备暂停
     */
    override fun onPrompterPause() {
        Logger.debug(TAG, "onPrompterStop() called;")
        updatePlayState(false)
    }

    /**
     * Replaces the shown script and updates the shared static field, so next/previous navigation
     * and the end log follow the new script.
     */
    fun showPrompterInfo(prompterInfo: PrompterInfo) {
        currentPrompter = prompterInfo
        this.prompterLayout?.setPrompterInfo(prompterInfo)
        getSkipProgressView().visibility = if ((prompterInfo.lastProgressIndex ?: 0) > 0) View.VISIBLE else View.GONE
    }

    /**
     * Back is ignored while the script is playing; the user has to pause before leaving.
     */
    override fun onBackPressed() {
        if (!this.prompterLayout!!.isPlaying) {
            finish()
        }
    }

    /**
     * Builds the padding rect for the text area: left, top = clamped top offset, right, bottom =
     * screen height minus that offset. The offset is the attention box top saved for this page
     * (PrompterHelper.attentionTopBorder) and is clamped to at least status bar plus bar
     * height and at most screen height minus two bar heights. Example: status bar 72px, bar 132px
     * (44dp at 3x), screen 2400px gives a range of 204..2136, and an offset of 204 leaves a bottom
     * of 2196.
     */
    fun computeTextRect(lineHeight: Int): Rect {
        val height = this.prompterLayout!!.height
        val viewLineMaxCount = height / lineHeight / 5
        val barHeight = UIUtils.dpToPx(this@PrompterActivity, 44f)
        var availableSpaceBetweenTopBarAndKeyboard =
            PrompterHelper.attentionTopBorder.toFloat()
        if (availableSpaceBetweenTopBarAndKeyboard < UIUtils.getStatusBarHeight(
                XBApplication.instance
            ) + barHeight
        ) {
            availableSpaceBetweenTopBarAndKeyboard =
                UIUtils.getStatusBarHeight(XBApplication.instance) + barHeight
        }
        if (availableSpaceBetweenTopBarAndKeyboard > UIUtils.getScreenHeight(this@PrompterActivity) - (2f * barHeight)) {
            availableSpaceBetweenTopBarAndKeyboard =
                UIUtils.getScreenHeight(this@PrompterActivity) - (2f * barHeight)
        }
        val keyboardHeight =
            UIUtils.getScreenHeight(this@PrompterActivity) - availableSpaceBetweenTopBarAndKeyboard
        val rect = if (isLandscape) {
            val notchPadding = UIUtils.getStatusBarHeight(XBApplication.instance)
            val horizontalPadding = UIUtils.dpToPx(this@PrompterActivity, 10f).toInt()

            UIUtils.applyNotchAdaptation(this@PrompterActivity)

            // 根据镜像方向调整padding
            val isMirrored = prompterLayout!!.prams.mirrorType % 2 > 0
            if (!isMirrored) {
                // 刘海在左侧
                Rect(notchPadding + horizontalPadding, availableSpaceBetweenTopBarAndKeyboard.toInt(), horizontalPadding, keyboardHeight.toInt())
            } else {
                // 刘海在右侧
                Rect(horizontalPadding, availableSpaceBetweenTopBarAndKeyboard.toInt(), horizontalPadding + notchPadding, keyboardHeight.toInt())
            }
        } else {

            val horizontalPadding = UIUtils.dpToPx(this@PrompterActivity, 10f).toInt()
            Rect(horizontalPadding,availableSpaceBetweenTopBarAndKeyboard.toInt(),horizontalPadding,keyboardHeight.toInt())
        }
        return rect
    }


    /**
     * Called when a dialog is shown: the chrome is hidden and the window goes full screen.
     */
    override fun onShow() {
        topLayout?.visibility = View.GONE
        contentLayout?.visibility = View.GONE
        setFullScreen(false)

    }

    /**
     * Called when a dialog closes: the chrome comes back, playback is paused, and the seek bar is
     * reset from PrompterHelper.scrollSpeed so the bar shows the stored speed.
     */
    override fun onDismiss() {
        topLayout?.visibility = View.VISIBLE
        contentLayout?.visibility = View.VISIBLE
        setFullScreen(true)
        this.prompterLayout!!.setPlayPrompter(false)
        val progress = PrompterHelper.scrollSpeed - 1
        getSeekBarLayout().setProgress(progress)
        getSeekBarLayout().setProgressText("${PrompterHelper.scrollSpeed}")

    }

    /**
     * true clears FLAG_FULLSCREEN and paints the visible status bar in the theme's dialog colour;
     * false adds the flag back and hides it.
     */
    fun setFullScreen(isPlay: Boolean) {
        if (isPlay) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            val colors = PrompterHelper.findItemColorInfo(PrompterHelper.itemColorId)
            window.statusBarColor = UIUtils.getColor(colors.dialogColorId)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

    }

    override fun onAsrText(asrContent: String, audioData: ShortArray, timeMillis: Int) {

    }

    /**
     * The back key is always consumed here, so the system's default back handling never runs, and
     * it closes the screen only while paused.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!prompterLayout!!.isPlaying) {
                finish()
            }
            return true
        }

        return super.onKeyDown(keyCode, event)
    }


    /**
     * 接收事件
     */
    private suspend fun subscribe() {
        // The collection runs while the activity is at least STARTED and is cancelled on stop,
        // then restarted on the next start, so events that arrive while stopped are not handled
        // here.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            // 收集 eventFlow Flow
            GlobalEventBus.eventFlow.collect { eventMessageBean ->
                Logger.debug(TAG, "GlobalEventBus  collect: $eventMessageBean")
                // Type 401 steps to the previous script and 403 to the next one; all other event
                // types are ignored.
                when (eventMessageBean.type) {
                    401 -> {
                        Logger.debug(TAG, "GlobalEventBus：left 切换台词")
                        Logger.debug(TAG, "setPrePrompter() called;")
                        setPrePrompter()
                    }
                    403 -> {
                        Logger.debug(TAG, "GlobalEventBus：right 切换台词")
                        Logger.debug(TAG, "setNextPrompter() called;")
                        setNextPrompter()
                    }
                }
            }
        }
    }


    override fun onItemClick(
        prompterInfo: PrompterInfo,
        position: Int
    ) {
        showPrompterInfo(prompterInfo)

    }

    /**
     * Loads every stored script on the IO dispatcher and finds the current one by id, then moves
     * to the next index, capped at the last entry, and shows it on the main thread. With 5 scripts
     * and the current at index 4, it stays on index 4. A null or missing current script counts as
     * index 0, so index 1 is shown.
     */
    private suspend fun setNextPrompter() {
        withContext(Dispatchers.IO) {
            val prompters = XBDataManager.getAllPrompters()
            var currentIndex=0
            prompters.forEachIndexed { index, prompterInfo ->
                if (currentPrompter != null && prompterInfo.id == currentPrompter!!.id) {
                    currentIndex= index
                }
            }
            var nextIndex = currentIndex+1
            // The list must be non-empty, because an element is always read at the chosen index.
            if (nextIndex >= prompters.size ) {
                nextIndex = prompters.size - 1
            }
            val prompterInfo = prompters[nextIndex]
            withContext(Dispatchers.Main) {
                showPrompterInfo(prompterInfo)
            }
        }
    }

    /**
     * Works like setNextPrompter but steps back one index and stops at 0, so from the first
     * script, or when the current one is not found, the first script is shown again.
     */
    private suspend fun setPrePrompter() {
        withContext(Dispatchers.IO) {
            val prompters = XBDataManager.getAllPrompters()
            var currentIndex=0
            prompters.forEachIndexed { index, prompterInfo ->
                if (currentPrompter != null && prompterInfo.id == currentPrompter!!.id) {
                    currentIndex= index
                }
            }
            var nextIndex = currentIndex-1
            if (nextIndex < 0 ) {
                nextIndex = 0
            }
            val prompterInfo = prompters[nextIndex]
            // showPrompterInfo touches views and the shared field, so it is switched back to the
            // main dispatcher after the IO lookup.
            withContext(Dispatchers.Main) {
                showPrompterInfo(prompterInfo)
            }
        }
    }


}
