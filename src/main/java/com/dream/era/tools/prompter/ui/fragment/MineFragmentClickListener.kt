/*
 * Routes taps on MineFragment's entries by the action code given at construction. Codes 0 and 4
 * open the membership and about screens. Codes 1 to 3 open WebViewActivity with a title and URL
 * pair read from string resources. Any other code opens the account sheet for a logged-in user, or
 * the login screen otherwise.
 */
package com.dream.era.tools.prompter.ui.fragment

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.network.repository.UserManager
import com.dream.era.tools.prompter.payment.ui.MembershipActivity
import com.dream.era.tools.prompter.ui.activity.AboutUsActivity
import com.dream.era.tools.prompter.ui.activity.LoginActivity
import com.dream.era.tools.prompter.ui.dialog.AccountInfoBottomDialog
import com.dream.era.tools.prompter.webview.WebViewActivity

// 通用点击监听器，根据action参数区分不同操作
class MineFragmentClickListener(val fragment: MineFragment, val action:Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when(action){
            0 -> {
                // Membership opens without any login check in this listener.
                fragment.startActivity(Intent(fragment.requireContext(), MembershipActivity::class.java))
            }
            1 -> {
                val intent = WebViewActivity.newIntent(
                    fragment.requireContext(),
                    ContextCompat.getString(fragment.requireContext(), R.string.help_center_title),
                    ContextCompat.getString(fragment.requireContext(), R.string.help_center_url)
                )
                fragment.startActivity(intent)
            }
            2 -> {
                // This is the same web flow as code 1, differing only in the resource pair, so the
                // battery-guide title and URL must be changed together.
                val intent = WebViewActivity.newIntent(
                    fragment.requireContext(),
                    ContextCompat.getString(fragment.requireContext(), R.string.page_battery_guide_title),
                    ContextCompat.getString(fragment.requireContext(), R.string.page_battery_guide_url)
                )
                fragment.startActivity(intent)
            }
            3 -> {
                val codeTitle = ContextCompat.getString(fragment.requireContext(), R.string.page_widget_guide_title)
                // The widget guide uses its own title and URL resources, passed straight to
                // newIntent.
                val codeUrl = ContextCompat.getString(fragment.requireContext(), R.string.page_widget_guide_url)
                val intent = WebViewActivity.newIntent(
                    fragment.requireContext(), codeTitle, codeUrl
                )
                fragment.startActivity(intent)
            }
            4 -> {
                val intent = Intent(fragment.requireContext(), AboutUsActivity::class.java)
                // Unlike the other entries in this listener, this launch adds
                // FLAG_ACTIVITY_NEW_TASK.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                fragment.startActivity(intent)
            }
            else -> {
                // currentUser is read before the login check. If isLoggedIn() is true but the user
                // is null, let skips and the tap does nothing.
                val user = UserManager.currentUser
                if (UserManager.isLoggedIn()) {
                    user?.let {
                        // The sheet's logout asks for confirmation, then logs out and redraws the card.
                        AccountInfoBottomDialog(fragment.requireContext(), it, AccountInfoDialogAction(fragment)).show()
                    }
                } else {
                    // Logged-out users go to LoginActivity, and nothing reopens the account sheet
                    // after they log in.
                    fragment.startActivity(Intent(fragment.requireContext(), LoginActivity::class.java))
                }
            }
        }
    }
}
