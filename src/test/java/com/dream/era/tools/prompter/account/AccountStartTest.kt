/*
 * Drives the app from its launch while a user is logged in, against a local BackendServer. The
 * user is logged in through direct API calls instead of the screens. The tests then check the
 * start-up refresh of the saved user, account deletion from the about page, and pushing and
 * pulling prompts. Before each test the user is logged out and the prompt table holds exactly two
 * prompts. Database work runs on a separate thread that is joined at once, so it has finished
 * before the test goes on. Cloud and delete dialogs are confirmed only after their countdown has
 * been idled away.
 */
package com.dream.era.tools.prompter.account

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dream.era.common.SharePrefHelper
import com.dream.era.tools.prompter.AppLauncher
import com.dream.era.tools.prompter.AppLauncher.waitFor
import com.dream.era.tools.prompter.MainActivity
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.network.model.LoginRequest
import com.dream.era.tools.prompter.network.model.SendCodeRequest
import com.dream.era.tools.prompter.network.repository.LoginRepository
import com.dream.era.tools.prompter.network.repository.UserManager
import com.dream.era.tools.prompter.network.RetrofitClient
import com.dream.era.tools.prompter.payment.api.PaymentService
import com.dream.era.tools.prompter.payment.model.WXPrePayRequest
import com.dream.era.tools.prompter.remote.GlobalEventBus
import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.PrompterInfo
import example.prompter.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL

/** Refresh on start, delete account from the about page, cloud push and pull: each from the app's start, logged in. */
@RunWith(RobolectricTestRunner::class)
// An own sandbox, so the app's Retrofit client is first built here, after prompter.baseUrl names the stand-in.
@Config(instrumentedPackages = ["com.dream.era.tools.prompter.network.repository"])
class AccountStartTest {
    private val server = BackendServer.start(0).also { System.setProperty("prompter.baseUrl", it.baseUrl()) }

    @Before
    fun loggedOutWithTwoPrompts() {
        // Clears any user an earlier test saved.
        UserManager.logout()
        Thread {
            // The table is emptied first, so exactly prompts 1 and 2 are present when each test
            // starts.
            XBDataManager.getPrompterDao().deleteAll()
            XBDataManager.saveInfo(PrompterInfo(id = 1, title = "开场白", content = "大家好"))
            XBDataManager.saveInfo(PrompterInfo(id = 2, title = "结束语", content = "谢谢大家"))
        }.apply { start(); join() }
        SharePrefHelper.getInstance().putBoolean("key_privacy_agree", true)
    }

    /** Logged in by the SMS code, as FetchCodeActivity saves the user. */
    private fun login(phone: String) {
        // Calls the login service directly instead of going through the screens.
        val api = LoginRepository().validateService
        // Sending the code first makes the server record one for this phone, which lastSentCode
        // then reads back.
        api.sendPhoneCode(SendCodeRequest(phone)).execute()
        val user = api.loginSubmit(LoginRequest(phone, server.lastSentCode(phone))).execute().body()!!.data
        user.phone = phone
        user.id = ""  // FetchCodeActivity decrypts it; refresh fills it again
        // Saving the user makes it UserManager's current user before the app is launched.
        UserManager.saveUserInfo(user)
    }

    private fun main(): MainActivity = AppLauncher.launch().get() as MainActivity

    /** Waits out the five-second countdown of the cloud dialog, then confirms. */
    private fun confirmAfterCountdown() {
        // The cloud dialog's ok starts out disabled; the check proves the countdown is running.
        val dialog = ShadowDialog.getLatestDialog()
        val ok = dialog.findViewById<TextView>(R.id.confirm_ok)
        assertTrue(!ok.isEnabled)
        // Idling 6 s of looper time covers the 5 s countdown with a second to spare, so ok is
        // enabled before the click.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS)
        ok.performClick()
    }

    @Test
    fun startRefreshesTheLoggedInUserFromTheServer() {
        login("13700000021")
        // Creates a pre-pay order for product "2" under the saved user's token, giving an order
        // number the server can mark paid.
        val prePay = RetrofitClient.retrofit.create(PaymentService::class.java)
            .wxPrePay(WXPrePayRequest(UserManager.currentUser!!.token, "2")).execute()
        server.markPaid(prePay.body()!!.data!!.outTradeNo)  // paid elsewhere: the saved user still says non-member
        assertEquals("非会员", UserManager.getMemberLabel())
        // The flag is reset so the wait below only ends on the refresh caused by this launch.
        GlobalEventBus.userInfoRefreshed.value = false
        main()
        waitFor { GlobalEventBus.userInfoRefreshed.value }
        // After the start-up refresh the label comes from the server's paid state, so it begins
        // with the yearly-member text.
        assertTrue(UserManager.getMemberLabel().startsWith("年度会员"))
    }

    @Test
    fun aboutPageLogOffDeletesTheAccountOnTheServerAndLogsOut() {
        login("13700000022")
        // The token is kept because the current user is cleared by the deletion.
        val token = UserManager.currentUser!!.token
        val main = main()
        // Page 2 is the mine tab; idling lays it out before llClipboard is clicked, which opens
        // the about page.
        main.viewPager!!.currentItem = 2
        ShadowLooper.idleMainLooper()
        main.findViewById<View>(R.id.llClipboard).performClick()
        val about = AppLauncher.start(shadowOf(main).nextStartedActivity).get()
        about.findViewById<View>(R.id.tv_logoff).performClick()
        confirmAfterCountdown()
        waitFor { UserManager.currentUser == null }
        // A raw POST with the old token shows the server side of the deletion, without going
        // through the app's client.
        val refresh = URL(server.baseUrl() + "validate/refresh").openConnection() as HttpURLConnection
        refresh.requestMethod = "POST"
        refresh.setRequestProperty("token", token)
        assertTrue(refresh.inputStream.reader().readText().contains("\"code\":403"))  // the token is gone
    }

    private fun titles(): List<String> {
        var titles = emptyList<String>()
        // The list is assigned inside the thread and read after join(), which makes the thread's
        // writes visible here.
        Thread { titles = XBDataManager.getPrompterDao().queryAll().map { it.title } }.apply { start(); join() }
        return titles
    }

    @Test
    fun pushSendsAllPromptsAndPullReplacesTheLocalOnes() {
        login("13700000023")
        val main = main()
        val list = main.findViewById<RecyclerView>(R.id.rv_list)
        // Waits until the main list shows items, so the start-up work on the prompt table is done
        // before titles are read.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        val shown = titles()  // with the sample prompt the first start adds
        // Uses containsAll instead of equality because the sample prompt adds a third title.
        assertTrue(shown.containsAll(listOf("开场白", "结束语")))
        main.findViewById<View>(R.id.iv_cloud_push).performClick()
        confirmAfterCountdown()
        // The push is finished when the latest dialog's title shows the push-success text.
        waitFor { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title)?.text == main.getString(R.string.push_success) }

        Thread {
            // Local data is replaced by a single prompt that was never pushed, so a pull that
            // merges would leave it in place.
            XBDataManager.getPrompterDao().deleteAll()
            XBDataManager.saveInfo(PrompterInfo(title = "只在本机", content = "本地"))
        }.apply { start(); join() }
        main.findViewById<View>(R.id.iv_cloud_pull).performClick()
        confirmAfterCountdown()
        waitFor { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title)?.text == main.getString(R.string.pull_success) }
        // After the pull, the local titles are exactly those pushed, and the local-only prompt is
        // gone. Both lists are sorted because order is not part of the check.
        assertEquals(shown.sorted(), titles().sorted())
    }
}
