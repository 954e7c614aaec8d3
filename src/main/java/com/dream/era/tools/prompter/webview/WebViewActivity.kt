/*
 * Shows a web page inside an activity and chooses how to load it from the launch intent's title
 * and URL. onCreate sets up the views, applies the WebView settings, installs the chrome and view
 * clients, and calls init last. init either loads the URL as is, adds app and device details as
 * query parameters for one fixed URL prefix, or, for another prefix, POSTs guest identity fields
 * that are created and stored the first time they are needed. A page that opens a new window gets
 * a hidden WebView whose first navigation is relaunched as a new instance of this activity through
 * newIntent. File picks pass through mFilePathCallback, which onShowFileChooser sets and
 * onActivityResult answers and clears.
 */
package com.dream.era.tools.prompter.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.dream.era.common.SharePrefHelper
import com.dream.era.common.utils.AppUtils
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.global.api.GlobalSDK
import com.dream.era.global.api.manager.DependManager
import com.dream.era.tools.prompter.BaseActivity
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.ad.ADCodeUtils
import com.dream.era.tools.prompter.ad.ADManager
import com.dream.era.tools.prompter.utils.GuestInfoHelper
import com.dream.era.tools.prompter.utils.ScrUtils
import com.dream.era.tools.prompter.utils.UrlUtils
import com.dream.era.tools.prompter.utils.XBUtils

import java.util.HashMap
import java.util.Locale

/**
 * The view fields are filled once in onCreate and then used with !!, so nothing may touch them
 * before setContentView and the findViewById calls have run.
 */
class WebViewActivity : BaseActivity() {

    var webView: WebView? = null
    /**
     * Read from the key_url extra in init; for the first fixed prefix it is replaced by the
     * version with parameters added before anything loads.
     */
    var url: String? = null
    var titleView: TextView? = null
    /**
     * init shows this view for the first fixed prefix and hides it for any other non-empty URL;
     * with an empty URL it keeps its layout state.
     */
    var serviceView: TextView? = null
    var closeButton: ImageView? = null

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        webView = findViewById(R.id.webView)
        titleView = findViewById(R.id.title)
        serviceView = findViewById(R.id.service)
        closeButton = findViewById(R.id.close)
        // Settings and both clients are in place before init starts the first load, so the first
        // page already runs with them.
        configWebViewSettings(webView!!.settings)
        webView!!.setWebChromeClient(object : WebChromeClient() {
            // Runs because setSupportMultipleWindows(true) is enabled. The new view is handed back
            // through the WebViewTransport in resultMsg, the message is sent, and returning true
            // reports that a window was created.
            override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
                val newWebView = WebView(view.getContext())
                newWebView.setWebViewClient(object : WebViewClient() {
                    // The new window is never shown. Its first navigation opens a new
                    // WebViewActivity, and returning true stops the hidden view from loading that
                    // URL itself.
                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        startActivity(newIntent(this@WebViewActivity, UIUtils.getString(R.string.open_), url))
                        Logger.d(TAG, "内部链接跳转，使用新activity页面打开，url = $url")
                        return true
                    }
                })
                val transport = resultMsg.obj as WebView.WebViewTransport
                transport.setWebView(newWebView)
                resultMsg.sendToTarget()
                return true
            }

            // Only one callback is kept, so a second chooser opened before a result arrives
            // replaces the first. The params are ignored, and the picker is always limited to
            // openable images.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                mFilePathCallback = filePathCallback
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.setType("image/*")
                // output_Code (128) is the request code that onActivityResult matches to hand the
                // result back to the page.
                startActivityForResult(Intent.createChooser(i, "Image Chooser"), output_Code)
                return true
            }

        })
        webView!!.setWebViewClient(object : WebViewClient() {
            // Returning true after loadUrl keeps each navigation inside this same view. A URL that
            // contains the fixed profile_edit/undefined path is swallowed, and the current page
            // stays as it is.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                super.shouldOverrideUrlLoading(view, url)
                if (url.contains("/phone/YOUR_PRODUCT_ID/profile_edit/undefined")) {
                    return true
                }
                view.loadUrl(url)
                return true
            }
        })
        closeButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        // Runs last, so the clients above already handle the first load.
        init()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configWebViewSettings(webSettings: WebSettings?) {
        webSettings?.javaScriptEnabled = true
        webSettings?.loadsImagesAutomatically = true
        webSettings?.useWideViewPort = true
        webSettings?.loadWithOverviewMode = true
        webSettings?.saveFormData = true
        webSettings?.savePassword = true
        val screenSize = ScrUtils.getScreenSize()
        // getScreenSize is read as width, height and density only when it has exactly three
        // entries; otherwise density is 0. For example, [1080, 1920, 240] gives 240.
        val density = if (screenSize != null && screenSize.size == 3) screenSize[2] else 0;
        // Only the exact densities 120, 160 and 240 choose CLOSE, MEDIUM and FAR. Any other value,
        // such as 480 or the fallback 0, leaves the default zoom.
        if (density == 120) {
            webSettings?.setDefaultZoom(WebSettings.ZoomDensity.CLOSE)
        } else if (density == 160) {
            webSettings?.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM)
        } else if (density == 240) {
            webSettings?.setDefaultZoom(WebSettings.ZoomDensity.FAR)
        }
        webSettings?.setSupportZoom(true)
        // This is what makes WebView call onCreateWindow for links that target a new window.
        webSettings?.setSupportMultipleWindows(true)
        webSettings?.setCacheMode(WebSettings.LOAD_DEFAULT)
        webSettings?.databaseEnabled = true
        webSettings?.setDomStorageEnabled(true)
        webSettings?.setAllowFileAccess(false)
        webSettings?.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        webSettings?.setDisplayZoomControls(false)
        webView!!.isLongClickable = true
        webView!!.isScrollbarFadingEnabled = true
        webView!!.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        webView!!.isDrawingCacheEnabled = true
    }

    /**
     * The pending chooser callback. Each onShowFileChooser call must get one onReceiveValue, after
     * which the field is set back to null.
     */
    var mFilePathCallback: ValueCallback<Array<Uri>>? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no pending callback there is no one to answer, so the result is dropped.
        if (mFilePathCallback == null) {
            return
        }
        // A cancelled or failed pick answers null for any request code, so the page learns that
        // the chooser closed.
        if (resultCode != RESULT_OK) {
            mFilePathCallback!!.onReceiveValue(null)
            mFilePathCallback = null
            return
        }
        if (requestCode == output_Code) {
            data?.data
            if (mFilePathCallback != null) {
                // uris stays null when no intent came back, and the page then gets null just as on
                // a cancel. With three clip items and no data string, the page gets three URIs.
                var uris: Array<Uri>? = null
                if (data != null) {
                    val dataString = data.getDataString()
                    val clipData = data.clipData
                    if (clipData != null) {
                        val clipDataCount: Int = clipData.itemCount
                        uris = Array(clipDataCount) { clipData.getItemAt(it).uri }
                    }
                    // A single picked item takes precedence over the clip data
                    if (dataString != null) {
                        uris = arrayOf(Uri.parse(dataString))
                    }
                }
                mFilePathCallback!!.onReceiveValue(uris)
                mFilePathCallback = null
            }
        }
    }

    /**
     * Reads the key_title and key_url extras. A missing or empty URL still sets the title but
     * loads nothing.
     */
    private fun init() {
        if (getIntent() != null) {
            val title = getIntent().getStringExtra("key_title")
            titleView!!.setText(title)
            url = getIntent().getStringExtra("key_url")

            if (TextUtils.isEmpty(url)) {
                Logger.d(TAG, "init() 连接为空，return;")
                return
            }
            // For this prefix, app, OS and device details are added to the URL as parameters
            // through UrlUtils.buildUrlWithParams.
            if (url!!.startsWith("https://tb.53kf.com/code/client/")) {
                serviceView!!.setVisibility(View.VISIBLE)
                val params1 = HashMap<String, String?>()
                params1["appName"] = (com.dream.era.common.utils.AppUtils.getAppLabel())
                params1["custom_channel"] = (com.dream.era.common.utils.AppUtils.getAppLabel())
                params1["clientVersion"] = (com.dream.era.common.utils.AppUtils.getVersionCode().toString() + "")
                params1["os"] = (Build.VERSION.RELEASE)
                params1["osVersion"] = (Build.VERSION.SDK_INT.toString() + "")
                val versionCode: Int = com.dream.era.common.utils.AppUtils.getVersionCode()
                val versionName: String? = com.dream.era.common.utils.AppUtils.getVersionName()
                val channel: String? = com.dream.era.common.utils.AppUtils.getChannel()
                val deviceId: String?
                if (!TextUtils.isEmpty(XBUtils.xbValue)) {
                    deviceId = XBUtils.xbValue
                } else {
                    deviceId = DependManager.getInstance()?.getUserId() ?: ""
                    XBUtils.xbValue = deviceId
                }
                val brandModel = "${Build.BRAND}, ${Build.MODEL}"
                val systemVersionName = Build.VERSION.RELEASE
                val systemVersionCode = Build.VERSION.SDK_INT
                val systemLanguage = Locale.getDefault().language
                // The OAID is reported empty; the ad manager's state is only read under its lock
                synchronized(com.dream.era.ad.api.manager.DependManager::class.java) {
                    if (com.dream.era.ad.api.manager.DependManager.isInit) {
                    }
                }
                val oaid = ""
                // A single text block with one field per line. Each screen value calls
                // getScreenSize again and falls back to 0 when the array is not three long, which
                // gives "screenSize: 0x0 density: 0".
                params1["clientInfo"] = "versionCode: ${versionCode}\n" +
                        "versionName: ${versionName}\n" +
                        "channel: ${channel}\n" +
                        "isDebug: false\n" +
                        "isLogin: ${DependManager.getInstance()?.isLoggedIn() ?: false}\n" +
                        "isVip: ${GlobalSDK.isSdkReady()}\n" +
                        "deviceId: ${deviceId}\n" +
                        "adType: ${ADCodeUtils.getAdCode()}\n" +
                        "enableAllAD: ${ADManager.isEnableAD()}\n" +
                        "enableSplashAD: ${ADManager.isEnableADForSplash()},\tenableToolsAD: ${ADManager.isEnableADForTools()}\n" +
                        "screenSize: ${ScrUtils.getScreenSize().let { if (it != null && it.size == 3) it[0] else 0 }}x${ScrUtils.getScreenSize().let { if (it != null && it.size == 3) it[1] else 0 }}" +
                        " density: ${ScrUtils.getScreenSize().let { if (it != null && it.size == 3) it[2] else 0 }}\n" +
                        "brandModel: ${brandModel}\n" +
                        "systemVersionName: ${systemVersionName}, systemVersionCode: ${systemVersionCode}\n" +
                        "systemLanguage: ${systemLanguage}\n" +
                        "oaid: ${oaid}"
                url = UrlUtils.buildUrlWithParams(url!!, params1);
            } else {
                serviceView!!.setVisibility(View.GONE)
            }
            // Checked against the URL as it may have been rewritten above. For this prefix the
            // guest openid, nickname and avatar are read or created and then sent as a POST body
            // instead of a plain load.
            if (!TextUtils.isEmpty(url) && url!!.startsWith("https://support.qq.com/product")) {
                Logger.d(TAG, "init() 为意见反馈链接，走构造登录态")
                val openId: String
                // The openid falls back to the user id and then to "default_" plus the current
                // time in milliseconds. A newly made value is saved under guest_open_id so later
                // launches reuse it.
                if (!TextUtils.isEmpty(GuestInfoHelper.openId)) {
                    openId = GuestInfoHelper.openId!!
                } else {
                    GuestInfoHelper.openId = DependManager.getInstance()?.getUserId() ?: ""
                    if (TextUtils.isEmpty(GuestInfoHelper.openId)) {
                        GuestInfoHelper.openId = "default_" + System.currentTimeMillis()
                    }
                    val sp = SharePrefHelper
                        .getInstance()
                    sp.putString("guest_open_id", GuestInfoHelper.openId)
                    openId = GuestInfoHelper.openId!!
                }
                val nickname: String
                if (!TextUtils.isEmpty(GuestInfoHelper.nickname)) {
                    nickname = GuestInfoHelper.nickname!!
                } else {
                    // Four random letters or digits after the guest prefix
                    val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890"
                    val suffix = StringBuilder()
                    // The pool has 62 characters (26 upper, 26 lower, 10 digits), and each of the
                    // 4 picks takes an index from 0 to 61, so a result looks like "游客-a9Xk".
                    for (i in 0 until 4) {
                        suffix.append(chars[(0..chars.length - 1).random()])
                    }
                    GuestInfoHelper.nickname = "游客-" + suffix.toString()
                    if (TextUtils.isEmpty(GuestInfoHelper.nickname)) {
                        GuestInfoHelper.nickname = "游客-aaaa"
                    }
                    // Saved under guest_nickname so the same guest name comes back on later
                    // launches.
                    SharePrefHelper
                        .getInstance().putString("guest_nickname", GuestInfoHelper.nickname)
                    nickname = GuestInfoHelper.nickname!!
                }
                val avatar: String
                if (TextUtils.isEmpty(GuestInfoHelper.avatarUrl).not()) {
                    avatar = GuestInfoHelper.avatarUrl!!
                } else {
                    // The range 2..260 includes both ends, so the file number runs from 2 to 260.
                    // The chosen URL is saved under guest_avatar_url.
                    GuestInfoHelper.avatarUrl = "https://txc.gtimg.com/static/v2/img/avatar/" + (2..260).random() + ".svg"
                    if (TextUtils.isEmpty(GuestInfoHelper.avatarUrl)) {
                        GuestInfoHelper.avatarUrl = "https://txc.gtimg.com/static/v2/img/avatar/1.svg"
                    }
                    SharePrefHelper.getInstance().putString("guest_avatar_url", GuestInfoHelper.avatarUrl)
                    avatar = GuestInfoHelper.avatarUrl!!
                }
                // A form-style body of key=value pairs joined by &. postUrl sends it as the body
                // of a POST to url.
                val postData = "nickname=" + nickname + "&avatar=" +

                        avatar + "&openid=" + openId;
                // toByteArray encodes the body as UTF-8, so the non-ASCII nickname prefix is sent
                // as multi-byte text.
                webView!!.postUrl(url!!, postData.toByteArray());
            } else {
                //普通连接，直接打开
                webView!!.loadUrl(url!!)
            }
        }
    }

    /**
     * The request code for the image chooser, matched in onActivityResult.
     */
    private val output_Code: Int = 128
    private val TAG = "WebViewActivity"

    companion object {
        @JvmStatic
        fun newIntent(context: Context?, title: String?, url: String): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            val params = HashMap<String, String?>()
            params["clientVersion"] = AppUtils.getVersionCode().toString()
            params["os"] = Build.VERSION.RELEASE
            params["osVersion"] = Build.VERSION.SDK_INT.toString()
            params["custom_channel"] = AppUtils.getAppLabel()
            params["clientInfo"] = "device_brand: ${Build.BRAND}, system_model: ${Build.MODEL}, channel: ${AppUtils.getChannel()}" +
                    ", isVip: ${GlobalSDK.isSdkReady()}, enableAllAD: ${ADManager.isEnableAD()}, enableSplashAD: ${ADManager.isEnableADForSplash()}" +
                    ", enableToolsAD: ${ADManager.isEnableADForTools()}, "
            intent.putExtra("key_url", UrlUtils.buildUrlWithParams(url, params))
            intent.putExtra("key_title", title)
            intent.putExtra("key_is_v", false)
            // NEW_TASK allows starting from a context that is not an activity, since context may
            // be any Context or null.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }
}
