/*
 * A deprecated prompter card view that links the settings dialog, the script list adapter and the
 * XBPrompterLayout it finds by id. Most settings callbacks follow one pattern: read the layout's
 * prams object, change some fields, and hand it back through updatePrams. Play, pause and error
 * callbacks toggle the top and bottom bars. Picking a script loads its text, resets playback and
 * flags the height helper to measure again. Layout access uses !!, so the view must be inflated
 * with gs_prompter before any callback arrives.
 */
package com.dream.era.tools.prompter.ui.view

import android.graphics.Rect
import android.widget.ImageView
import android.widget.RelativeLayout
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.ui.adapter.PrompterAdapter
import com.dream.era.tools.prompter.ui.dialog.PrompterSettingsDialog
import com.dream.era.tools.prompter.ui.manager.PrompterHelper
import com.dream.era.tools.xbdata.database.PrompterInfo

/**
 * 提词器卡片
 */
@Deprecated("已废弃")
class XBPrompterCard protected constructor() : RelativeLayout(null),
    PrompterSettingsDialog.IUpdateSettingsListener,
    PrompterAdapter.OnItemClickListener,
    XBPrompterLayout.IPrompterListener {

    /**
     * Each view is looked up by id on first access and then cached; the results are nullable, so
     * some callers use ?. and others use !!.
     */
    private val rlTop: RelativeLayout? by lazy { findViewById(R.id.rl_top) }
    private val rlBottom: RelativeLayout? by lazy { findViewById(R.id.rl_bottom) }
    private val rlContent: RelativeLayout? by lazy { findViewById(R.id.rl_content) }
    private val rlContainer: RelativeLayout? by lazy { findViewById(R.id.rl_container) }
    private val rlContainer2: RelativeLayout? by lazy { findViewById(R.id.rl_container2) }
    private val rlMini: RelativeLayout? by lazy { findViewById(R.id.rl_mini) }
    private val ivSettings: ImageView? by lazy { findViewById(R.id.iv_settings) }
    private val ivClose: ImageView? by lazy { findViewById(R.id.iv_close) }
    private val ivRefresh: ImageView? by lazy { findViewById(R.id.iv_refresh) }
    private val ivHide: ImageView? by lazy { findViewById(R.id.iv_hide) }
    private val ivMirror: ImageView? by lazy { findViewById(R.id.iv_mirror) }
    private val ivRotate: ImageView? by lazy { findViewById(R.id.iv_rotate) }
    private val ivScale: ImageView? by lazy { findViewById(R.id.iv_scale) }
    private val ivDocument: ImageView? by lazy { findViewById(R.id.iv_document) }
    private val ivRemoteControl: ImageView? by lazy { findViewById(R.id.iv_remote_control) }
    private val swAi: XBSwitchLayout? by lazy { findViewById(R.id.sw_ai) }
    /**
     * The prompter layout owns the prams object that every settings callback edits and passes back
     * through updatePrams.
     */
    private val xbPrompterLayout: XBPrompterLayout? by lazy { findViewById(R.id.gs_prompter) }

    /**
     * 播放时隐藏上下控制栏，暂停时显示
     */
    fun setControlsVisible(show: Boolean) {
        // Passing true hides both bars and false shows them; onPlay passes true, while
        // onPrompterPause and onError pass false.
        if (show) {
            Logger.d("XBPrompterCard", "开始播放")
            rlTop?.visibility = GONE
            rlBottom?.visibility = GONE
        } else {
            Logger.d("XBPrompterCard", "暂停播放")
            rlTop?.visibility = VISIBLE
            rlBottom?.visibility = VISIBLE
        }
    }

    override fun onMirrorToggled(isReverse: Boolean) {
        // Playback is turned off first, then the switch and the layout's AI mode both follow
        // isReverse.
        xbPrompterLayout!!.setPlayPrompter(false)
        swAi!!.setSwSelect(isReverse)
        xbPrompterLayout!!.setAiPrompter(isReverse)
    }

    /**
     * 是否拦截提词器切换 （播放/停止）
     */
    override fun isPlayIntercepted(): Boolean {
        Logger.d("XBPrompterCard", "onPrompterStartIntercept() called;")
        // Always false, so this card never blocks a play/pause toggle.
        return false
    }

    override fun onPlay() {
        Logger.d("XBPrompterCard", "onPrompterPlay() called;")
        this.setControlsVisible(true)
    }

    override fun onPrompterPause() {
        Logger.d("XBPrompterCard", "onPrompterStop() called;")
        this.setControlsVisible(false)
    }

    override fun onError() {
        Logger.d("XBPrompterCard", "onPrompterError() called;")
        this.setControlsVisible(false)
    }

    /**
     * 刷新数据 （读取系统数据，渲染到页面上）
     */
    override fun onRefresh() {
        // 读取系统数据
        val prams = xbPrompterLayout!!.prams
        // 透明度
        prams.bgAlpha = PrompterHelper.floatBackgroundAlpha
        // The second argument is false here and in most callbacks; only onStyleChanged passes
        // true.
        xbPrompterLayout!!.updatePrams(prams, false)
    }

    /**
     * 根据当前主题更新颜色（夜间/白天模式）
     */
    override fun onReset() {
        // The stored item color id picks the theme entry, which supplies the prompter background,
        // the dark flag and the bar color; the text color is fetched separately.
        val info = PrompterHelper.findItemColorInfo(PrompterHelper.itemColorId)
        val prams = xbPrompterLayout!!.prams
        prams.textColorId = PrompterHelper.getTextColorId()
        prams.bgColorId = info.prompterBgColorId
        val darkMode = info.isDarkModel
        prams.isDarkModel = darkMode
        prams.bgAlpha = PrompterHelper.floatBackgroundAlpha
        xbPrompterLayout!!.updatePrams(prams, false)
        val bgColorRes = info.dialogColorId
        rlTop?.setBackgroundColor(UIUtils.getColor(bgColorRes))
        rlBottom?.setBackgroundColor(UIUtils.getColor(bgColorRes))
        // Alpha is set to 255 so both bars stay fully opaque, whatever bgAlpha was given to the
        // prompter above.
        rlTop?.background?.alpha = 255
        rlBottom?.background?.alpha = 255
        // The selected state carries the theme to each toolbar icon: true in dark mode and false
        // in light mode, with the AI switch set to match.
        if (darkMode) {
            Logger.d("XBPrompterCard", "updateItemColor() 夜间模式")
            ivHide?.isSelected = true
            ivRefresh?.isSelected = true
            ivRemoteControl?.isSelected = true
            ivClose?.isSelected = true
            ivRotate?.isSelected = true
            ivSettings?.isSelected = true
            ivMirror?.isSelected = true
            ivDocument?.isSelected = true
            ivScale?.isSelected = true
            swAi?.setDarkModel(true)
        } else {
            Logger.d("XBPrompterCard", "updateItemColor() 白天模式")
            ivHide?.isSelected = false
            ivRefresh?.isSelected = false
            ivRemoteControl?.isSelected = false
            ivClose?.isSelected = false
            ivRotate?.isSelected = false
            ivSettings?.isSelected = false
            ivMirror?.isSelected = false
            ivDocument?.isSelected = false
            ivScale?.isSelected = false
            swAi?.setDarkModel(false)
        }
    }

    /**
     * 更新全部的字体大小
     */
    override fun onStyleChanged(textSize: Int, textBold: Boolean) {
        val prams = xbPrompterLayout!!.prams
        prams.textSize = textSize
        prams.textBold = textBold
        // Text size and weight are the only changes pushed with true.
        xbPrompterLayout!!.updatePrams(prams, true)
    }

    override fun onFontSizeChanged(scrollSpeed: Int) {
        val prams = xbPrompterLayout!!.prams
        // Only scrollSpeed is stored; the text size is left untouched.
        prams.scrollSpeed = scrollSpeed
        xbPrompterLayout!!.updatePrams(prams, false)
    }

    override fun onHeightChanged(index: Int, totalLine: Int) {
        Logger.d("XBPrompterCard", "onMeasureSuccess() called; lineHeight: $index, contentHeight: $totalLine")
        // 上下边距
        val portionOfScreen = xbPrompterLayout!!.height / index / 5
        // At least one line is kept. For example, height 300 and index 80 give 300/80/5 = 0, which
        // is clamped to 1, so top is 80 and bottom is 220.
        val height2 = (if (portionOfScreen < 1) 1 else portionOfScreen) * index.toFloat()
        // Left and right are a fixed 10dp converted to pixels; top and bottom come from the
        // line-based margin.
        val paddingRect = Rect(
            UIUtils.dpToPx(context, 10.0f).toInt(),
            height2.toInt(),
            UIUtils.dpToPx(context, 10.0f).toInt(),
            xbPrompterLayout!!.height - height2.toInt()
        )
        val prams = xbPrompterLayout!!.prams
        prams.paddingRect = paddingRect
        xbPrompterLayout!!.updatePrams(prams, false)
    }

    /**
     * This and the following overrides are accepted but leave the card unchanged.
     */
    override fun onSpeedChanged(speed: Int) {
    }

    override fun onAsrText(text: String, buffer: ShortArray, length: Int) {
    }

    override fun onShow() {}
    override fun onDismiss() {}

    override fun onTextSizeChanged(textSize: Int) {
    }

    override fun onAlphaToggled(isChecked: Boolean) {
    }

    /**
     * 初始化提词器内容数据
     */
    override fun onItemClick(promptInfo: PrompterInfo, currentParPosition: Int) {
        // Null content or mark spans become empty strings, so the prams fields set here are never
        // null.
        val text = promptInfo.content ?: ""
        val markSpanListStr = promptInfo.markSpanListStr ?: ""

        val prams = xbPrompterLayout!!.prams

        prams.textContent = text
        prams.markSpanListStr = markSpanListStr

        // The AI wrapper receives the same text, and playback is reset before the height helper is
        // flagged.
        xbPrompterLayout!!.aiWrapper?.text = text
        xbPrompterLayout!!.resetPlayback()

        // 重作高度计算
        xbPrompterLayout!!.heightHelper?.waitingForLayout = true
    }

    /**
     * 设置播放/暂停
     */
    fun setPlayPrompter(play: Boolean) {
        // This is the public entry for starting or stopping playback; it forwards straight to the
        // layout.
        xbPrompterLayout!!.setPlayPrompter(play)
    }

    companion object
}
