/*
 * Shows the signed-in account in a bottom sheet: a masked phone number, the member label from
 * UserManager, and three rows wired to AccountInfoClickListener with their action codes. The
 * masked number is worked out once, in init.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.dream.era.common.base.BottomDialogBase
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.network.model.UserData
import com.dream.era.tools.prompter.network.repository.UserManager

class AccountInfoBottomDialog(private val context: Context, data: UserData, val closeCallback: () -> Unit) : BottomDialogBase(context) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_account_info
    }

    init {
        // For an 11-digit number the first three digits and the digits at indices 7 to 10 stay,
        // and the four between become ****. Any digits after index 10 are dropped.
        val mobile = findViewById<TextView>(R.id.mobile)
        // Mask the middle digits of the phone number
        val mobileStr = if (data.phone.length >= 11) {
            "${data.phone.substring(0, 3)}****${data.phone.substring(7, 11)}"
        } else {
            // Numbers under 11 characters are shown whole, since substring(7, 11) would throw on
            // them.
            data.phone
        }
        mobile.text = mobileStr

        val subTitle = findViewById<TextView>(R.id.sub_title)
        // Read once when the dialog is built; a later membership change does not update it.
        subTitle.text = UserManager.getMemberLabel()

        // Actions: 0 is buy details, 1 is logout, 2 (more) only closes.
        findViewById<LinearLayout>(R.id.buy_details).setOnClickListener (
            AccountInfoClickListener(this, AccountInfoClickListener.ACTION_MEMBER_RECORD)
        )
        findViewById<LinearLayout>(R.id.more).setOnClickListener (
            AccountInfoClickListener(this, 2)
        )
        findViewById<LinearLayout>(R.id.btn_logout).setOnClickListener (
            AccountInfoClickListener(this, AccountInfoClickListener.ACTION_MEMBER_LOGOUT)
        )
   }
}
