/*
 * Checks the phone field again after every edit and switches the send-code area between its active
 * and inactive look and clickability. Only afterTextChanged does any work.
 */
package com.dream.era.tools.prompter.ui.activity

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.widget.RelativeLayout
import android.widget.TextView
import com.dream.era.tools.prompter.R

class PhoneInputWatcher(
    private val activity: LoginActivity,
    private val mBottomLay: RelativeLayout,
    private val mSendCodeView: TextView
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // 检查输入内容是否为11位数字
        val number = s.toString()
        val matcher = LoginActivity.phonePattern.matcher(number)
        if (matcher.matches()) {
            // 输入内容为11位数字
            mBottomLay.setBackgroundResource(R.drawable.bg_login_btn)
            mSendCodeView.setTextColor(Color.WHITE)
            mBottomLay.setClickable(true)
            // Only a matching value is written back; PrivacyDialogCallback reads it later.
            activity.phoneNumber = number
        } else {
            // 输入内容不是11位数字
            mBottomLay.setBackgroundResource(R.drawable.bg_login_grey_btn)
            mSendCodeView.setTextColor(activity.getResources().getColor(R.color.login_btn_txt))
            mBottomLay.setClickable(false)
        }
    }
}
