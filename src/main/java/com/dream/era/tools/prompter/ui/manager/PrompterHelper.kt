/*
 * Keeps the prompter's display settings as companion-object fields, next to fixed tables of text
 * colours and of four themes. Each field is loaded from SharePrefHelper with a default when the
 * companion is first initialized, and initializers and init blocks run top to bottom in that one
 * pass. Assigning a field changes memory only, so callers must write the matching key themselves,
 * as the guide click listener does for isAiFloatPrompter. findItemColorInfo maps a stored theme id
 * to its ItemColorInfo, and getTextColorId turns textColorPosition into a colour resource after
 * correcting an out-of-range position.
 */
package com.dream.era.tools.prompter.ui.manager

import com.dream.era.common.SharePrefHelper
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.app.XBApplication

class PrompterHelper {
    companion object {
        /**
         * Eleven text colour resources. textColorPosition indexes this list, so valid positions
         * are 0 to 10.
         */
        val textColorIds = arrayListOf(R.color.prompter_text_white, R.color.prompter_text_yellow, R.color.prompter_text_black, R.color.prompter_text_red,
                R.color.prompter_text_green, R.color.prompter_text_blue, R.color.prompter_text_orange, R.color.prompter_text_purple,
                R.color.prompter_text_pink, R.color.prompter_text_cyan, R.color.prompter_text_gray)

        /**
         * Ids 0 to 3 equal list positions. Only the last theme sets the dark flag and passes 0
         * before it; the others pass 2. Each theme offers the same two backgrounds, transparent
         * (id 0) and paper (id 1), which differ only in border colour.
         */
        val itemColorInfos = arrayListOf(
            ItemColorInfo(0, R.color.prompter_theme_light_item,
                R.color.prompter_theme_light_border,
                R.color.prompter_theme_light_bg,
                2,
                false,
                R.color.prompter_theme_light_seekbar_ball,
                R.color.prompter_theme_light_dialog_bg,
                arrayListOf(
                    ItemBackgroundInfo(0, R.color.transparent, R.color.prompter_theme_light_border, R.color.transparent),
                    ItemBackgroundInfo(1, R.drawable.prompter_bg_paper_thumb, R.color.prompter_theme_light_border, R.drawable.prompter_bg_paper)
                )),
            ItemColorInfo(1, R.color.prompter_theme_paper_item,
                R.color.prompter_theme_paper_border,
                R.color.prompter_theme_paper_bg,
                2,
                false,
                R.color.prompter_theme_paper_seekbar_ball,
                R.color.prompter_theme_paper_dialog_bg,
                arrayListOf(
                    ItemBackgroundInfo(0, R.color.transparent, R.color.prompter_theme_paper_border, R.color.transparent),
                    ItemBackgroundInfo(1, R.drawable.prompter_bg_paper_thumb, R.color.prompter_theme_paper_border, R.drawable.prompter_bg_paper)
                )),
            ItemColorInfo(2, R.color.prompter_theme_green_item,
                R.color.prompter_theme_green_border,
                R.color.prompter_theme_green_bg,
                2,
                false,
                R.color.prompter_theme_green_seekbar_ball,
                R.color.prompter_theme_green_dialog_bg,
                arrayListOf(
                    ItemBackgroundInfo(0, R.color.transparent, R.color.prompter_theme_green_border, R.color.transparent),
                    ItemBackgroundInfo(1, R.drawable.prompter_bg_paper_thumb, R.color.prompter_theme_green_border, R.drawable.prompter_bg_paper)
                )),
            ItemColorInfo(3, R.color.prompter_theme_dark_item,
                R.color.prompter_theme_dark_border,
                R.color.prompter_theme_dark_bg,
                0,
                true,
                R.color.prompter_theme_dark_seekbar_ball,
                R.color.prompter_theme_dark_dialog_bg,
                arrayListOf(
                    ItemBackgroundInfo(0, R.color.transparent, R.color.prompter_theme_dark_border, R.color.transparent),
                    ItemBackgroundInfo(1, R.drawable.prompter_bg_paper_thumb, R.color.prompter_theme_dark_border, R.drawable.prompter_bg_paper)
                ))
        )

        /**
         * Searches the list linearly by id. An unknown id such as 7 or -1 falls back to
         * itemColorInfos[3], the dark theme, which is also the default of key_item_color_id.
         * Reordering the list changes this fallback.
         */
        fun findItemColorInfo(colorId: Int): ItemColorInfo {
            for (itemColorInfo in itemColorInfos) {
                if (colorId == itemColorInfo.id) {
                    return itemColorInfo
                }
            }
            return itemColorInfos[3]
        }


        var itemColorId = SharePrefHelper.getInstance().getInt(3, "key_item_color_id")

        init {
            // The stored background id is read but not kept.
            SharePrefHelper.getInstance().getInt(0, "key_item_background_id")
        }

        var brightness: Float
        /**
         * Reads through prefs directly; when prefs is null, the elvis operator gives the same 1.0f
         * default.
         */
        init {
            brightness =
                SharePrefHelper.getInstance().prefs?.getFloat("key_brightness", 1.0f) ?: 1.0f
        }

        /**
         * The helpers take their arguments in different orders: getInt takes the default first and
         * the key second, while getBoolean takes the key first.
         */
        var textSize = SharePrefHelper.getInstance().getInt(28, "key_text_size")

        var isAiPrompter = SharePrefHelper.getInstance().getBoolean("key_is_ai_prompter", true)
        var isAiFloatPrompter = SharePrefHelper.getInstance().getBoolean("key_is_ai_float_prompter", false)
        var scrollSpeed = SharePrefHelper.getInstance().getInt(6, "key_scroll_speed")
        var aiGain = SharePrefHelper.getInstance().getInt(3, "key_ai_gain")
        var skipLine = SharePrefHelper.getInstance().getInt(3, "key_skip_line")
        var startCountdown = SharePrefHelper.getInstance().getInt(3, "key_start_countdown")
        var floatBackgroundAlpha = SharePrefHelper.getInstance().getInt(175, "key_float_background_alpha")

        var useControl = SharePrefHelper.getInstance().getBoolean("key_use_control", false)
        var textAlign = SharePrefHelper.getInstance().getInt(0, "key_text_align")
        var border = SharePrefHelper.getInstance().getInt(0, "key_border")
        var landscapePadding = SharePrefHelper.getInstance().getInt(0, "key_landscape_padding")

        var textColorPosition =
            SharePrefHelper.getInstance().getInt(0, "key_text_color_position")

        var isTextBold = SharePrefHelper.getInstance().getBoolean("key_is_text_bold", false)
        var isLoopPlay = SharePrefHelper.getInstance().getBoolean("key_is_loop_play", false)

        /**
         * JvmStatic exposes this to Java as a static method. A stored position of 11 or -1 is
         * reset to 0, written back to key_text_color_position and answered with textColorIds[0],
         * the white resource. Valid positions are returned unchanged.
         */
        @JvmStatic
        fun getTextColorId(): Int {
            if (textColorPosition < 0 || textColorPosition >= textColorIds.size) {
                textColorPosition = if (textColorIds.size <= 0) 0 else 0
                SharePrefHelper.getInstance().putInt(textColorPosition, "key_text_color_position")
            }
            return textColorIds[textColorPosition]
        }

        /**
         * Each of these three defaults is 100f passed through UIUtils.dpToPx with
         * XBApplication.instance and truncated to Int. It therefore depends on the device and is
         * computed when the companion loads.
         */
        var attentionTopFloat =
            SharePrefHelper.getInstance().getInt(UIUtils.dpToPx(XBApplication.instance, 100f).toInt(), "key_attention_top_float")
        var attentionTopBorder =
            SharePrefHelper.getInstance().getInt(UIUtils.dpToPx(XBApplication.instance, 100f).toInt(), "key_attention_top_border")
        var attentionTopCamera =
            SharePrefHelper.getInstance().getInt(UIUtils.dpToPx(XBApplication.instance, 100f).toInt(), "key_attention_top_camera")
    }

    /**
     * One background choice of a theme. itemDrawableId and realDrawableId hold either a colour or
     * a drawable resource id, as the table shows with R.color.transparent and the paper drawables.
     */
    data class ItemBackgroundInfo(
        val id: Int,
        val itemDrawableId: Int,
        val itemBorderId: Int,
        val realDrawableId: Int
    )

    /**
     * One theme: resource ids for its item, border, prompter background, seek bar ball and dialog
     * colours, plus its text colour value, dark flag and background choices.
     */
    data class ItemColorInfo(
        val id: Int,
        val itemColorId: Int,
        val itemBorderId: Int,
        val prompterBgColorId: Int,
        val prompterTextColorPosition: Int,
        val isDarkModel: Boolean,
        val seekBarBallColor: Int,
        val dialogColorId: Int,
        val backgroundList: ArrayList<ItemBackgroundInfo>
    )
}
