/*
 * One click listener class serves several ListFragment buttons, and the action code fixed at
 * construction picks what a tap does. Codes 0 to 3 only start screens: the help-center web page,
 * prompter management and search. Code 4 uploads local prompters to the cloud, and any other code
 * restores from the cloud. Both cloud paths send logged-out users to LoginActivity first. Each
 * passes the confirmed work to a callback built with the fragment.
 */
package com.dream.era.tools.prompter.ui.fragment

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.network.repository.UserManager
import com.dream.era.tools.prompter.ui.activity.LoginActivity
import com.dream.era.tools.prompter.ui.activity.ManagePrompterActivity
import com.dream.era.tools.prompter.ui.activity.SearchPrompterActivity
import com.dream.era.tools.prompter.ui.dialog.ConfirmCloudDialog
import com.dream.era.tools.prompter.ui.dialog.ConfirmNewDialog
import com.dream.era.tools.prompter.webview.WebViewActivity

// 通用点击监听器，根据action参数区分不同操作
class ListFragmentClickListener(val fragment: ListFragment, val action:Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when(action){
            0 -> {
                // The title and URL both come from string resources, so the help page shown is
                // changed there, not here.
                fragment.startActivity(
                    WebViewActivity.newIntent(
                        fragment.requireContext(),
                        ContextCompat.getString(fragment.requireContext(), R.string.help_center_title),
                        ContextCompat.getString(fragment.requireContext(), R.string.help_center_url)
                    )
                )
            }
            1 -> {
                fragment.startActivity(Intent(fragment.requireContext(), ManagePrompterActivity::class.java))
            }
            // Codes 2 and 3 start the same search screen.
            2 -> {
                fragment.startActivity(Intent(fragment.requireContext(), SearchPrompterActivity::class.java))
            }
            3 -> {
                fragment.startActivity(Intent(fragment.requireContext(), SearchPrompterActivity::class.java))
            }
            4 -> {
                // Upload needs a signed-in user. Otherwise the login screen is started from the
                // hosting activity and no dialog appears, so the user must tap again after logging
                // in.
                if (!UserManager.isLoggedIn()) {
                    fragment.requireActivity().startActivity(Intent(fragment.requireContext(), LoginActivity::class.java))
                } else {
                    // With an empty prompterInfos list there is nothing to push. A notice is
                    // shown instead, with a callback that does nothing.
                    if(fragment.prompterInfos.isEmpty()){
                        val dialog = ConfirmNewDialog(
                            fragment.requireActivity(),
                            UIUtils.getString(R.string.cloud_upload_empty_title),
                            UIUtils.getString(R.string.cloud_upload_empty_tips),
                            null,
                            null,
                            NoOpCallback()
                        )
                        // The empty-list notice only acknowledges, so its negative button is
                        // hidden.
                        dialog.hideNoButton = true
                        dialog.show()
                    }else{
                        // With at least one prompter present, the upload waits for confirmation,
                        // and the confirmed action is handed to PushAllCallback.
                        ConfirmCloudDialog(
                            fragment.requireActivity(),
                            UIUtils.getString(R.string.cloud_upload_title),
                            UIUtils.getString(R.string.cloud_upload_tips),
                            PushAllCallback(fragment)
                        ).show()
                    }
                }
            }
            else -> {
                // Every action code not matched above lands here as a cloud restore, not only code
                // 5.
                if (!UserManager.isLoggedIn()) {
                    fragment.requireActivity().startActivity(Intent(fragment.requireContext(), LoginActivity::class.java))
                } else {
                    // Unlike upload, restore is offered even when prompterInfos is empty. The
                    // confirmed pull goes to PullAllCallback.
                    ConfirmCloudDialog(
                        fragment.requireActivity(),
                        UIUtils.getString(R.string.cloud_restore_title),
                        UIUtils.getString(R.string.cloud_restore_tips),
                        PullAllCallback(fragment)
                    ).show()
                }
            }
        }
    }
}
