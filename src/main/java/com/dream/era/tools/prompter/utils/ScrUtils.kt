package com.dream.era.tools.prompter.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import java.io.File

/**
 * @desc : 屏幕、目录与页面跳转工具
 */
object ScrUtils {

    /** Opens the main screen, with each extra as a string extra of its intent. The screen is named,
     *  not linked, so that this file and the screens that use it build before the main screen. */
    @JvmStatic
    fun startMainActivity(activity: Activity, extras: HashMap<String, String>?) {
        val intent = Intent().setClassName(activity, "com.dream.era.tools.prompter.MainActivity")
        extras?.forEach { (key, value) -> intent.putExtra(key, value) }
        activity.startActivity(intent)
    }

    /** The app's own folder on external storage, or its internal files folder without one. */
    @JvmStatic
    fun getRootDir(context: Context): File = context.getExternalFilesDir(null) ?: context.filesDir

    /** Where imported media is copied to; made on first use. */
    @JvmStatic
    fun getAppMoviesDir(context: Context): File {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: File(context.filesDir, "movies")
        dir.mkdirs()
        return dir
    }

    /** Width and height in pixels and the density in dpi. */
    @JvmStatic
    fun getScreenSize(): IntArray? {
        val metrics = Resources.getSystem().displayMetrics ?: return null
        return intArrayOf(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi)
    }

    @JvmStatic
    fun openBrowser(activity: Activity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** A short tip with its icon above the text. */
    @JvmStatic
    fun showAddResultTip(context: Context, icon: Drawable?, text: String) {
        val view = TextView(context)
        view.text = text
        view.gravity = Gravity.CENTER
        view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null)
        val toast = Toast(context)
        toast.view = view
        toast.duration = Toast.LENGTH_SHORT
        toast.show()
    }
}
