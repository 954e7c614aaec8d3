/*
 * Handles a click on the accessibility guide screen, with mode choosing the action. Mode 0 checks
 * RecordAudioService: if it runs, the fragment shows success; otherwise the accessibility settings
 * open, a hint dialog activity follows through the fragment's handler, and the click is logged.
 * Any other mode turns off the AI float prompter flag and shows the floating prompter with the
 * guide's prompt or a built-in sample. It then sends the task back and finishes the activity.
 */
package com.dream.era.tools.prompter.ui.fragment.guide

import android.view.View

import com.dream.era.common.SharePrefHelper
import com.dream.era.tools.prompter.RecordAudioService
import com.dream.era.tools.prompter.floatview.XBFloatHelper
import com.dream.era.tools.prompter.ui.activity.PrompterGuideActivity
import com.dream.era.tools.prompter.ui.dialog.GuideAccessiblePermissionActivityDialog
import com.dream.era.tools.prompter.ui.manager.PrompterHelper
import com.dream.era.tools.prompter.utils.XBEventUtils
import com.dream.era.tools.xbdata.database.PrompterInfo

class GuideClickListener(val mode: Int, val fragment: GuideAccessibleFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // A running service counts as the permission already being granted, so the
                // settings screen is not opened again.
                if (RecordAudioService.isServiceRunning()) {
                    fragment.showGrantedSuccess()
                    return
                }
                XBFloatHelper.openAccessibilitySettings(fragment.mActivity)
                // 10 ms after the settings screen is opened, the hint card is laid over it.
                fragment.handler.postDelayed({
                    fragment.startActivity(GuideAccessiblePermissionActivityDialog.createIntent(fragment.mActivity))
                }, 10)
                XBEventUtils.logAiFloatGuide("acc_click", "GuideAccessibleFragment")
                return
            }
            else -> {
                // Both the in-memory flag and the stored key_is_ai_float_prompter are cleared,
                // because PrompterHelper reads that key only when its companion first loads.
                PrompterHelper.isAiFloatPrompter = false
                SharePrefHelper.getInstance().putBoolean("key_is_ai_float_prompter", false)

                var promptInfo = PrompterGuideActivity.promptInfo
                // When PrompterGuideActivity has handed over no prompt, a fresh sample
                // PrompterInfo with a fixed title and text is shown instead.
                if (promptInfo == null) {
                    promptInfo = PrompterInfo()
                    promptInfo.title = "示例-爆款文案"
                    promptInfo.content =
                        "你还记得我们小时候背过的那首锦瑟吗？里面有一句话，此情可待成追忆，只是当时已惘然。就在刚刚，我路过那个十字路口的时候，和几位学生擦肩而过。然后他们在讨论明天下午上什么课。就那一刻我对这句话有了一个清晰的认同感。我记得当时老师这么翻译这句话的，此时此景，我为什么到现在才追忆，只是当时茫茫然不懂得珍惜。我不知道你有没有刷到，这两天送东阳马生序特别火，所以我不知道该怎么形容，刚才站在那个岔路口的那种感觉。就像小时候，我们只知道离骚写进了屈原的壮志难酬和怀才不遇。但是现在我才知道，路漫漫其修远兮，吾将上下而求索的不易。那个时候我们都相信着少年不惧岁月长，彼方尚有荣光在。但是现在我才知道，须知少日拏云志，曾许人间第一流的可贵。就像大家这两天都在发的，奈何花无重开日，人无再少年。白居易在琵琶行里面写过这样的一句话，夜深忽梦少年事，梦啼妆泪红阑干。半夜的时候，忽然梦到了小时候的场景，回忆着似水流年的青春，才突然发现那课堂上的四十五分钟，就是他们波澜壮阔的一生，就是他们未能实现的理想，就是他们意难平的遗憾。原来，那些世间的繁华真理，我们所要经历的颠沛流离，早就被他们写在了诗里，而我们渐渐成为了那些字字句句的缩影，但是当时只道是寻常。"
                }
                XBFloatHelper.showPrompterFloat(promptInfo)
                // The whole task goes to the background first, and then only the guide activity is
                // finished.
                fragment.mActivity.moveTaskToBack(true)
                XBEventUtils.logAiFloatGuide("switch_click", "GuideAccessibleFragment")
                fragment.mActivity.finish()
            }
        }
    }

}
