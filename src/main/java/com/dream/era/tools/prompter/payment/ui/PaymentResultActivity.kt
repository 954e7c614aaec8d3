/*
 * Shows the outcome of a payment order by polling its status until a success or failure answer
 * arrives or the retry budget runs out. onCreate reads the order number from the Intent, shows a
 * pending state, and starts pollPaymentStatus. Each poll runs one query in lifecycleScope and,
 * while the result stays undecided, schedules the next poll on the main-thread handler after 3
 * seconds. The retry counter, the handler and the views are shared across these calls, and
 * onDestroy clears every pending callback.
 */
package com.dream.era.tools.prompter.payment.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.XBToast
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.network.repository.UserRepository
import com.dream.era.tools.prompter.payment.repository.PaymentRepository
import com.dream.era.tools.prompter.remote.GlobalEventBus
import com.dream.era.tools.prompter.utils.AppLogUtils
import com.dream.era.tools.prompter.utils.XBEventUtils
import kotlinx.coroutines.launch

/**
 * 支付结果页面
 *
 * 显示支付确认中、支付成功或支付失败状态
 */
class PaymentResultActivity : AppCompatActivity() {

    private lateinit var ivBack: ImageView
    private lateinit var ivStatus: ImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvTitle: TextView
    private lateinit var tvMessage: TextView
    private lateinit var tvAction: TextView

    /**
     * Required order number for every status query; memberName is optional and only feeds the
     * success text.
     */
    private var outTradeNo: String? = null
    private var memberName: String? = null
    /**
     * Bound to the main looper, so re-polls and the delayed finish run on the UI thread and can
     * touch views directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Each query uses one unit of the retry budget; starting at 10 gives at most 10 queries before
     * the timeout screen.
     */
    private var retryCount = 10
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_result)

        // 从Intent获取订单号和会员信息
        outTradeNo = intent.getStringExtra("outTradeNo")
        memberName = intent.getStringExtra("memberName")

        // 校验支付订单号不能为空
        if (outTradeNo.isNullOrEmpty()) {
            // Exits before the views are bound and before polling starts, so no poll ever runs
            // without an order number.
            Logger.error("PaymentResultActivity", "outTradeNo is empty")
            XBToast.makeToast(this, Toast.LENGTH_SHORT, "订单信息异常").show()
            finish()
            return
        }

        // 初始化视图
        ivBack = findViewById(R.id.iv_back)
        ivStatus = findViewById(R.id.iv_status)
        progressBar = findViewById(R.id.progress_bar)
        tvTitle = findViewById(R.id.tv_title)
        tvMessage = findViewById(R.id.tv_message)
        tvAction = findViewById(R.id.tv_action)

        // 设置点击监听
        ivBack.setOnClickListener { v -> finish() }
        tvAction.setOnClickListener { v -> finish() }

        // 初始状态：显示加载中
        progressBar.visibility = View.VISIBLE
        ivStatus.visibility = View.GONE
        tvTitle.text = "支付确认中"
        tvMessage.text = "正在确认支付结果，请稍候..."
        tvAction.visibility = View.GONE

        // 开始轮询支付状态
        Logger.info("PaymentResultActivity", "Start polling payment status, outTradeNo: $outTradeNo")
        pollPaymentStatus()
    }

    /**
     * 轮询支付状态，最多重试10次，每3秒轮询一次
     */
    fun pollPaymentStatus() {
        // After the tenth query fails or stays pending, its scheduled retry lands here with
        // retryCount at 0, roughly 30 seconds of delays plus request time after the start.
        if (retryCount <= 0) {
            Logger.warn("PaymentResultActivity", "Max retry reached, show timeout")
            progressBar.visibility = View.GONE
            ivStatus.visibility = View.VISIBLE
            ivStatus.setImageResource(R.drawable.ic_cancel_round)
            tvTitle.text = "支付确认超时"
            tvTitle.setTextColor(ContextCompat.getColor(this, R.color.tip_yellow))
            tvMessage.text = "请稍后在我的页面查看会员状态"
            tvAction.visibility = View.VISIBLE
            tvAction.text = "我知道了"
            return
        }

        // Decremented before the query, so a poll that is still in flight has already used its
        // unit of the budget.
        retryCount--
        Logger.info("PaymentResultActivity", "Query payment status, remaining retry: $retryCount")

        lifecycleScope.launch {
            try {
                // Non-null here because onCreate finishes early when the order number is null or
                // empty.
                val result = PaymentRepository.getInstance().checkPayState(outTradeNo!!)
                result.onSuccess { data ->
                    if (data.payStatus == "SUCCESS" || data.payState == 1) {
                        // 支付成功
                        Logger.info("PaymentResultActivity", "Payment success!")
                        // Asks for fresh user info so that other screens can pick up the new
                        // membership.
                        UserRepository.refreshUserInfo()
                        showSuccess()
                        val event = HashMap<String, Any>()
                        AppLogUtils.logEvent("xb_membership_purchase_success",event)
                        XBEventUtils.sendEvent("xb_membership_purchase_success",event)
                    } else if (data.payStatus == "FAIL" || data.payState == -1 || data.payState == 2) {
                        // 支付失败
                        Logger.info("PaymentResultActivity", "Payment failed")
                        showFailure(data.message ?: "支付失败")
                    } else {
                        // 支付中，继续轮询
                        Logger.info("PaymentResultActivity", "Payment processing, continue polling...")
                        // Ending a branch this way schedules the next poll, so the loop ends only
                        // on success, failure or timeout.
                        handler.postDelayed({ pollPaymentStatus() }, 3000)
                    }
                }.onFailure { error ->
                    Logger.error("PaymentResultActivity", "Query payment status failed: ${error.message}")
                    // A failed query still counts against the retry budget and is retried like a
                    // pending one.
                    handler.postDelayed({ pollPaymentStatus() }, 3000)
                }
            } catch (e: Exception) {
                Logger.error("PaymentResultActivity", "Query payment status error: ${e.message}")
                // Exceptions thrown outside the Result are handled like a failed query.
                handler.postDelayed({ pollPaymentStatus() }, 3000)
            }
        }
    }


    private fun showSuccess() {
        progressBar.visibility = View.GONE
        ivStatus.visibility = View.VISIBLE
        ivStatus.setImageResource(R.drawable.ic_check_circle)
        tvTitle.text = "支付成功"
        tvTitle.setTextColor(ContextCompat.getColor(this, R.color.app_color))

        val name = memberName ?: "会员"
        tvMessage.text = "您已成功开通$name"
        tvAction.visibility = View.VISIBLE
        tvAction.text = "完成"
        // Publishes the success globally; the page then closes itself after 5 seconds unless the
        // user leaves first.
        GlobalEventBus.paymentSuccess.value = true
        // 5秒后自动关闭页面
        handler.postDelayed({ finish() }, 5000)
    }

    private fun showFailure(message: String) {
        progressBar.visibility = View.GONE
        ivStatus.visibility = View.VISIBLE
        ivStatus.setImageResource(R.drawable.ic_cancel_round)
        tvTitle.text = "支付失败"
        tvTitle.setTextColor(ContextCompat.getColor(this, R.color.color_FF4D4F))
        tvMessage.text = message
        tvAction.visibility = View.VISIBLE
        tvAction.text = "返回"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops every pending re-poll and the delayed finish, so no callback runs against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null)
    }
}
