// Job tests of the account and membership screens from the app's start (login by SMS code from the
// mine tab, account sheet logout, membership screen).
package com.dream.era.tools.prompter.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dream.era.common.SharePrefHelper
import com.dream.era.tools.prompter.AppLauncher
import com.dream.era.tools.prompter.AppLauncher.waitFor
import com.dream.era.tools.prompter.MainActivity
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.network.repository.UserManager
import com.dream.era.tools.prompter.payment.ui.MembershipActivity
import com.dream.era.tools.prompter.ui.activity.LoginActivity
import example.prompter.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * Port 0 lets the system choose a free port. The property is set in the field initialiser, so
     * it is in place before anything in the test runs.
     */
    private val server = BackendServer.start(0).also { System.setProperty("prompter.baseUrl", it.baseUrl()) }

    /** The started app on its mine tab, logged out. */
    private fun mineTab(): ActivityController<out Activity> {
        // Logging out first means every test starts logged out, whatever an earlier test left
        // behind.
        UserManager.logout()
        // The privacy-agreement flag is stored as true before the launch, so the app starts in the
        // agreed state.
        SharePrefHelper.getInstance().putBoolean("key_privacy_agree", true)
        val main = AppLauncher.launch()
        (main.get() as MainActivity).viewPager!!.currentItem = 2
        // Runs the work queued by the launch and by the switch to page 2 (the mine tab) before the
        // caller touches its views.
        ShadowLooper.idleMainLooper()
        return main
    }

    /** Phone entry, consent, code sent, six boxes: logged in; returns what the code page starts on closing. */
    private fun loginThroughScreens(loginIntent: Intent, phone: String): Intent {
        val login = AppLauncher.start(loginIntent).get() as LoginActivity
        val consent = login.findViewById<TextView>(R.id.mPrivacyView).text.toString()
        // The consent line is compared exactly, including both bracketed titles.
        assertEquals("我已阅读并同意《用户协议》和《隐私政策》", consent)
        val phoneView = login.findViewById<EditText>(R.id.mPhoneNumberView)
        val send = login.findViewById<View>(R.id.mBottomLay)
        // The send button starts out not clickable and becomes clickable only for a full number.
        // For "13900000011", substring(0, 10) gives the 10 digits "1390000001", which is still
        // refused; the full 11 digits are accepted.
        assertFalse("nothing typed yet", send.isClickable)
        phoneView.setText(phone.substring(0, 10))
        assertFalse("a short number is refused", send.isClickable)
        phoneView.setText(phone)
        assertTrue(send.isClickable)
        send.performClick()
        // Not yet agreed: the privacy dialog asks; agreeing ticks the box and opens the code page.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(login.privacyCheckBox!!.isChecked)
        // The code page is started for a result, so its intent is taken from the for-result queue.
        // The same intent is needed later to hand the result back.
        val codeIntent = shadowOf(login).nextStartedActivityForResult.intent
        val fetch = AppLauncher.start(codeIntent).get()
        assertEquals(phone, fetch.findViewById<TextView>(R.id.phone_text).text.toString())
        // Waits until the server has recorded a code for this phone and the retry button is
        // disabled, meaning the resend countdown is running.
        waitFor { server.lastSentCode(phone) != null && !fetch.findViewById<View>(R.id.retry).isEnabled }
        val code = server.lastSentCode(phone)
        val boxes = listOf(R.id.code_input_1, R.id.code_input_2, R.id.code_input_3, R.id.code_input_4, R.id.code_input_5, R.id.code_input_6)
        // Puts one digit in each box. For a code "482913", box 1 gets "4" (substring(0, 1)) and
        // box 6 gets "3".
        boxes.forEachIndexed { i, id -> fetch.findViewById<EditText>(id).setText(code.substring(i, i + 1)) }
        // Filling the sixth box makes the code page finish by itself; nothing here presses a
        // submit button.
        waitFor { fetch.isFinishing }
        // The two activities were built separately, so the code page's result code is passed to
        // the login screen by hand. That result is what makes the login screen finish.
        shadowOf(login).receiveResult(codeIntent, shadowOf(fetch).resultCode, null)
        assertTrue(login.isFinishing)
        assertEquals(phone, UserManager.currentUser!!.phone)
        // Whatever the code page started as it closed, the next started activity, is returned for
        // the caller to check and deliver.
        return shadowOf(fetch).nextStartedActivity
    }

    @Test
    fun loginFromTheMineTabShowsMaskedPhoneThenAccountSheetLogsOut() {
        val main = mineTab()
        val host = main.get()
        host.findViewById<View>(R.id.rlUserCard).performClick()
        // The user card click, made while logged out, started the login screen; that started
        // intent drives the whole login.
        val back = loginThroughScreens(shadowOf(host).nextStartedActivity, "13900000011")
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        // newIntent on the same controller reuses the host instance, so the views read below
        // belong to the activity that was already running.
        main.pause().newIntent(back).resume()  // singleTask: the running MainActivity comes back
        // The phone is shown with its middle four digits masked: 13900000011 becomes 139****0011.
        assertEquals("139****0011", host.findViewById<TextView>(R.id.tvUserName).text.toString())
        assertEquals("非会员", host.findViewById<TextView>(R.id.tvMemberState).text.toString())

        // Now that the user is logged in, the same card opens the account sheet dialog instead of
        // the login screen.
        host.findViewById<View>(R.id.rlUserCard).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("139****0011", sheet.findViewById<TextView>(R.id.mobile).text.toString())
        sheet.findViewById<View>(R.id.btn_logout).performClick()
        // Logout asks for confirmation in a second dialog; tv_ok in the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        assertNull(UserManager.currentUser)
        // After logout the card falls back to the login/register label.
        assertEquals("登录/注册", host.findViewById<TextView>(R.id.tvUserName).text.toString())
    }

    @Test
    fun membershipFromTheMineTabAsksLoggedOutUserToLogInAndPayAnswersNotPaid() {
        com.dream.era.tools.prompter.payment.wxpay.WXPayManager.getInstance().api = null  // made by an earlier test's application
        val main = mineTab().get()
        main.findViewById<View>(R.id.llMember).performClick()
        val screen = AppLauncher.start(shadowOf(main).nextStartedActivity).get() as MembershipActivity
        waitFor { screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerViewMemberTypes).adapter != null }
        // Paying while logged out brings up a dialog; its ok button starts the login screen for a
        // result.
        screen.findViewById<View>(R.id.tv_pay).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        // The intent the login returns is not used here; only the logged-in state matters for the
        // next step.
        loginThroughScreens(shadowOf(screen).nextStartedActivityForResult.intent, "13900000012")
        // A fresh membership screen is built directly, so it starts while the user is logged in.
        val paying = Robolectric.buildActivity(MembershipActivity::class.java).setup().get()
        waitFor { paying.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerViewMemberTypes).adapter != null }
        paying.findViewById<View>(R.id.tv_pay).performClick()
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        var answer: Intent? = null
        // The payment reply activity is started from the application context, so the application's
        // queue is polled. Each poll takes one intent off the queue, skipping any others until
        // WXPayEntryActivity appears.
        waitFor {
            answer = shadowOf(app).nextStartedActivity
            answer?.component?.className == com.dream.era.tools.prompter.wxapi.WXPayEntryActivity::class.java.name
        }
        // The entry activity is created with the captured intent as its reply; idling the looper
        // then lets it show its toast.
        Robolectric.buildActivity(com.dream.era.tools.prompter.wxapi.WXPayEntryActivity::class.java, answer).create()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("未支付", ShadowToast.getTextOfLatestToast())
        // An unpaid answer leaves the member label at non-member.
        assertEquals("非会员", UserManager.getMemberLabel())
    }
}
