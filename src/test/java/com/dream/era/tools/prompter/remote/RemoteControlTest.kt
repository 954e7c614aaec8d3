/*
 * Runs the remote-control feature with both ends in one JVM. RemoteServerActivity listens through
 * the static SocketServerHelper, and the controller screens connect to it over loopback. Messages
 * reaching the prompter side are gathered from GlobalEventBus.eventFlow by a collector started
 * when the test object is built, so tests can wait for message types. Sockets run on real threads
 * while Robolectric's main looper only moves when idled, so every wait goes through idleUntil.
 * After each test the collector is cancelled and the server's sockets are closed.
 */
package com.dream.era.tools.prompter.remote

import android.Manifest
import android.content.Intent
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.dream.era.common.SharePrefHelper
import com.dream.era.tools.prompter.AppLauncher
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.ui.activity.PrompterActivity
import com.dream.era.tools.xbdata.database.PrompterInfo
import com.dream.era.tools.prompter.ui.activity.RemoteActivity
import com.dream.era.tools.prompter.ui.activity.RemoteClientActivity
import com.dream.era.tools.prompter.ui.activity.RemoteControllerActivity
import com.dream.era.tools.prompter.ui.activity.RemoteServerActivity
import com.dream.era.tools.prompter.ui.manager.PrompterHelper
import com.dream.era.tools.prompter.ui.view.XBPrompterLayout
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.PrintWriter
import java.net.Socket

/** Both phones in one process: the be-controlled server on loopback port 7268, the controller typing 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class RemoteControlTest {
    private val events = mutableListOf<MessageBean>()
    /**
     * Unconfined collects in the emitting thread without dispatching, so events enter the list as
     * soon as they are emitted. JUnit builds a new test object per test, so each test gets its own
     * list and collector.
     */
    private val collector = CoroutineScope(Dispatchers.Unconfined).launch {
        GlobalEventBus.eventFlow.collect { events.add(it) }
    }

    @Before
    fun grantMic() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    /** Frees port 7268 after each test: other builds on the same host may run these tests too. */
    @After
    fun stop() {
        // Cancelled first, so no event from the closing sockets reaches the list.
        collector.cancel()
        SocketServerHelper.server.clientSocket?.close()
        SocketServerHelper.server.serverSocket?.close()
    }

    /**
     * Checks done() first, so a condition that already holds returns without idling. Each round
     * fails once the deadline has passed; otherwise it idles the main looper and sleeps 20 ms so
     * socket threads can progress. The default 10000 ms allows roughly 500 rounds.
     */
    private fun idleUntil(millis: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /** The be-controlled screen; its action starts the server, again each second while another build holds the port. */
    private fun beControlled(): RemoteServerActivity {
        val activity = Robolectric.setupActivity(RemoteServerActivity::class.java)
        var nextStart = 0L
        // Waits up to 180 s. While the server socket is missing or closed, it clicks the start
        // action at most once a second, because nextStart moves 1000 ms ahead after each click.
        idleUntil(180_000) {
            // Comparing with false counts a null socket as not listening.
            val listening = SocketServerHelper.server.serverSocket?.isClosed == false
            if (!listening && System.currentTimeMillis() > nextStart) {
                activity.binding.tvAction.performClick()
                nextStart = System.currentTimeMillis() + 1000
            }
            listening
        }
        return activity
    }

    /** The controller connected through the connect screen, then its key pad. */
    private fun controller(): ActivityController<RemoteControllerActivity> {
        val client = Robolectric.setupActivity(RemoteClientActivity::class.java)
        client.findViewById<android.widget.EditText>(R.id.et_ip).setText("127.0.0.1")
        client.findViewById<View>(R.id.tv_connect).performClick()
        // The connect screen finishes itself once connected, and the pad is then launched from the
        // intent it started.
        idleUntil { client.isFinishing }
        val next = shadowOf(client).nextStartedActivity
        assertEquals(RemoteControllerActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(RemoteControllerActivity::class.java, next).setup()
    }

    /** The prompter view as the full-screen prompter hosts it, on this (the be-controlled) phone. */
    private fun prompter(text: String, ai: Boolean): XBPrompterLayout {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        val host = controller.setup().get()
        // Built with a null AttributeSet and set as the content view, so it lays out inside a real
        // window.
        val layout = XBPrompterLayout(host, null)
        host.setContentView(layout)
        // The listener ignores every callback; isPlayIntercepted returns false so play is allowed
        // to start.
        layout.setupPrompter(XBPrompterLayout.PrompterPrams(textContent = text), ai, object : XBPrompterLayout.IPrompterListener {
            override fun onPlay() {}
            override fun onPrompterPause() {}
            override fun onHeightChanged(lineHeight: Int, totalHeight: Int) {}
            override fun onAsrText(lastStr: String, buffer: ShortArray, volume: Int) {}
            override fun onError() {}
            override fun isPlayIntercepted() = false
        })
        ShadowLooper.idleMainLooper()
        return layout
    }

    @Test
    fun remoteTabOpensTheBeControlledOrTheControllerScreen() {
        val hub = Robolectric.setupActivity(RemoteActivity::class.java)
        hub.findViewById<View>(R.id.ll_device_connect).performClick()
        assertEquals(RemoteServerActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
        hub.findViewById<View>(R.id.ll_glass_connect).performClick()
        assertEquals(RemoteClientActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
    }

    @Test
    fun beControlledShowsItsAddressAnswersPingsAndPassesKeysOn() {
        val activity = beControlled()
        val prompter = prompter("第一行台词\n第二行台词", false)
        val shown = activity.binding.tvIp.text.toString()
        // The shown address is either the "none" string or a dotted four-number IPv4, since the
        // host's network is not known in advance.
        assertTrue(shown, shown == activity.getString(R.string.social_contact_none) || shown.matches(Regex("\\d+(\\.\\d+){3}")))

        Socket("127.0.0.1", 7268).use { socket ->
            val reader = BufferedReader(InputStreamReader(socket.getInputStream()))
            val writer = PrintWriter(socket.getOutputStream(), true)
            // A type 1 line must be answered on the same socket by exactly {"type":2}.
            writer.println("""{"type":1,"message":"ping"}""")
            assertEquals("""{"type":2}""", reader.readLine())
            // Type 400 sent twice: the first must start playback and the second stop it, so it
            // toggles.
            writer.println("""{"type":400}""")
            idleUntil { prompter.isPlaying }
            writer.println("""{"type":400}""")
            idleUntil { !prompter.isPlaying }
        }
        // Closing the socket makes the be-controlled screen toast the disconnected text.
        idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.disconnected_text) }
    }

    @Test
    fun fullScreenPrompterOnThisPhoneFollowsTheControllersNextLineKey() {
        beControlled()
        PrompterHelper.isAiPrompter = false
        // Sixty lines, enough for the text to overflow the view so scrolling is visible in
        // scrollY.
        val info = PrompterInfo(title = "t", content = (1..60).joinToString("\n") { "第${it}行" })
        val intent = PrompterActivity.createIntent(RuntimeEnvironment.getApplication(), info)
        val scroll = AppLauncher.start(intent).get().findViewById<View>(R.id.view_text_scroll)
        ShadowLooper.idleMainLooper()
        val before = scroll.scrollY
        val controller = controller()
        controller.get().findViewById<View>(R.id.iv_down).performClick()
        // The pad's down key arrives as type 404 on the event flow before any scrolling is
        // checked.
        idleUntil { events.any { it.type == 404 } }
        // Each round also moves the clock 500 ms, so delayed work the prompter posts can run until
        // scrollY passes its starting value.
        idleUntil { ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS); scroll.scrollY > before }
        controller.destroy()
    }

    @Test
    fun controllerKeepsFiveAddressesSendsKeysAndReconnectsAfterALostAck() {
        // The stored JSON and the in-memory list hold the same five addresses, so the screen shows
        // five history rows.
        SharePrefHelper.getInstance().putString("key_history_ip", """["10.0.0.1","10.0.0.2","10.0.0.3","10.0.0.4","10.0.0.5"]""")
        IPHistoryHelper.ipHistory.apply { clear(); addAll((1..5).map { "10.0.0.$it" }) } // loaded once per process
        beControlled()
        val client = Robolectric.setupActivity(RemoteClientActivity::class.java)
        assertEquals(5, client.findViewById<android.widget.LinearLayout>(R.id.ll_history).childCount)
        // With the port appended the connect fails, and the screen toasts 连接失败; the next connect
        // uses the bare address.
        client.findViewById<android.widget.EditText>(R.id.et_ip).setText("127.0.0.1:7268")
        client.findViewById<View>(R.id.tv_connect).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "连接失败" }

        val controller = controller()
        val pad = controller.get()
        assertEquals("""["127.0.0.1","10.0.0.1","10.0.0.2","10.0.0.3","10.0.0.4"]""",
            SharePrefHelper.getInstance().getString("key_history_ip"))
        pad.findViewById<View>(R.id.iv_down).performClick()
        Thread.sleep(150)
        pad.findViewById<View>(R.id.iv_left).performClick()
        // Down arrives as 404 and left as 401; the order they arrive in is not checked.
        idleUntil { events.map { it.type }.containsAll(listOf(404, 401)) }

        // The be-controlled side drops the link: no ack comes, and the controller connects again.
        val status = pad.findViewById<android.widget.TextView>(R.id.tv_connect_status)
        SocketServerHelper.server.clientSocket!!.close()
        idleUntil { status.text == pad.getString(R.string.disconnected_text) }
        // The pad first shows disconnected because no ack comes, then reconnects on its own within
        // 25 s.
        idleUntil(25000) { status.text == pad.getString(R.string.connected_text) }

        // Leaving asks first; 退出 closes the link, and the be-controlled phone reads its end (the
        // stopped controller shows no toast; the connect screen may toast its own failure).
        ShadowToast.reset()
        pad.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        // The pad is stopped and destroyed after the exit is confirmed. The toast checked next is
        // the be-controlled side reading the link's end.
        controller.pause().stop().destroy()
        idleUntil { ShadowToast.showedToast(pad.getString(R.string.disconnected_text)) }
    }

    @Test
    fun remoteMicrophoneTextMovesThePrompterOnTheBeControlledPhone() {
        val server = beControlled()
        // The switch toggles, so it is clicked only when control is off; the stored flag must then
        // be true.
        if (!PrompterHelper.useControl) server.binding.swControl.performClick()
        assertTrue(SharePrefHelper.getInstance().getBoolean("key_use_control", false))
        // The prompter in AI mode takes its speech from the controller (RemoteASRImpl).
        val prompter = prompter("今天我们来讲天气\n明天会下雨吗\n后天是晴天", true)
        // Play is switched on first so that recognised speech can move the line.
        prompter.setPlayPrompter(true)

        val controller = controller()
        val pad = controller.get()
        // The pad asked (801) whether the prompter uses the remote mic; the answer 802 "1" turns it on.
        idleUntil { pad.remoteMicEnabled }
        assertEquals(pad.getString(R.string.recording), pad.findViewById<android.widget.TextView>(R.id.tv_mic_state).text)
        // What the controller's recogniser hands on (type 800).
        assertEquals(0, prompter.getLineProgress().coerceAtLeast(0))
        // Calling onResult directly hands text to the client side. Text matching the first line
        // moves the be-controlled prompter's progress to 1.
        SocketClientHelper.onResult("今天我们来讲天气", ShortArray(0))
        idleUntil { prompter.getLineProgress() == 1 }
        controller.destroy()
    }
}
