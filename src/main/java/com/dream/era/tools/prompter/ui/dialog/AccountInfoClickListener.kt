/*
 * Routes taps in the account info bottom dialog by the action code fixed at construction. Every
 * branch dismisses the dialog first. Code 0 then opens the member record screen with the dialog's
 * context, and code 1 then runs the dialog's close callback.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.content.Intent
import android.view.View
import com.dream.era.tools.prompter.payment.ui.MemberRecordActivity

/** 账号信息弹窗监听器 */
class AccountInfoClickListener(
    val dialog: AccountInfoBottomDialog,
    val action: Int
) : View.OnClickListener {

    companion object {
        const val ACTION_MEMBER_RECORD = 0
        const val ACTION_MEMBER_LOGOUT = 1
    }

    override fun onClick(view: View?) {
        // Any code other than 0 or 1 only closes the dialog.
        when (action) {
            // 打开会员记录
            ACTION_MEMBER_RECORD -> {
                dialog.dismiss()
                dialog.context.startActivity(Intent(dialog.context, MemberRecordActivity::class.java))
            }

            // 关闭弹窗并执行回调
            ACTION_MEMBER_LOGOUT -> {
                dialog.dismiss()
                dialog.closeCallback.invoke()
            }

            // 关闭账号弹窗
            else -> {
                dialog.dismiss()
            }
        }
    }
}
