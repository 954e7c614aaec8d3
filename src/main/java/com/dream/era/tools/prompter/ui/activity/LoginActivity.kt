/*
 * Builds the phone-number login screen. It has a numeric field capped at 11 characters, a
 * send-code button that is inactive until the field holds exactly 11 digits, and a privacy notice
 * with two tappable links. PhoneInputWatcher checks each edit and stores an accepted number in
 * phoneNumber. PrivacyDialogCallback later reads that number, ticks privacyCheckBox and opens the
 * code screen through fetchCodeLauncher, whose result goes to LoginResultCallback.
 */
package com.dream.era.tools.prompter.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.dream.era.tools.prompter.BaseActivity
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.utils.StatusBarUtils
import com.google.android.material.textfield.TextInputEditText
import java.util.regex.Pattern

class LoginActivity : BaseActivity() {
    /**
     * Assigned in onCreate; using it before then throws, because the property is lateinit.
     */
    lateinit var fetchCodeLauncher: ActivityResultLauncher<Intent>
    /**
     * Null until 11 digits are first typed. After that it keeps the last matching value, and later
     * non-matching edits leave it unchanged.
     */
    var phoneNumber: String? = null
    var privacyCheckBox: CheckBox? = null

    companion object {
        // 匹配手机号的正则表达式
        val phonePattern: Pattern = Pattern.compile("^\\d{11}$")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login)
        // Registered in onCreate because activity result launchers have to be registered before
        // the activity is started.
        fetchCodeLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            LoginResultCallback(this, 0))
        // 设置状态栏样式
        StatusBarUtils.setLightStatusBarIcons(this)
        // 调整标题高度
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the system dimension is not found, and the top padding then
        // falls back to 0.
        val statusBarHeight = if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
        val mTopLay = findViewById<RelativeLayout>(R.id.mTopLay)
        // 设置RelativeLayout的padding来增加高度
        mTopLay.setPadding(0, statusBarHeight, 0, 0)
        // 设置返回按钮点击事件
        val mBackView = findViewById<ImageView>(R.id.mLoginBackView)
        // LoginClickListener tells its two uses apart by this int: 0 for back and 1 for the
        // send-code area.
        mBackView.setOnClickListener(LoginClickListener(this@LoginActivity, 0))
        // 设置手机号输入框
        val mPhoneNumberView = findViewById<TextInputEditText>(R.id.mPhoneNumberView)
        val mBottomLay = findViewById<RelativeLayout>(R.id.mBottomLay)
        val mSendCodeView = findViewById<TextView>(R.id.mSendCodeView)
        // 设置输入类型为数字
        mPhoneNumberView.setInputType(InputType.TYPE_CLASS_NUMBER)
        // 设置最大输入11位
        mPhoneNumberView.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
        // 添加文本变化监听器
        mPhoneNumberView.addTextChangedListener(
            PhoneInputWatcher(
                this@LoginActivity,
                mBottomLay,
                mSendCodeView
            )
        )

        // 设置用户协议和隐私协议文本
        val privacyView = findViewById<TextView>(R.id.mPrivacyView)
        val userAgreement = getString(R.string.user_agreement)
        val privacyPolicy = getString(R.string.privacy_policy)
        val fullText =
            getString(R.string.login_privacy_prompt, userAgreement, privacyPolicy)
        val spannableString = SpannableString(fullText)
        // Each span's bounds come from searching the formatted prompt for the same text that was
        // inserted into it; the first occurrence is used.
        val startIndex = fullText.indexOf(userAgreement)
        spannableString.setSpan(
            UserAgreementSpan(this@LoginActivity),
            startIndex,
            startIndex + userAgreement.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val privacyStartIndex = fullText.indexOf(privacyPolicy)
        spannableString.setSpan(
            PrivacyPolicySpan(this@LoginActivity),
            privacyStartIndex,
            privacyStartIndex + privacyPolicy.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        privacyView.text = spannableString
        privacyView.movementMethod = LinkMovementMethod.getInstance()
        privacyCheckBox = findViewById<CheckBox>(R.id.mPrivacyCheckBox)

        // 设置发送验证码按钮点击事件
        mBottomLay.setOnClickListener(
            LoginClickListener(
                this@LoginActivity,
                1
            )
        )
        // Set after the listener because setOnClickListener makes a view clickable.
        // PhoneInputWatcher enables clicks again only once the input matches.
        mBottomLay.isClickable = false
    }
}
