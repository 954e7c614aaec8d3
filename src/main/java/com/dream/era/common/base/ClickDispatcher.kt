/*
 * Routes clicks from many screens through one View.OnClickListener: the integer action picks a
 * branch, and that branch casts target to the type it expects and runs that screen's click
 * behaviour. The branches dismiss or finish dialogs, remove a float view, toggle a row checkbox,
 * reset a prompter layout and drive the prompter guide flow. In that flow, action 9 either shows
 * the prompter float directly or opens PrompterGuideActivity. It passes the chosen prompt through
 * the static PrompterGuideActivity.promptInfo field, which action 12 reads back when it shows the
 * float.
 */
package com.dream.era.common.base

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.dream.era.common.SharePrefHelper
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.RecordAudioService
import com.dream.era.tools.prompter.floatview.SettingsFloatView
import com.dream.era.tools.prompter.floatview.XBFloatHelper
import com.dream.era.tools.prompter.permission.FloatPermissionCompat5xHelper
import com.dream.era.tools.prompter.permission.FloatPermissionUtils
import com.dream.era.tools.prompter.permission.PermissionHelper
import com.dream.era.tools.prompter.permission.PermissionTopSnackBarFactory
import com.dream.era.tools.prompter.ui.activity.PrompterGuideActivity
import com.dream.era.tools.prompter.ui.adapter.ManagePrompterAdapter
import com.dream.era.tools.prompter.ui.dialog.FloatPermissionGrantedDialog
import com.dream.era.tools.prompter.ui.dialog.FloatPermissionGuideDialog
import com.dream.era.tools.prompter.ui.dialog.GuideAccessiblePermissionActivityDialog
import com.dream.era.tools.prompter.ui.dialog.GuideFloatPermissionActivityDialog
import com.dream.era.tools.prompter.ui.dialog.PrompterSettingsDialog
import com.dream.era.tools.prompter.ui.fragment.ListFragment2
import com.dream.era.tools.prompter.ui.fragment.guide.GuideAudioPermissionCallback
import com.dream.era.tools.prompter.ui.fragment.guide.GuideAudioPermissionFragment
import com.dream.era.tools.prompter.ui.fragment.guide.GuideFloatPermissionFragment
import com.dream.era.tools.prompter.ui.fragment.guide.GuideOpenCameraFragment
import com.dream.era.tools.prompter.ui.manager.PrompterHelper
import com.dream.era.tools.prompter.ui.view.XBPrompterLayout
import com.dream.era.tools.prompter.utils.XBEventUtils
import com.dream.era.tools.xbdata.database.PrompterInfo

/** Shared click listener; [action] selects which handler runs on [target]. */
class ClickDispatcher(val target: Any, val action: Int): View.OnClickListener {
    /**
     * The target must be the type its action's branch casts to, or a ClassCastException is thrown
     * at click time. An action value that matches no branch makes the click do nothing.
     */
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val progressDialog = target as ProgressDialog
                // When a listener is attached, closing the dialog is left to its onCancel, so
                // dismiss is only called here when there is no listener.
                val cb = progressDialog.listener
                if (cb != null) {
                    cb.onCancel()
                } else {
                    progressDialog.dismiss()
                }
            }
            2 -> {
                val floatView = target as SettingsFloatView
                floatView.removeFloatView()
            }
            3 -> {
                val holder = target as ManagePrompterAdapter.MyViewHolder
                // Flips the checkbox from the holder, so a click on the bound view toggles the
                // row's selection.
                holder.checkBox.isChecked = !holder.checkBox.isChecked
            }
            4 -> {
                val dialog = target as FloatPermissionGrantedDialog
                // The confirm callback runs before dismiss, and the dialog still closes when no
                // callback is set.
                dialog.callback?.onConfirm()
                dialog.dismiss()
            }
            5 -> {
                val dialog = target as FloatPermissionGuideDialog
                dialog.callback?.onConfirm()
                dialog.dismiss()
            }
            6 -> {
                val dialog = target as GuideAccessiblePermissionActivityDialog
                // These guide dialogs are activities, so they are closed with finish rather than
                // dismiss.
                dialog.finish()
            }
            7 -> {
                val dialog = target as GuideFloatPermissionActivityDialog
                dialog.finish()
            }
            8 -> {
                val dialog = target as PrompterSettingsDialog
                dialog.dismiss()
            }
            9 -> {
                val fragment = target as ListFragment2
                // The first prompt in the list is used, or a built-in sample prompt when the list
                // is empty, so the float always has text to show.
                val info = if (fragment.promptList.isNotEmpty()) {
                    fragment.promptList[0]
                } else {
                    PrompterInfo(
                        title = "示例-爆款文案",
                        content = "你还记得我们小时候背过的那首锦瑟吗？里面有一句话，此情可待成追忆，只是当时已惘然。就在刚刚，我路过那个十字路口的时候，和几位学生擦肩而过。然后他们在讨论明天下午上什么课。就那一刻我对这句话有了一个清晰的认同感。我记得当时老师这么翻译这句话的，此时此景，我为什么到现在才追忆，只是当时茫茫然不懂得珍惜。我不知道你有没有刷到，这两天送东阳马生序特别火，所以我不知道该怎么形容，刚才站在那个岔路口的那种感觉。就像小时候，我们只知道离骚写进了屈原的壮志难酬和怀才不遇。但是现在我才知道，路漫漫其修远兮，吾将上下而求索的不易。那个时候我们都相信着少年不惧岁月长，彼方尚有荣光在。但是现在我才知道，须知少日拏云志，曾许人间第一流的可贵。就像大家这两天都在发的，奈何花无重开日，人无再少年。白居易在琵琶行里面写过这样的一句话，夜深忽梦少年事，梦啼妆泪红阑干。半夜的时候，忽然梦到了小时候的场景，回忆着似水流年的青春，才突然发现那课堂上的四十五分钟，就是他们波澜壮阔的一生，就是他们未能实现的理想，就是他们意难平的遗憾。原来，那些世间的繁华真理，我们所要经历的颠沛流离，早就被他们写在了诗里，而我们渐渐成为了那些字字句句的缩影，但是当时只道是寻常。"
                    )
                }

                // If the recording service is already running, the float is shown at once and the
                // task is sent to the background so the float stays over other apps. Otherwise the
                // user goes through the guide first.
                if (RecordAudioService.isServiceRunning()) {
                    XBFloatHelper.showPrompterFloat(info)
                    fragment.mActivity.moveTaskToBack(true)
                    XBEventUtils.logAiFloatGuide("show_float", "ListFragment")
                } else {
                    val intent = Intent(fragment.mActivity, PrompterGuideActivity::class.java)
                    // The prompt is handed to the guide through a static field instead of the
                    // intent, and action 12 later reads it back from there. FLAG_ACTIVITY_NEW_TASK
                    // starts the guide in a new task.
                    PrompterGuideActivity.promptInfo = info
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    fragment.startActivity(intent)
                    XBEventUtils.logAiFloatGuide("goto_guide_page", "ListFragment")
                }
            }
            10 -> {
                val fragment = target as GuideAudioPermissionFragment
                // If audio permission is already granted, the success state is shown with no
                // request.
                if (PermissionHelper.checkAudioPermission(
                        fragment.mActivity
                    )
                ) {
                    fragment.showGrantedSuccess()
                } else {
                    // The permission result is handled by the GuideAudioPermissionCallback bound to
                    // this fragment, not here.
                    PermissionTopSnackBarFactory.showPermissionSnackBar(
                        fragment.mActivity as AppCompatActivity,
                        UIUtils.getString(R.string.home_guide_request_audio_permission_title),
                        UIUtils.getString(R.string.home_guide_request_audio_permission_content),
                        GuideAudioPermissionCallback(
                            fragment
                        )
                    )
                    XBEventUtils.logAiFloatGuide("audio_click", "GuideAudioPermissionFragment")
                }
            }
            11 -> {
                val fragment = target as GuideFloatPermissionFragment
                // If the overlay permission is already granted, the success state is shown at once
                // without opening the settings page.
                if (FloatPermissionUtils.hasOverlayPermission(fragment.mActivity)) {
                    fragment.showGrantedSuccess()
                } else {
                    Logger.d("FloatPermissionCompat5xHelper", "jumpOverlayPermissionPage() 大于等于7.0统一走判断逻辑")
                    FloatPermissionCompat5xHelper.goOverlayPermissionPage(fragment.mActivity)
                    // The grant status is checked once, 500 ms after the overlay settings page is
                    // opened, on the fragment's handler.
                    fragment.handler.postDelayed(({ fragment.updateGrantedStatus() }), 500L)
                    XBEventUtils.logAiFloatGuide("float_click", "GuideFloatPermissionFragment")
                }
            }
            12 -> {
                val fragment = target as GuideOpenCameraFragment
                // The AI prompter mode is set in memory and also stored in shared preferences
                // under "key_is_ai_prompter".
                PrompterHelper.isAiPrompter = true
                SharePrefHelper.getInstance().putBoolean("key_is_ai_prompter", true)
                XBFloatHelper.showPrompterFloat(
                    PrompterGuideActivity.promptInfo ?: PrompterInfo().apply {
                    title = "示例-爆款文案"
                    content = "你还记得我们小时候背过的那首锦瑟吗？里面有一句话，此情可待成追忆，只是当时已惘然。就在刚刚，我路过那个十字路口的时候，和几位学生擦肩而过。然后他们在讨论明天下午上什么课。就那一刻我对这句话有了一个清晰的认同感。我记得当时老师这么翻译这句话的，此时此景，我为什么到现在才追忆，只是当时茫茫然不懂得珍惜。我不知道你有没有刷到，这两天送东阳马生序特别火，所以我不知道该怎么形容，刚才站在那个岔路口的那种感觉。就像小时候，我们只知道离骚写进了屈原的壮志难酬和怀才不遇。但是现在我才知道，路漫漫其修远兮，吾将上下而求索的不易。那个时候我们都相信着少年不惧岁月长，彼方尚有荣光在。但是现在我才知道，须知少日拏云志，曾许人间第一流的可贵。就像大家这两天都在发的，奈何花无重开日，人无再少年。白居易在琵琶行里面写过这样的一句话，夜深忽梦少年事，梦啼妆泪红阑干。半夜的时候，忽然梦到了小时候的场景，回忆着似水流年的青春，才突然发现那课堂上的四十五分钟，就是他们波澜壮阔的一生，就是他们未能实现的理想，就是他们意难平的遗憾。原来，那些世间的繁华真理，我们所要经历的颠沛流离，早就被他们写在了诗里，而我们渐渐成为了那些字字句句的缩影，但是当时只道是寻常。"
                })
                // The task goes to the background before the guide activity finishes, so the float
                // stays visible and the guide is not left on the back stack.
                fragment.mActivity.moveTaskToBack(true)
                XBEventUtils.logAiFloatGuide("camera_click", "GuideOpenCameraFragment")
                fragment.mActivity.finish()
            }
            13 -> {
                val layout = target as XBPrompterLayout
                // Resets the skip-line progress to 0 and hides the refresh button when the layout
                // has one.
                layout.setSkipLineProgress(0, true)
                layout.refreshButton?.visibility = View.GONE
            }
            14 -> {
                val fragment = target as Fragment
                // Finishes the host activity, playing its exit transition where one is set.
                // requireActivity throws if the fragment is not attached.
                ActivityCompat.finishAfterTransition(fragment.requireActivity())
            }
        }
    }
}
