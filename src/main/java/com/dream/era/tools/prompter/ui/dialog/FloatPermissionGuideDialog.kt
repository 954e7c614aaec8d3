/*
 * Guides the user to grant overlay permission. The ok button opens a settings screen and starts a
 * main-thread coroutine that checks the permission once a second; when it is granted, the
 * coroutine shows FloatPermissionGrantedDialog with the same callback and dismisses this dialog.
 * isRestrictedBrand picks both the layout and the route to settings, so the two always match. The
 * coroutine is kept in job, so repeat taps do not start a second loop and dismiss can stop it.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.dream.era.common.base.BaseDialog
import com.dream.era.common.base.ClickDispatcher
import com.dream.era.common.listener.DebouncingOnClickListener
import com.dream.era.common.listener.ICallback
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.permission.FloatPermissionCompat5xHelper
import com.dream.era.tools.prompter.permission.FloatPermissionUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FloatPermissionGuideDialog(
    context: Context,
    val callback: ICallback?
) : BaseDialog(context) {

    private val tvTitle: TextView by lazy {
        findViewById(R.id.tv_title)
    }
    private val tvTips: TextView by lazy {
        findViewById(R.id.tv_tips)
    }
    private val tvOk: TextView by lazy {
        findViewById(R.id.tv_ok)
    }
    private val tvNo: TextView by lazy {
        findViewById(R.id.tv_no)
    }

    /**
     * Polling coroutine from the last ok tap; null before the first tap and after dismiss.
     */
    private var job: Job? = null

    companion object {
        /**
         * A case-sensitive substring test on Build.MANUFACTURER; a match on any of the three names
         * selects the alternate layout and the helper route to the overlay page.
         */
        fun isRestrictedBrand():Boolean {
            val manufacturer = Build.MANUFACTURER
            return manufacturer.contains("OPPO") || manufacturer.contains("vivo") || manufacturer.contains("OnePlus")
        }
    }

    /**
     * Both layouts must provide tv_title, tv_tips, tv_ok and tv_no, because initData and
     * initListeners look them up by id whichever layout is chosen.
     */
    override fun getLayoutId(): Int {
        return if (isRestrictedBrand()) {
            R.layout.dialog_float_permission_guide_oppo
        } else {
            R.layout.dialog_float_permission_guide
        }
    }

    override fun initViews() {

    }

    override fun initListeners() {
        tvOk.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                if (isRestrictedBrand()) {
                    Logger.d(
                        "FloatPermissionCompat5xHelper",
                        "jumpOverlayPermissionPage() \u5927\u4e8e\u7b49\u4e8e7.0\u7edf\u4e00\u8d70\u5224\u65ad\u903b\u8f91"
                    )
                    // mContext is cast to Activity on both routes, so this dialog needs an
                    // Activity context.
                    FloatPermissionCompat5xHelper.goOverlayPermissionPage(mContext as Activity)
                } else {
                    val activity = mContext as Activity
                    // Opens this app's details page in system settings. If starting it fails, the
                    // error is printed and swallowed, and polling below still starts.
                    try {
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        intent.data = Uri.parse("package:" + activity.packageName)
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Poll every second until the overlay permission is granted
                if (job?.isActive != true) {
                    // A plain CoroutineScope is not tied to the dialog's lifetime, which is why
                    // the job is kept and cancelled in dismiss; Dispatchers.Main keeps the check
                    // and the dialog calls on the UI thread.
                    job = CoroutineScope(Dispatchers.Main).launch {
                        while (true) {
                            if (FloatPermissionUtils.hasOverlayPermission(mContext)) {
                                // The granted dialog is shown before this one dismisses. dismiss
                                // cancels this same coroutine, and break ends the loop either way.
                                FloatPermissionGrantedDialog(
                                    mContext,
                                    callback
                                ).show()
                                dismiss()
                                break
                            }

                            // delay is a cancellation point, so a cancel from dismiss stops the
                            // loop here between two checks.
                            delay(1000)
                        }
                    }
                }
            }
        })
        tvNo.setOnClickListener(ClickDispatcher(this, 5))
    }

    /**
     * Text set here replaces the layout's text: tv_no is labelled with R.string.ok, and tv_ok,
     * which opens settings, with R.string.setting.
     */
    override fun initData() {
        tvTitle.text = UIUtils.getString(R.string.float_permission_guide_title)
        tvTips.text = UIUtils.getString(R.string.float_permission_guide_tips)
        tvNo.text = UIUtils.getString(R.string.ok)
        tvOk.text = UIUtils.getString(R.string.setting)
    }

    /**
     * Cancels and clears the job before the base dismiss, so no further check can show the granted
     * dialog once this one is gone.
     */
    override fun dismiss() {
        job?.cancel()
        job = null

        super.dismiss()
    }
}
