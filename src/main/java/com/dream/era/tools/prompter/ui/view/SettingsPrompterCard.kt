/*
 * Builds a prompter settings panel in which every slider, switch and colour swatch starts from a
 * value read from PrompterHelper. On change, each writes the new value back to PrompterHelper,
 * persists it through SharePrefHelper under a fixed key and, for some controls, reports it to the
 * optional listener. The init block wires everything once: it attaches the layout, sets each
 * slider's range and position, installs the change handlers, builds one swatch view per background
 * theme and per text colour, and ends with applyTheme. The AI prompter switch works on one of two
 * flags chosen by enterFrom, so setEnterFrom re-syncs it after construction.
 */
package com.dream.era.tools.prompter.ui.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.dream.era.common.SharePrefHelper
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.databinding.LayoutSettingsPrompterCardBinding
import com.dream.era.tools.prompter.ui.activity.ActionClickListener2
import com.dream.era.tools.prompter.ui.dialog.PrompterSettingsDialog
import com.dream.era.tools.prompter.ui.manager.PrompterHelper

class SettingsPrompterCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    /**
     * Inflated with this card as parent but not attached, so the root gets LinearLayout layout
     * params; the addView call in init attaches it. It must stay declared above init, because init
     * and the enableAlpha setter both read it.
     */
    val binding: LayoutSettingsPrompterCardBinding =
        LayoutSettingsPrompterCardBinding.inflate(
            LayoutInflater.from(context), this, false
        )

    /**
     * Empty means the default mode. Only the exact value "float" switches the AI flag and its
     * preference key to the floating variants.
     */
    private var enterFrom = ""

    /**
     * The initial false does not go through the setter, so init calls updateModeTabs itself. Each
     * later assignment redraws the tabs.
     */
    var enableAlpha: Boolean = false
        set(value) {
            field = value
            updateModeTabs(value)
        }
    var listener: PrompterSettingsDialog.IUpdateSettingsListener? = null
    var closeListener: (() -> Unit)? = null

    companion object {
        /**
         * Flips the AI flag for the card's current enterFrom mode. It redraws the switch, stores
         * and persists the flag, updates the label and then hands the new value to
         * onMirrorToggled. Example: from the float entry with isAiFloatPrompter true, the flag
         * becomes false and key_is_ai_float_prompter is written as false.
         */
        fun toggleCurAiPrompter(card: SettingsPrompterCard) {
            val isAiPrompter = !card.getCurAiPrompter()
            card.binding.swAiPrompter.setSwSelect(isAiPrompter)
            card.setCurAiPrompter(isAiPrompter)
            card.updateAiPromptText(isAiPrompter)
            card.listener?.onMirrorToggled(isAiPrompter)
        }
    }

    init {
        addView(binding.root)

        updateModeTabs(enableAlpha)

        // Codes 0 and 5 go to the two A tabs and code 6 goes to the alpha selector; codes 1 to 4
        // of the same listener are given to the four switches further down.
        binding.myDialogTabAOn.setOnClickListener(SettingsCardClickListener(this, 0))
        binding.myDialogTabAOff.setOnClickListener(SettingsCardClickListener(this, 5))

        binding.myDialogAlphaSelect.setOnClickListener(SettingsCardClickListener(this, 6))

        // Each tip or help view gets its own index, from 0 to 6, on a TipClickListener built from
        // the context.
        binding.vSpeedTipB.setOnClickListener(TipClickListener(context, 0))
        binding.vSpeedTipA.setOnClickListener(TipClickListener(context, 1))
        binding.tvFloatTipA.setOnClickListener(TipClickListener(context, 2))
        binding.tvFloatTipB.setOnClickListener(TipClickListener(context, 3))
        binding.myDialogSettings2.setOnClickListener(TipClickListener(context, 4))

        binding.myDialogPromptTip.setOnClickListener(TipClickListener(context, 5))
        binding.myDialogHelpOnline.setOnClickListener(TipClickListener(context, 6))

        // Speed is 1-based but progress is 0-based, hence the offset of one. With 10 entries in
        // speedTimes, progress 0..9 maps to speeds 1..10.
        binding.swScroll.setMax(XBTextScrollView.speedTimes.size - 1)
        binding.swScroll.setProgress(PrompterHelper.scrollSpeed - 1)
        binding.swScroll.setProgressText(PrompterHelper.scrollSpeed.toString())

        // AI gain and skip lines both use progress 0..5 equal to the stored value, with no offset.
        binding.swAiGainScroll.setMax(5)
        binding.swAiGainScroll.setProgress(PrompterHelper.aiGain)
        binding.swAiGainScroll.setProgressText(PrompterHelper.aiGain.toString())

        binding.swSkipScroll.setMax(5)
        binding.swSkipScroll.setProgress(PrompterHelper.skipLine)
        binding.swSkipScroll.setProgressText(PrompterHelper.skipLine.toString())

        binding.swBorderScroll.setMax(20)
        binding.swBorderScroll.setProgress(PrompterHelper.border)
        binding.swBorderScroll.setProgressText(PrompterHelper.border.toString())

        // Alignment progress 0..2 is shown as 左, 中 or 右. Any other stored value is still passed as
        // progress but labelled 左.
        binding.swTextAlign.setMax(2)
        val textAlign = PrompterHelper.textAlign
        binding.swTextAlign.setProgress(textAlign)
        binding.swTextAlign.setProgressText(
            if (textAlign == 0) "左" else if (textAlign == 1) "中" else if (textAlign == 2) "右" else "左"
        )

        // Text size is stored minus 10, so progress 0..90 covers sizes 10..100. Example: textSize
        // 24 gives progress 14 and the label "24".
        binding.swFontSizeScroll.setMax(90)
        binding.swFontSizeScroll.setProgress((PrompterHelper.textSize - 10))
        binding.swFontSizeScroll.setProgressText(PrompterHelper.textSize.toString())


        // The countdown uses progress 0..9 equal to the stored value.
        binding.swStartTime.setMax(9)
        binding.swStartTime.setProgress(PrompterHelper.startCountdown)
        binding.swStartTime.setProgressText(PrompterHelper.startCountdown.toString())

        //背景透明度按 0..255 保存，每档 25
        binding.swTransparency.setMax(10)
        // Integer division truncates: a stored alpha of 130 shows as step 5. Moving the slider
        // stores progress * 25, so only multiples of 25 up to 250 are ever written from here.
        binding.swTransparency.setProgress(PrompterHelper.floatBackgroundAlpha / 25)
        binding.swTransparency.setProgressText((PrompterHelper.floatBackgroundAlpha / 25).toString())
        binding.swTransparency.setListener(object : XBSeekBarLayout.IOnSeekBarChangeListener {
            override fun onDragStart() = Unit

            override fun onProgressChanged(progress: Int) {
                PrompterHelper.floatBackgroundAlpha = progress * 25
                // The clamp holds the stored alpha within 0..255 even if progress were outside
                // 0..10.
                if (PrompterHelper.floatBackgroundAlpha > 255) {
                    PrompterHelper.floatBackgroundAlpha = 255
                }

                if (PrompterHelper.floatBackgroundAlpha < 0) {
                    PrompterHelper.floatBackgroundAlpha = 0
                }
                SharePrefHelper.getInstance()
                    .putInt(PrompterHelper.floatBackgroundAlpha, "key_float_background_alpha")
                // The label shows the step number, not the alpha value, matching the text set in
                // init.
                binding.swTransparency.setProgressText(progress.toString())
                // The listener is told only after the value is both in PrompterHelper and
                // persisted.
                listener?.onRefresh()
            }

            override fun onDragEnd() = Unit
        })

        binding.swScroll.setListener(object : XBSeekBarLayout.IOnSeekBarChangeListener {
            override fun onDragStart() = Unit

            override fun onProgressChanged(progress: Int) {
                val value: Int = progress + 1
                PrompterHelper.scrollSpeed = value
                SharePrefHelper.getInstance().putInt(PrompterHelper.scrollSpeed, "key_scroll_speed")
                binding.swScroll.setProgressText(value.toString())
                listener?.onFontSizeChanged(PrompterHelper.scrollSpeed)
            }

            override fun onDragEnd() = Unit
        })
        // The AI gain, skip-line and countdown handlers persist their value but notify no
        // listener.
        binding.swAiGainScroll.setListener(object : XBSeekBarLayout.IOnSeekBarChangeListener {
            override fun onDragStart() = Unit

            override fun onProgressChanged(progress: Int) {
                PrompterHelper.aiGain = progress
                SharePrefHelper.getInstance().putInt(PrompterHelper.aiGain, "key_ai_gain")
                binding.swAiGainScroll.setProgressText(progress.toString())
            }

            override fun onDragEnd() = Unit
        })
        binding.swSkipScroll.setListener(object : XBSeekBarLayout.IOnSeekBarChangeListener {
            override fun onDragStart() = Unit

            override fun onProgressChanged(progress: Int) {
                PrompterHelper.skipLine = progress
                SharePrefHelper.getInstance().putInt(PrompterHelper.skipLine, "key_skip_line")
                binding.swSkipScroll.setProgressText(progress.toString())
            }

            override fun onDragEnd() = Unit
        })
        binding.swBorderScroll.setListener(object : XBSeekBarLayout.IOnSeekBarChangeListener {
            override fun onDragStart() = Unit

            override fun onProgressChanged(progress: Int) {
                PrompterHelper.border = progress
                SharePrefHelper.getInstance().putInt(PrompterHelper.border, "key_border")
                binding.swBorderScroll.setProgressText(progress.toString())
                listener?.onTextSizeChanged(progress)
            }

            override fun onDragEnd() = Unit
        })
        binding.swTextAlign.setListener(object : XBSeekBarLayout.IOnSeekBarChangeListener {
            override fun onDragStart() = Unit

            override fun onProgressChanged(progress: Int) {
                PrompterHelper.textAlign = progress
                SharePrefHelper.getInstance()
                    .putInt(PrompterHelper.textAlign, "key_text_align")
                binding.swTextAlign.setProgressText(
                    if (progress == 0) "左" else if (progress == 1) "中" else if (progress == 2) "右" else "左"
                )
                listener?.onSpeedChanged(progress)
            }

            override fun onDragEnd() = Unit
        })

        binding.swFontSizeScroll.setListener(object : XBSeekBarLayout.IOnSeekBarChangeListener {
            override fun onDragStart() = Unit

            override fun onProgressChanged(progress: Int) {
                // This is the inverse of the init offset: progress 14 stores and shows 24.
                val value: Int = progress + 10
                PrompterHelper.textSize = value
                SharePrefHelper.getInstance()
                    .putInt(PrompterHelper.textSize, "key_text_size")
                binding.swFontSizeScroll.setProgressText(value.toString())
                // The current bold flag is sent along with the new size, so the listener receives
                // both style values together.
                listener?.onStyleChanged(
                    PrompterHelper.textSize,
                    PrompterHelper.isTextBold
                )
            }

            override fun onDragEnd() = Unit
        })

        binding.swStartTime.setListener(object : XBSeekBarLayout.IOnSeekBarChangeListener {
            override fun onDragStart() = Unit

            override fun onProgressChanged(progress: Int) {
                PrompterHelper.startCountdown = progress
                SharePrefHelper.getInstance()
                    .putInt(PrompterHelper.startCountdown, "key_start_countdown")
                binding.swStartTime.setProgressText(progress.toString())
            }

            override fun onDragEnd() = Unit
        })

        // enterFrom is still empty at this point, so the switch reflects isAiPrompter until
        // setEnterFrom is called.
        val isAiPrompter = getCurAiPrompter()
        updateAiPromptText(isAiPrompter)
        binding.swAiPrompter.setSwSelect(isAiPrompter)
        // The four switches share SettingsCardClickListener and are told apart only by codes 1 to
        // 4.
        binding.swAiPrompter.setOnClickListener(SettingsCardClickListener(this, 1))
        binding.swTextBold.setSwSelect(PrompterHelper.isTextBold)
        binding.swTextBold.setOnClickListener(SettingsCardClickListener(this, 2))
        binding.swCirclePlay.setSwSelect(PrompterHelper.isLoopPlay)
        binding.swCirclePlay.setOnClickListener(SettingsCardClickListener(this, 3))
        binding.swControl.setSwSelect(PrompterHelper.useControl)
        binding.swControl.setOnClickListener(SettingsCardClickListener(this, 4))


        //初始化背景颜色
        for (i in 0..<PrompterHelper.itemColorInfos.size) {
            // A background swatch is drawn as selected when its id equals the stored itemColorId.
            // Child i of linePromptList comes from itemColorInfos[i], and refreshItemBackground
            // relies on that index order.
            val itemColorInfo = PrompterHelper.itemColorInfos[i]
            val swatch = View(context)
            swatch.background = createItemBackground(
                itemColorInfo.itemColorId,
                itemColorInfo.itemBorderId,
                UIUtils.dpToPx(context, 10f),
                itemColorInfo.id == PrompterHelper.itemColorId
            )

            // Zero width with weight 1 splits the row evenly among swatches.
            val swatchParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            swatchParams.marginStart = UIUtils.dpToPx(context, 5f).toInt()
            swatchParams.marginEnd = UIUtils.dpToPx(context, 5f).toInt()
            swatch.layoutParams = swatchParams
            swatch.setOnClickListener(ActionClickListener2(this, itemColorInfo, 1))

            binding.linePromptList.addView(swatch)
        }

        // 初始化字体颜色
        for (i in 0..<PrompterHelper.textColorIds.size) {
            // Text colour swatches are selected by list position rather than by id. They use a 5dp
            // radius, 2dp margins and a fixed child_border stroke. Their click handler receives
            // both the colour id and the index.
            val colorId = PrompterHelper.textColorIds[i]
            val swatch = View(context)
            swatch.background = createItemBackground(
                colorId,
                R.color.child_border,
                UIUtils.dpToPx(context, 5f),
                i == PrompterHelper.textColorPosition
            )

            val swatchParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            swatchParams.marginStart = UIUtils.dpToPx(context, 2f).toInt()
            swatchParams.marginEnd = UIUtils.dpToPx(context, 2f).toInt()
            swatch.layoutParams = swatchParams
            swatch.setOnClickListener(
                TextColorClickListener(
                    this,
                    colorId,
                    i
                )
            )
            binding.lineTextColorList.addView(swatch)
        }

        // Runs after all controls are configured, so the stored theme colours override the layout
        // defaults.
        applyTheme()
    }

    private fun getCurAiPrompter(): Boolean {
        // Any enterFrom other than "float", including the initial empty string, reads the default
        // flag.
        return if (enterFrom == "float") PrompterHelper.isAiFloatPrompter else PrompterHelper.isAiPrompter
    }

    /**
     * Each mode keeps its own in-memory flag and its own preference key, and both are written
     * together.
     */
    private fun setCurAiPrompter(isAiPrompter: Boolean) {
        if (enterFrom == "float") {
            PrompterHelper.isAiFloatPrompter = isAiPrompter
            SharePrefHelper.getInstance()
                .putBoolean("key_is_ai_float_prompter", isAiPrompter)
        } else {
            PrompterHelper.isAiPrompter = isAiPrompter
            SharePrefHelper.getInstance()
                .putBoolean("key_is_ai_prompter", isAiPrompter)
        }
    }

    /**
     * Both colours are resource ids, resolved through UIUtils.getColor. Only a selected item gets
     * the 1.5dp stroke; unselected items are fill only.
     */
    fun createItemBackground(
        backgroundColor: Int,
        borderColor: Int,
        radius: Float,
        isSelected: Boolean
    ): GradientDrawable {
        val tmp = GradientDrawable()
        tmp.shape = GradientDrawable.RECTANGLE
        // The radius is already in pixels; both callers convert it with dpToPx.
        tmp.cornerRadius = radius
        //fill color
        tmp.setColor(UIUtils.getColor(backgroundColor))

        if (isSelected) {
            //border color
            tmp.setStroke(UIUtils.dpToPx(context, 1.5f).toInt(), UIUtils.getColor(borderColor))
        }
        return tmp
    }

    /**
     * The two strings are chosen only by the flag. init, setEnterFrom and toggleCurAiPrompter each
     * call this next to setSwSelect, so the label stays in step with the switch.
     */
    fun updateAiPromptText(enableAiPrompter: Boolean) {
        if (enableAiPrompter) {
            binding.tvAiPrompter.text = UIUtils.getString(R.string.i_o059)
        } else {
            binding.tvAiPrompter.text = UIUtils.getString(R.string.i_o060)
        }
    }

    fun applyTheme() {
        // The theme is looked up by the stored itemColorId.
        val colorInfo = PrompterHelper.findItemColorInfo(PrompterHelper.itemColorId)

        binding.clRootPromptList.setBackgroundColor(UIUtils.getColor(colorInfo.dialogColorId))
        // The alpha selector is marked selected only for dark themes.
        binding.myDialogAlphaSelect.isSelected = colorInfo.isDarkModel
        val tmpColor = PrompterHelper.findItemColorInfo(PrompterHelper.itemColorId).seekBarBallColor
        // Dark themes put every slider and switch in dark mode with a fixed divider colour. Light
        // themes instead give the sliders the theme's seek-ball colour and explicitly set the
        // switches back to light.
        if (colorInfo.isDarkModel) {
            binding.vPromptListLine0.setBackgroundColor(UIUtils.getColor(R.color.color282828))
            binding.swFontSizeScroll.setDarkModel(true)
            binding.swStartTime.setDarkModel(true)
            binding.swTransparency.setDarkModel(true)
            binding.swBorderScroll.setDarkModel(true)
            binding.swScroll.setDarkModel(true)
            binding.swAiGainScroll.setDarkModel(true)
            binding.swSkipScroll.setDarkModel(true)
            binding.swTextAlign.setDarkModel(true)

            binding.swAiPrompter.setDarkModel(true)
            binding.swCirclePlay.setDarkModel(true)
            binding.swTextBold.setDarkModel(true)
            binding.swControl.setDarkModel(true)
        } else {
            binding.vPromptListLine0.setBackgroundColor(UIUtils.getColor(R.color.color2804020))
            binding.swFontSizeScroll.setSeekBallColor(tmpColor)
            binding.swStartTime.setSeekBallColor(tmpColor)
            binding.swTransparency.setSeekBallColor(tmpColor)
            binding.swBorderScroll.setSeekBallColor(tmpColor)
            binding.swScroll.setSeekBallColor(tmpColor)
            binding.swAiGainScroll.setSeekBallColor(tmpColor)
            binding.swSkipScroll.setSeekBallColor(tmpColor)
            binding.swTextAlign.setSeekBallColor(tmpColor)

            binding.swAiPrompter.setDarkModel(false)
            binding.swCirclePlay.setDarkModel(false)
            binding.swTextBold.setDarkModel(false)
            binding.swControl.setDarkModel(false)

            binding.myDialogAlphaSelect.isSelected = false
        }
    }

    /**
     * 更新模式选择标签状态
     */
    fun updateModeTabs(mode: Boolean) {
        // true shows the A-off tab selected with black text and the B-off marker visible; false
        // mirrors this. INVISIBLE rather than GONE keeps the hidden B tab's space, so the row does
        // not shift.
        if (mode) {
            binding.myDialogTabBOn.visibility = View.INVISIBLE
            binding.myDialogTabBOff.visibility = View.VISIBLE
            binding.myDialogTabAOn.isSelected = false
            binding.myDialogTabAOn.setTextColor(ContextCompat.getColor(context, R.color.white))
            binding.myDialogTabAOff.isSelected = true
            binding.myDialogTabAOff.setTextColor(ContextCompat.getColor(context, R.color.black))
        } else {
            binding.myDialogTabBOn.visibility = View.VISIBLE
            binding.myDialogTabBOff.visibility = View.INVISIBLE
            binding.myDialogTabAOn.isSelected = true
            binding.myDialogTabAOn.setTextColor(ContextCompat.getColor(context, R.color.black))
            binding.myDialogTabAOff.isSelected = false
            binding.myDialogTabAOff.setTextColor(ContextCompat.getColor(context, R.color.white))
        }
    }

    /**
     * One argument serves both as the key for findItemColorInfo and as the child index in
     * linePromptList, so it must be an index of an added swatch. For an index beyond the children,
     * getChildAt returns null and the background assignment fails.
     */
    fun refreshItemBackground(itemPosition: Int, isSelect: Boolean) {
        val tmpInfo = PrompterHelper.findItemColorInfo(itemPosition)
        val viewTmpOld = binding.linePromptList.getChildAt(itemPosition)
        val backgroundOld = createItemBackground(
            tmpInfo.itemColorId,
            tmpInfo.itemBorderId,
            UIUtils.dpToPx(context, 10f),
            isSelect
        )
        viewTmpOld.background = backgroundOld
    }

    /**
     * Re-reads the AI flag for the new mode and refreshes only the label and the switch. Nothing
     * is written to PrompterHelper or to preferences.
     */
    fun setEnterFrom(from: String) {
        this.enterFrom = from
        val isAiPrompter = getCurAiPrompter()
        updateAiPromptText(isAiPrompter)
        binding.swAiPrompter.setSwSelect(isAiPrompter)
    }

}
