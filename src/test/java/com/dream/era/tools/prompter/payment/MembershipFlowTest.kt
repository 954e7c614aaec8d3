/*
 * Runs the membership purchase end to end against a local BackendServer on a free port, whose base
 * URL is published as the prompter.baseUrl system property. Each test logs in a different phone by
 * SMS code, then drives PaymentViewModel through loading member types, creating the order and
 * checking the result, polling LiveData with waitFor. The pay reply path sends a PayReq through
 * WXPayManager and replays the started intent into WXPayEntryActivity, catching failure events on
 * the default EventBus. Membership is read from UserManager's label after a user-info refresh.
 */
package com.dream.era.tools.prompter.payment

import com.dream.era.tools.prompter.AppLauncher.waitFor
import com.dream.era.tools.prompter.network.model.LoginRequest
import com.dream.era.tools.prompter.network.model.SendCodeRequest
import com.dream.era.tools.prompter.network.repository.LoginRepository
import com.dream.era.tools.prompter.network.repository.UserManager
import com.dream.era.tools.prompter.network.repository.UserRepository
import com.dream.era.tools.prompter.payment.event.PaymentFailedEvent
import com.dream.era.tools.prompter.payment.ui.MemberRecordActivity
import com.dream.era.tools.prompter.payment.ui.PaymentResultActivity
import com.dream.era.tools.prompter.payment.ui.PaymentState
import com.dream.era.tools.prompter.payment.ui.PaymentViewModel
import com.dream.era.tools.prompter.payment.wxpay.WXPayManager
import com.dream.era.tools.prompter.remote.GlobalEventBus
import com.dream.era.tools.prompter.wxapi.WXPayEntryActivity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dream.era.tools.prompter.R
import com.tencent.mm.opensdk.modelpay.PayReq
import example.prompter.BackendServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MembershipFlowTest {
    /**
     * Port 0 lets the OS pick one. The property is set during field initialisation, before any
     * test body builds a repository.
     */
    private val server = BackendServer.start(0).also { System.setProperty("prompter.baseUrl", it.baseUrl()) }
    /**
     * Filled only while this test object is registered on the default EventBus.
     */
    private val failures = mutableListOf<String>()

    @Subscribe
    fun onFailed(event: PaymentFailedEvent) {
        failures.add(event.message)
    }

    /**
     * The flag is reset first, so the wait sees the true set by this refresh and not one left over
     * from earlier.
     */
    private fun refreshFromServer() {
        GlobalEventBus.userInfoRefreshed.value = false
        UserRepository.refreshUserInfo()
        waitFor { GlobalEventBus.userInfoRefreshed.value }
    }

    /** Logged in by the SMS code; refresh fills the user's id from the encrypted userInfo. */
    private fun login(phone: String) {
        val api = LoginRepository().validateService
        assertEquals(200, api.sendPhoneCode(SendCodeRequest(phone)).execute().body()!!.code)
        // The server hands back the code it sent for this phone, so the login needs no real SMS.
        val user = api.loginSubmit(LoginRequest(phone, server.lastSentCode(phone))).execute().body()!!.data
        user.phone = phone  // FetchCodeActivity fills phone and id; refresh below decrypts the id
        // Blanking the id makes the non-empty check after the refresh show that the refresh filled
        // it.
        user.id = ""
        UserManager.saveUserInfo(user)
        refreshFromServer()
        assertTrue(UserManager.currentUser!!.id.isNotEmpty())
        assertEquals(phone, UserManager.currentUser!!.phone)
    }

    @Test
    fun payAnsweredUnpaidStaysNonMemberUntilTheServerHasThePayment() {
        login("13800000001")
        val viewModel = PaymentViewModel()
        viewModel.loadMemberTypes()
        waitFor { viewModel.selectedMemberType.value != null }
        val types = viewModel.memberTypes.value!!
        // Types must arrive ordered by their sort field, and the first one is preselected.
        assertEquals(types.sortedBy { it.sort }, types)
        assertEquals(types[0], viewModel.selectedMemberType.value)

        viewModel.startPayment(types[0])
        waitFor { viewModel.paymentState.value is PaymentState.WaitingForWXPay }
        val outTradeNo = (viewModel.paymentState.value as PaymentState.WaitingForWXPay).params.outTradeNo

        // The WeChat stand-in answers "not paid" through the app's entry activity.
        val app = RuntimeEnvironment.getApplication()
        WXPayManager.getInstance().api = null  // made by an earlier test's application
        WXPayManager.getInstance().init(app)
        EventBus.getDefault().register(this)
        // extData carries the trade number with the request; sendReq here only starts an activity,
        // whose intent is read back next.
        assertTrue(WXPayManager.getInstance().api!!.sendReq(PayReq().apply { extData = outTradeNo }))
        val answer = shadowOf(app).getNextStartedActivity()
        // Creating the entry activity with that intent delivers the reply. It has to happen while
        // registered so the failure event is caught before unregistering.
        Robolectric.buildActivity(WXPayEntryActivity::class.java, answer).create()
        EventBus.getDefault().unregister(this)
        assertEquals(listOf("未支付"), failures)

        // Checking the unpaid order ends in Error, and the refreshed user still reads 非会员.
        viewModel.checkPaymentResult(outTradeNo)
        waitFor { viewModel.paymentState.value is PaymentState.Error }
        refreshFromServer()
        assertEquals("非会员", UserManager.getMemberLabel())

        // After markPaid the same trade number checks as Success, and the label changes.
        server.markPaid(outTradeNo)
        viewModel.checkPaymentResult(outTradeNo)
        waitFor { viewModel.paymentState.value == PaymentState.Success }
        refreshFromServer()
        assertNotEquals("非会员", UserManager.getMemberLabel())
    }

    /** The result screen polls the trade state; once the server has the payment it shows success and the user is a member. */
    @Test
    fun resultScreenShowsSuccessOncePaidAndRecordsListTheRecharge() {
        // A different phone from the other test, so this user starts with no recharges and the
        // records list should end with exactly one.
        login("13800000002")
        val viewModel = PaymentViewModel()
        viewModel.loadMemberTypes()
        waitFor { viewModel.memberTypes.value != null }
        // The type is chosen by its name, not by position.
        viewModel.startPayment(viewModel.memberTypes.value!!.first { it.typeName == "包年" })
        waitFor { viewModel.paymentState.value is PaymentState.WaitingForWXPay }
        val outTradeNo = (viewModel.paymentState.value as PaymentState.WaitingForWXPay).params.outTradeNo
        // The result screen takes the trade number, name and price as string extras.
        val intent = Intent(RuntimeEnvironment.getApplication(), PaymentResultActivity::class.java)
            .putExtra("outTradeNo", outTradeNo).putExtra("memberName", "包年").putExtra("memberPrice", "98.0")
        val result = Robolectric.buildActivity(PaymentResultActivity::class.java, intent).setup().get()
        val title = result.findViewById<TextView>(R.id.tv_title)
        assertEquals("支付确认中", title.text.toString())
        server.markPaid(outTradeNo)
        // No refresh is called in this test, so the flag turning true shows the result screen
        // itself refreshed the user after seeing the payment.
        GlobalEventBus.userInfoRefreshed.value = false
        waitFor { title.text.toString() == "支付成功" && GlobalEventBus.userInfoRefreshed.value }
        assertTrue(UserManager.getMemberLabel().startsWith("年度会员"))

        val records = Robolectric.buildActivity(MemberRecordActivity::class.java).setup().get()
        val list = records.findViewById<RecyclerView>(R.id.rechargeList)
        // Waits until the records list holds this payment's single row.
        waitFor { list.adapter!!.itemCount == 1 }
    }
}
