/*
 * Shows the stored prompter entries in a RecyclerView that supports dragging, with
 * pull-to-refresh, an empty-state view and two add buttons. Loading runs through one path:
 * onVisible or an UpdateDataEvent calls tryUpdateData, which applies the privacy gate and then
 * calls doUpdateData. doUpdateData reads storage in a coroutine and swaps the results into
 * promptList on the main thread. promptList is the same instance handed to PrompterAdapter, so it
 * is always cleared and refilled in place, never replaced. The listeners in initData use ?. on
 * views looked up in initView, so they attach only if initView has already run.
 */
package com.dream.era.tools.prompter.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dream.era.common.SharePrefHelper
import com.dream.era.common.base.ClickDispatcher
import com.dream.era.common.listener.DebouncingOnClickListener
import com.dream.era.common.listener.ICallback
import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.app.ContextManager
import com.dream.era.tools.prompter.app.XBApplication
import com.dream.era.tools.prompter.event.PrivacyEvent
import com.dream.era.tools.prompter.event.UpdateDataEvent
import com.dream.era.tools.prompter.ui.PrivacyDialog
import com.dream.era.tools.prompter.ui.activity.EditTextActivity
import com.dream.era.tools.prompter.ui.adapter.PrompterAdapter
import com.dream.era.tools.prompter.ui.drag.SimpleItemTouchHelperCallback
import com.dream.era.tools.prompter.utils.XBEventUtils
import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.PrompterInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 带拖拽功能的提词列表
 *
 * 弃用
 */
@Deprecated(message = "")
class ListFragment2 : BaseFragment(), PrompterAdapter.OnItemClickListener {

    companion object {
        private const val TAG = "ListFragment"
    }

    private var recyclerView: RecyclerView? = null
    private var adapter: PrompterAdapter? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var emptyView: LinearLayout? = null
    private var addLayout: LinearLayout? = null
    private var addButton: ImageView? = null

    /**
     * True from the moment a load is launched until its results are applied on the main thread.
     * Volatile, because tryUpdateData can also be called from a background coroutine, as fakeData
     * does.
     */
    @Volatile
    private var isLoading = false

    /**
     * Created at most once per fragment instance. While it exists, tryUpdateData neither shows it
     * again nor loads data.
     */
    private var privacyDialog: PrivacyDialog? = null
    /**
     * Shared with the adapter by reference, so it must only be mutated on the main thread,
     * followed by a notify call.
     */
    val promptList: ArrayList<PrompterInfo> = arrayListOf()

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult to be
     * called before the fragment is created. Results go to a ListFragment2RefreshListener, the
     * same type used for pull-to-refresh.
     */
    private val editLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ListFragment2RefreshListener(
                this
            )
        )


    override fun getLayoutId(): Int {
        return R.layout.fragment_list_2
    }

    /**
     * Both add targets start EditTextActivity with a fresh PrompterInfo through startActivity
     * rather than editLauncher, so no activity result comes back from them.
     */
    override fun initData() {
        addButton?.setOnClickListener(object : DebouncingOnClickListener() { //防重复点击
            override fun doClick(v: View) {
                startActivity(
                    EditTextActivity.createIntent(
                        mActivity,
                        PrompterInfo(),
                        0,
                        false,
                        true
                    )
                )
            }
        })
        addLayout?.setOnClickListener(object : DebouncingOnClickListener() { //防重复点击
            override fun doClick(v: View) {
                startActivity(
                    EditTextActivity.createIntent(
                        mActivity,
                        PrompterInfo(),
                        0,
                        false,
                        true
                    )
                )
            }
        })
        // The first access to the lazy rlGuideStart happens here and calls findViewById on
        // mRootView, so the root view must already exist.
        rlGuideStart.setOnClickListener(ClickDispatcher(this, 9))

        XBEventUtils.logAiFloatGuide("show_main_btn", "ListFragment")
    }

    override fun initView() {
        addButton = mRootView.findViewById(R.id.btn_add)
        recyclerView = mRootView.findViewById(R.id.rv_list)
        adapter = PrompterAdapter(mActivity, promptList, editLauncher, this)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(this.activity)
        // The adapter was assigned two lines above, so the !! cannot fail here. Drag gestures on
        // the list are passed to this callback, which is built over the adapter.
        val callback = SimpleItemTouchHelperCallback(adapter!!)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(recyclerView)
        refreshLayout = mRootView.findViewById(R.id.layout_refresh)
        emptyView = mRootView.findViewById(R.id.layout_empty)
        addLayout = mRootView.findViewById(R.id.layout_add)

        // promptList is still empty at this point; rows appear only after doUpdateData finishes.
        adapter?.notifyDataSetChanged()

        refreshLayout?.setOnRefreshListener(ListFragment2RefreshListener(this))
    }

    /**
     * Every time the fragment becomes visible it reloads, or asks for privacy consent first.
     */
    override fun onVisible() {
        super.onVisible()
        tryUpdateData()
    }

    private val rlGuideStart: RelativeLayout by lazy { mRootView.findViewById(R.id.start_guide_layout) }

    var hasInitialized = true

    /**
     * If the privacy flag is false and no dialog exists, the dialog is shown. Confirming
     * initializes ContextManager, loads the data and then posts PrivacyEvent, in that order.
     * Cancelling finishes the host activity.
     */
    fun tryUpdateData() {
        if (!SharePrefHelper.getInstance().getBoolean("key_privacy_agree", false)) {
            if (null == privacyDialog) {
                privacyDialog = PrivacyDialog(mActivity, object : ICallback {
                    override fun onConfirm() {
                        ContextManager.init(XBApplication.getApplication())
                        doUpdateData()
                        EventBus.getDefault().post(PrivacyEvent())
                    }

                    override fun onCancel() {
                        mActivity.finish()
                    }
                })
                privacyDialog!!.show()
            }
        } else {
            doUpdateData()
        }
    }

    /**
     * Inserts a sample entry on first use, reads all entries off the main thread, then applies
     * them and updates the refresh spinner and the empty view on the main thread.
     */
    private fun doUpdateData() {
        Logger.d(TAG, "updateData() called;")
        // A request that arrives during a load is dropped, not queued. The in-flight load's result
        // is what gets shown.
        if (isLoading) {
            return
        }
        isLoading = true
        // GlobalScope.launch without a dispatcher runs on Dispatchers.Default, so these storage
        // calls stay off the main thread.
        GlobalScope.launch {
            // 首次使用时插入示例数据
            val spBoolean = SharePrefHelper.getInstance().getBoolean("is_first_use_app", true)
            if (spBoolean) {
                // The flag is cleared before the save, so a later run never inserts a second
                // sample, even if this save throws.
                SharePrefHelper.getInstance().putBoolean("is_first_use_app", false)
                val info = PrompterInfo()
                info.title = "示例-爆款文案"
                info.content =
                    "你还记得我们小时候背过的那首锦瑟吗？里面有一句话，此情可待成追忆，只是当时已惘然。就在刚刚，我路过那个十字路口的时候，和几位学生擦肩而过。然后他们在讨论明天下午上什么课。就那一刻我对这句话有了一个清晰的认同感。我记得当时老师这么翻译这句话的，此时此景，我为什么到现在才追忆，只是当时茫茫然不懂得珍惜。我不知道你有没有刷到，这两天送东阳马生序特别火，所以我不知道该怎么形容，刚才站在那个岔路口的那种感觉。就像小时候，我们只知道离骚写进了屈原的壮志难酬和怀才不遇。但是现在我才知道，路漫漫其修远兮，吾将上下而求索的不易。那个时候我们都相信着少年不惧岁月长，彼方尚有荣光在。但是现在我才知道，须知少日拏云志，曾许人间第一流的可贵。就像大家这两天都在发的，奈何花无重开日，人无再少年。白居易在琵琶行里面写过这样的一句话，夜深忽梦少年事，梦啼妆泪红阑干。半夜的时候，忽然梦到了小时候的场景，回忆着似水流年的青春，才突然发现那课堂上的四十五分钟，就是他们波澜壮阔的一生，就是他们未能实现的理想，就是他们意难平的遗憾。原来，那些世间的繁华真理，我们所要经历的颠沛流离，早就被他们写在了诗里，而我们渐渐成为了那些字字句句的缩影，但是当时只道是寻常。"
                // A JSON array of style spans whose start and end values are character offsets
                // into content; the first entry, for example, covers offsets 14 to 16. Editing
                // content means keeping these offsets inside its length.
                info.markSpanListStr = ("[{\"end\":16,\"start\":14,\"textColor\":-29890,\"typeface\":1},{\"end\":32,\"start\":29,\"textColor\":-29890,\"typeface\":1},{\"end\":40,\"start\":37,\"textColor\":-29890,\"typeface\":1},{\"end\":68,\"start\":64,\"textColor\":-29890,\"typeface\":1},{\"end\":103,\"start\":101,\"textColor\":-29890,\"typeface\":1},{\"end\":104,\"start\":103,\"textColor\":-29890,\"typeface\":1},{\"end\":132,\"start\":131,\"textColor\":-29890,\"typeface\":1},{\"end\":133,\"start\":132,\"textColor\":-29890,\"typeface\":1},{\"end\":148,\"start\":145,\"textColor\":-29890,\"typeface\":1},{\"end\":148,\"start\":144,\"textColor\":-29890,\"typeface\":1},{\"end\":149,\"start\":148,\"textColor\":-29890,\"typeface\":1},{\"end\":246,\"start\":239,\"textColor\":-29890,\"typeface\":1},{\"end\":257,\"start\":255,\"textColor\":-29890,\"typeface\":1},{\"end\":283,\"start\":280,\"textColor\":-29890,\"typeface\":1},{\"end\":300,\"start\":295,\"textColor\":-29890,\"typeface\":1},{\"end\":306,\"start\":302,\"textColor\":-29890,\"typeface\":1},{\"end\":311,\"start\":306,\"textColor\":-29890,\"typeface\":1},{\"end\":337,\"start\":334,\"textColor\":-29890,\"typeface\":1},{\"end\":370,\"start\":368,\"textColor\":-29890,\"typeface\":1},{\"end\":371,\"start\":370,\"textColor\":-29890,\"typeface\":1},{\"end\":427,\"start\":421,\"textColor\":-29890,\"typeface\":1},{\"end\":428,\"start\":427,\"textColor\":-29890,\"typeface\":1},{\"end\":450,\"start\":449,\"textColor\":-29890,\"typeface\":1},{\"end\":451,\"start\":450,\"textColor\":-29890,\"typeface\":1},{\"end\":476,\"start\":472,\"textColor\":-29890,\"typeface\":1},{\"end\":515,\"start\":510,\"textColor\":-29890,\"typeface\":1}]")
                XBDataManager.saveInfo(info)
            }

            val list = XBDataManager.getAllPrompters()
            withContext(Dispatchers.Main) {
                promptList.clear()
                promptList.addAll(list)
                adapter?.notifyDataSetChanged()
                // isLoading is reset only after promptList has been refilled, so a new load cannot
                // interleave with this swap.
                isLoading = false
                // The spinner is stopped whatever started the load, pull-to-refresh or not.
                refreshLayout?.isRefreshing = false
                if (promptList.isEmpty()) {
                    emptyView?.visibility = View.VISIBLE
                } else {
                    emptyView?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 监听onEventMainThread UI线程
     *
     * @param event UpdateDataEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateList(event: UpdateDataEvent) {
        // Every event triggers the same reload; its type is only logged.
        Logger.d(TAG, "updateList() called; event = ${event.type}")
        tryUpdateData()
    }

    /**
     * Existing entries are opened through editLauncher, so returning from the editor goes to
     * ListFragment2RefreshListener.
     */
    override fun onItemClick(info: PrompterInfo, position: Int) {
        val intent = EditTextActivity.createIntentWithDefaults(
            mActivity, info
        )
        editLauncher.launch(intent)
    }
}
