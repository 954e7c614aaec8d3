/*
 * Handles every click on the prompter float window with one behaviour, picked by the action code
 * given at construction. Each branch reads or changes state held on the shared PrompterFloatView,
 * such as the prompter layout, hint layouts, child windows and the silence timer. Most branches
 * then log a float-view event. Any code outside 0–14 resets playback.
 */
package com.dream.era.tools.prompter.floatview

import android.view.View
import com.dream.era.common.SharePrefHelper
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.ui.manager.PrompterHelper
import com.dream.era.tools.prompter.utils.XBEventUtils
import com.dream.era.tools.prompter.webview.WebViewActivity

class PrompterFloatClickListener(private val floatView: PrompterFloatView, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val fve = FloatViewEnum.PROMPTER_FLOAT
        when (action) {
            0 -> {
                floatView.removeFloatView()
                XBEventUtils.logFloatView(fve, "ivClose", true)
            }
            1 -> {
                // Mirror: padding is recomputed from the current line height, then mirrorType is
                // incremented in place, so the updated params carry both. prompterLayout must be
                // non-null here.
                val padding = floatView.getPromptRect(floatView.prompterLayout!!.getLineHeight())
                val prams = floatView.prompterLayout!!.prams.apply { paddingRect = padding; mirrorType++ }
                floatView.prompterLayout!!.updatePrams(prams, false)
                XBEventUtils.logFloatView(fve, "mirror", true)
            }
            2 -> {
                // Turning on AI recognition first pauses playback and hides the volume error.
                // Playback resumes right away only if AudioManager reports an active recording
                // configuration.
                floatView.prompterLayout?.setAIRecognize(true)
                floatView.prompterLayout?.setPlayPrompter(false)
                floatView.volumeErrorLayout?.visibility = View.GONE
                val activeConfigurations = floatView.audioManager.getActiveRecordingConfigurations()
                if (activeConfigurations.isNotEmpty()) {
                    floatView.prompterLayout?.setPlayPrompter(true)
                }
            }
            3 -> {
                val url = UIUtils.getString(R.string.ai_follow_help_url)
                val title = UIUtils.getString(R.string.ai_follow_help_title)
                floatView.context.startActivity(WebViewActivity.newIntent(floatView.context, url, title))
            }
            4 -> {
                floatView.volumeErrorLayout?.visibility = View.GONE
                floatView.prompterLayout!!.setPlayPrompter(true)
                floatView.silenceStartTime = 0
            }
            5 -> {
                floatView.noSoundHintLayout?.visibility = View.GONE
            }
            6 -> {
                val url = UIUtils.getString(R.string.ai_follow_help_url)
                val title = UIUtils.getString(R.string.ai_follow_help_title)
                floatView.context.startActivity(WebViewActivity.newIntent(floatView.context, url, title))
            }
            7 -> {
                // Dismissing the no-sound hint also marks recording as active before playback
                // resumes.
                floatView.noSoundHintLayout?.visibility = View.GONE
                floatView.isRecordingActive = true
                floatView.prompterLayout!!.setPlayPrompter(true)
            }
            8 -> {
                // Jumps to the saved progress index, so promptInfo and its lastProgressIndex must
                // both be non-null. PrompterFloatRunnable action 2 shows this hint only when that
                // index is above 0.
                floatView.prompterLayout!!.skipToIndex(floatView.promptInfo!!.lastProgressIndex!!)
                floatView.editHintView?.visibility = View.GONE
            }
            9 -> {
                // Toggles AI mode. The switch shows the negated flag. The in-memory flag, the
                // stored preference under key_is_ai_float_prompter and the layout are updated only
                // when the new value differs from the current one.
                val aiPrompter = !PrompterHelper.isAiFloatPrompter
                floatView.aiSwitchLayout!!.setSwSelect(aiPrompter)
                if (PrompterHelper.isAiFloatPrompter != aiPrompter) {
                    PrompterHelper.isAiFloatPrompter = aiPrompter
                    SharePrefHelper.getInstance().putBoolean("key_is_ai_float_prompter", aiPrompter)
                    floatView.prompterLayout!!.setAiPrompter(aiPrompter)
                }
                XBEventUtils.logFloatView(fve, "swAi", true)
            }
            10 -> {
                var float = floatView.settingsFloatView
                // Works as a toggle. A missing or no-longer-showing settings window is replaced
                // with a fresh instance, and a showing one is closed. showing takes addFloatView's
                // result, which is false when the overlay could not be added.
                if (float == null || !float.showing) {
                    float = SettingsFloatView(floatView.context, floatView)
                    floatView.settingsFloatView = float
                    float.callback = null
                    float.showing = float.addFloatView()
                } else {
                    float.removeFloatView()
                }
                XBEventUtils.logFloatView(fve, "setting", true)
            }
            11 -> {
                var float = floatView.listFloatView
                // Same toggle for the document list window, built from the current promptInfo.
                // shown records whether initWindow succeeded.
                if (float == null || !float.shown) {
                    float = ListFloatView(floatView.context, floatView.promptInfo!!, floatView)
                    floatView.listFloatView = float
                    float.dismissCallback = null
                    float.shown = float.initWindow()
                } else {
                    float.removeWindow()
                }
                XBEventUtils.logFloatView(fve, "document", true)
            }
            12 -> {
                // Hides to the mini float: line progress is queried, the mini window opens for the
                // same promptInfo, playback stops and this window is removed. Action 13 does the
                // same without stopping playback.
                floatView.prompterLayout?.getLineProgress()
                XBFloatHelper.showMiniFloat(floatView.promptInfo!!)
                floatView.prompterLayout?.setPlayPrompter(false)
                floatView.removeFloatView()
                XBEventUtils.logFloatView(fve, "hide", true)
            }
            13 -> {
                floatView.prompterLayout?.getLineProgress()
                XBFloatHelper.showMiniFloat(floatView.promptInfo!!)
                floatView.removeFloatView()
                XBEventUtils.logFloatView(fve, "hide", true)
            }
            14 -> {
                // Steps the shared orientation by 90 degrees and wraps modulo 360, so 270 becomes
                // 0. The scale listener gets the new angle before the layout is rotated.
                PrompterFloatView.orientationDegrees =  (PrompterFloatView.orientationDegrees + 90) % 360
                floatView.scaleListener?.rotation = PrompterFloatView.orientationDegrees
                floatView.rotateLayout()
                XBEventUtils.logFloatView(fve, "rotate", true)
            }
            else -> {
                floatView.updatePlayState(false)
                floatView.prompterLayout!!.resetPlayback()
                XBEventUtils.logFloatView(fve, "refresh", true)
            }
        }
    }

}
