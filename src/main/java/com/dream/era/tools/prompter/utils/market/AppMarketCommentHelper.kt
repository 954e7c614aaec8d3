/*
 * Tries to open a store review page for the app on specific vendor stores, returning whether an
 * activity was started. Each route first checks the installed store version through
 * getVersionCode, which yields -1 for a missing store. An absent store therefore fails the
 * threshold, and the method returns false without launching anything.
 */
package com.dream.era.tools.prompter.utils.market

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.appcompat.app.AppCompatActivity

object AppMarketCommentHelper {
    /**
     * 打开各大市场评论页
     * description: 跳转成功返回true，不成功返回false
     */
    fun openMarketComment(activity: AppCompatActivity): Boolean {
        val uri: String = "oaps://mk/developer/comment?pkg=${activity.packageName}"
        val versionMinComment = 84000L
        // The heytap package is tried first; if it is missing or below 84000, the oppo package
        // gets the same check.
        return if (getVersionCode(activity, "com.heytap.market") >= versionMinComment) {
            OppoMarketComment.launchMarket(activity, Uri.parse(uri), "com.heytap.market");
        } else if (getVersionCode(activity, "com.oppo.market") >= versionMinComment) {
            OppoMarketComment.launchMarket(activity, Uri.parse(uri), "com.oppo.market");
        } else {
            false
        }
    }

    /**
     * bbk应用商店-OPPO\vivo
     *
     * @param appPackageName 应用包名
     */
    fun openBbkAppStoreComment(activity: AppCompatActivity, appPackageName: String): Boolean {
        val versionCode = getVersionCode(activity, "com.bbk.appstore")
        if (versionCode < 5020L) {
            return false
        }
        val uri = Uri.parse("market://details?id=$appPackageName&th_name=need_comment")
        // The explicit package limits the intent to that store; a failing start is caught and
        // reported as false.
        val goMarket = Intent(Intent.ACTION_VIEW, uri)
        goMarket.setPackage("com.bbk.appstore")
        return try {
            activity.startActivity(goMarket)
            true
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            false
        }
    }

    /**
     * 获取应用版本code信息
     *
     * @param activity    上下文信息
     * @param packageName 包名
     * @return 版本号code，获取失败返回-1
     */
    fun getVersionCode(activity: AppCompatActivity, packageName: String): Long {
        var retVal: Long = -1L
        try {
            val packageInfo =
                activity.packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
            // Uses longVersionCode on API 28 and up, and otherwise widens the int versionCode.
            retVal = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                packageInfo.versionCode.toLong()
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return retVal
    }

    object OppoMarketComment {
        fun launchMarket(activity: AppCompatActivity, uri: Uri?, packageName: String): Boolean {
            return try {
                val intent = Intent()
                intent.setAction("android.intent.action.VIEW")
                intent.addCategory("android.intent.category.DEFAULT")
                intent.setPackage(packageName)
                intent.data = uri
                // Starts the view intent for a result with request code 100; an exception, such as
                // no matching activity, yields false.
                activity.startActivityForResult(intent, 100)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }
}
