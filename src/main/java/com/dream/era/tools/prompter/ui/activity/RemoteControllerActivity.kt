/*
 * Runs the phone-side remote-control screen over the shared SocketClientHelper connection.
 * onCreate binds every button to a click listener and sends a type-801 message. It also starts two
 * GlobalEventBus collectors that run only while the activity is at least STARTED: type-802
 * commands switch the remote mic UI and ASR, and recordingState values drive the connection panel
 * through updateConnectUI. Key sends go through sendKey, which drops presses closer than 100 ms
 * apart. Back asks for confirmation only while connected, and onDestroy releases the ASR helper
 * and disconnects the socket.
 */
package com.dream.era.tools.prompter.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.common.utils.XBToast
import com.dream.era.tools.prompter.BaseActivity
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.databinding.ActivityRemoteControllerBinding
import com.dream.era.tools.prompter.floatview.VibrateManager
import com.dream.era.tools.prompter.remote.GlobalEventBus
import com.dream.era.tools.prompter.remote.MessageBean
import com.dream.era.tools.prompter.remote.SocketClientHelper
import com.dream.era.tools.prompter.ui.dialog.ConfirmNewDialog

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RemoteControllerActivity : BaseActivity() {
    /**
     * Set in onCreate before any listener or collector can use it; any earlier access throws.
     */
    private lateinit var binding: ActivityRemoteControllerBinding
    /**
     * Time in milliseconds of the last key actually sent; starting at 0 lets the first press
     * through.
     */
    private var lastKeySentTime = 0L
    /**
     * The pending three-second timer that hides the connected panel, kept so a newer state change
     * can cancel it.
     */
    private var connectStatusJob: Job? = null
    /**
     * Last remote mic state from a type-802 message; in this class only that collector writes it.
     */
    var remoteMicEnabled = false

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag applies only while this window is showing, so the screen stays on during remote
        // control.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        this.binding = ActivityRemoteControllerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivBack.setOnClickListener(RemoteControllerClickListener(this, 0))

        binding.llConnectStatus.setOnClickListener(ActionClickListener(1))

        // Seeds the panel from the socket's current state: connected shows the green panel for
        // three seconds, disconnected shows the red panel until a later change.
        if (SocketClientHelper.socketClient.connected.get()) {
            updateConnectUI(true)
        } else {
            updateConnectUI(false)
        }
        binding.llOptions.setOnClickListener(RemoteControllerClickListener(this, 2))
        // Sent once per activity instance, after the listeners are set and before the collectors
        // start.
        SocketClientHelper.sendMessage(MessageBean(801))
        // Codes as the prompter reads them: centre 400 play/pause, left 401 previous prompt, up 402
        // previous line, right 403 next prompt, down 404 next line.
        binding.ivCenter.setOnClickListener(RemoteControllerClickListener(this, 3))
        binding.ivLeft.setOnClickListener(RemoteControllerClickListener(this, 4))
        binding.ivUp.setOnClickListener(RemoteControllerClickListener(this, 5))
        binding.ivRight.setOnClickListener(RemoteControllerClickListener(this, 6))
        binding.ivDown.setOnClickListener(RemoteControllerClickListener(this, 7))
        binding.ivMicSwitch.setOnClickListener(RemoteControllerClickListener(this, 8))
        binding.tvMenu.setOnClickListener(RemoteControllerClickListener(this, 9))
        binding.rlDarkMode.setOnClickListener(RemoteControllerClickListener(this, 1))
        // 监听远程状态消息，同步遥控麦克风状态
        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and restarts when it returns,
            // so commands emitted while stopped are missed unless the flow replays them.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                GlobalEventBus.commandFlow.collect {
                    // Only type 802 is handled; other commands on the shared flow are ignored
                    // here.
                    if (it.type == 802) {
                        // Only the exact string "1" turns the mic on; any other value, including
                        // null or "0", takes the off branch. The branch's last value, true or
                        // false, becomes remoteMicEnabled.
                        remoteMicEnabled = if ("1" == it.message) {
                            binding.ivMicState.setImageResource(R.drawable.ic_mic_on)
                            binding.tvMicSwitch.text =
                                ContextCompat.getString(this@RemoteControllerActivity, R.string.close_remote_mic)
                            binding.tvMicState.text =
                                ContextCompat.getString(this@RemoteControllerActivity, R.string.recording)
                            Logger.d("RemoteControllerActivity", "接收到远程状态，开启遥控麦克风")
                            SocketClientHelper.asrHelper.start(false)
                            true
                        } else {
                            binding.ivMicState.setImageResource(R.drawable.ic_mic_off)
                            binding.tvMicSwitch.text =
                                ContextCompat.getString(this@RemoteControllerActivity, R.string.open_remote_mic)
                            binding.tvMicState.text =
                                ContextCompat.getString(this@RemoteControllerActivity, R.string.camera_off)
                            Logger.d("RemoteControllerActivity", "接收到远程状态，关闭遥控麦克风")
                            SocketClientHelper.asrHelper.stop()
                            false
                        }
                    }
                }
            }
        }

        // 监听连接状态变化
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Every emission, even a repeat of the same value, shows a toast and redraws the
                // panel.
                GlobalEventBus.recordingState.collect { isConnected ->
                    if (!isConnected) {
                        XBToast.makeToast(
                            this@RemoteControllerActivity,
                            Toast.LENGTH_SHORT,
                            ContextCompat.getString(this@RemoteControllerActivity, R.string.disconnected_text)
                        ).show()
                        updateConnectUI(false)
                    } else {
                        XBToast.makeToast(
                            this@RemoteControllerActivity,
                            Toast.LENGTH_SHORT,
                            ContextCompat.getString(this@RemoteControllerActivity, R.string.connected_text)
                        ).show()
                        updateConnectUI(true)
                    }
                }
            }
        }

    }

    /**
     * Both branches show llConnectStatus and hide rlBottom; only the connected branch schedules
     * the swap back.
     */
    private fun updateConnectUI(connected: Boolean) {
        // Cancelling first stops an older timer from hiding a newer panel: connected at 0 s then
        // disconnected at 2 s would otherwise hide the red panel at 3 s.
        connectStatusJob?.cancel()
        if (connected) {
            //显示已连接状态，三秒后切回底部界面
            binding.llConnectStatus.visibility = View.VISIBLE
            binding.rlBottom.visibility = View.GONE
            binding.tvConnectStatus.text = ContextCompat.getString(this, R.string.connected_text)
            binding.ivConnectStatus.setImageDrawable(
                ContextCompat.getDrawable(
                    this@RemoteControllerActivity,
                    R.drawable.icon_green_status
                )
            )
            binding.tvConnectAction.text = ContextCompat.getString(this, R.string.back_to_the_home_page)
            binding.tvConnectAction.setTextColor(
                ContextCompat.getColor(
                    this@RemoteControllerActivity, R.color.c_FF2C8D
                )
            )
            //延迟三秒，隐藏状态弹窗并显示底部布局
            connectStatusJob = lifecycleScope.launch {
                delay(3000)
                binding.llConnectStatus.visibility = View.GONE
                binding.rlBottom.visibility = View.VISIBLE
            }
        } else {
            // No timer here, so the red panel stays until a connected state arrives.
            binding.llConnectStatus.visibility = View.VISIBLE
            binding.rlBottom.visibility = View.GONE
            binding.tvConnectStatus.text = ContextCompat.getString(this, R.string.disconnected_text)
            binding.ivConnectStatus.setImageDrawable(
                ContextCompat.getDrawable(
                    this@RemoteControllerActivity,
                    R.drawable.icon_red_status
                )
            )
            binding.tvConnectAction.text = ContextCompat.getString(this, R.string.click_give_up_reconnection)
            binding.tvConnectAction.setTextColor(
                ContextCompat.getColor(
                    this@RemoteControllerActivity, R.color.c_446666
                )
            )
        }
    }

    /**
     * Runs on every destruction of this activity, so leaving the screen stops the shared ASR
     * helper and ends the shared socket connection.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger.d("SocketClientHelper", "release() called; 释放ai提词录音；断开遥控连接")
        // 释放ASR录音
        SocketClientHelper.asrHelper.release()
        // 断开Socket连接
        SocketClientHelper.socketClient.disconnect()
    }


    /**
     * Dark mode clears the status-bar flags for light icons and shows the rlDarkMode overlay;
     * light mode sets dark icons and hides it.
     */
    fun switchDarkMode(isDarkMode: Boolean) {
        Logger.d("RemoteControllerActivity", "switchDarkMode() called; isDark: $isDarkMode")
        if (isDarkMode) {
            // SYSTEM_UI_FLAG_VISIBLE is 0, so 0 and the inverted light flag is 0: every system UI
            // flag is cleared, not only the light status bar one.
            this.window.decorView
                .systemUiVisibility = (View.SYSTEM_UI_FLAG_VISIBLE
                    and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
            this.window.statusBarColor =
                ContextCompat.getColor(this, R.color.bc_color_white_2)
            binding.rlDarkMode.visibility = View.VISIBLE
        } else {
            this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            this.window.statusBarColor =
                ContextCompat.getColor(this, R.color.bc_color_white_3)
            binding.rlDarkMode.visibility = View.GONE
        }
    }


    /**
     * Returning true consumes the back key so the default handling does not also finish the
     * activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            //物理返回键监听
            KeyEvent.KEYCODE_BACK -> {
                handleBack()
                true
            }

            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * super is not called, so the back press only reaches handleBack and the system does not
     * finish the activity by itself.
     */
    override fun onBackPressed() {
        handleBack()
    }

    private fun handleBack() {
        // Reads the live connection flag at press time; while connected, exiting waits for the
        // dialog, whose confirm finishes the activity through ExitDialogCallback.
        if (SocketClientHelper.socketClient.connected.get()) {
            val pop = ConfirmNewDialog(
                this, UIUtils.getString(R.string.confirm_exit),
                UIUtils.getString(R.string.exit_monitor_message),
                UIUtils.getString(R.string.cancel),
                UIUtils.getString(R.string.exit),
                ExitDialogCallback(this)
            )
            pop.show()
        } else {
            finish()
        }
    }

    /**
     * A press is sent only if more than 100 ms passed since the last sent one; others are dropped,
     * not queued. Example: sent at 1000 ms, presses at 1080 or 1100 ms are dropped, one at 1101 ms
     * is sent.
     */
    fun sendKey(keyCode: Int) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastKeySentTime > 100) {
            // 弱反馈震动
            VibrateManager.getInstance().startVibrate(50L)
            // The key code becomes the message type, with an empty message body.
            SocketClientHelper.sendMessage(MessageBean(keyCode, ""))
            // The clock is read again after sending, so the 100 ms window starts when sendMessage
            // returns.
            lastKeySentTime = System.currentTimeMillis()
        }
    }

}
