/*
 * Hosts the three main tabs in a ViewPager driven by a bottom navigation bar, and turns shared or
 * opened files into saved prompter entries. A share intent held in ToolsHelper.pendingIntent is
 * read in onCreate and onNewIntent. Video and audio files go to ProcessActivity. Plain text and
 * Word files are read on the IO dispatcher and passed to onResult, which saves the text, posts an
 * UpdateDataEvent over EventBus and opens the editor. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy, and the back key sends the task to the background instead
 * of finishing it.
 */
package com.dream.era.tools.prompter

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.dream.era.common.utils.IOUtils
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.common.utils.XBToast
import com.dream.era.global.api.manager.DependManager
import com.dream.era.tools.prompter.event.DataType
import com.dream.era.tools.prompter.event.UpdateDataEvent
import com.dream.era.tools.prompter.extract.ToolsHelper
import com.dream.era.tools.prompter.extract.WordReader
import com.dream.era.tools.prompter.extract.XBExtractHelper
import com.dream.era.tools.prompter.feature.ClipboardReadManager
import com.dream.era.tools.prompter.floatview.XBFloatViewManager
import com.dream.era.tools.prompter.network.repository.UserRepository
import com.dream.era.tools.prompter.permission.FloatPermissionCompat5xHelper
import com.dream.era.tools.prompter.permission.FloatPermissionUtils
import com.dream.era.tools.prompter.ui.activity.EditTextActivity
import com.dream.era.tools.prompter.ui.activity.ProcessActivity
import com.dream.era.tools.prompter.ui.adapter.CommonViewPagerAdapter
import com.dream.era.tools.prompter.ui.fragment.ListFragment
import com.dream.era.tools.prompter.ui.fragment.MineFragment
import com.dream.era.tools.prompter.ui.fragment.RemoteFragment
import com.dream.era.tools.prompter.utils.XBEventUtils
import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.PrompterInfo
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * @desc : 首页，承载每个页面
 */
class MainActivity : BaseActivity(), XBExtractHelper.IExtractListener {
    /**
     * Pages are added in a fixed order: 0 list, 1 remote, 2 mine. selectTabFromIntent and the
     * navigation listener rely on these same indices.
     */
    var viewPager: ViewPager? = null
    private var pagerAdapter: CommonViewPagerAdapter? = null
    var bottomNavigation: BottomNavigationView? = null
    /**
     * Assigned in setupShortcuts, and stays null when the system service is unavailable.
     */
    private var shortcutManager: ShortcutManager? = null
    // 分享的媒体类型：310 视频，311 音频，313 文本
    private var mediaType = 310

    override fun onError(errorCode: Int, msg: String, e: Throwable?) {
    }

    /**
     * Builds a new PrompterInfo with only its content set. Saving and posting run in a
     * lifecycle-bound IO coroutine, while the editor is started at once with the same info object.
     * The editor can therefore open before saveInfo has finished.
     */
    override fun onResult(time: Long, text: String) {
        val info = PrompterInfo()
        info.content = text
        // For example, 311 gives "audio". Any code other than 310, 311 or 313 gives an empty
        // label.
        val typeStr = if (mediaType == 311) {
            "audio"
        } else if (mediaType == 310) {
            "video"
        } else if (mediaType == 313) {
            "txt"
        } else {
            ""
        }
        XBEventUtils.logExtractText(text.length, time, typeStr, "share")
        lifecycleScope.launch(Dispatchers.IO) {
            XBDataManager.saveInfo(info)
            // Posted only after saveInfo returns, so subscribers reloading on this event see the
            // new row.
            EventBus.getDefault().post(UpdateDataEvent(DataType.UPDATE))
        }

        // Starting an activity here needs the main thread, which is why the text-file path
        // switches back to Main before calling onResult.
        startActivity(EditTextActivity.createIntentWithDefaults(this, info))
    }

    /**
     * Returns at once when no pending intent is stored. Once a type is matched or rejected, the
     * stored intent is cleared, so a later call from onNewIntent does not import it again.
     */
    private fun handleShareIntent() {
        val shareIntent = ToolsHelper.pendingIntent ?: return
        // Prefers the intent's data URI, as with ACTION_VIEW, and falls back to the EXTRA_STREAM
        // extra that ACTION_SEND shares carry.
        var fileUri = shareIntent.data
        if (fileUri == null) {
            fileUri = shareIntent.getParcelableExtra(Intent.EXTRA_STREAM)
        }
        if (fileUri == null) return
        val mimeType = shareIntent.type
        val action = shareIntent.action
        if (action == Intent.ACTION_SEND || action == Intent.ACTION_VIEW) {
            if (mimeType != null) {
                // The prefix checks run first, then substring matches for Word types. For example,
                // "application/msword" matches "msword" and becomes 313.
                if (mimeType.startsWith("video/")) {
                    Logger.d("MainActivity", "handSchema() 单个视频")
                    mediaType = 310
                } else if (mimeType.startsWith("audio/")) {
                    Logger.d("MainActivity", "handSchema() 单个音频")
                    mediaType = 311
                } else if (mimeType.startsWith("text/plain")) {
                    Logger.d("MainActivity", "handSchema() 文本")
                    mediaType = 313
                } else if (mimeType.contains("document")) {
                    Logger.d("MainActivity", "handSchema() 文本")
                    mediaType = 313
                } else if (mimeType.contains("msword")) {
                    Logger.d("MainActivity", "handSchema() 文本")
                    mediaType = 313
                } else {
                    // Unsupported types drop the pending intent so it is not retried on the next
                    // call.
                    ToolsHelper.pendingIntent = null
                    return
                }
                // Snapshot of the chosen type, so the callback acts on this share's type even if
                // mediaType is overwritten before the import finishes.
                val tempType = mediaType
                ToolsHelper.importFile(this, fileUri, object : ToolsHelper.ILImportCallback {
                    override fun onSuccess(file: File, fileType: String) {
                        if (tempType == 313) {
                            lifecycleScope.launch(Dispatchers.IO) {
                                var fileText = ""
                                val suffix: String? = IOUtils.getFileExtension(file.absolutePath)
                                // The file extension, not the MIME type, picks the reader: "doc"
                                // and "docx" go to WordReader, and every other extension is read
                                // as a plain text file.
                                if (suffix == "docx" || suffix == "doc") {
                                    fileText = WordReader.extractText(file.absolutePath)
                                } else {
                                    fileText = IOUtils.readTxtFile(file.absolutePath)
                                }
                                withContext(Dispatchers.Main) {
                                    // A time of 0 is reported because no extraction step was timed
                                    // for text files.
                                    onResult(0, fileText)
                                }
                            }
                        } else {
                            // Audio and video files are handed to ProcessActivity together with
                            // the type code, and this activity is passed as the last argument.
                            startActivity(
                                ProcessActivity.createIntent(
                                    this@MainActivity,
                                    file,
                                    tempType,
                                    this@MainActivity
                                )
                            )
                        }
                    }

                    // Shows a toast, then forwards the failure to this activity's onError with
                    // code 404.
                    override fun onError(message: String?, fileType: String) {
                        XBToast.makeToast(
                            this@MainActivity, Toast.LENGTH_SHORT,
                            UIUtils.getString(R.string.str_select_file_error)
                        ).show()
                        this@MainActivity.onError(404, "select file error", null)
                    }
                })
                // Cleared as soon as importFile returns, which may be before either callback runs.
                ToolsHelper.pendingIntent = null
            }
        }
    }

    /**
     * Reads the string extra "key_tab_position". For example, "TAB_CONTROL" selects page 1. A
     * missing, empty or unknown value leaves the current page unchanged.
     */
    private fun selectTabFromIntent(intent: Intent?) {
        if (null == intent) {
            return
        }
        val tabPosition = intent.getStringExtra("key_tab_position")
        if (TextUtils.isEmpty(tabPosition)) {
            return
        }
        if (tabPosition == "TAB_MAIN") {
            viewPager?.currentItem = 0
        } else if (tabPosition == "TAB_CONTROL") {
            viewPager?.currentItem = 1
        } else if (tabPosition == "TAB_MINE") {
            viewPager?.currentItem = 2
        }
    }

    /**
     * After the overlay-permission screen returns, the permission is checked again and the result
     * is stored on the XBFloatViewManager singleton.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 使用旧版回调处理权限结果
        if (requestCode == FloatPermissionCompat5xHelper.REQUEST_PERMISSION_SYSTEM_OVERLAYS) {
            val hasPermission = FloatPermissionUtils.hasOverlayPermission(this)
            XBFloatViewManager.getInstance().hasPermission = hasPermission
        }
    }

    /**
     * The activity is kept alive in the background rather than finished. onKeyDown intercepts the
     * back key in the same way.
     */
    override fun onBackPressed() {
        moveTaskToBack(true)
    }

    /**
     * The adapter and its three fragments, each given a "test_id" of 1, are set before
     * selectTabFromIntent runs, so the requested page exists when it is selected.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // 注册事件
        EventBus.getDefault().register(this)

        bottomNavigation = findViewById<BottomNavigationView?>(R.id.bottom_navigation)
        // A null tint list lets menu icons keep their own colours instead of the default tint.
        bottomNavigation?.itemIconTintList = null
        viewPager = findViewById<ViewPager>(R.id.viewpager)
        val fragmentManager = supportFragmentManager
        pagerAdapter = CommonViewPagerAdapter(fragmentManager)
        // The list must be assigned before the fragments are added to it.
        pagerAdapter!!.fragments = ArrayList()
        val listFragment = ListFragment()
        val listBundle = Bundle()
        listBundle.putInt("test_id", 1)
        listFragment.arguments = listBundle
        pagerAdapter!!.fragments.add(listFragment)
        val controlFragment = RemoteFragment()
        val controlBundle = Bundle()
        controlBundle.putInt("test_id", 1)
        controlFragment.arguments = controlBundle
        pagerAdapter!!.fragments.add(controlFragment)
        val mineFragment = MineFragment()
        val mineBundle = Bundle()
        mineBundle.putInt("test_id", 1)
        mineFragment.arguments = mineBundle
        pagerAdapter!!.fragments.add(mineFragment)
        // With a limit of 1 and three pages, every page is kept alive while the middle page is
        // shown.
        viewPager?.setOffscreenPageLimit(1)
        viewPager?.setAdapter(pagerAdapter)
        handleShareIntent()
        setupShortcuts()
        selectTabFromIntent(intent)
        UserRepository.refreshUserInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d(
            "MainActivity",
            "onDestroy() called; 调用 ScrRecorderSDK.onDestroy销毁录屏服务；"
        )
        // Mirrors the register call in onCreate. The safe call skips openUserCenter when
        // getInstance returns null.
        EventBus.getDefault().unregister(this)
        DependManager.getInstance()?.openUserCenter()
    }

    // 设置卸载挽留的动态快捷方式
    private fun setupShortcuts() {
        Logger.d("MainActivity", "setupShortcuts() called； 设置卸载挽留")
        // When no ShortcutManager is available, no shortcuts are published.
        shortcutManager = getSystemService<ShortcutManager>(ShortcutManager::class.java)
        if (shortcutManager == null) {
            Logger.d("MainActivity", "setupShortcuts() mShortcutManager 为null; return")
            return
        }
        val shortcuts = ArrayList<ShortcutInfo?>()
        val retentionIntent = Intent(this, MainActivity::class.java)
        retentionIntent.setAction(Intent.ACTION_VIEW)
        // The shortcut relaunches this activity with ACTION_VIEW and carries the retention string
        // under the "msg" extra.
        retentionIntent.putExtra("msg", resources.getString(R.string.str_uninstall_retention))

        val id = "10011"
        val shortcut = ShortcutInfo.Builder(this, id)
            .setShortLabel(resources.getString(R.string.str_uninstall_retention))
            .setLongLabel(resources.getString(R.string.str_uninstall_retention))
            .setIcon(Icon.createWithResource(this, R.drawable.icon_uninstall_retention))  // 使用自定义图标
            .setIntent(retentionIntent)
            .build()

        shortcuts.add(shortcut)
        // Assigning dynamicShortcuts replaces any previously published dynamic set, so repeated
        // onCreate calls leave just this one shortcut.
        shortcutManager!!.dynamicShortcuts = shortcuts

    }

    /**
     * Share handling reads ToolsHelper.pendingIntent rather than this intent, while tab selection
     * uses the new intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger.d("MainActivity", "onNewIntent() called 执行")
        handleShareIntent()
        selectTabFromIntent(intent)
    }

    /**
     * Both listeners are reinstalled on every resume. The pager listener keeps the navigation
     * check state in sync, and the navigation listener drives the pager. Setting the navigation
     * listener replaces the previous one.
     */
    override fun onResume() {
        super.onResume()
        // One page listener at a time, however often the screen resumes.
        viewPager?.clearOnPageChangeListeners()
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                i: Int,
                v: Float,
                i1: Int
            ) {
            }

            override fun onPageSelected(i: Int) {
                // Page index i checks menu item i, so the menu order must match the page order.
                bottomNavigation!!.menu.getItem(i).setChecked(true)
            }

            override fun onPageScrollStateChanged(i: Int) {
            }
        })

        bottomNavigation!!.setOnNavigationItemSelectedListener { item ->
            val itemId = item.getItemId()
            if (itemId == R.id.navigation_home) {
                viewPager!!.setCurrentItem(0)
                return@setOnNavigationItemSelectedListener true
            } else if (itemId == R.id.navigation_remote) {
                viewPager!!.setCurrentItem(1)
                return@setOnNavigationItemSelectedListener true
            } else if (itemId == R.id.navigation_mine) {
                viewPager!!.setCurrentItem(2)
                return@setOnNavigationItemSelectedListener true
            }
            // Returning false for an unknown item leaves it unselected.
            false
        }
    }

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        // 拦截返回键，退到后台
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The task is sent to the background and the key is consumed, so the default handling
            // that would finish the activity never runs.
            moveTaskToBack(true)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            Logger.d(
                "MainActivity",
                "onWindowFocusChanged() 获取到焦点，读取剪切板"
            )
            // The focus gain only triggers a read of ClipboardReadManager.lastClipboard.
            val lastClipboard: String? = ClipboardReadManager.lastClipboard
        }
    }

    /**
     * EventBus delivers UpdateDataEvent posts here while the activity is registered, including the
     * ones onResult posts.
     */
    @Subscribe
    fun updateData(event: UpdateDataEvent) {

    }
}
