/*
 * Shows a teleprompter as a system overlay window whose size and position are kept in companion
 * fields so they carry over each time the window is removed and added again. A caller sets the
 * script through updatePrompterInfo, then calls addFloatView, which runs initWindow to size the
 * window, inflate and wire the views, configure XBPrompterLayout and add the root view to
 * WindowManager. After that, XBPrompterLayout drives playback through the IPrompterListener
 * callbacks: isPlayIntercepted can block or delay a start, onPlay and onPrompterPause switch the
 * chrome, and onAsrText watches volume for long silence. Settings changes arrive through the other
 * callbacks, and each one edits the shared prams object and pushes it back with updatePrams.
 * removeFloatView saves the geometry, logs the session and takes down this window along with its
 * child float windows.
 */
package com.dream.era.tools.prompter.floatview

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Rect
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dream.era.common.SharePrefHelper
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.RecordAudioService
import com.dream.era.tools.prompter.app.XBApplication
import com.dream.era.tools.prompter.permission.PermissionHelper
import com.dream.era.tools.prompter.permission.PermissionManager
import com.dream.era.tools.prompter.ui.activity.EditTextActivity
import com.dream.era.tools.prompter.ui.activity.GetPermissionEmptyActivity
import com.dream.era.tools.prompter.ui.activity.GuidePermissionActivity
import com.dream.era.tools.prompter.ui.dialog.GuidePermissionActivityDialog
import com.dream.era.tools.prompter.ui.dialog.PrompterSettingsDialog
import com.dream.era.tools.prompter.ui.manager.PrompterHelper
import com.dream.era.tools.prompter.ui.view.XBGuideConfirmDialogLayout
import com.dream.era.tools.prompter.ui.view.XBPrompterLayout
import com.dream.era.tools.prompter.ui.view.XBSwitchLayout
import com.dream.era.tools.prompter.utils.AppLogUtils
import com.dream.era.tools.prompter.utils.CountdownManager
import com.dream.era.tools.prompter.utils.XBEventUtils
import com.dream.era.tools.xbdata.database.PrompterInfo
import java.lang.ref.WeakReference

/**
 * 提词器
 */
class PrompterFloatView(application: XBApplication) : BaseFloatView(),
    PrompterSettingsDialog.IUpdateSettingsListener, ListFloatView.IListFloatCallback,
    XBPrompterLayout.IPrompterListener {

    /**
     * Opens the editor with an empty PrompterInfo, swaps this window for the mini float showing
     * the current script, then removes this window, which also records its geometry for the next
     * show.
     */
    override fun onListFloatEvent() {
        Logger.debug(TAG, "onAdd() 添加台词")
        val intent = EditTextActivity.createIntentWithDefaults(
            context,
            PrompterInfo(),
            true,
            true,
            4
        )
        context.startActivity(intent)
        // Requires promptInfo to be set already; a null value throws here, after the editor has
        // already been started.
        val info = promptInfo!!
        prompterLayout?.getLineProgress()
        XBFloatHelper.showMiniFloat(info)
        removeFloatView()
    }

    companion object {

        private const val TAG = "PrompterFloatView"

        /**
         * Companion state outlives each instance, so the next initWindow restores the last size
         * and position; -1 means "not sized yet" and triggers the default sizes in initWindow.
         */
        private var windowWidth = -1
        private var windowHeight = -1
        private var windowX = 0
        /**
         * Default vertical offset of 50 dp from the top, used until a window has been moved or the
         * layout mode flips, which resets it to 0.
         */
        private var windowY = UIUtils.dpToPx(XBApplication.instance, 50f).toInt()
        /**
         * Total rotation applied to the content; initWindow replays it as one rotateLayout call
         * per 90 degrees, so 180 gives two calls.
         */
        internal var orientationDegrees = 0 //旋转角度
        /**
         * Holds the last value returned by UIUtils.isPortrait(); when a new call returns something
         * different, initWindow drops the saved geometry.
         */
        private var isLandscapeLayout = true //是否是横向布局

    }

    /**
     * Set to the application passed to the constructor, so activities started from it need
     * FLAG_ACTIVITY_NEW_TASK, as the permission and guide intents below set.
     */
    internal val context: Context
    /**
     * Created only in initWindow; removeFloatView calls reset on it, so that method needs a prior
     * initWindow.
     */
    lateinit var countdownManager: CountdownManager

    private var orientationHelper: ScreenOrientationHelper? = null
    private var rootView: View? = null
    private var windowManager: WindowManager? = null
    private var windowParams: WindowManager.LayoutParams? = null
    private var addViewCallback: IAddFloatViewCallback? = null
    /**
     * Guards initWindow against adding the root view twice; it is set from initWindow's result and
     * cleared only after removeView succeeds.
     */
    internal var isShowing = false

    internal var settingsFloatView: SettingsFloatView? = null
    internal var listFloatView: ListFloatView? = null
    internal var promptInfo: PrompterInfo? = null

    /**
     * One-shot flag read by onHeightChanged: the first measurement after a new script asks
     * updatePrams for a full relayout (true), and later ones only refresh (false).
     */
    internal var needsRelayout = true
    internal val audioManager: AudioManager
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Kept as single instances so removeCallbacks can cancel a pending post before a new 3000 ms
     * one is queued, which restarts the delay instead of stacking posts.
     */
    private val hidePlayingHint = PrompterFloatRunnable(this, 0)
    private val hideRemoteHint = PrompterFloatRunnable(this, 1)
    /**
     * Consumed by isPlayIntercepted: if it is true, one start is allowed in recognition mode even
     * with no active recording, and the flag is then cleared.
     */
    internal var isRecordingActive = false
    /**
     * 0 means playback has not started in this session; onPlay sets it only once, so pauses and
     * resumes do not reset the duration logged in removeFloatView.
     */
    internal var playStartTime = 0L
    /**
     * Start of the current run of silent ASR callbacks; 0 means no run is open, and both onPlay
     * and any audible callback reset it.
     */
    internal var silenceStartTime: Long = 0
    // 检测无声音的阈值
    private val silenceThresholdMillis: Long = 2000

    /**
     * Only the application context and the audio service are captured here; views and window state
     * stay null until initWindow.
     */
    init {
        this.context = application
        audioManager = application.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * Returns true if the window is already showing or was added now, and false only when
     * WindowManager.addView throws, for example without overlay permission. Requires promptInfo to
     * be non-null before the call.
     */
    fun initWindow(): Boolean {
        if (isShowing) {
            return true
        }
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // When UIUtils.isPortrait() gives a different value than last time, the saved position is
        // zeroed and the size set back to -1, so the defaults below are recomputed for the new
        // shape.
        val isLandsLayout = UIUtils.isPortrait()
        if (isLandscapeLayout != isLandsLayout) {
            windowX = 0
            windowY = 0
            windowWidth = -1
            windowHeight = -1
            isLandscapeLayout = isLandsLayout
        }

        // When isPortrait() is true, the window spans the screen width and is 280 dp tall.
        // Otherwise it is 380 dp wide and as tall as the screen minus the status bar. Only sizes
        // still at -1 (or 0) are replaced.
        if (isLandsLayout) {
            if (windowWidth <= 0) {
                windowWidth = UIUtils.getScreenWidth(context)
            }
            if (windowHeight <= 0) {
                windowHeight = UIUtils.dpToPx(context, 280f).toInt()
            }
        } else {
            if (windowWidth <= 0) {
                windowWidth = UIUtils.dpToPx(context, 380f).toInt()
            }
            if (windowHeight <= 0) {
                windowHeight =
                    UIUtils.getScreenHeight(context) - UIUtils.getStatusBarHeight(context)
            }
        }

        // Keeps the window on screen: with windowX 100, width 1080 and screen width 1080, 1180 >
        // 1080, so x becomes 0 and the width becomes the full screen width. The height check below
        // works the same way.
        if (windowWidth + windowX > UIUtils.getScreenWidth(context)) {
            windowX = 0
            windowWidth = UIUtils.getScreenWidth(context)
        }

        if (windowHeight + windowY > UIUtils.getScreenHeight(context)) {
            windowY = 0
            windowHeight = UIUtils.getScreenHeight(context)
        }

        // TYPE_APPLICATION_OVERLAY needs the overlay permission on Android O and later.
        // NOT_FOCUSABLE and NOT_TOUCH_MODAL let keys and touches outside the window reach the app
        // underneath. LAYOUT_NO_LIMITS allows the window to be dragged partly off screen.
        windowParams = WindowManager.LayoutParams(
            windowWidth, windowHeight,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
            PixelFormat.RGBA_8888
        )
        // TOP|LEFT gravity makes x and y absolute offsets from the screen's top-left corner,
        // matching how windowX and windowY are saved and restored.
        windowParams!!.gravity = Gravity.TOP or Gravity.LEFT
        windowParams!!.x = windowX
        windowParams!!.y = windowY

        rootView = LayoutInflater.from(context)
            .inflate(R.layout.xb_layout_float_prompter_fullscreen, null)
        contentLayout = rootView!!.findViewById(R.id.root_layout)
        // The inner content is sized to exactly the window size, which rotateLayout relies on when
        // it swaps width and height.
        val layoutParams = contentLayout!!.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = windowParams!!.width
        layoutParams.height = windowParams!!.height
        contentLayout!!.layoutParams = layoutParams
        // Holds the content only weakly, so a countdown still pending does not keep a removed
        // window's views alive.
        countdownManager = CountdownManager(WeakReference<View>(contentLayout!!))

        volumeErrorLayout = rootView!!.findViewById(R.id.layout_volume_error)
        addButton = rootView!!.findViewById(R.id.txt_add)
        deleteButton = rootView!!.findViewById(R.id.txt_delete)
        shareButton = rootView!!.findViewById(R.id.txt_share)
        noSoundHintLayout = rootView!!.findViewById(R.id.layout_no_sound_hint)
        saveButton = rootView!!.findViewById(R.id.txt_save)
        resetButton = rootView!!.findViewById(R.id.txt_restore)
        moreButton = rootView!!.findViewById(R.id.txt_more)
        // Both hint layouts start hidden; the silence check in onAsrText and the recording check
        // in isPlayIntercepted show them.
        volumeErrorLayout?.setVisibility(View.GONE)
        noSoundHintLayout?.setVisibility(View.GONE)

        leftDragView = rootView!!.findViewById(R.id.view_left)
        rightDragView = rootView!!.findViewById(R.id.view_right)
        val centerLayout = rootView!!.findViewById<RelativeLayout>(R.id.layout_center)

        fontSmallIcon = rootView!!.findViewById(R.id.icon_font_small)
        fontLargeIcon = rootView!!.findViewById(R.id.icon_font_large)
        speedDownIcon = rootView!!.findViewById(R.id.icon_speed_down)
        speedUpIcon = rootView!!.findViewById(R.id.icon_speed_up)
        scrollIcon = rootView!!.findViewById(R.id.icon_scroll)
        settingsIcon = rootView!!.findViewById(R.id.icon_settings)
        colorIcon = rootView!!.findViewById(R.id.icon_color)
        rotateIcon = rootView!!.findViewById(R.id.icon_rotate)
        borderIcon = rootView!!.findViewById(R.id.icon_border)
        lockIcon = rootView!!.findViewById(R.id.icon_lock)
        scaleHandleIcon = rootView!!.findViewById(R.id.icon_scale_handle)
        aiSwitchLayout = rootView!!.findViewById(R.id.sw_ai)
        prompterLayout = rootView!!.findViewById(R.id.layout_prompter)
        guideConfirmLayout = rootView!!.findViewById(R.id.layout_guide_confirm)
        playingHintView = rootView!!.findViewById<TextView>(R.id.txt_playing)
        remoteHintView = rootView!!.findViewById<TextView>(R.id.txt_playing_remote)
        editHintView = rootView!!.findViewById<TextView>(R.id.txt_hint_edit)

        // Replays the saved rotation on the freshly inflated layout, since a new inflate starts at
        // 0 degrees; 270 gives three rotateLayout calls.
        var degrees = orientationDegrees
        while (degrees >= 90) {
            rotateLayout()
            degrees -= 90
        }

        // Both drag handles get their own DragFloatViewTouchListener with the same root view,
        // windowParams and windowManager; windowParams is the object removeFloatView reads back as
        // the saved geometry.
        if (leftDragView != null) {
            leftDragView!!.setOnTouchListener(
                DragFloatViewTouchListener(rootView!!, windowParams!!, windowManager!!, object : FloatViewTouchListener.ITouchListener {
                    override fun onTouchStart() {
                        Logger.debug(TAG, "onTouchStart() called;")
                    }

                    override fun onClick() {

                    }

                    override fun onTouchEnd() {
                        Logger.debug(TAG, "onTouchEnd() called;")
                    }

                })
            )
        }

        if (rightDragView != null) {
            rightDragView!!.setOnTouchListener(
                DragFloatViewTouchListener(rootView!!, windowParams!!, windowManager!!, object : FloatViewTouchListener.ITouchListener {
                    override fun onTouchStart() {
                        Logger.debug(TAG, "onTouchStart() called;")
                    }

                    override fun onClick() {

                    }

                    override fun onTouchEnd() {
                        Logger.debug(TAG, "onTouchEnd() called;")
                    }

                })
            )
        }

        // Shares windowParams and the current rotation with the resize handle. It is given 260 dp
        // by 180 dp as width and height, and when a resize finishes it forces a full relayout of
        // the prompter text.
        scaleListener = ScaleFloatViewTouchListener().apply {
            this.floatView = rootView
            this.layoutParams = windowParams
            this.windowManager = this@PrompterFloatView.windowManager
            this.rotation = orientationDegrees
            this.contentView = contentLayout
            this.callback = object : ScaleFloatViewTouchListener.IScaleCallback {
                override fun onScaleFinished() {
                    Logger.debug(TAG, "onScaleEnd() called; ")
                    prompterLayout!!.updatePrams(prompterLayout!!.prams, true)
                }
            }
            this.width = UIUtils.dpToPx(XBApplication.instance, 260f).toInt()
            this.height = UIUtils.dpToPx(XBApplication.instance, 180f).toInt()
        }
        scaleHandleIcon?.setOnTouchListener(scaleListener)
        // Each control gets a PrompterFloatClickListener with its own integer code, and the action
        // for that code is handled in that listener.
        settingsIcon?.setOnClickListener(PrompterFloatClickListener(this, 0))
        val currentItemColor = PrompterHelper.findItemColorInfo(PrompterHelper.itemColorId)
        val textColorId = PrompterHelper.getTextColorId()
        // Seeds the prompter from the saved PrompterHelper settings and the current script. Null
        // content and mark spans become empty strings, and this object is registered as the
        // prompter's listener.
        prompterLayout!!.setupPrompter(
            XBPrompterLayout.PrompterPrams(
                tag = TAG,
                isDarkModel = currentItemColor.isDarkModel,
                textSize = PrompterHelper.textSize,
                textBold = PrompterHelper.isTextBold,
                textAlign = PrompterHelper.textAlign,
                textContent = promptInfo!!.content ?: "",
                prompterInfo = promptInfo!!,
                markSpanListStr = promptInfo!!.markSpanListStr ?: "",
                textColorId = textColorId,
                landscapePadding = PrompterHelper.border,
                scrollSpeed = PrompterHelper.scrollSpeed,
                bgColorId = currentItemColor.prompterBgColorId,
                bgAlpha = PrompterHelper.floatBackgroundAlpha
            ), PrompterHelper.isAiFloatPrompter, this
        )

        // Posted to the prompter view, so it runs on the main thread after the current layout pass
        // instead of during initWindow.
        prompterLayout!!.post(PrompterFloatRunnable(this, 2))

        editHintView?.setOnClickListener(PrompterFloatClickListener(this, 8))
        // 算法开关
        aiSwitchLayout?.setSwSelect(PrompterHelper.isAiFloatPrompter)

        aiSwitchLayout?.setOnClickListener(PrompterFloatClickListener(this, 9))
        rotateIcon?.setOnClickListener(PrompterFloatClickListener(this, 10))
        lockIcon?.setOnClickListener(PrompterFloatClickListener(this, 11))
        fontSmallIcon?.setOnClickListener(
            PrompterFloatClickListener(
                this,
                12
            )
        )
        fontLargeIcon?.setOnClickListener(
            PrompterFloatClickListener(
                this,
                13
            )
        )
        colorIcon?.setOnClickListener(PrompterFloatClickListener(this, 14))
        speedDownIcon?.setOnClickListener(
            PrompterFloatClickListener(
                this,
                15
            )
        )
        borderIcon?.setOnClickListener(
            PrompterFloatClickListener(
                this,
                1
            )
        )

        // On a screen orientation change the window is fully removed and rebuilt, so initWindow
        // re-runs its size and position logic for the new screen.
        orientationHelper = ScreenOrientationHelper(rootView, object : ScreenOrientationHelper.IOrientationChangeListener {
            override fun onOrientationChange() {
                Logger.debug(TAG, "onOrientationChange() 屏幕方向发生改变，移除重新添加")
                removeFloatView()
                isShowing = initWindow()
                if (isShowing) {
                    XBEventUtils.logFloatView(
                        FloatViewEnum.PROMPTER_FLOAT,
                        "updateOrientation",
                        true
                    )
                }
            }
        })

        addButton?.setOnClickListener(PrompterFloatClickListener(this, 2))
        deleteButton?.setOnClickListener(PrompterFloatClickListener(this, 3))
        shareButton?.setOnClickListener(PrompterFloatClickListener(this, 4))
        saveButton?.setOnClickListener(PrompterFloatClickListener(this, 5))
        resetButton?.setOnClickListener(PrompterFloatClickListener(this, 6))
        moreButton?.setOnClickListener(PrompterFloatClickListener(this, 7))
        // Colors and the paused state are applied before addView, so the window first appears
        // already styled with its drag handles visible.
        updateItemColor()
        updatePlayState(false)
        // On failure the orientation listener is detached again and false is returned; isShowing
        // then stays false, so a later addFloatView retries the whole setup.
        try {
            windowManager!!.addView(rootView, windowParams)
            return true
        } catch (e: Throwable) {
            Logger.errorWithThrowable(
                TAG,
                "initWindow() addView异常： " + e.localizedMessage,
                e
            )
            orientationHelper?.removeListeners()
            return false
        }
    }

    fun addFloatView() {
        // Clears any previous dismiss callback, so removeFloatView will not call onDismiss on it.
        addViewCallback = null
        isShowing = initWindow()
        if (isShowing) {
            XBEventUtils.logFloatView(FloatViewEnum.PROMPTER_FLOAT, "addView", true)
        }
    }

    /**
     * Turns the content 90 degrees about its centre. Width and height are swapped, then the
     * margins are shifted by half the size difference so the centre stays put.
     */
    internal fun rotateLayout() {
        val layoutParams = contentLayout!!.layoutParams as LinearLayout.LayoutParams
        var width = layoutParams.width
        layoutParams.width = layoutParams.height
        layoutParams.height = width
        // Example: 1000 x 400 becomes 400 x 1000, the shift is (400 - 1000) / 2 = -300,
        // marginStart gains 300 and topMargin loses 300. The centre stays at (500, 200).
        width = (layoutParams.width - width) / 2
        layoutParams.marginStart += -width
        layoutParams.topMargin += width
        contentLayout!!.layoutParams = layoutParams
        contentLayout!!.rotation += 90f
    }

    /**
     * Builds the Rect stored as prams.paddingRect: 10 dp on the left and right, keyPoint at the
     * top, and the prompter height minus keyPoint at the bottom.
     */
    internal fun getPromptRect(lineHeight: Int): Rect {
        val rowNum = prompterLayout!!.height / lineHeight / 5
        val textHeight = UIUtils.dpToPx(context, 44f)
        // keyPoint starts from the saved attention offset and is clamped between 44 dp and the
        // window height minus 88 dp. At density 3 with an 840 px window, that is 132 to 576.
        var keyPoint = PrompterHelper.attentionTopFloat.toFloat()
        if (keyPoint < textHeight) {
            keyPoint = textHeight
        }
        // The upper clamp runs last, so in a window shorter than three text heights it wins. With
        // a 300 px window and 132 px text height, keyPoint becomes 36.
        if (keyPoint > windowParams!!.height.toFloat() - (2 * textHeight).toFloat()) {
            keyPoint = (windowParams!!.height - 2 * textHeight).toFloat()
        }

        return Rect(
            UIUtils.dpToPx(context, 10f).toInt(), keyPoint.toInt(),
            UIUtils.dpToPx(context, 10f).toInt(), prompterLayout!!.height - keyPoint.toInt()
        )
    }


    fun removeFloatView() {
        // Copies the live window geometry into the companion fields before teardown, so the next
        // initWindow restores any drag or resize.
        if (windowParams != null) {
            windowX = windowParams!!.x
            windowY = windowParams!!.y
            windowWidth = windowParams!!.width
            windowHeight = windowParams!!.height
        }
        // Stops the countdown and the prompter before the window goes, so no pending start fires
        // on a detached view.
        countdownManager.reset()
        prompterLayout?.onDestroy()

        // Duration is 0 if playback never started; the word count is the character length of the
        // script, or 0 when it is missing.
        val playDuration = if (playStartTime > 0L) System.currentTimeMillis() - playStartTime else 0L
        val wordCount = promptInfo?.content?.length ?: 0
        XBEventUtils.logEndPrompter(TAG, playDuration, wordCount, prompterLayout!!.aiMode)

        // Child float windows are closed first, because they are separate windows and would
        // otherwise stay on screen after this one is removed.
        if (windowManager != null && rootView != null) {
            if (settingsFloatView != null) {
                settingsFloatView?.removeFloatView()
            }
            listFloatView?.removeWindow()
            // If removeView throws, the error is only logged at info level, and isShowing and the
            // orientation listener stay unchanged.
            try {
                windowManager!!.removeView(rootView)
                orientationHelper?.removeListeners()
                isShowing = false
                addViewCallback?.onDismiss()
            } catch (e: Throwable) {
                Logger.infoWithThrowable(TAG, e.localizedMessage, e)
            }
        }
        XBEventUtils.logFloatView(FloatViewEnum.PROMPTER_FLOAT, "removeView", false)
    }

    internal var playingHintView: TextView? = null
    internal var remoteHintView: TextView? = null
    private var guideConfirmLayout: XBGuideConfirmDialogLayout? = null
    internal var prompterLayout: XBPrompterLayout? = null
    internal var editHintView: TextView? = null
    internal var aiSwitchLayout: XBSwitchLayout? = null
    private var leftDragView: RelativeLayout? = null
    private var rightDragView: RelativeLayout? = null
    internal var volumeErrorLayout: LinearLayout? = null
    private var addButton: TextView? = null
    private var deleteButton: TextView? = null
    private var shareButton: TextView? = null
    internal var noSoundHintLayout: LinearLayout? = null
    private var saveButton: TextView? = null
    private var resetButton: TextView? = null
    private var moreButton: TextView? = null

    private var fontSmallIcon: ImageView? = null
    private var fontLargeIcon: ImageView? = null
    private var speedDownIcon: ImageView? = null
    private var speedUpIcon: ImageView? = null
    private var scrollIcon: ImageView? = null
    private var settingsIcon: ImageView? = null
    private var colorIcon: ImageView? = null
    private var rotateIcon: ImageView? = null
    private var borderIcon: ImageView? = null
    private var lockIcon: ImageView? = null
    private var scaleHandleIcon: ImageView? = null
    internal var scaleListener: ScaleFloatViewTouchListener? = null

    private var contentLayout: RelativeLayout? = null

    /**
     * While playing, the drag handles and edit hint are hidden so the window cannot be moved. In
     * AI mode the playing hint shows for 3 s.
     */
    internal fun updatePlayState(isPlay: Boolean) {
        if (isPlay) {
            Logger.debug(TAG, "开始播放")
            leftDragView?.setVisibility(View.GONE)
            rightDragView?.setVisibility(View.GONE)
            editHintView?.setVisibility(View.GONE)
            if (prompterLayout!!.aiMode) {
                playingHintView?.setVisibility(View.VISIBLE)
                mainHandler.removeCallbacks(hidePlayingHint)
                mainHandler.postDelayed(hidePlayingHint, 3000L)
            } else {
                playingHintView?.setVisibility(View.GONE)
            }
        } else {
            Logger.debug(TAG, "暂停播放")
            leftDragView?.setVisibility(View.VISIBLE)
            rightDragView?.setVisibility(View.VISIBLE)
            playingHintView?.setVisibility(View.GONE)
        }
        // The volume error is cleared on every state change, both play and pause.
        volumeErrorLayout?.setVisibility(View.GONE)
    }

    /**
     * Equal info is ignored. Otherwise the script is stored, the edit hint is shown only when
     * lastProgressIndex > 0 (null counts as 0), and the next height measurement is marked to
     * relayout.
     */
    fun updatePrompterInfo(info: PrompterInfo) {
        if (promptInfo == info) {
            return
        }
        promptInfo = info
        editHintView?.setVisibility(if ((info.lastProgressIndex ?: 0) > 0) View.VISIBLE else View.GONE)
        needsRelayout = true
        prompterLayout?.setPrompterInfo(info)
    }


    /**
     * Resetting the settings only re-applies the theme colors.
     */
    override fun onReset() = updateItemColor()

    /**
     * Requires prompterLayout, so it may run only after initWindow. It changes prams in place and
     * pushes them without relayout, because colors and alpha do not change the text size.
     */
    fun updateItemColor() {
        val currentItemColor = PrompterHelper.findItemColorInfo(PrompterHelper.itemColorId)
        val textColorId = PrompterHelper.getTextColorId()
        val isDarkMode = currentItemColor.isDarkModel
        val prams = prompterLayout!!.prams
        prams.textColorId = textColorId
        prams.bgColorId = currentItemColor.prompterBgColorId
        prams.isDarkModel = isDarkMode
        prams.bgAlpha = PrompterHelper.floatBackgroundAlpha
        prompterLayout!!.updatePrams(prams, false)
        val textColor: Int = currentItemColor.dialogColorId
        if (leftDragView != null) {
            leftDragView!!.setBackgroundColor(UIUtils.getColor(textColor))
        }
        if (rightDragView != null) {
            rightDragView!!.setBackgroundColor(UIUtils.getColor(textColor))
        }
        // Alpha 0xFF makes the drag handle backgrounds fully opaque regardless of what alpha a
        // previous drawable had.
        leftDragView?.getBackground()?.alpha = 0xFF
        rightDragView?.getBackground()?.alpha = 0xFF
        // Dark mode is shown by setting each toolbar icon's selected state to true and switching
        // the AI switch to its dark style. Light mode clears them all.
        if (isDarkMode) {
            Logger.debug(TAG, "updateItemColor() 夜间模式")
            fontSmallIcon?.setSelected(true)
            fontLargeIcon?.setSelected(true)
            speedDownIcon?.setSelected(true)
            speedUpIcon?.setSelected(true)
            scrollIcon?.setSelected(true)
            settingsIcon?.setSelected(true)
            colorIcon?.setSelected(true)
            rotateIcon?.setSelected(true)
            borderIcon?.setSelected(true)
            lockIcon?.setSelected(true)
            scaleHandleIcon?.setSelected(true)
            aiSwitchLayout?.setDarkModel(true)
        } else {
            Logger.debug(TAG, "updateItemColor() 白天模式")
            fontSmallIcon?.setSelected(false)
            fontLargeIcon?.setSelected(false)
            speedDownIcon?.setSelected(false)
            speedUpIcon?.setSelected(false)
            scrollIcon?.setSelected(false)
            settingsIcon?.setSelected(false)
            colorIcon?.setSelected(false)
            rotateIcon?.setSelected(false)
            borderIcon?.setSelected(false)
            lockIcon?.setSelected(false)
            scaleHandleIcon?.setSelected(false)
            aiSwitchLayout?.setDarkModel(false)
        }
    }

    /**
     * A style change needs relayout; in non-AI mode playback is resumed afterwards, while AI mode
     * is left for speech to drive.
     */
    override fun onStyleChanged(textSize: Int, isBold: Boolean) {
        val pram = prompterLayout!!.prams
        pram.textSize = textSize
        pram.textBold = isBold
        prompterLayout!!.updatePrams(pram, true)
        if (!prompterLayout!!.aiMode) {
            prompterLayout!!.setPlayPrompter(true)
        }
    }

    /**
     * Passes the toggle value straight to the prompter as its ASR type.
     */
    override fun onAlphaToggled(value: Boolean) {
        Logger.debug(TAG, "updateUseControlAI() called; value: $value")
        prompterLayout!!.updateAsrType(value)
    }

    /**
     * Only background alpha is refreshed, without relayout.
     */
    override fun onRefresh() {
        val prams = prompterLayout!!.prams
        prams.bgAlpha = PrompterHelper.floatBackgroundAlpha
        prompterLayout!!.updatePrams(prams, false)
    }

    /**
     * Called when playback starts or resumes. The silence run is reset, so time spent paused is
     * not counted as silence.
     */
    override fun onPlay() {
        Logger.debug(TAG, "onPrompterPlay() called;")
        silenceStartTime = 0L
        updatePlayState(true)
        // Only the first play of a session records the start time and logs the start event.
        if (playStartTime <= 0L) {
            playStartTime = System.currentTimeMillis()
            val wordCount = promptInfo?.content?.length ?: 0
            XBEventUtils.logStartPrompter(
                wordCount, TAG, prompterLayout!!.aiMode
            )
        }
        // In remote-control mode a hint appears for 3 s, with the same cancel-then-post pattern as
        // the playing hint.
        if (PrompterHelper.useControl) {
            remoteHintView?.setVisibility(View.VISIBLE)
            mainHandler.removeCallbacks(hideRemoteHint)
            mainHandler.postDelayed(hideRemoteHint, 3000L)
        } else {
            remoteHintView?.setVisibility(View.GONE)
        }

    }

    /**
     * Pausing and errors both return the chrome to its paused state.
     */
    override fun onPrompterPause() {
        Logger.debug(TAG, "onPrompterStop() called;")
        updatePlayState(false)
    }

    override fun onError() {
        Logger.debug(TAG, "onPrompterError() called;")
        updatePlayState(false)
    }

    override fun onShow() {

    }

    /**
     * Stops playback when a child dialog closes.
     */
    override fun onDismiss() {
        prompterLayout!!.setPlayPrompter(false)
    }

    /**
     * Playback is stopped before AI mode is switched, and the on-screen switch is kept matching
     * the new value.
     */
    override fun onMirrorToggled(isSelect: Boolean) {
        prompterLayout?.setPlayPrompter(false)
        aiSwitchLayout?.setSwSelect(isSelect)
        prompterLayout?.setAiPrompter(isSelect)
    }

    /**
     * Stores value as landscapePadding and relayouts.
     */
    override fun onTextSizeChanged(value: Int) {
        Logger.debug(TAG, "updateBorder() called; value: $value")
        val prams = prompterLayout!!.prams
        prams.landscapePadding = value
        prompterLayout!!.updatePrams(prams, true)
    }

    /**
     * Stores value as textAlign and relayouts.
     */
    override fun onSpeedChanged(value: Int) {
        Logger.debug(TAG, "updateBorder() called; value: $value")
        val prams = prompterLayout!!.prams
        prams.textAlign = value
        prompterLayout!!.updatePrams(prams, true)
    }

    /**
     * Stores value as scrollSpeed without relayout, and resumes playback when not in AI mode.
     */
    override fun onFontSizeChanged(value: Int) {
        val prams = prompterLayout!!.prams
        prams.scrollSpeed = value
        prompterLayout!!.updatePrams(prams, false)
        if (!prompterLayout!!.aiMode) {
            prompterLayout!!.setPlayPrompter(true)
        }
    }

    /**
     * Runs after the prompter measures its text, and recomputes the padding rect from the new line
     * height on each call.
     */
    override fun onHeightChanged(textLineHeight: Int, textHeight: Int) {
        Logger.debug(
            TAG,
            "onMeasureSuccess() called; lineHeight: $textLineHeight, contentHeight: $textHeight"
        )

        val rect = getPromptRect(textLineHeight)
        val prams = prompterLayout!!.prams
        prams.paddingRect = rect
        // Only the first measurement after a script change or show does a full relayout. Later
        // calls only refresh, which avoids a measure-and-relayout loop.
        if (needsRelayout) {
            needsRelayout = false
            prompterLayout!!.updatePrams(prams, true)
        } else {
            prompterLayout!!.updatePrams(prams, false)
        }
    }

    /**
     * Selecting a script in the list float loads it here through the same path as
     * updatePrompterInfo.
     */
    override fun onItemClick(info: PrompterInfo, position: Int) {
        updatePrompterInfo(info)
    }

    /**
     * Returning true blocks the start. It is used for a missing permission, a missing recording in
     * recognition mode, or a start countdown; returning false lets playback start at once.
     */
    override fun isPlayIntercepted(): Boolean {
        Logger.debug(TAG, "onPrompterStartIntercept() called;")
        var isBreak = false
        if (PrompterHelper.isAiFloatPrompter) {
            // The audio permission check comes first; the service check runs only when the
            // permission is already held.
            if (!PermissionHelper.checkAudioPermission(context)) {
                // 没录音权限, 提示授权
                guideConfirmLayout?.setVisibility(View.VISIBLE)
                guideConfirmLayout?.updateContent(
                    UIUtils.getString(R.string.xb_guide_audio_permission_hint),
                    UIUtils.getString(R.string.xb_guide_audio_permission_hint2),
                    UIUtils.getString(R.string.xb_get_permission),
                    UIUtils.getString(R.string.xb_close),
                    false,
                    false
                )
                // On confirm the permission is checked again, since it may have been granted
                // meanwhile. If it is still missing, a blank activity asks for it with request
                // code 101.
                guideConfirmLayout?.setCallback(object : XBGuideConfirmDialogLayout.IGuideCallback {
                    override fun onConfirm() {
                        PermissionManager.getInstance()
                        if (PermissionManager.hasPermission(context, "android.permission.RECORD_AUDIO")) {
                            guideConfirmLayout?.setVisibility(View.GONE)
                            return
                        }
                        // The request code and callback are static fields set before the activity
                        // starts, so they must be assigned before startActivity.
                        GetPermissionEmptyActivity.requestCode = 101
                        GetPermissionEmptyActivity.callback =
                            object : PermissionManager.OnRequestPermissionsCallback {
                                override fun onGranted(requestCode: Int) {
                                    guideConfirmLayout?.setVisibility(View.GONE)
                                }

                                override fun onDenied(permission: String) {
                                    guideConfirmLayout?.setVisibility(View.GONE)
                                }
                            }
                        val intent = Intent(context, GetPermissionEmptyActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    }

                    override fun onCancel() {
                        guideConfirmLayout?.setVisibility(View.GONE)
                    }

                    override fun onPrimaryAction() {

                    }

                    override fun onSecondaryAction() {

                    }
                })
                // A guide dialog is opened alongside the in-window prompt for the permission.
                val intent = Intent(context, GuidePermissionActivityDialog::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
                isBreak = true
            } else if (!PrompterHelper.useControl && !RecordAudioService.isServiceRunning()) {
                guideConfirmLayout?.setVisibility(View.VISIBLE)
                guideConfirmLayout?.updateContent(
                    UIUtils.getString(R.string.xb_guide_open_accessible_title),
                    UIUtils.getString(R.string.xb_guide_open_accessible_content),
                    UIUtils.getString(R.string.xb_get_permission),
                    UIUtils.getString(R.string.xb_close),
                    true,
                    true
                )
                guideConfirmLayout?.setCallback(object : XBGuideConfirmDialogLayout.IGuideCallback {
                    override fun onConfirm() {
                        XBFloatHelper.openAccessibilitySettings(context)
                        guideConfirmLayout?.setVisibility(View.GONE)
                        // After the settings screen is opened, PrompterFloatRunnable with code 3
                        // is posted 10 ms later.
                        mainHandler.postDelayed(PrompterFloatRunnable(this@PrompterFloatView, 3), 10L)
                    }

                    override fun onCancel() {
                        guideConfirmLayout?.setVisibility(View.GONE)
                    }

                    // The primary action turns AI mode off in memory, in shared preferences and in
                    // the prompter, then starts plain playback.
                    override fun onPrimaryAction() {
                        aiSwitchLayout!!.setSwSelect(false)
                        if (PrompterHelper.isAiFloatPrompter) {
                            PrompterHelper.isAiFloatPrompter = false
                            SharePrefHelper.getInstance()
                                .putBoolean("key_is_ai_float_prompter", false)
                            prompterLayout!!.setAiPrompter(false)
                        }
                        XBEventUtils.logFloatView(
                            FloatViewEnum.PROMPTER_FLOAT,
                            "swAi",
                            true
                        )
                        guideConfirmLayout?.setVisibility(View.GONE)
                        prompterLayout?.setPlayPrompter(true)
                    }

                    override fun onSecondaryAction() {
                        val title: String = UIUtils.getString(R.string.xb_normal_prompter)
                        val intent = Intent(context, GuidePermissionActivity::class.java)
                        // The title and guide type are passed through static fields, so they are
                        // set before the activity starts.
                        GuidePermissionActivity.pageTitle = title
                        GuidePermissionActivity.guideType = 200
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    }
                })
                isBreak = true
            }
        }
        // Reached only when nothing above blocked, and only when both aiMode and aiRecognizing are
        // true.
        if (!isBreak && prompterLayout != null
            && prompterLayout!!.aiMode && prompterLayout!!.aiRecognizing) {
            Logger.debug(TAG, "onPrompterStartIntercept() ai提词，且是兼容的识别模式，提示先开始录制，再开始；")

            var isPlaying = false
            // A non-empty list of active recording configurations is treated as a recording
            // already in progress.
            val list = audioManager.activeRecordingConfigurations
            if (!list.isEmpty()) {
                isPlaying = true
            }
            // Example: no active recording and isRecordingActive false, so the start is blocked
            // and the no-sound hint shows. Any other case lets it through and clears the flag.
            if (!isPlaying && !isRecordingActive) { // 还没有在录制
                isBreak = true
                noSoundHintLayout?.visibility = View.VISIBLE
            } else {
                isRecordingActive = false
            }
        }

        if (isBreak) {
            return true
        } else {
            // A countdown of 0 or less starts at once. Otherwise the countdown shows and this
            // returns true, and when it ends setPlayPrompterIgnoreIntercept starts play without
            // running this check again.
            val value: Int = PrompterHelper.startCountdown
            if (value <= 0) {
                return false
            } else {
                countdownManager.show(value) {
                    prompterLayout!!.setPlayPrompterIgnoreIntercept(true)
                }

            }
            return true
        }
    }


    /**
     * Receives each ASR result with its volume, and runs the silence check below unless remote
     * control is on.
     */
    override fun onAsrText(text: String, buffer: ShortArray, volume: Int) {
        Logger.debug(
            TAG,
            "onUpdateASRText() called; volume: $volume"
        )
        // Remote-control mode skips the silence detection completely, so the volume error is never
        // shown there.
        if (PrompterHelper.useControl) {
            Logger.debug(
                TAG,
                "onUpdateASRText() 为远程遥控模式，不判断是否没有收到声音，直接返回"
            )
            return
        }
        // A zero or negative volume starts or extends a silence run, and any positive volume ends
        // it. Only a run longer than 2000 ms, and only when aiRecognizing is false, pauses
        // playback and shows the volume error. The run is not reset here, so every further silent
        // callback logs the event again until sound returns.
        if (volume <= 0) {
            if (silenceStartTime <= 0) {
                silenceStartTime = System.currentTimeMillis()
            } else {
                // Example: silence began at 1000 ms and this callback arrives at 3500 ms, giving
                // 2500 > 2000, so the error path runs.
                val duration = System.currentTimeMillis() - silenceStartTime
                if (duration > silenceThresholdMillis) {
                    if (!prompterLayout!!.aiRecognizing) {
                        // 展示兼容模式view
                        Logger.debug(TAG, "onUpdateASRText() 无声超过阈值，展示兼容模式view")

                        // The same event name and an empty map go to both logging helpers, and
                        // then playback is paused.
                        val logMap = HashMap<String, Any>()
                        AppLogUtils.logEvent("xb_audio_volume_error", logMap)
                        XBEventUtils.sendEvent("xb_audio_volume_error", logMap)
                        prompterLayout?.setPlayPrompter(false)
                        volumeErrorLayout?.setVisibility(View.VISIBLE)
                    }
                }
            }
        } else {
            volumeErrorLayout?.setVisibility(View.GONE)
            silenceStartTime = 0L // 重置静音检测
        }
    }

}
