/*
 * Confirmation handler for account logoff: onConfirm sends the logOff request on the IO dispatcher
 * inside the activity's lifecycle scope, then moves to the main thread to show a success or
 * failure toast, and onCancel does nothing.
 */
package com.dream.era.tools.prompter.ui.activity

import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.dream.era.common.listener.ICallback
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.XBToast
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.network.repository.UserManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LogoffCallback(private val activity: AboutUsActivity) : ICallback {

    override fun onConfirm() {
        // lifecycleScope cancels this coroutine when the activity is destroyed, so a result that
        // arrives late shows no toast.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            // Stays false unless a body comes back with code 200, so a null body, any other code
            // or any caught Throwable ends in the failure toast.
            var success = false;
            try {
                val response = activity.loginRepository.validateService.logOff().execute()
                val result = response.body()
                if (result != null) {
                    if (result.code == 200){
                        Logger.d(
                            AboutUsActivity::class.java.simpleName,
                            "doLogoff() 注销账号成功"
                        )
                        success = true
                        UserManager.logout()
                    }
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }

            // Toasts must be shown on the main thread, hence the switch back from IO.
            withContext(Dispatchers.Main) {
                if (success) {
                    XBToast.makeToast(activity, Toast.LENGTH_SHORT, ContextCompat.getString(activity, R.string.label_btn_logoff_success)).show()
                } else {
                    XBToast.makeToast(activity, Toast.LENGTH_SHORT, ContextCompat.getString(activity, R.string.label_btn_logoff_failed)).show()
                }
            }
        }
    }

    override fun onCancel() {

    }

}
