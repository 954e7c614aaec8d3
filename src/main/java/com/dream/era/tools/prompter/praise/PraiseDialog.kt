/*
 * Shows a rating dialog with close, rate and feedback buttons; each one records a timestamp on the
 * shared PraiseDialogManager singleton and in preferences, resets the stored finish count to 0 and
 * dismisses the dialog. Close stores a cancel time, while rate and feedback store a done time.
 * Rate then tries to open a store page: with an activity context it tries a store picked by
 * channel and device brand and falls back to a generic market link; otherwise it walks a chain of
 * store intents, then the system market, then the feedback web page. Feedback opens the help web
 * page directly.
 */
package com.dream.era.tools.prompter.praise

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dream.era.common.SharePrefHelper
import com.dream.era.common.base.BaseDialog
import com.dream.era.common.manager.CommonManager
import com.dream.era.common.utils.AppUtils
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.app.XBApplication
import com.dream.era.tools.prompter.utils.AppMarketUtils
import com.dream.era.tools.prompter.utils.XBEventUtils
import com.dream.era.tools.prompter.utils.market.AppMarketCommentHelper
import com.dream.era.tools.prompter.webview.WebViewActivity
import java.util.Locale

/**
 * 应用五星好评弹窗
 */
class PraiseDialog(context: Context?) : BaseDialog(context) {
    /**
     * Assigned in initViews; they are lateinit, so touching them before then throws.
     */
    private lateinit var rateButton: TextView
    private lateinit var feedbackButton: TextView
    private lateinit var closeButton: ImageView
    override fun getLayoutId(): Int {
        return R.layout.dialog_praise
    }

    override fun initViews() {
        // Both cancel flags read the manager's canceledOutside, so back press and outside taps are
        // allowed or blocked together.
        val manager = PraiseDialogManager.Singleton.INSTANCE
        setCancelable(manager.canceledOutside)
        setCanceledOnTouchOutside(manager.canceledOutside)
        val rootView = findViewById<RelativeLayout>(R.id.root_layout)
        val titleTV = findViewById<TextView>(R.id.praise_title)
        val descTV = findViewById<TextView>(R.id.praise_desc)
        feedbackButton = findViewById(R.id.feedback_button)
        rateButton = findViewById(R.id.rate_button)
        closeButton = findViewById(R.id.close)
        val bgIV = findViewById<ImageView>(R.id.bg)
        closeButton.setOnClickListener {
            XBEventUtils.logPraiseDialog("close", "close")
            val praiseManager = PraiseDialogManager.Singleton.INSTANCE
            // The cancel time is written to the singleton first and read back for saving, so the
            // in-memory and stored values are the same number.
            praiseManager.cancelTimeMs = System.currentTimeMillis()
            val helper = SharePrefHelper.getInstance()
            val cancelTimeMs = praiseManager.cancelTimeMs
            val preferences = helper.prefs
            // With no preferences the time is kept only in memory on the singleton, and nothing is
            // saved.
            if (preferences != null) {
                val editor = preferences.edit()
                editor.putLong("xb_cancel_time_ms", cancelTimeMs)
                editor.apply()
            }
            // Every button resets this count to 0 before dismissing, whatever it held.
            SharePrefHelper.getInstance().putInt(0, "xb_cur_finish_count")
            dismiss()
        }
        rateButton.setOnClickListener {
            val praiseManager = PraiseDialogManager.Singleton.INSTANCE
            // Same bookkeeping as close, but under the done-time key, so a rating tap is stored
            // apart from a close.
            praiseManager.doneTimeMs = System.currentTimeMillis()
            val helper = SharePrefHelper.getInstance()
            val doneTimeMs = praiseManager.doneTimeMs
            val preferences = helper.prefs
            if (preferences != null) {
                val editor = preferences.edit()
                editor.putLong("xb_done_time_ms", doneTimeMs)
                editor.apply()
            }
            SharePrefHelper.getInstance().putInt(0, "xb_cur_finish_count")
            // Dismissed before any navigation, so the dialog is gone whether or not a store page
            // opens.
            dismiss()
            val dialogContext = mContext
            // An activity context takes the shorter channel-and-brand route below; any other
            // context takes the longer chain in the else branch, launched from the application
            // context.
            if (dialogContext is AppCompatActivity) {
                val activity = dialogContext
                val packageName = dialogContext.packageName
                // The labeled block lets a successful first-store launch leave with return@jump,
                // skipping the other stores but still reaching the event log after the block.
                run jump@{
                    try {
                        val channel = AppUtils.getChannel()
                        // A null brand becomes empty, so it matches no brand check and only the
                        // channel can pick a store.
                        val brand = Build.BRAND?.lowercase(Locale.getDefault()) ?: ""
                        // If this launch throws, the error is logged and control falls through to
                        // the other brand checks and the generic link, rather than stopping.
                        if ("update_huawei" == channel || brand == "huawei") {
                            try {
                                val intent = Intent("com.huawei.appmarket.intent.action.AppDetail")
                                intent.setPackage("com.huawei.appmarket")
                                intent.putExtra("APP_PACKAGENAME", packageName)
                                activity.startActivity(intent)
                                return@jump
                            } catch (t: Throwable) {
                                t.printStackTrace()
                            }
                        }
                        val isOppo = "update_oppo" == channel || brand == "oppo" ||
                                brand == "oneplus" || brand == "realme"
                        // Each flag only gates its helper call, and a helper returning false still
                        // leads to the generic link; e.g. brand oneplus with the helper returning
                        // false makes the first clause true, isVivo is false so the second is
                        // true, and the market link opens.
                        val isVivo = "update_vivo" == channel || brand == "vivo"
                        // Fall back to the generic market link when no vendor comment page opened
                        if ((!isOppo || !AppMarketCommentHelper.openMarketComment(activity)) &&
                            (!isVivo || !AppMarketCommentHelper.openBbkAppStoreComment(activity, packageName))
                        ) {
                            val marketPrefix = if (!TextUtils.isEmpty("")) "" else "market://details?id="
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(marketPrefix + packageName))
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            // If no app takes the market link, the exception is only logged.
                            try {
                                activity.startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } catch (e: Exception) {
                        // Catches failures from the channel lookup or the helpers; after logging,
                        // the comment event below is still sent.
                        e.printStackTrace()
                        Logger.d("LuckyDogUtils", "\u624b\u673a\u65e0\u5e94\u7528\u5546\u5e97")
                    }
                }
                // Sent after every attempt on this route, whether or not a store opened.
                XBEventUtils.logPraiseDialog("goto", "comment")
            } else {
                // This route only has the application context, so each store intent below adds
                // FLAG_ACTIVITY_NEW_TASK, which starting an activity from outside an activity
                // requires.
                val appContext = XBApplication.context
                val channel = AppUtils.getChannel()
                // Unknown or empty channels leave this empty, which turns off every
                // package-matched branch below and sends control to the brand check and the system
                // market.
                var marketPackage = ""
                if (!TextUtils.isEmpty(channel)) {
                    when (channel) {
                        "update_xiaomi" -> marketPackage = "com.xiaomi.market"
                        "update_vivo" -> marketPackage = "com.bbk.appstore"
                        "update_tengxun" -> marketPackage = "com.tencent.android.qqdownloader"
                    }
                }
                // Kept on AppMarketUtils, and the branches below read it from there.
                AppMarketUtils.marketPackageName = marketPackage
                // Google Play builds skip the whole chain and open the web details page instead.
                if (!AppUtils.isGooglePlayChannel()) {
                    var qqDownloaderEnabled = false
                    if (appContext != null) {
                        // getPackageInfo throws when the package isn't installed; that becomes
                        // null and counts as not enabled.
                        val packageInfo: PackageInfo? = try {
                            if (!TextUtils.isEmpty("com.tencent.android.qqdownloader")) {
                                appContext.packageManager.getPackageInfo("com.tencent.android.qqdownloader", 0)
                            } else {
                                null
                            }
                        } catch (e: Exception) {
                            null
                        }
                        qqDownloaderEnabled = packageInfo != null && packageInfo.applicationInfo!!.enabled
                    }
                    // Needs both the channel mapping and an installed, enabled store; a disabled
                    // store skips to the next check without trying to launch.
                    if (!TextUtils.isEmpty(AppMarketUtils.marketPackageName) &&
                        AppMarketUtils.marketPackageName.equals("com.tencent.android.qqdownloader", ignoreCase = true) &&
                        qqDownloaderEnabled
                    ) {
                        val uri = Uri.parse("market://details?id=" + CommonManager.context.packageName)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        // The explicit component sends the market URI to one activity in that
                        // store, not to a chooser.
                        intent.setClassName(
                            "com.tencent.android.qqdownloader",
                            "com.tencent.pangu.link.LinkProxyActivity"
                        )
                        intent.setPackage("com.tencent.android.qqdownloader")
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // An ActivityNotFoundException marks the launch failed, so the chain moves
                        // on to the next store check.
                        val opened = try {
                            appContext.startActivity(intent)
                            true
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                            false
                        }
                        if (opened) {
                            // Each successful launch reports the store package and returns from
                            // the click handler, ending the chain.
                            AppMarketUtils.openMarket(AppMarketUtils.marketPackageName)
                            return@setOnClickListener
                        }
                    }
                    if (!TextUtils.isEmpty(AppMarketUtils.marketPackageName) &&
                        AppMarketUtils.marketPackageName.equals("com.sec.android.app.samsungapps", ignoreCase = true)
                    ) {
                        // This store is addressed by an http details link with the package as
                        // appId, not by a market URI.
                        val uri = Uri.parse(
                            "http://apps.samsung.com/appquery/appDetail.as?appId=" +
                                    CommonManager.context.packageName
                        )
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        intent.setPackage("com.sec.android.app.samsungapps")
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        val opened = try {
                            appContext.startActivity(intent)
                            true
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                            false
                        }
                        if (opened) {
                            AppMarketUtils.openMarket(AppMarketUtils.marketPackageName)
                            return@setOnClickListener
                        }
                    }
                    if (!TextUtils.isEmpty(AppMarketUtils.marketPackageName) &&
                        AppMarketUtils.marketPackageName.equals("com.bbk.appstore", ignoreCase = true)
                    ) {
                        // Starts with the plain details URI and adds the comment parameter only
                        // when the installed store version qualifies.
                        var uri = Uri.parse("market://details?id=" + CommonManager.context.packageName)
                        if (appContext != null) {
                            val packageManager = appContext.packageManager
                            // vivo store 5020 and later can open the comment tab directly
                            val supportsComment = try {
                                val packageInfo = packageManager.getPackageInfo("com.bbk.appstore", 0)
                                val versionCode = packageInfo.versionCode
                                Log.d("AppMarketUtils", "versionCode = " + packageInfo.versionCode)
                                Log.d("AppMarketUtils", "versionName = " + packageInfo.versionName)
                                val longVersionCode: Long
                                // longVersionCode exists only from API 28; below that it counts as
                                // 0 so versionCode decides alone, e.g. versionCode 5019 on API 26
                                // gives 5019 < 5020 and 0 < 5020, so the plain URI is kept.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    longVersionCode = packageInfo.longVersionCode
                                    Log.d("AppMarketUtils", "longVersionCode = " + packageInfo.longVersionCode)
                                } else {
                                    longVersionCode = 0L
                                }
                                versionCode >= 5020 || longVersionCode.toInt() >= 5020
                            } catch (e: Exception) {
                                // Any lookup failure, such as the store being absent, counts as no
                                // comment support.
                                false
                            }
                            if (supportsComment) {
                                uri = Uri.parse(
                                    "market://details?id=" + CommonManager.context.packageName +
                                            "&th_name=need_comment"
                                )
                            }
                        }
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        // Assigning flags replaces rather than adds, leaving NEW_TASK as the only
                        // flag.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.setPackage("com.bbk.appstore")
                        val opened = try {
                            appContext.startActivity(intent)
                            true
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                            false
                        }
                        if (opened) {
                            AppMarketUtils.openMarket(AppMarketUtils.marketPackageName)
                            return@setOnClickListener
                        }
                    }
                    // Runs whenever the earlier branches didn't return, including when a mapped
                    // store failed to launch.
                    val brand = Build.BRAND
                    if (!TextUtils.isEmpty(brand) && brand.lowercase(Locale.getDefault()) == "huawei") {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data =
                            Uri.parse("hiapplink://com.huawei.appmarket?appId=YOUR_HUAWEI_APP_ID&channelId=share&callType=SHARE")
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        val opened = try {
                            appContext.startActivity(intent)
                            AppMarketUtils.openMarket("huawei_market")
                            true
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                            false
                        }
                        if (opened) {
                            AppMarketUtils.openMarket(AppMarketUtils.marketPackageName)
                            return@setOnClickListener
                        }
                    }
                    // Final store attempt: the generic market URI, handled by whichever app claims
                    // it.
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("market://details?id=" + CommonManager.context.packageName)
                    // Use the system market only when some app can handle the market link
                    val hasMarket = try {
                        val list: List<ResolveInfo>? =
                            appContext.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                        list != null && list.size > 0
                    } catch (t: Throwable) {
                        t.printStackTrace()
                        false
                    }
                    if (hasMarket) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        try {
                            appContext.startActivity(intent)
                            AppMarketUtils.openMarket("system")
                        } catch (t: Throwable) {
                            t.printStackTrace()
                        }
                        // Returns even if the launch throws, so once a market is found the
                        // feedback page is not used as a fallback.
                        return@setOnClickListener
                    }
                    // Reached only when no store opened and no app handles market links; the
                    // feedback web page takes their place.
                    val feedbackContext = XBApplication.context
                    feedbackContext.startActivity(
                        WebViewActivity.newIntent(
                            feedbackContext,
                            UIUtils.getString(R.string.setting_feedback),
                            UIUtils.getString(R.string.help_feedback_url)
                        )
                    )
                    AppMarketUtils.openMarket("feedback")
                } else {
                    // A failed launch is only logged, and openMarket below runs either way.
                    try {
                        val url = "https://play.google.com/store/apps/details?id=" + CommonManager.context.packageName
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        appContext.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    AppMarketUtils.openMarket(AppMarketUtils.marketPackageName)
                }
            }
        }
        feedbackButton.setOnClickListener {
            // Records a done time under the same key as rating, so choosing feedback also counts
            // as finishing the prompt.
            val praiseManager = PraiseDialogManager.Singleton.INSTANCE
            praiseManager.doneTimeMs = System.currentTimeMillis()
            val helper = SharePrefHelper.getInstance()
            val doneTimeMs = praiseManager.doneTimeMs
            val preferences = helper.prefs
            if (preferences != null) {
                val editor = preferences.edit()
                editor.putLong("xb_done_time_ms", doneTimeMs)
                editor.apply()
            }
            SharePrefHelper.getInstance().putInt(0, "xb_cur_finish_count")
            dismiss()
            val appContext = XBApplication.context
            appContext.startActivity(
                WebViewActivity.newIntent(
                    appContext,
                    UIUtils.getString(R.string.setting_feedback),
                    UIUtils.getString(R.string.help_feedback_url)
                )
            )
            AppMarketUtils.openMarket("feedback")
        }
        // Sent each time the views are set up, recording that the dialog was shown.
        XBEventUtils.logPraiseDialog("Show", "PraiseDialog")
    }

    /**
     * Nothing to load; all setup lives in initViews.
     */
    override fun initData() {}
}
