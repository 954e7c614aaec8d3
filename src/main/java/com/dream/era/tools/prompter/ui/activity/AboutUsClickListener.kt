/*
 * Handles clicks on the About page, choosing one of eleven actions by the caseIndex fixed at
 * construction. Index 0 counts quick taps on the version view and, after enough of them, fills
 * that view with a diagnostic report. The other indexes show a logoff confirmation, close the
 * page, or open help, agreement, privacy and feedback pages. The tap-streak state (unusedTime,
 * unusedIndex, unusedCount) lives on AboutUsActivity, so every listener built for the same
 * activity shares it. Any index not matched falls through to the feedback page.
 */
package com.dream.era.tools.prompter.ui.activity

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import com.dream.era.common.utils.AppUtils
import com.dream.era.common.utils.UIUtils
import com.dream.era.global.api.GlobalSDK
import com.dream.era.global.api.manager.DependManager
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.ad.ADCodeUtils
import com.dream.era.tools.prompter.ad.ADManager
import com.dream.era.tools.prompter.app.XBApplication
import com.dream.era.tools.prompter.ui.dialog.ConfirmCloudDialog
import com.dream.era.tools.prompter.utils.ScrUtils
import com.dream.era.tools.prompter.utils.XBUtils
import com.dream.era.tools.prompter.webview.WebViewActivity

import java.util.Locale

// Click handlers of the About page, selected by caseIndex
class AboutUsClickListener(val activity: AboutUsActivity, val caseIndex: Int) : View.OnClickListener {

    /**
     * The clicked view is ignored and the action depends only on caseIndex, so a listener built
     * with the wrong index runs the wrong action without any error.
     */
    override fun onClick(v: View?) {
        when (caseIndex) {
            0 -> {
                // Enough fast taps in a row show the debug info
                val tmpTime = System.currentTimeMillis()
                // A tap within 1000 ms of the previous one extends the streak, and a slower tap
                // restarts it at 1, counting itself. Example: taps at 0, 400 and 900 ms give
                // unusedIndex 1, 2 and 3, and a further tap at 2100 ms resets it to 1.
                if (tmpTime - activity.unusedTime < 1000) {
                    activity.unusedIndex++
                } else {
                    activity.unusedIndex = 1
                }
                // The time is stored on every tap, so the 1000 ms limit applies between
                // consecutive taps, not to the whole streak.
                activity.unusedTime = tmpTime
                // The test is strictly greater than: with unusedCount 5 the sixth quick tap is the
                // first to show the report, and each later quick tap builds it again.
                if (activity.unusedIndex > activity.unusedCount) {
                    // Nothing is shown when the activity has no version view. For deviceId, a
                    // non-empty XBUtils.xbValue is reused; otherwise the user id from
                    // DependManager is used, or an empty string when there is no instance or id,
                    // and that value is written back to XBUtils.xbValue. Screen width, height and
                    // density come from three separate ScrUtils.getScreenSize() calls and are used
                    // only when the array has exactly three entries; otherwise each shows 0.
                    activity.versionView?.let { versionView ->
                        val msg = "versionCode: ${AppUtils.getVersionCode()}\n" +
                                "versionName: ${AppUtils.getVersionName()}\n" +
                                "channel: ${AppUtils.getChannel()}\n" +
                                "isDebug: false\n" +
                                "isLogin: ${if (DependManager.getInstance()?.isLoggedIn() == true) "true" else "false"}\n" +
                                "isVip: ${GlobalSDK.isSdkReady()}\n" +
                                "deviceId: ${if (!TextUtils.isEmpty(XBUtils.xbValue)) XBUtils.xbValue else (DependManager.getInstance()?.getUserId()
                                    ?: "").also {
                                    XBUtils.xbValue = it
                                }}\n" +
                                "adType: ${ADCodeUtils.getAdCode()}\n" +
                                "enableAllAD: ${if (ADManager.isEnableAD()) "true" else "false"}\n" +
                                "enableSplashAD: ${if (ADManager.isEnableADForSplash()) "true" else "false"}," +
                                "\tenableToolsAD: ${if (ADManager.isEnableADForTools()) "true" else "false"}" +
                                "\n" +
                                "screenSize: ${ScrUtils.getScreenSize()?.takeIf { it.size == 3 }?.get(0) ?: 0}x${ScrUtils.getScreenSize()?.takeIf { it.size == 3 }?.get(1) ?: 0}" +
                                " density: ${ScrUtils.getScreenSize()?.takeIf { it.size == 3 }?.get(2) ?: 0}\n" +
                                "brandModel: ${Build.BRAND}, ${Build.MODEL}\n" +
                                "systemVersionName: ${Build.VERSION.RELEASE}, systemVersionCode: ${Build.VERSION.SDK_INT}\n" +
                                "systemLanguage: ${Locale.getDefault().language}\n" +
                                "oaid: "
                        // The ad SDK state is only checked; no oaid value is appended
                        synchronized(com.dream.era.ad.api.manager.DependManager::class.java) {
                            if (com.dream.era.ad.api.manager.DependManager.initialized) {
                            }
                        }
                        // Holds one line per audio input device, appended after the main report.
                        val additionalMsg = StringBuilder()
                        val mAudioManager =
                            XBApplication.instance.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        // GET_DEVICES_INPUTS returns only input devices. An empty array leaves
                        // additionalMsg empty, so the report ends after the oaid label.
                        val getDevices = mAudioManager.getDevices(AudioManager.GET_DEVICES_INPUTS)
                        for (item in getDevices) {
                            // AudioDeviceInfo.getAddress exists only from API 28, so older systems
                            // report an empty address.
                            val address = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                item.address
                            } else {
                                ""
                            }
                            val id = item.id.toString()
                            val type = item.type.toString()
                            // Known input types map to fixed Chinese labels. Any other type gets
                            // an empty label, but its numeric type is still printed.
                            val typeName = when (item.type) {
                                AudioDeviceInfo.TYPE_WIRED_HEADSET -> {
                                    "有线耳机麦克风"
                                }

                                AudioDeviceInfo.TYPE_USB_DEVICE -> {
                                    "USE麦克风"
                                }

                                AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> {
                                    "蓝牙麦克风"
                                }

                                AudioDeviceInfo.TYPE_TELEPHONY -> {
                                    "通话麦克风音频输入"
                                }

                                AudioDeviceInfo.TYPE_FM_TUNER -> {
                                    "FM收音机设备"
                                }

                                AudioDeviceInfo.TYPE_BUILTIN_MIC -> {
                                    "内置麦克风"
                                }

                                AudioDeviceInfo.TYPE_REMOTE_SUBMIX -> {
                                    "虚拟混音设备"
                                }

                                else -> {
                                    ""
                                }
                            }
                            // The product name is inserted into the line exactly as the device
                            // reports it.
                            val productName = item.productName
                            additionalMsg.append("\n").append(
                                "id: $id, type：$type, typeName: $typeName, productName: $productName" +
                                        " , address: $address "
                            )
                        }
                        // This replaces any earlier text in the version view with the report plus
                        // the device lines.
                        versionView.text = msg + additionalMsg.toString()
                    }
                }
            }

            // The confirm result is handled by LogoffCallback, not here.
            1 -> {
                // Title and message come from string resources, and a LogoffCallback bound to this
                // activity is passed to the dialog.
                val notifyDialog =
                    ConfirmCloudDialog(
                        activity,
                        ContextCompat.getString(
                            activity,
                            R.string.label_logoff_confirm_title
                        ),
                        ContextCompat.getString(
                            activity,
                            R.string.label_logoff_confirm_content
                        ),
                        LogoffCallback(activity)
                    )
                notifyDialog.show()
            }

            2 -> {
                // Only the About activity is finished.
                activity.finish()
            }

            3 -> {
                // Unlike cases 4 to 9, this help link opens through ScrUtils.openBrowser rather
                // than the in-app WebViewActivity.
                ScrUtils.openBrowser(activity, UIUtils.getString(R.string.toolsprompter_help_center))
            }

            4 -> {
                // Cases 4 to 9 and the fallback share this pattern. Each builds a WebViewActivity
                // intent from two resource strings and differs only in which strings it uses.
                activity.startActivity(
                    WebViewActivity.newIntent(
                        activity,
                        UIUtils.getString(R.string.toolsprompter_help_center_common),
                        UIUtils.getString(R.string.toolsprompter_staticconfig_h5_help_center)
                    )
                )
            }

            5 -> {
                activity.startActivity(
                    WebViewActivity.newIntent(
                        activity,
                        UIUtils.getString(R.string.toolsprompter_help_center_what_is_free_trial),
                        UIUtils.getString(R.string.toolsprompter_staticconfig_h5_help_center_free_trial)
                    )
                )
            }

            6 -> {
                activity.startActivity(
                    WebViewActivity.newIntent(
                        activity,
                        UIUtils.getString(R.string.toolsprompter_help_center_prompter),
                        UIUtils.getString(R.string.toolsprompter_staticconfig_h5_help_center_prompter)
                    )
                )
            }

            7 -> {
                activity.startActivity(
                    WebViewActivity.newIntent(
                        activity,
                        UIUtils.getString(R.string.toolsprompter_help_center_remote_prompter),
                        UIUtils.getString(R.string.toolsprompter_staticconfig_h5_help_center_remote_prompter)
                    )
                )
            }

            8 -> {
                activity.startActivity(
                    WebViewActivity.newIntent(
                        activity,
                        UIUtils.getString(R.string.toolsprompter_agreement),
                        UIUtils.getString(R.string.toolsprompter_staticconfig_h5_user_agreement)
                    )
                )
            }

            9 -> {
                activity.startActivity(
                    WebViewActivity.newIntent(
                        activity,
                        UIUtils.getString(R.string.toolsprompter_private),
                        UIUtils.getString(R.string.toolsprompter_staticconfig_h5_user_private)
                    )
                )
            }

            else -> {
                // This also runs for any caseIndex outside 0 to 9, including negative values.
                activity.startActivity(
                    WebViewActivity.newIntent(
                        activity,
                        UIUtils.getString(R.string.toolsprompter_feedback),
                        UIUtils.getString(R.string.toolsprompter_staticconfig_h5_feedback)
                    )
                )
            }
        }
    }
}
