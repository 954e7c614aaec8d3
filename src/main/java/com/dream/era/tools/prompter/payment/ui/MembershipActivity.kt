/*
 * Shows the membership purchase screen, where the user picks a plan and pays with WeChat Pay. In
 * onCreate it binds the views, builds the agreement link and observes three LiveData streams from
 * PaymentViewModel: the plan list, the payment state and the chosen plan. Pressing pay runs
 * startPayment, which checks login, a chosen plan and that WeChat is installed before asking the
 * view model to start an order. When the state reaches WaitingForWXPay, the activity builds a
 * PayReq and sends it through the shared WXPayManager. Cancel, failure and success results come
 * back as EventBus events, which are handled between registration in onCreate and unregistration
 * in onDestroy.
 */
package com.dream.era.tools.prompter.payment.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar

import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.XBToast
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.network.repository.UserManager
import com.dream.era.tools.prompter.network.repository.UserRepository
import com.dream.era.tools.prompter.payment.event.PaymentCancelEvent
import com.dream.era.tools.prompter.payment.event.PaymentFailedEvent
import com.dream.era.tools.prompter.payment.event.PaymentSuccessEvent
import com.dream.era.tools.prompter.payment.model.MemberType
import com.dream.era.tools.prompter.payment.wxpay.WXPayListener
import com.dream.era.tools.prompter.payment.wxpay.WXPayManager
import com.dream.era.tools.prompter.utils.AppLogUtils
import com.dream.era.tools.prompter.utils.XBEventUtils
import com.dream.era.tools.prompter.webview.WebViewActivity
import com.tencent.mm.opensdk.modelpay.PayReq

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MembershipActivity : AppCompatActivity() {

    companion object

    /**
     * The chosen plan is held in three places: this field, the adapter's selectedType and the view
     * model. They are kept in line by the observers and the click listener.
     */
    private lateinit var viewModel: PaymentViewModel
    private var memberAdapter: MemberTypeAdapter? = null
    private var selectedMemberType: MemberType? = null
    /**
     * This is the order number from the last WaitingForWXPay state. onPaymentSuccess prefers it
     * over the number carried by the event.
     */
    private var outTradeNo: String? = null

    /**
     * The launcher has to be registered in onCreate, because registerForActivityResult must be
     * called before the activity reaches STARTED.
     */
    private lateinit var loginLauncher: ActivityResultLauncher<Intent>

    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var btnPay: Button
    private lateinit var ivBack: ImageView
    private lateinit var tvAgreement: android.widget.TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_membership)
        // The WeChat API is created on first use of the pay screen (placeholder app id).
        WXPayManager.getInstance().init(this)

        // Only RESULT_OK is acted on. The current instance finishes and, if the user is now logged
        // in, a new instance is started, so the plan list and user state are loaded again from
        // scratch.
        loginLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                // 登录后重新加载当前页面数据
                finish()
                if (UserManager.isLoggedIn()) {
                    startActivity(Intent(this, MembershipActivity::class.java))
                }
            }
        }

        recyclerView = findViewById(R.id.recyclerViewMemberTypes)
        progressBar = findViewById(R.id.progressBar)
        btnPay = findViewById(R.id.tv_pay)
        ivBack = findViewById(R.id.iv_back)
        tvAgreement = findViewById(R.id.tv_agreement)

        recyclerView.layoutManager = LinearLayoutManager(this)
        btnPay.setOnClickListener { startPayment() }
        ivBack.setOnClickListener { finish() }

        // Set up agreement clickable span
        val agreementText = "支付即表示同意《会员服务协议》"
        val spannable = android.text.SpannableString(agreementText)
        // With this text the span covers both brackets: "《" is at index 7 and "》" at index 14, so
        // the range is 7 to 15. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
        // outside the link.
        spannable.setSpan(
            object : android.text.style.ClickableSpan() {
                override fun onClick(widget: android.view.View) {
                    startActivity(
                        WebViewActivity.newIntent(
                            this@MembershipActivity,
                            "会员服务协议",
                            getString(R.string.url_membership_agreement)
                        )
                    )
                }
                override fun updateDrawState(ds: android.text.TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.purple_200, null)
                    ds.isUnderlineText = false
                }
            },
            agreementText.indexOf("《"),
            agreementText.indexOf("》") + 1,
            android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvAgreement.text = spannable
        // A ClickableSpan only gets taps when the TextView has LinkMovementMethod set.
        tvAgreement.movementMethod = android.text.method.LinkMovementMethod.getInstance()

        viewModel = ViewModelProvider(this)[PaymentViewModel::class.java]

        // Observe member types
        viewModel.memberTypes.observe(this) { types ->
            Logger.info("MembershipActivity", "Member types updated: ${types.size}")
            // memberAdapter is a mutable property, so it is copied to a local to allow the smart
            // cast in the null check.
            val localAdapter = memberAdapter
            if (localAdapter == null) {
                // Initial setup
                selectedMemberType = types.firstOrNull()
                val newAdapter = MemberTypeAdapter(this, types, selectedMemberType)
                memberAdapter = newAdapter
                newAdapter.clickListener = { memberType, _ ->
                    selectedMemberType = memberType
                    viewModel.setSelectedMemberType(memberType)
                }
                recyclerView.adapter = newAdapter
            } else {
                // Update existing adapter
                localAdapter.memberTypes = types
                if (types.isNotEmpty()) {
                    val currentSelected = localAdapter.selectedType
                    // Keep current selection if still valid, otherwise select first
                    if (currentSelected == null || !localAdapter.memberTypes.contains(currentSelected)) {
                        localAdapter.selectedType = localAdapter.memberTypes[0]
                    }
                } else {
                    // Empty list - clear selection
                    localAdapter.selectedType = null
                }
                // The whole list is redrawn, because both the rows and the highlighted selection
                // may have changed.
                localAdapter.notifyDataSetChanged()
            }
        }

        // Observe payment state
        viewModel.paymentState.observe(this) { state ->
            Logger.info("MembershipActivity", "Payment state changed: $state")
            when (state) {
                is PaymentState.Idle -> {
                    progressBar.visibility = View.GONE
                    // Idle re-enables pay only when a plan is chosen. With an empty list the
                    // button stays disabled.
                    btnPay.isEnabled = selectedMemberType != null
                }
                is PaymentState.Loading -> {
                    progressBar.visibility = View.VISIBLE
                    btnPay.isEnabled = false
                }
                is PaymentState.WaitingForWXPay -> {
                    // Call WX pay directly - don't show loading
                    progressBar.visibility = View.GONE
                    val params = state.params
                    outTradeNo = params.outTradeNo

                    // Get WXPayManager singleton
                    val wxPayManager = WXPayManager.getInstance()

                    // Set listener to handle WX pay result
                    val listener = object : WXPayListener {
                        override fun onSuccess(outTradeNo: String) {
                            Logger.info("MembershipActivity", "WX pay callback success, outTradeNo: $outTradeNo")
                        }

                        override fun onError(message: String) {
                            Logger.error("MembershipActivity", "WX pay error: $message")
                            runOnUiThread {
                                XBToast.makeToast(this@MembershipActivity, Toast.LENGTH_SHORT, message).show()
                            }
                        }

                        override fun onCancel() {
                            Logger.info("MembershipActivity", "WX pay cancelled")
                        }
                    }
                    wxPayManager.listener = listener
                    // The order number is stored on the shared manager and also placed in extData,
                    // so both travel with this request.
                    wxPayManager.outTradeNo = params.outTradeNo

                    // Call WX SDK to start payment
                    val api = wxPayManager.api
                    // A null api fails this check the same way a missing WeChat app does.
                    if (api?.isWXAppInstalled == true) {
                        val req = PayReq().apply {
                            appId = params.appId
                            partnerId = params.partnerId
                            prepayId = params.prepayId
                            packageValue = params.packageValue
                            nonceStr = params.nonceStr
                            timeStamp = params.timeStamp
                            sign = params.sign
                            extData = params.outTradeNo
                        }
                        // When sendReq returns false, the error is shown and the manager's
                        // listener and order number are cleared, so this attempt is no longer
                        // tracked.
                        if (!api.sendReq(req)) {
                            listener.onError("调起微信支付失败")
                            wxPayManager.listener = null
                            wxPayManager.outTradeNo = null
                        }
                        Logger.info("WXPayManager", "WX pay request sent, outTradeNo: ${params.outTradeNo}")
                    } else {
                        listener.onError("请先安装微信客户端")
                    }
                    // Reset to Idle after triggering
                    viewModel.setIdle()
                }
                is PaymentState.CheckingPayment -> {
                    // The button state is left as it is while the payment is being checked.
                    progressBar.visibility = View.VISIBLE
                }
                is PaymentState.Success -> {
                    progressBar.visibility = View.GONE
                    XBToast.makeToast(this, Toast.LENGTH_LONG, "支付成功！会员权益已生效").show()
                    // User info is refreshed before the screen closes, so other screens can pick
                    // up the new membership.
                    UserRepository.refreshUserInfo()
                    finish()
                }
                is PaymentState.Error -> {
                    progressBar.visibility = View.GONE
                    // Like Idle, this re-enables pay only when a plan is chosen, then shows the
                    // server message or a default text.
                    btnPay.isEnabled = selectedMemberType != null
                    XBToast.makeToast(
                        this,
                        Toast.LENGTH_SHORT,
                        state.message ?: "支付失败"
                    ).show()
                }
            }
        }

        // Observe selected member type
        viewModel.selectedMemberType.observe(this) { type ->
            selectedMemberType = type
            // This observer also sets the button state. If a selection arrives while the state is
            // Loading, it can re-enable pay.
            btnPay.isEnabled = type != null
        }

        // Load member types
        viewModel.loadMemberTypes()

        // Register EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        //埋点：会员购买页面曝光
        val eventParams = HashMap<String, Any>()
        AppLogUtils.logEvent("xb_membership_page_view", eventParams)
        XBEventUtils.sendEvent("xb_membership_page_view", eventParams)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * The checks run in this order: login, plan, then WeChat installed. Only when all three pass
     * does the view model get the request; each failed check stops with a dialog or a toast.
     */
    fun startPayment() {
        // Check if user is logged in, prompt to login if not
        if (!UserManager.isLoggedIn()) {
            // Show login prompt dialog
            val loginDialog = com.dream.era.tools.prompter.ui.dialog.ConfirmNewDialog(
                this,
                "温馨提示",
                "购买会员需要先登录账号",
                "取消",
                "去登录",
                object : com.dream.era.common.listener.ICallback {
                    override fun onConfirm() {
                        // User chose to login, open the login screen for result
                        val intent = Intent(this@MembershipActivity, com.dream.era.tools.prompter.ui.activity.LoginActivity::class.java)
                        // The login result is handled by loginLauncher's callback in onCreate.
                        loginLauncher.launch(intent)
                    }
                    override fun onCancel() {
                        // User cancelled, do nothing
                    }
                }
            )
            loginDialog.show()
            return
        }

        // The adapter's selection comes first, because the list observer can move it (for example
        // to the first plan after a reload) without updating the field.
        val memberType = memberAdapter?.selectedType ?: selectedMemberType
        if (memberType == null) {
            XBToast.makeToast(this, Toast.LENGTH_SHORT, "请选择会员套餐").show()
            return
        }

        // Check if WX app is installed
        val api = WXPayManager.getInstance().api
        // Unlike the check in the WaitingForWXPay branch, this one runs before any order is
        // created.
        if (api?.isWXAppInstalled != true) {
            XBToast.makeToast(this, Toast.LENGTH_SHORT, "请先安装微信客户端").show()
            return
        }

        // From here, progress is reported through paymentState.
        viewModel.startPayment(memberType)
    }

    /**
     * Handle payment cancel event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentCancel(event: PaymentCancelEvent) {
        Logger.info("MembershipActivity", "Received payment cancel event")
        // Re-enable UI buttons
        btnPay.isEnabled = true
        progressBar.visibility = View.GONE
        XBToast.makeToast(this, Toast.LENGTH_SHORT, "支付已取消").show()
    }

    /**
     * Handle payment failed event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentFailed(event: PaymentFailedEvent) {
        val message = event.message
        Logger.info("MembershipActivity", "Received payment failed event: $message")
        // Re-enable UI buttons
        btnPay.isEnabled = true
        progressBar.visibility = View.GONE
        XBToast.makeToast(this, Toast.LENGTH_SHORT, message).show()
    }

    /**
     * Handle payment success event and navigate to the result page
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentSuccess(event: PaymentSuccessEvent) {
        val outTradeNo = event.outTradeNo
        Logger.info("MembershipActivity", "Received payment success event, outTradeNo: $outTradeNo")
        // Navigate to PaymentResultActivity
        val intent = Intent(this, PaymentResultActivity::class.java).apply {
            // The order number from this screen's last WaitingForWXPay state wins, and the event's
            // own number is the fallback.
            putExtra("outTradeNo", this@MembershipActivity.outTradeNo ?: outTradeNo)
            // If no plan is held, the name and price extras are put as null.
            putExtra("memberName", selectedMemberType?.typeName)
            putExtra("memberPrice", selectedMemberType?.price?.toString())
        }
        startActivity(intent)
        // The screen closes after starting the result screen, so Back does not return to it.
        finish()
    }
}
