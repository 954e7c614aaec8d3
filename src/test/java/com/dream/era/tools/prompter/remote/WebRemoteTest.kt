/*
 * Runs the phone-hosted remote control end to end under Robolectric and talks to it over loopback
 * with OkHttp, using plain HTTP on 8080 and a WebSocket on 8081. Each test first stores its
 * prompts through XBDataManager on a worker thread, then starts RemoteMasterActivity, either
 * directly or by way of ProjectGuideActivity. It waits until WebServerHelper's static fields show
 * a live server and a current prompt. Frames the server pushes are queued by OkHttp's listener
 * thread and drained by next(), which idles the main looper between polls so that activity-side
 * work runs. tearDown stops and clears WebServerHelper's servers and prompt, so no test inherits
 * them.
 */
package com.dream.era.tools.prompter.remote

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.dream.era.common.SharePrefHelper
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.ui.activity.ProjectGuideActivity
import com.dream.era.tools.prompter.ui.activity.RemoteMasterActivity
import com.dream.era.tools.prompter.ui.view.AudioWaveView
import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.PrompterInfo
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.io.IOException
import java.net.Socket
import java.time.Duration
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The same-screen web remote: the phone serves the page on 8080/8081, a loopback client plays the browser. */
@RunWith(RobolectricTestRunner::class)
class WebRemoteTest {
    /**
     * The application gives the shadow for granting permissions and for reading started-activity
     * intents, and it is the context for every createIntent call.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The 5-second read timeout makes a server that never answers fail the call with an
     * IOException instead of blocking the test. The same client also opens the WebSocket in
     * connect().
     */
    private val http = OkHttpClient.Builder().readTimeout(Duration.ofSeconds(5)).build()
    /**
     * Kept so that tearDown can take the activity through pause, stop and destroy. A test that
     * does this itself sets it back to null.
     */
    private var master: ActivityController<RemoteMasterActivity>? = null
    /**
     * Stays null in tests that never call connect(), so the safe call in tearDown skips it.
     */
    private var socket: WebSocket? = null
    /**
     * Written by OkHttp's listener thread and read by the test thread in next(). The blocking
     * queue carries frames safely between the two. A frame that next() takes but does not want is
     * dropped, not put back.
     */
    private val frames = LinkedBlockingQueue<JSONObject>()

    /** The sound waves animate without end; frames then run only as the test moves the clock. */
    @Before
    fun pauseFrames() {
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun tearDown() {
        // cancel() drops the connection at once, without a close handshake, before the activity
        // and servers go down.
        socket?.cancel()
        master?.pause()?.stop()?.destroy()
        // The servers and the current prompt live in WebServerHelper's static fields, which
        // outlive any one activity. Stopping and nulling them here means the next test's wait in
        // startMaster can only pass once that test's own servers are up.
        WebServerHelper.httpServer?.stop()
        WebServerHelper.webSocketServer?.stop()
        WebServerHelper.httpServer = null
        WebServerHelper.webSocketServer = null
        WebServerHelper.webInfo = null
    }

    /**
     * Polls the condition until it holds. Each round moves the paused main looper's clock 100 ms,
     * then sleeps 20 ms of real time so that server and database threads can progress. The
     * 15-second limit is wall-clock time, so a condition that never holds fails with "timed out
     * waiting for" plus the given label.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * Runs the store calls on a fresh single-thread executor and blocks on get(), so a failure
     * there reaches the test as an ExecutionException. Content i gets id 100+i and modifyTimeMs
     * 1000-i. For three contents that gives ids 100, 101, 102 with times 1000, 999, 998. Tests
     * treat element 0 of the returned list as the first content given.
     */
    private fun savePrompts(vararg contents: String): List<PrompterInfo> =
        Executors.newSingleThreadExecutor().submit<List<PrompterInfo>> {
            // Deleting every stored prompt first leaves exactly the given contents, whatever
            // earlier tests saved.
            XBDataManager.getAllPrompters().forEach { XBDataManager.deleteInfo(it) }
            contents.forEachIndexed { i, text ->
                XBDataManager.saveInfo(PrompterInfo().apply { id = 100L + i; title = "稿$i"; content = text; modifyTimeMs = 1000L - i })
            }
            XBDataManager.getAllPrompters()
        }.get()

    /** The list's "same screen" choice with the guide already dismissed for good and the microphone allowed. */
    private fun startMaster(): RemoteMasterActivity {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        SharePrefHelper.getInstance().putBoolean("no_remind_project_guide", true)
        // setup() takes the activity through create, start and resume. The arguments to
        // createIntent are passed as the list's same-screen entry passes them.
        master = Robolectric.buildActivity(RemoteMasterActivity::class.java, RemoteMasterActivity.createIntent(app, 0, "")).setup()
        // Only the WebSocket server and the prompt are awaited here. Tests that need the HTTP
        // server call it straight after.
        waitFor("servers and prompt") {
            WebServerHelper.webSocketServer?.isAlive == true && WebServerHelper.webInfo != null
        }
        return master!!.get()
    }

    /**
     * Synchronous call on the test thread. Callers close each Response through use.
     */
    private fun get(path: String): Response = http.newCall(Request.Builder().url("http://127.0.0.1:8080$path").build()).execute()

    /**
     * Sends the given JSON text as the request body with media type application/json.
     */
    private fun post(path: String, json: String): Response = http.newCall(
        Request.Builder().url("http://127.0.0.1:8080$path").post(json.toRequestBody("application/json".toMediaType())).build()
    ).execute()

    /**
     * Returns before the handshake completes. Only onMessage is overridden, so text frames are
     * parsed and queued, while open, close, failure and binary callbacks keep WebSocketListener's
     * empty defaults.
     */
    private fun connect() {
        socket = http.newWebSocket(Request.Builder().url("ws://127.0.0.1:8081/").build(), object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                frames.add(JSONObject(text))
            }
        })
    }

    private fun send(type: String, data: JSONObject?) {
        // Builds the envelope the page uses, with data as a serialized JSON string, or JSON null
        // when there is none. For example, send("PING", {"time":7}) sends
        // {"type":"PING","data":"{\"time\":7}"}. next() undoes this nesting on the way back.
        socket!!.send(JSONObject().put("type", type).put("data", data?.toString() ?: JSONObject.NULL).toString())
    }

    /** Next frame of the given type (data decoded), skipping others. */
    private fun next(type: String, accept: (JSONObject) -> Boolean = { true }): JSONObject {
        // The 10-second deadline is wall-clock time. Each poll waits up to 100 ms and then idles
        // the main looper, so replies the activity produces on the main thread can be sent.
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            val frame = frames.poll(100, TimeUnit.MILLISECONDS)
            shadowOf(Looper.getMainLooper()).idle()
            if (frame != null && frame.getString("type") == type) {
                // A null data field becomes an empty object, so accept and callers get {} instead
                // of an exception.
                val data = if (frame.isNull("data")) JSONObject() else JSONObject(frame.getString("data"))
                if (accept(data)) return data
            }
        }
        throw AssertionError("no $type frame")
    }

    /**
     * Builds a LINE_INFO_UPDATE payload with one line per start index. Each line is five
     * characters long and 90 high, stacked at i*90. lineTable(0, 6, 12) gives ranges 0–5, 6–11 and
     * 12–17 at tops 0, 90 and 180, with currentLine 0.
     */
    private fun lineTable(vararg starts: Int): JSONObject {
        val arr = org.json.JSONArray()
        starts.forEachIndexed { i, s -> arr.put(JSONObject().put("startIndex", s).put("endIndex", s + 5).put("top", i * 90.0).put("height", 90.0)) }
        return JSONObject().put("lineArr", arr).put("currentLine", 0)
    }

    /** Without the no-remind flag the list's choice opens the guide; its last step saves the flag and starts master mode. */
    @Test
    fun guideThenMasterModeShowsAddress() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        SharePrefHelper.getInstance().putBoolean("no_remind_project_guide", false)
        savePrompts("第一行\n")
        val first = Robolectric.buildActivity(RemoteMasterActivity::class.java, RemoteMasterActivity.createIntent(app, 0, "")).setup()
        // Pops the intent the activity started. The assertions that follow show it went to the
        // guide and finished before any server came up.
        val guideIntent = shadowOf(app).nextStartedActivity
        assertEquals(ProjectGuideActivity::class.java.name, guideIntent.component!!.className)
        assertTrue(first.get().isFinishing)
        assertNull(WebServerHelper.webSocketServer)

        // The guide is built from the captured intent, so it gets exactly the extras the activity
        // sent.
        val guide = Robolectric.buildActivity(ProjectGuideActivity::class.java, guideIntent).setup().get()
        guide.binding.btnContinueOrConfirm.performClick()
        // Running pending main-thread work before checking currentPage lets the page change land.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, guide.currentPage)
        // With no-remind ticked, the second click on the last page saves the flag and starts
        // master mode again.
        guide.binding.cbNoRemind.isChecked = true
        guide.binding.btnContinueOrConfirm.performClick()
        assertTrue(SharePrefHelper.getInstance().getBoolean("no_remind_project_guide", false))
        val masterIntent = shadowOf(app).nextStartedActivity
        assertEquals("from_guide", masterIntent.getStringExtra("enter_from"))

        // The second master is built from the intent the guide started, so it carries enter_from
        // set to from_guide.
        master = Robolectric.buildActivity(RemoteMasterActivity::class.java, masterIntent).setup()
        waitFor("servers") { WebServerHelper.webSocketServer?.isAlive == true && WebServerHelper.httpServer?.isAlive == true }
        val ip = SocketUtils.getLocalIpAddress()
        assertEquals(if (ip.isEmpty()) "请连接WiFi网络" else "http://$ip:8080", master!!.get().binding.tvServerAddress.text.toString())
    }

    /** The page, its scripts, the prompt, the settings round trip and the status, as a browser asks for them. */
    @Test
    fun pageAndApi() {
        savePrompts("第一行\n第二行\n")
        startMaster()
        get("/").use { assertTrue(it.body!!.string().contains("/websocket.js")) }
        // The asset path is the assertion message, so a failing status names the file.
        for (asset in listOf("/styles.css", "/websocket.js", "/polling.js", "/script.js", "/keyboard.js")) {
            get(asset).use { assertEquals(asset, 200, it.code) }
        }
        get("/api/info").use {
            // /api/info serves the first saved prompt: its full content with line breaks, and its
            // title 稿0.
            val info = JSONObject(it.body!!.string())
            assertEquals("第一行\n第二行\n", info.getString("content"))
            assertEquals("稿0", info.getString("title"))
        }
        // A settings POST with known keys is accepted, and the GET that follows returns the same
        // values.
        post("/api/settings", """{"fontSize":72,"textAlign":"left"}""").use { assertEquals(200, it.code) }
        get("/api/settings").use {
            val settings = JSONObject(it.body!!.string())
            assertEquals(72, settings.getInt("fontSize"))
            assertEquals("left", settings.getString("textAlign"))
        }
        // An unknown key makes the whole POST fail with 400, even alongside a valid fontSize.
        post("/api/settings", """{"fontSize":72,"colour":"red"}""").use { assertEquals(400, it.code) }
        get("/api/status").use {
            val status = JSONObject(it.body!!.string())
            assertEquals("running", status.getString("http"))
            assertEquals("running", status.getString("websocket"))
        }
    }

    /** WebSocket: greeting, prompt, the page's line table and line control, a prompter switch; back asks, then leaving stops both servers. */
    @Test
    fun webSocketControlAndLeaving() {
        // Each line of the first prompt is five characters plus a newline, so the lines start at
        // 0, 6 and 12. That is what lineTable(0, 6, 12) sends below.
        val prompts = savePrompts("第一行文字\n第二行文字\n第三行文字\n", "另一篇\n")
        val activity = startMaster()
        connect()
        assertEquals("Connected to Android WebSocket server", next("CONNECTION_ESTABLISHED").getString("message"))
        // A request with null data is answered with PROMPTER_INFO for the current prompt.
        send("REQUEST_PROMPTER_INFO", null)
        assertEquals(prompts[0].id, next("PROMPTER_INFO").getLong("id"))

        send("LINE_INFO_UPDATE", lineTable(0, 6, 12))
        waitFor("line table") { activity.lineCount == 3 }
        send("USER_LINE_CONTROL", JSONObject().put("action", "scrollToLine").put("targetLine", 2).put("source", "click"))
        waitFor("line move") { activity.currentLine == 2 && activity.aiWrapper.currentProgress == 2 }

        activity.binding.tvMasterNextScript.performClick()
        waitFor("next prompter") { WebServerHelper.webInfo?.id == prompts[1].id }
        // next() skips REMOTE_CONTROL frames with other actions. The outer data is decoded there,
        // and its own data field is already an object.
        val refresh = next("REMOTE_CONTROL") { it.getString("action") == "refreshPage" }.getJSONObject("data")
        assertEquals(prompts[1].id, refresh.getLong("prompterId"))
        // Reporting the previous prompt's id gets another refreshPage back.
        send("CHECK_PROMPTER_ID", JSONObject().put("prompterId", prompts[0].id))
        next("REMOTE_CONTROL") { it.getString("action") == "refreshPage" }

        // Back asks first: 取消 stays with both servers up, 确定 leaves and closes both ports.
        activity.onBackPressed()
        // Choosing 取消 must leave the activity running with both servers answering, which the
        // status call and the PING below show.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_no).apply { assertEquals("取消", text) }.performClick()
        assertFalse(activity.isFinishing)
        get("/api/status").use { assertEquals(200, it.code) }
        send("PING", JSONObject().put("time", 7))
        assertEquals(7, next("PONG").getInt("time"))
        activity.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_ok).apply { assertEquals("确定", text) }.performClick()
        assertTrue(activity.isFinishing)
        // Destroyed here so that the ports can be checked. Nulling master stops tearDown from
        // running the lifecycle a second time.
        master!!.pause().stop().destroy()
        master = null
        for (port in listOf(8080, 8081)) {
            try {
                // Connecting to a closed port throws an IOException, which is the outcome wanted.
                // A connection that succeeds means a server is still listening.
                Socket("127.0.0.1", port).close()
                fail("port $port still open")
            } catch (expected: IOException) {
            }
        }
    }

    /** While the voice is heard the bars keep moving, and the wave holds only its live animators. */
    @Test
    fun soundWaveKeepsOnlyLiveAnimators() {
        savePrompts("今天天气很好\n")
        // The double bang makes a missing primary wave view fail the test at this point.
        val wave = startMaster().waveViewPrimary!!
        waitFor("wave") { wave.isRunning }
        // 625 frames of 16 ms make 10 seconds of clock time. Bar animations that end and restart
        // over that span would pile up if finished animators stayed in the list.
        repeat(625) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        // Reads the private animators field by reflection, since the view does not expose it.
        val animators = AudioWaveView::class.java.getDeclaredField("animators").apply { isAccessible = true }.get(wave) as List<*>
        assertTrue("${animators.size} animators", animators.size <= 10)
    }

    /** With AI on, speech matching a later line moves the page there. */
    @Test
    fun voiceMovesThePage() {
        // The lines are 6 and 9 characters plus newlines, so they start at 0, 7 and 17, matching
        // the table sent below.
        savePrompts("今天天气很好\n我们一起去公园散步\n晚上回家吃饭\n")
        val activity = startMaster()
        connect()
        next("CONNECTION_ESTABLISHED")
        send("LINE_INFO_UPDATE", lineTable(0, 7, 17))
        waitFor("line table") { activity.aiWrapper.lineArr.size == 3 }
        // Recognised text is fed straight to the wrapper with a zero-filled 160-sample buffer, one
        // line after another.
        activity.aiWrapper.onResult("今天天气很好", ShortArray(160))
        activity.aiWrapper.onResult("我们一起去公园散步", ShortArray(160))
        val progress = next("REMOTE_CONTROL") {
            it.getString("action") == "progressUpdate" && it.getJSONObject("data").getInt("lineIndex") > 0
        }
        // A move caused by speech is tagged app, where the page's own click in
        // webSocketControlAndLeaving was tagged click.
        assertEquals("app", progress.getJSONObject("data").getString("source"))
    }
}
