/*
 * Runs the phone side of a same-screen remote prompter session. It serves the chosen script to a
 * browser on the local network, drives AIPrompterWrapper2, which needs audio permission and
 * reports line progress and audio buffers, and keeps the phone, the page and the wrapper on one
 * line index. onCreate either redirects to the guide screen, or wires the buttons, starts the web
 * server, registers its callbacks and loads the scripts on an IO coroutine before calling setup
 * and start on the wrapper. The IAICallback overrides clamp the reported line, store it in
 * currentLine, post UI work and push the index to the page. Switching scripts, by a new intent or
 * by the script buttons, republishes webInfo, asks the page to refresh and rebuilds the wrapper;
 * onDestroy tears all of this down and logs the session length.
 */
package com.dream.era.tools.prompter.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.dream.era.common.SharePrefHelper
import com.dream.era.common.listener.ICallback
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.BaseActivity
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.ai.AIPrompterWrapper2
import com.dream.era.tools.prompter.ai.IAICallback
import com.dream.era.tools.prompter.databinding.ActivityMasterServerBinding
import com.dream.era.tools.prompter.permission.IPermissionListener
import com.dream.era.tools.prompter.permission.PermissionHelper
import com.dream.era.tools.prompter.permission.PermissionManager
import com.dream.era.tools.prompter.permission.PermissionTopSnackBarFactory
import com.dream.era.tools.prompter.remote.PrompterWebInfo
import com.dream.era.tools.prompter.remote.SocketUtils
import com.dream.era.tools.prompter.remote.WebMessageSender
import com.dream.era.tools.prompter.remote.WebServerHelper
import com.dream.era.tools.prompter.ui.dialog.ConfirmNewDialog
import com.dream.era.tools.prompter.ui.view.AudioWaveView
import com.dream.era.tools.prompter.utils.XBEventUtils
import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.PrompterInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 远程主机模式-同屏模式
 */
class RemoteMasterActivity : BaseActivity(), IAICallback {
    lateinit var binding: ActivityMasterServerBinding
    /**
     * Index into promptList of the script being shown. It is read from the intent extra (default
     * 0) in onCreate and replaced in onNewIntent and switchToPrompter. Every lookup uses
     * getOrNull, so an out-of-range value yields null rather than an exception.
     */
    var prompterPosition: Int = 0
    /**
     * Set to the size of the browser's line array each time line info arrives. While it is 0 the
     * callbacks clamp only negative indexes, because the upper-bound check requires lineCount > 0.
     */
    var lineCount: Int = 0 // 总行数
    /**
     * Written from the wrapper callbacks (clamped), from the browser's line control (unclamped)
     * and reset to 0 on a script switch. updateProgressText displays this value.
     */
    var currentLine: Int = 0 // 当前行索引
    /**
     * Both wave views stay null until onCreate's main branch assigns them from the binding, so the
     * safe calls in onResult, switchDarkMode and onDestroy do nothing on the guide-redirect path.
     */
    var waveViewPrimary: AudioWaveView? = null
    var waveViewSecondary: AudioWaveView? = null
    /**
     * Set only by switchDarkMode; nothing in this class reads it back.
     */
    var darkMode = false // 标记是否黑暗模式
    /**
     * Stays 0 unless the wrapper was started from onCreate or after the permission grant, and
     * onDestroy then logs a duration of 0. onNewIntent and switchToPrompter don't reset it, so the
     * logged time spans every script shown in the session.
     */
    var startTime: Long = 0L // 开始提词的时间，用于计算使用时长

    // 使用同一个 AIPrompterWrapper 实例
    val aiWrapper = AIPrompterWrapper2()
    /**
     * Starts empty and is filled on an IO coroutine by XBDataManager.getAllPrompters. The
     * main-thread loop in onCreate polls until it is non-empty before publishing webInfo, and the
     * switch paths load it only while it is still empty.
     */
    var promptList: List<PrompterInfo> = mutableListOf()

    companion object {
        // The two extra keys are the ones onCreate and onNewIntent read back. An enterFrom of
        // "from_guide" makes onCreate take the main branch without the guide flag or permission.
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
        fun createIntent(context: Context, position: Int, enterFrom: String): Intent {
            return Intent(context, RemoteMasterActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("extra_prompter_position", position)
                putExtra("enter_from", enterFrom)
            }
        }
    }

    /**
     * Clamps the wrapper's line into [0, lineCount-1], or only from below while lineCount is 0,
     * then stores it, posts UI code 4 and sends the index to the page with 0.95f. Example: with
     * lineCount 10, process 15 becomes 9 and process -3 becomes 0.
     */
    override fun onProgress(process: Int) {
        Logger.info("RemoteMasterActivity", "=== onUpdateProgress() called ===")
        Logger.info("RemoteMasterActivity", "Process (line number): $process")
        // process 参数就是行索引，直接使用
        var lineIndex = process

        // 确保 lineIndex 在有效范围内
        if (lineIndex < 0) {
            lineIndex = 0
        } else if (lineCount > 0 && lineIndex >= lineCount) {
            lineIndex = lineCount - 1
        }

        // 更新本地行索引
        currentLine = lineIndex

        // 更新UI界面
        runOnUiThread(RemoteMasterRunnable(this, 4))

        // 将行索引通过 WebMessageSender 发送到网页端
        WebMessageSender.sendProgressUpdate(0.95f, lineIndex)
        Logger.info("RemoteMasterActivity", "Progress update sent to WebServerHelper, lineIndex: $lineIndex")
    }

    /**
     * Applies the same clamp and store as onProgress, but posts UI code 7 and sends the index with
     * 1f instead of 0.95f. The page therefore receives a distinct value for this callback.
     */
    override fun onState(process: Int) {
        Logger.info("RemoteMasterActivity", "=== onSkipProgress() called ===")
        Logger.info("RemoteMasterActivity", "Process (line number): $process")
        // process 参数就是行索引，直接使用
        var lineIndex = process

        // 确保 lineIndex 在有效范围内
        if (lineIndex < 0) {
            lineIndex = 0
        } else if (lineCount > 0 && lineIndex >= lineCount) {
            lineIndex = lineCount - 1
        }

        // 更新本地行索引
        currentLine = lineIndex

        // 更新UI界面
        runOnUiThread(RemoteMasterRunnable(this, 7))

        // 将行索引通过 WebMessageSender 发送到网页端
        WebMessageSender.sendProgressUpdate(1f, lineIndex)
        Logger.info("RemoteMasterActivity", "Skip progress update sent to WebServerHelper, lineIndex: $lineIndex")
    }

    override fun onStopped() {
        Logger.info("RemoteMasterActivity", "onAsrStop() called;")
        // The wrapper's stop is turned into UI code 5 on the main thread; nothing else is reset
        // here.
        runOnUiThread(RemoteMasterRunnable(this, 5))
    }

    /**
     * The recognized text is ignored; only the audio buffer is used, fed to both wave views
     * through runOnUiThread so this callback can arrive on any thread.
     */
    override fun onResult(text: String, buffer: ShortArray) {
        runOnUiThread {
            waveViewPrimary?.updateAmplitude(buffer)
            waveViewSecondary?.updateAmplitude(buffer)
        }

    }


    override fun onError(errorCode: Int, errMsg: String?, tr: Throwable?) {
        Logger.info(
            "RemoteMasterActivity",
            "onAsrError() called; errorCode: $errorCode, errMsg: $errMsg, tr: $tr"
        )
        // Error details are only logged, and UI code 6 is posted whatever the errorCode is.
        runOnUiThread(RemoteMasterRunnable(this, 6))
    }

    override fun onStarted() {
        Logger.info(
            "RemoteMasterActivity",
            "onAsrStart() called;"
        )
        // The wrapper's start is turned into UI code 3 on the main thread.
        runOnUiThread(RemoteMasterRunnable(this, 3))
    }



    /**
     * Both onBackPressed and the back key in onKeyDown come here, so leaving always goes through
     * this dialog. finish runs only in onConfirm; cancel just logs and the session keeps running.
     */
    fun handleBack() {
        ConfirmNewDialog(this, UIUtils.getString(R.string.confirm_exit),
            UIUtils.getString(R.string.exit_remote_master_content),
            UIUtils.getString(R.string.cancel),
            UIUtils.getString(R.string.affirm),
            object : ICallback {
                override fun onConfirm() {
                    Logger.info("RemoteMasterActivity", "onOk() 确认退出")
                    finish()
                }

                override fun onCancel() {
                    Logger.info("RemoteMasterActivity", "onNo() 取消")
                }
            }).show()
    }

    /**
     * Dark mode clears only the light-status-bar bit, using an AND with its inverse, and keeps the
     * other system UI flags. Light mode assigns that flag outright and drops any others. The
     * secondary wave starts only when the primary is visible and the secondary is not already
     * running; light mode stops it.
     */
    fun switchDarkMode(isDarkMode: Boolean) {
        Logger.info("RemoteMasterActivity", "switchDarkMode() called; isDark: $isDarkMode")
        darkMode = isDarkMode
        if (isDarkMode) {
            // 夜间模式
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv() // 移除 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_000000)
            binding.flMasterDark.visibility = View.VISIBLE
            if (waveViewPrimary?.visibility == View.VISIBLE) {
                waveViewSecondary?.let {
                    if (!it.isRunning) {
                        it.isRunning = true
                        it.start()
                    }
                }
            }
        } else {
            // 日间模式
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_F0F0F0)
            binding.flMasterDark.visibility = View.GONE
            waveViewSecondary?.stop()
        }
    }



    /**
     * 刷新服务器地址显示
     */
    fun refreshServerAddress() {
        // The address is the local IP with the fixed port 8080. A blank IP gives an empty address,
        // which takes the else branch below.
        val ip = SocketUtils.getLocalIpAddress()
        val address = if (ip.isNotBlank()) {
            "http://$ip:8080"
        } else {
            ""
        }
        
        if (address.isNotBlank()) {
            binding.tvServerAddress.text = address
            binding.tvMasterCopy.visibility = android.view.View.VISIBLE
            binding.tvMasterCopy.text = "复制"
            // 显示提示信息：手机和电脑需要同一WiFi网络才能访问
            binding.tvMasterTip?.apply {
                text = "注意：手机和电脑需连接同一WiFi网络才能访问"
                setTextColor(ContextCompat.getColor(this@RemoteMasterActivity, R.color.color_FFD700))
                visibility = android.view.View.VISIBLE
            }
        } else {
            // Without an address, the view shows placeholder text, hides the copy button, turns
            // the hint red and shows a toast.
            binding.tvServerAddress.text = "请连接WiFi网络"
            binding.tvMasterCopy.visibility = android.view.View.GONE
            // 更新提示信息
            binding.tvMasterTip?.apply {
                text = "⚠️ 请先连接WiFi网络，然后点击刷新获取地址"
                setTextColor(ContextCompat.getColor(this@RemoteMasterActivity, android.R.color.holo_red_dark))
                visibility = android.view.View.VISIBLE
            }
            UIUtils.showToast("请先连接WiFi网络")
        }
    }

    /**
     * 更新进度文本
     */
    fun updateProgressText() {
        // Shows the raw zero-based index over the total, so the last of 10 lines reads "行进度: 9 /
        // 10". It runs only when called, as in onCreate, and does not follow currentLine by
        // itself; the safe call covers a layout without tvMasterProgress.
        binding.tvMasterProgress?.text = "行进度: $currentLine / $lineCount"
    }

    override fun onBackPressed() {
        handleBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keep-screen-on flag stays on the window for the activity's whole life, on both the
        // main and the redirect path.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        binding = ActivityMasterServerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 获取传入的提词器位置
        prompterPosition = this.intent.getIntExtra("extra_prompter_position", 0)
        Logger.info("RemoteMasterActivity", "onCreate: prompter position = $prompterPosition")
            // 获取来源标识，如果是从引导页来的，跳过权限检查
            val fromGuide = intent.getStringExtra("enter_from")

            val isPermission = PermissionHelper.checkAudioPermission(this@RemoteMasterActivity)
            // Since && binds tighter than ||, this reads (no-remind flag and permission) or
            // from_guide. A visit from the guide therefore enters even without audio permission,
            // and the check further down then shows the permission snackbar instead of starting
            // the wrapper.
            if (SharePrefHelper.getInstance().getBoolean("no_remind_project_guide", false) && isPermission || fromGuide == "from_guide") {
                // Each view gets a RemoteMasterClickListener carrying this activity and an integer
                // code. The integer is the only thing that tells the listeners apart, so codes
                // must stay unique per view.
                binding.ivMasterExit.setOnClickListener(
                    RemoteMasterClickListener(
                        this@RemoteMasterActivity,
                        0
                    )
                )

                binding.tvMasterRefresh.setOnClickListener(
                    RemoteMasterClickListener(
                        this@RemoteMasterActivity,
                        2
                    )
                )
                
                // 初始化服务器地址显示
                refreshServerAddress()
                
                binding.ivMasterGuide.setOnClickListener(
                    RemoteMasterClickListener(
                        this@RemoteMasterActivity,
                        3
                    )
                )
                binding.tvMasterCopy.setOnClickListener(
                    RemoteMasterClickListener(
                        this@RemoteMasterActivity,
                        4
                    )
                )
                binding.tvMasterPrevLine.setOnClickListener(
                    RemoteMasterClickListener(
                        this@RemoteMasterActivity,
                        5
                    )
                )

                binding.tvMasterNextLine.setOnClickListener(
                    RemoteMasterClickListener(
                        this@RemoteMasterActivity,
                        6
                    )
                )
                
                binding.tvMasterPrevScript.setOnClickListener(
                    RemoteMasterClickListener(
                        this@RemoteMasterActivity,
                        7
                    )
                )
                binding.tvMasterNextScript.setOnClickListener(
                    RemoteMasterClickListener(
                        this@RemoteMasterActivity,
                        8
                    )
                )
                
                binding.tvMasterToggleAi.setOnClickListener(
                    ActionClickListener(
                        2
                    )
                )
                
                binding.tvMasterDark.setOnClickListener(
                    RemoteMasterClickListener(
                        this@RemoteMasterActivity,
                        9
                    )
                )
                
                binding.flMasterDark.setOnClickListener(
                    RemoteMasterClickListener(
                        this@RemoteMasterActivity,
                        1
                    )
                )
                
                // 初始化行进度显示
                updateProgressText()

                // 初始化波纹 View
                waveViewPrimary = binding.waveMasterPrimary
                waveViewSecondary = binding.waveMasterSecondary

                // The server is started only on this branch, yet onDestroy stops and clears both
                // server references unconditionally through safe calls.
                WebServerHelper.startWebServer(this@RemoteMasterActivity)

                // 在主线程处理网页端回调的状态
                WebServerHelper.onSettingsChanged = { connected ->
                    runOnUiThread(
                        WebClientConnectedTask(
                            connected
                        )
                    )
                }

                // ⭐ 监听来自网页端的行信息更新
                WebServerHelper.onConnectionChanged = { lineInfo ->
                    Logger.info(
                        "RemoteMasterActivity",
                        "Received line info from web: ${lineInfo.lineArr.size} lines"
                    )
                    // 更新总行数
                    lineCount = lineInfo.lineArr.size
                    // 更新UI显示
                    runOnUiThread(RemoteMasterRunnable(this@RemoteMasterActivity, 0))
                    // 将行偏移数组转为 Array<Int> 并更新 AIPrompterWrapper2
                    val lineArr = lineInfo.lineArr.map { it.startIndex }.toTypedArray()
                    Logger.info("AIPrompterWrapper2", "updateLineArr() called; lineArrSize: ${lineArr.size}")
                    if (lineArr.isEmpty()) {
                        // An empty array is only logged. The wrapper keeps its previous lineArr
                        // and maxLineGap, although lineCount has already been set to 0 above.
                        Logger.warn("AIPrompterWrapper2", "updateLineArr: lineArr is empty!")
                    } else {
                        // The wrapper receives each line's starting offset, and maxLineGap is the
                        // largest distance between consecutive starts. Example: starts [0, 12, 30,
                        // 41] give gaps 12, 18 and 11, so maxLineGap becomes 18.
                        aiWrapper.lineArr = lineArr
                        // 计算相邻两行起始偏移的最大差值
                        var maxGap = 0
                        // The loop stops at size-2, so index+1 is always in range. With a single
                        // line the range is empty and maxLineGap stays 0.
                        for (index in 0 until lineArr.size - 1) {
                            val gap = lineArr[index + 1] - lineArr[index]
                            if (gap > maxGap) {
                                maxGap = gap
                            }
                        }
                        aiWrapper.maxLineGap = maxGap
                        // When the wrapper's progress falls outside the new array, it is moved to
                        // the nearest valid end and reported through the wrapper's callback. That
                        // way the adjusted index reaches whatever that callback forwards to.
                        if (aiWrapper.currentProgress >= lineArr.size) {
                            Logger.warn(
                                "AIPrompterWrapper2",
                                "Current progress ${aiWrapper.currentProgress} exceeds new lineArr size ${lineArr.size}, resetting to last line"
                            )
                            aiWrapper.currentProgress = lineArr.size - 1
                            aiWrapper.callback?.onProgress(aiWrapper.currentProgress)
                        } else if (aiWrapper.currentProgress < 0) {
                            Logger.warn(
                                "AIPrompterWrapper2",
                                "Current progress ${aiWrapper.currentProgress} 小于0，重置 resetting to last line"
                            )
                            // A negative progress lands on 0, the first line, and is reported the
                            // same way.
                            aiWrapper.currentProgress = 0
                            aiWrapper.callback?.onProgress(aiWrapper.currentProgress)
                        }
                    }
                }

                // ⭐ 监听来自网页端的用户行控制
                WebServerHelper.onProgressChanged = { targetLine ->
                    Logger.info("RemoteMasterActivity", "User line control: targetLine=$targetLine")
                    // targetLine 是网页端发送的目标行
                    // 直接使用 targetLine 作为行号，而不是当前行索引
                    currentLine = targetLine
                    runOnUiThread(RemoteMasterRunnable(this@RemoteMasterActivity, 1))

                    // 当用户控制进度条时，通知 AIPrompterWrapper
                    aiWrapper.moveToLine(targetLine, 0, false)
                }

                // 等待 promptList 加载完成后再设置 WebInfo
                lifecycleScope.launch {
                    // This runs on the main dispatcher and checks every 100 ms until one of the IO
                    // loaders fills promptList. If none ever does, the loop lasts until
                    // lifecycleScope is cancelled with the activity.
                    while (promptList.isEmpty()) {
                        delay(100)
                    }
                    // Publishes the selected script to the web side; an out-of-range position
                    // leaves webInfo as it was.
                    val promptInfo = promptList.getOrNull(prompterPosition)
                    Logger.info(
                        "RemoteMasterActivity",
                        "Sending prompter info to web: $promptInfo"
                    )
                    if (promptInfo != null) {
                        WebServerHelper.webInfo = PrompterWebInfo(
                            id = promptInfo.id,
                            content = promptInfo.content,
                            title = promptInfo.title
                        )
                    }
                }

                // 检查是否有录音权限，如果有则初始化并启动 AIPrompterWrapper
                if (PermissionHelper.checkAudioPermission(this@RemoteMasterActivity)) {
                    // With permission already held, the IO coroutine loads the scripts, sets up
                    // and starts the wrapper with the script content, stores startTime and logs a
                    // start event with the content length (0 when content is null).
                    Logger.info("RemoteMasterActivity", "Already has audio permission")
                    // 在协程中加载数据
                    lifecycleScope.launch(Dispatchers.IO) {
                        promptList = XBDataManager.getAllPrompters()
                        val promptInfo = promptList.getOrNull(prompterPosition)
                        // A position with no script finishes the activity before setup, so the
                        // wrapper is never started for it.
                        if (promptInfo == null) {
                            this@RemoteMasterActivity.finish()
                            return@launch
                        }

                        aiWrapper.setup(
                            this@RemoteMasterActivity,
                            promptInfo.content,
                            this@RemoteMasterActivity
                        )
                        aiWrapper.start()
                        // 记录使用开始时间
                        startTime = System.currentTimeMillis()
                        // 记录开始事件
                        XBEventUtils.logStartPrompter(
                            promptInfo.content?.length ?: 0,
                            "RemoteMasterActivity",
                            true
                        )
                    }
                } else {
                    // Without permission, a snackbar asks for it. Its onOk requests storage and
                    // audio permission and forwards the outcome to the snackbar's callback. A
                    // grant repeats the load, setup, start and logging of the branch above. A
                    // denial only shows a toast, leaving the wrapper unstarted and promptList
                    // empty, so the polling loop above keeps waiting.
                    PermissionTopSnackBarFactory.showPermissionSnackBar(
                        this@RemoteMasterActivity,
                        UIUtils.getString(R.string.enable_microphone_permission),
                        UIUtils.getString(R.string.enable_microphone_permission_desc),
                        object : IPermissionListener {
                            override fun onOk(callback: PermissionManager.OnRequestPermissionsCallback) {
                                PermissionHelper.tryShowStorageAndAudioPermission(
                                    this@RemoteMasterActivity,
                                    object : PermissionManager.OnRequestPermissionsCallback {
                                        override fun onDenied(denyType: String?) {
                                            callback.onDenied(denyType)
                                            Logger.info(
                                                "RemoteMasterActivity",
                                                "Audio permission denied: $denyType"
                                            )
                                            // 提示用户需要录音权限才能使用此功能
                                            UIUtils.showToast("需要录音权限才能使用此功能")
                                        }

                                        override fun onGranted(permissionType: Int) {
                                            callback.onGranted(permissionType)
                                            Logger.info(
                                                "RemoteMasterActivity",
                                                "Audio permission granted"
                                            )
                                            // 权限获取成功后，初始化并启动 AIPrompterWrapper
                                            lifecycleScope.launch(Dispatchers.IO) {
                                                promptList = XBDataManager.getAllPrompters()
                                                val promptInfo =
                                                    promptList.getOrNull(prompterPosition)
                                                if (promptInfo == null) {
                                                    this@RemoteMasterActivity.finish()
                                                    return@launch
                                                }
                                                aiWrapper.setup(
                                                    this@RemoteMasterActivity,
                                                    promptInfo.content,
                                                    this@RemoteMasterActivity
                                                )
                                                aiWrapper.start()
                                                // 记录使用开始时间
                                                startTime = System.currentTimeMillis()
                                                // 记录开始事件
                                                XBEventUtils.logStartPrompter(
                                                    promptInfo.content?.length ?: 0,
                                                    "RemoteMasterActivity",
                                                    true
                                                )
                                            }
                                        }
                                    })
                            }
                        })
                }
            } else {
                // 没有引导，先跳转到引导页
                val intent = Intent(
                    this@RemoteMasterActivity,
                    ProjectGuideActivity::class.java
                )
                // The guide receives an empty enter_from and this activity finishes at once,
                // before any views are wired or the wrapper starts. onDestroy still runs its
                // cleanup and logs an end event with a duration of 0.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("enter_from", "")
                startActivity(intent)
                this@RemoteMasterActivity.finish()
            }

    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.info("RemoteMasterActivity", "onDestroy() called;")

        // Teardown order: wave views stopped, wrapper released, WebMessageSender's child jobs
        // cancelled, both servers stopped and cleared, then the end event logged.
        waveViewPrimary?.stop()
        waveViewSecondary?.stop()

        aiWrapper.release()

        // 取消 WebMessageSender 作用域内的子协程
        WebMessageSender.scope.coroutineContext[Job]?.children?.forEach { it.cancel() }
        // Only the children are cancelled, so the scope's own Job stays active and later sends can
        // still launch in it. If the scope's context holds no Job, nothing is cancelled.
        Logger.info("WebMessageSender", "WebMessageSender cleaned up")

        // 关闭 Web Server
        WebServerHelper.httpServer?.stop()
        WebServerHelper.webSocketServer?.stop()
        // Both references are cleared after stop() is called on each, so code reading WebServerHelper
        // afterwards sees no server.
        WebServerHelper.httpServer = null
        WebServerHelper.webSocketServer = null

        // 记录结束事件
        val duration = if (startTime > 0) {
            (System.currentTimeMillis() - startTime)
        } else {
            0L
        }
        // Duration is the elapsed milliseconds since startTime, or 0 when the wrapper was never
        // started. The content length comes from the last webInfo published, which after a switch
        // is the newer script rather than the one whose start was logged.
        XBEventUtils.logEndPrompter(
            "RemoteMasterActivity",
            duration,
            WebServerHelper.webInfo?.content?.length ?: 0,
            true
        )
    }

    /**
     * Returning true consumes the back key, so super never sees it; every other key gets the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 拦截返回键，显示确认对话框
            handleBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger.info("RemoteMasterActivity", "onNewIntent() called")
        intent?.let {
            // setIntent replaces the stored intent so later intent reads see the new extras. A
            // missing position extra reads as 0.
            setIntent(it)
            val newPosition = it.getIntExtra("extra_prompter_position", 0)
            Logger.info(
                "RemoteMasterActivity",
                "onNewIntent: new position = $newPosition, current position = $prompterPosition"
            )

            // Only a changed position acts. The IO coroutine then loads the list if it is empty,
            // publishes webInfo, asks the page to refresh by id, and releases and sets up the
            // wrapper again, starting it only when audio permission is held. currentLine and
            // startTime are left as they were.
            if (newPosition != prompterPosition) {
                prompterPosition = newPosition
                // 在协程中更新 WebInfo
                lifecycleScope.launch(Dispatchers.IO) {
                    if (promptList.isEmpty()) {
                        promptList = XBDataManager.getAllPrompters()
                    }
                    val promptInfo = promptList.getOrNull(prompterPosition)
                    if (promptInfo != null) {
                        Logger.info(
                            "RemoteMasterActivity",
                            "Updating prompter info to: id=${promptInfo.id}, title=${promptInfo.title}"
                        )
                        // 更新 WebInfo
                        WebServerHelper.webInfo = PrompterWebInfo(
                            id = promptInfo.id,
                            content = promptInfo.content,
                            title = promptInfo.title
                        )

                        // 通知前端重新加载页面
                        WebMessageSender.sendRefreshPage(promptInfo.id)
                        Logger.info(
                            "RemoteMasterActivity",
                            "Notified frontend to refresh, prompter id: ${promptInfo.id}"
                        )

                        // 重新初始化 AIPrompterWrapper
                        aiWrapper.release()
                        aiWrapper.setup(
                            this@RemoteMasterActivity,
                            promptInfo.content,
                            this@RemoteMasterActivity
                        )
                        if (PermissionHelper.checkAudioPermission(this@RemoteMasterActivity)) {
                            aiWrapper.start()
                        }
                    } else {
                        // An unknown position is only logged; prompterPosition keeps the new
                        // value, and the previous webInfo and wrapper remain.
                        Logger.error(
                            "RemoteMasterActivity",
                            "No prompter info found at position $prompterPosition"
                        )
                    }
                }
            }
        }


    }

    /**
     * 切换到指定的提词器
     */
    fun switchToPrompter(direction: Int) {
        // Moves by direction from the current position on an IO coroutine, so UI work goes through
        // runOnUiThread. Example: position 2 with 3 scripts and direction +1 gives 3, which is
        // outside 0..<3, so BoundaryToastTask is posted and nothing else changes.
        lifecycleScope.launch(Dispatchers.IO) {
            if (promptList.isEmpty()) {
                promptList = XBDataManager.getAllPrompters()
            }

            val newPosition = prompterPosition + direction

            // 检查是否越界
            if (newPosition in 0..<promptList.size) {
                // On success, the position is updated, currentLine is reset to 0 and UI code 2 is
                // posted. The inner coroutine then republishes webInfo, triggers the page refresh
                // and rebuilds the wrapper, as onNewIntent does.
                prompterPosition = newPosition
                currentLine = 0 // 重置行进度
                runOnUiThread(RemoteMasterRunnable(this@RemoteMasterActivity, 2))

                // 更新WebInfo
                lifecycleScope.launch(Dispatchers.IO) {
                    if (promptList.isEmpty()) {
                        promptList = XBDataManager.getAllPrompters()
                    }
                    val promptInfo = promptList.getOrNull(prompterPosition)
                    if (promptInfo != null) {
                        Logger.info("RemoteMasterActivity", "Updating prompter info to: id=${promptInfo.id}, title=${promptInfo.title}")
                        // 更新 WebInfo
                        WebServerHelper.webInfo = PrompterWebInfo(
                            id = promptInfo.id,
                            content = promptInfo.content,
                            title = promptInfo.title
                        )

                        // 通知前端重新加载页面
                        WebMessageSender.sendRefreshPage(promptInfo.id)
                        Logger.info("RemoteMasterActivity", "Notified frontend to refresh, prompter id: ${promptInfo.id}")

                        // 重新初始化 AIPrompterWrapper（使用新的提词器内容）
                        aiWrapper.release()
                        aiWrapper.setup(this@RemoteMasterActivity, promptInfo.content, this@RemoteMasterActivity)
                        // The rebuilt wrapper starts only when audio permission is held; otherwise
                        // it stays set up but idle.
                        if (PermissionHelper.checkAudioPermission(this@RemoteMasterActivity)) {
                            aiWrapper.start()
                        }
                    } else {
                        Logger.error("RemoteMasterActivity", "No prompter info found at position $prompterPosition")
                    }
                }
            } else {
                // 显示越界提示
                runOnUiThread(BoundaryToastTask(direction))
            }
        }
    }
}
