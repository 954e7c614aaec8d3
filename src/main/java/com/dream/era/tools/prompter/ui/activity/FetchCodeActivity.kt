/*
 * Runs SMS verification-code login for the number held in the companion's phoneNumber. On create,
 * it either resumes a resend cooldown reported by SmsCountdownManager or requests a new code
 * through fetchCode. fetchCode stores the send time in the manager's prefs and starts a 60-second
 * timer that keeps the retry text disabled. Six single-character boxes move focus forward on entry
 * and back on deletion. Each change in the sixth box joins all six and, at six characters, calls
 * loginSubmit. A successful login decrypts the user info, saves it through UserManager, removes
 * the stored send time, sets GlobalEventBus.textState and opens MainActivity.
 */
package com.dream.era.tools.prompter.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.dream.era.common.utils.XBToast
import com.dream.era.tools.prompter.BaseActivity
import com.dream.era.tools.prompter.MainActivity
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.network.model.LoginRequest
import com.dream.era.tools.prompter.network.model.LoginResponse
import com.dream.era.tools.prompter.network.model.SendCodeRequest
import com.dream.era.tools.prompter.network.model.SendCodeResponse
import com.dream.era.tools.prompter.network.repository.LoginRepository
import com.dream.era.tools.prompter.network.repository.UserManager
import com.dream.era.tools.prompter.remote.GlobalEventBus
import com.dream.era.tools.prompter.utils.DES3Utils
import com.dream.era.tools.prompter.utils.SmsCountdownManager
import com.dream.era.tools.prompter.utils.StatusBarUtils
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FetchCodeActivity : BaseActivity() {
    /**
     * Holds whichever countdown is running, so each new countdown cancels the previous one first
     * and onDestroy can stop it; null until the first countdown starts.
     */
    private var countdownTimer: CountDownTimer? = null
    /**
     * First of the six code boxes; fetchCode gives it focus and the soft keyboard once a code has
     * been sent.
     */
    lateinit var codeInput1: EditText
    private lateinit var codeInput2: EditText
    private lateinit var codeInput3: EditText
    private lateinit var codeInput4: EditText
    private lateinit var codeInput5: EditText
    private lateinit var codeInput6: EditText
    private lateinit var retryText: TextView
    /**
     * Its prefs hold the last send time under "last_send_time_" plus the phone number; this
     * activity writes and removes that key directly and asks the manager for the remaining
     * cooldown.
     */
    private lateinit var smsCountdownManager: SmsCountdownManager

    private val loginRepository = LoginRepository()

    companion object {
        // Set from outside this class and shared by every instance, since it lives in the
        // companion; it is displayed, used as the prefs key suffix and sent with both the
        // send-code and login requests.
        var phoneNumber: String = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fetch_code)
        smsCountdownManager = SmsCountdownManager(this)
        StatusBarUtils.setLightStatusBarIcons(this)
        // 动态计算状态栏高度
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the dimen is not found, so that case falls back to no top
        // padding.
        val statusBarHeight = if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0 // 默认值，或根据需求调整
        }
        //设置顶部距离
        val topLinearLayout = findViewById<RelativeLayout>(R.id.topLinearLayout)
        // Pushes the top bar down by the status bar height so it is not drawn under the status
        // bar.
        topLinearLayout.setPadding(0, statusBarHeight, 0, 0)

        // 返回按钮
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
        // 初始化输入框
        codeInput1 = findViewById(R.id.code_input_1)
        codeInput2 = findViewById(R.id.code_input_2)
        codeInput3 = findViewById(R.id.code_input_3)
        codeInput4 = findViewById(R.id.code_input_4)
        codeInput5 = findViewById(R.id.code_input_5)
        codeInput6 = findViewById(R.id.code_input_6)

        // 设置输入框的文本变化监听器
        codeInput1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Box 1 only moves forward, because there is no earlier box to return to when it
                // is cleared.
                if (s?.length == 1) codeInput2.requestFocus()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        codeInput2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Boxes 2 to 5 share this rule: length 1 means a character was typed, so focus
                // moves on; length 0 means it was deleted, so focus goes back one box.
                if (s?.length == 1) {
                    codeInput3.requestFocus()
                } else if(s?.length == 0){
                    codeInput1.requestFocus()
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        codeInput3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.length == 1) {
                    codeInput4.requestFocus()
                } else if(s?.length == 0){
                    codeInput2.requestFocus()
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        codeInput4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.length == 1) {
                    codeInput5.requestFocus()
                } else if(s?.length == 0) {
                    codeInput3.requestFocus()
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        codeInput5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.length == 1) {
                    codeInput6.requestFocus()
                } else if(s?.length == 0) {
                    codeInput4.requestFocus()
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        codeInput6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Box 6 has no next box, so only the deletion case moves focus; the code check
                // below still runs on every change.
                if (s?.length == 0) codeInput5.requestFocus()
                // Joins all six boxes on each change of box 6; for example, "12345" in boxes 1 to
                // 5 plus typing "6" gives "123456", length 6, and the login is sent.
                val code = "${codeInput1.text}${codeInput2.text}${codeInput3.text}${codeInput4.text}${codeInput5.text}${codeInput6.text}"
                // Any other result, including deleting the last character (leaving "12345") or an
                // empty phoneNumber, falls to the fill_code toast instead of a request.
                if (code.length == 6 && phoneNumber.isNotEmpty()) {
                    // 调用登录接口
                    loginRepository.validateService.loginSubmit(LoginRequest(phoneNumber, code)).enqueue(object : Callback<LoginResponse> {
                        override fun onResponse(
                            call: Call<LoginResponse>,
                            response: Response<LoginResponse>
                        ) {
                            // isSuccessful only covers the HTTP status; the body's own code must
                            // also be 200 before the login is accepted.
                            if (response.isSuccessful) {
                                val loginResponse = response.body()
                                if (loginResponse?.code == 200) {
                                    // 清除倒计时
                                    smsCountdownManager.prefs.edit().remove("last_send_time_$phoneNumber").apply()
                                    // userInfo is decrypted by DES3Utils.decryptBase64 and parsed
                                    // as JSON; only id and active are read, defaulting to "" and
                                    // false when missing.
                                    val dataResult = DES3Utils.decryptBase64(loginResponse.data.userInfo)
                                    val jsonObject = JSONObject(dataResult)
                                    val id = jsonObject.optString("id", "")
                                    val active = jsonObject.optBoolean("active", false)
                                    // Copies the decoded id and active flag and the entered phone
                                    // number onto the response data, so the saved user info
                                    // carries them.
                                    loginResponse.data.id = id
                                    loginResponse.data.active = active
                                    loginResponse.data.phone = phoneNumber
                                    UserManager.saveUserInfo(loginResponse.data)
                                    // 刷新UI或更新状态
                                    GlobalEventBus.textState.value = true
                                    XBToast.makeToast(this@FetchCodeActivity, Toast.LENGTH_SHORT, "登录成功").show()
                                    // The caller receives RESULT_OK; MainActivity is then started
                                    // and this screen finishes.
                                    setResult(RESULT_OK)
                                    startActivity(Intent(this@FetchCodeActivity, MainActivity::class.java))
                                    finish()
                                } else {
                                    // Covers a non-200 body code or a null body; the server msg is
                                    // shown, or an empty string when the body is null.
                                    Toast.makeText(
                                        this@FetchCodeActivity,
                                        getString(R.string.fetch_code_error, loginResponse?.msg ?: ""),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else {
                                Toast.makeText(
                                    this@FetchCodeActivity,
                                    getString(R.string.fetch_code_error, response.message()),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        // Reached on network or conversion failure; t.message may be null and is
                        // passed into the string as is.
                        override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                            Toast.makeText(
                                this@FetchCodeActivity,
                                getString(R.string.fetch_code_network_error, t.message),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    })
                } else {
                    Toast.makeText(
                        this@FetchCodeActivity,
                        getString(R.string.fill_code),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            override fun afterTextChanged(s: Editable?) {
            }
        })

        // 重试
        retryText = findViewById(R.id.retry)
        // Requests a new code; the countdowns keep this text disabled until their onFinish
        // re-enables it.
        retryText.setOnClickListener {
            fetchCode()
        }
        // 重新绑定手机号
        findViewById<TextView>(R.id.rebind_phone_btn).setOnClickListener {
            // Returns to the previous screen; phoneNumber is left unchanged here.
            finish()
        }
        // 显示手机号
        val phoneText = findViewById<TextView>(R.id.phone_text)
        phoneText.text = phoneNumber

        // 启动倒计时（如果有未完成的倒计时）
        val remaining = smsCountdownManager.remainingCooldownMillis(phoneNumber)
        // A positive remaining time means a code for this number is still in cooldown, so no new
        // code is sent and the countdown resumes from that time; otherwise a code is requested at
        // once.
        if (remaining > 0) {
            // Cancels any earlier timer before replacing it, so two timers never update retryText
            // together.
            countdownTimer?.cancel()
            countdownTimer = object : CountDownTimer(remaining, 1000) {
                override fun onFinish() {
                    retryText.isEnabled = true
                    retryText.setTextColor(getColor(R.color.theme_color))
                    retryText.text = getString(R.string.resend_code)
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates; for example, 59800 ms gives 59. Below 1000 ms it
                    // gives 0, so the else branch ends the timer early and re-enables the retry
                    // text instead of showing 0.
                    val seconds = millisUntilFinished / 1000
                    if (seconds >= 1) {
                        retryText.isEnabled = false
                        retryText.setTextColor(getColor(R.color.text_tips_color))
                        retryText.text = getString(R.string.resend_code_with_second, seconds.toInt())
                    } else {
                        cancel()
                        onFinish()
                    }
                }
            }.start()
        } else {
            fetchCode()
        }
    }

    // 获取验证码
    private fun fetchCode() {
        // Sends a code request for phoneNumber; only a body with code 200 starts the cooldown and
        // focuses the first box.
        loginRepository.validateService.sendPhoneCode(SendCodeRequest(phoneNumber)).enqueue(object : Callback<SendCodeResponse> {
            override fun onResponse(
                call: Call<SendCodeResponse>,
                response: Response<SendCodeResponse>
            ) {
                if (response.isSuccessful) {
                    val sendCodeResponse = response.body()
                    if (sendCodeResponse != null) {
                        if(sendCodeResponse.code == 200){
                            //记录最后发送时间
                            smsCountdownManager.prefs.edit().putLong("last_send_time_$phoneNumber", System.currentTimeMillis()).apply()
                            // Stops here when the activity is destroyed, so no timer or focus work
                            // touches its views.
                            if (isDestroyed) return
                            // 启动一个计时器，60S后重新发送
                            countdownTimer?.cancel()
                            // 60000 ms in total with 1000 ms ticks; the tick and finish logic
                            // matches the resumed countdown in onCreate.
                            countdownTimer = object : CountDownTimer(60000, 1000) {
                                override fun onFinish() {
                                    retryText.isEnabled = true
                                    retryText.setTextColor(getColor(R.color.theme_color))
                                    retryText.text = getString(R.string.resend_code)
                                }

                                override fun onTick(millisUntilFinished: Long) {
                                    val seconds = millisUntilFinished / 1000
                                    if (seconds >= 1) {
                                        retryText.isEnabled = false
                                        retryText.setTextColor(getColor(R.color.text_tips_color))
                                        retryText.text = getString(R.string.resend_code_with_second, seconds.toInt())
                                    } else {
                                        cancel()
                                        onFinish()
                                    }
                                }
                            }.start()
                            // 自动获取焦点，弹出软键盘
                            codeInput1.postDelayed({
                                // Runs 200 ms later on the view's message queue, then focuses box
                                // 1 and asks for the soft keyboard.
                                codeInput1.requestFocus()
                                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.showSoftInput(codeInput1, InputMethodManager.SHOW_IMPLICIT)
                            }, 200)
                        }else{
                            // For a business error, the server msg is shown and the retry text is
                            // re-enabled, so the user can try again at once; a null body is
                            // ignored.
                            Toast.makeText(this@FetchCodeActivity, sendCodeResponse.msg, Toast.LENGTH_SHORT).show()
                            retryText.isEnabled = true
                            retryText.setTextColor(getColor(R.color.theme_color))
                            retryText.text = getString(R.string.resend_code)
                        }
                    }
                } else {
                    // An HTTP error is logged and shown, and the retry text is left in its current
                    // state.
                    android.util.Log.e("FetchCodeActivity", response.message())
                    Toast.makeText(this@FetchCodeActivity, getString(R.string.fetch_code_error, response.message()), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<SendCodeResponse>, t: Throwable) {
                android.util.Log.e("FetchCodeActivity", getString(R.string.fetch_code_network_error, t.message))
                Toast.makeText(this@FetchCodeActivity, getString(R.string.fetch_code_network_error, t.message), Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Cancels the running countdown so its ticks stop updating retryText after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 取消计时器
        countdownTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
    }
}
