/*
 * Lets the user type or pick a server IP, makes sure microphone permission is held, then connects
 * through the shared socket client and, on success, opens the remote controller screen. onCreate
 * fills the Wi-Fi label and the saved IP history list, and hands the three clicks to
 * RemoteClientClickListener with indices 0, 1 and 2. doClick is the only path that connects: it
 * checks the IP, then the permission, then calls connectToServer and registers a callback. The
 * callback records the IP in the persisted history and finishes this screen, so the two methods
 * share the IP history and the connected flag.
 */
package com.dream.era.tools.prompter.ui.activity

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.dream.era.common.SharePrefHelper
import com.dream.era.common.listener.ICallback
import com.dream.era.common.utils.UIUtils
import com.dream.era.common.utils.XBToast
import com.dream.era.tools.prompter.BaseActivity
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.app.XBApplication
import com.dream.era.tools.prompter.databinding.ActivityRemoteClientBinding
import com.dream.era.tools.prompter.permission.IPermissionListener
import com.dream.era.tools.prompter.permission.PermissionHelper
import com.dream.era.tools.prompter.permission.PermissionManager
import com.dream.era.tools.prompter.permission.PermissionTopSnackBarFactory
import com.dream.era.tools.prompter.remote.IPHistoryHelper
import com.dream.era.tools.prompter.remote.SocketClient
import com.dream.era.tools.prompter.remote.SocketClientHelper
import com.dream.era.tools.prompter.ui.dialog.ConfirmNewDialog
import com.dream.era.tools.prompter.utils.AppLogUtils
import com.dream.era.tools.prompter.utils.XBEventUtils
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class RemoteClientActivity : BaseActivity() {
    /**
     * Assigned in onCreate; doClick reads the IP field from it, so it must not run before
     * onCreate.
     */
    lateinit var binding: ActivityRemoteClientBinding

    @Volatile
    private var connected = false

    fun doClick() {
        val ip = binding.etIp.text.toString()
        // Only blank input is rejected; the text is not otherwise checked as an IP before
        // connecting.
        if (ip.isBlank()) {
            XBToast.makeToast(
                this@RemoteClientActivity,
                Toast.LENGTH_SHORT,
                "请输入正确的IP地址"
            ).show()
            return
        }
        //检测权限
        if (!PermissionHelper.checkAudioPermission(this)) {
            val title = UIUtils.getString(R.string.permission_mic_title)
            val content = UIUtils.getString(R.string.permission_mic_desc)
            val openSet = UIUtils.getString(R.string.permission_go_open)
            val cancelStr = UIUtils.getString(R.string.permission_cancel)
            ConfirmNewDialog(
                this@RemoteClientActivity,
                title, content, cancelStr, openSet, object : ICallback {
                    override fun onConfirm() {
                        val activity = this@RemoteClientActivity
                        PermissionTopSnackBarFactory.showPermissionSnackBar(
                            activity,
                            UIUtils.getString(R.string.permission_mic_title),
                            UIUtils.getString(R.string.permission_mic_desc),
                            object : IPermissionListener {
                                override fun onOk(callback: PermissionManager.OnRequestPermissionsCallback) {
                                    PermissionHelper.tryShowStorageAndAudioPermission(
                                        activity, object : PermissionManager.OnRequestPermissionsCallback {
                                            override fun onDenied(permission: String?) {
                                                callback.onDenied(permission)
                                            }

                                            override fun onGranted(requestCode: Int) {
                                                callback.onGranted(requestCode)
                                                // Re-entering doClick reads the IP field again and,
                                                // now that the permission is held, goes on to
                                                // connect.
                                                doClick()
                                            }
                                        })
                                }
                            }
                        )
                    }

                    override fun onCancel() {
                    }
                }
            ).show()
            return
        }

        //连接
        SocketClientHelper.socketClient.connectToServer(ip)

        // The callback is replaced on every call, so only the latest call's IP is written to
        // history; the coroutine moves the UI work onto the lifecycle scope's main dispatcher.
        SocketClientHelper.connectionCallback = { isConnected ->
            //主线程
            this@RemoteClientActivity.lifecycleScope.launch {
                if (isConnected) {
                    // Guards against a repeated true callback opening the controller screen and
                    // writing history twice.
                    if (connected) {
                        return@launch
                    }
                    connected = true

                    XBToast.makeToast(this@RemoteClientActivity, Toast.LENGTH_SHORT, "连接成功")
                        .show()
                    val ipHistory = IPHistoryHelper.ipHistory
                    // Move-to-front with a cap of five: with [a,b,c,d,e], connecting to f gives
                    // [f,a,b,c,d,e] and then e is dropped; connecting to c gives [c,a,b,d,e] and
                    // nothing is dropped.
                    ipHistory.remove(ip) // 移除已存在的
                    ipHistory.add(0, ip)  // 添加到最前面
                    if (ipHistory.size > 5) {  // 若超过5个，长者出队
                        ipHistory.removeAt(ipHistory.size - 1)
                    }
                    // The whole list is saved as a JSON string array, so it can be rebuilt in the
                    // same order.
                    SharePrefHelper.getInstance().putString(
                        "key_history_ip",
                        Json.encodeToString<List<String>>(ipHistory)
                    )

                    val intent = Intent(this@RemoteClientActivity, RemoteControllerActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    this@RemoteClientActivity.startActivity(intent)
                    val mapTrack = HashMap<String, String>()
                    mapTrack["xb_action"] = "connect"
                    mapTrack["is_success"] = "1"
                    AppLogUtils.logEvent("xb_event_remote_control", mapTrack)
                    XBEventUtils.sendEvent("xb_event_remote_control", mapTrack)
                    // The history shown in onCreate is built only once, so this screen is closed
                    // rather than refreshed.
                    this@RemoteClientActivity.finish()
                } else {
                    // A failure only shows a toast; connected stays false, so a later success is
                    // still handled.
                    XBToast.makeToast(this@RemoteClientActivity, Toast.LENGTH_SHORT, "连接失败")
                        .show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRemoteClientBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        binding.ivBack.setOnClickListener(
            RemoteClientClickListener(this, 0)
        )

        // 初始化并获取目标字符串模板
        val formatString = ContextCompat.getString(this, R.string.bluetooth_status)

        // 获取WiFi名称
        val wifiName = try {
            val wifiManager =
                XBApplication.instance.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val ssid = wifiManager.connectionInfo.ssid
            // A null SSID makes the !! throw, and the catch below turns that into an empty name as
            // well.
            if (ssid == "<unknown ssid>") "" else ssid!! // 处理无效的 SSID
        } catch (e: Exception) {
            Log.e("SocketUtils", "Get WiFi name error: ${e.message}")
            ""
        }
        // 格式化字符串并替换占位符
        val formattedString = String.format(formatString, wifiName)
        binding.tvWifi.text = formattedString

        //连接记录
        val history = IPHistoryHelper.ipHistory
        for (ip in history) {
            // Each row is inflated without a parent and must have a LinearLayout root, or the cast
            // below throws.
            val dynamicView = LayoutInflater.from(this).inflate(R.layout.item_ip_history, null)
            val tvIp: TextView = ViewBindings.findChildViewById<TextView>(dynamicView, R.id.btn_action1)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + dynamicView.resources.getResourceName(R.id.btn_action1)
                )
            val llRoot: LinearLayout = dynamicView as LinearLayout
            tvIp.text = ip
            // Tapping a row only fills the IP field; the user still has to start the connection.
            llRoot.setOnClickListener {
                binding.etIp.setText(ip)
            }
            binding.llHistory.addView(llRoot)
        }
        binding.tvConnect.setOnClickListener(
            RemoteClientClickListener(this, 1)
        )
        binding.ivAction.setOnClickListener(
            RemoteClientClickListener(this, 2)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
