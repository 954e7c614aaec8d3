/*
 * Shows the user's saved prompts in a list and keeps that list in step with the local database.
 * Every reload goes through checkPrivacyAndUpdate, which requires the privacy agreement and then
 * calls updateData. onResume, the UpdateDataEvent subscriber and the privacy dialog's confirm
 * button all enter through that method. updateData reads rows on the IO dispatcher and refills
 * prompterInfos on the main thread. The adapter was built on that same list, so it redraws from
 * it. PushAllCallback and PullAllCallback read prompterInfos and call back into this fragment.
 */
package com.dream.era.tools.prompter.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.dream.era.common.SharePrefHelper
import com.dream.era.common.base.ProgressDialog
import com.dream.era.common.listener.DebouncingOnClickListener
import com.dream.era.common.listener.ICallback
import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.app.ContextManager
import com.dream.era.tools.prompter.app.XBApplication
import com.dream.era.tools.prompter.databinding.FragmentListBinding
import com.dream.era.tools.prompter.event.PrivacyEvent
import com.dream.era.tools.prompter.event.UpdateDataEvent
import com.dream.era.tools.prompter.ui.PrivacyDialog
import com.dream.era.tools.prompter.ui.activity.EditTextActivity
import com.dream.era.tools.prompter.ui.adapter.PrompterAdapter
import com.dream.era.tools.prompter.ui.drag.SimpleItemTouchHelperCallback
import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.PrompterInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the adapter's item click listener, so taps on a row arrive in onItemClick.
 */
class ListFragment : Base2Fragment<FragmentListBinding>(), PrompterAdapter.OnItemClickListener {

    /**
     * Stops updateData from running overlapping loads. It is set before the IO coroutine starts
     * and cleared only in that coroutine's main-thread block. A call that arrives in between, for
     * example onResume together with an UpdateDataEvent, returns without running a second query.
     */
    @Volatile
    private var isUpdating: Boolean = false
    private var adapter: PrompterAdapter? = null
    /**
     * Shared by reference with the adapter and read by the push and pull callbacks. It is refilled
     * in place and never reassigned, so every holder sees the same rows.
     */
    val prompterInfos = ArrayList<PrompterInfo>()
    var isActive = true

    /**
     * Declared as a property initializer because activity result launchers must be registered
     * before the fragment reaches STARTED. Results from the editor go to
     * ListFragmentRefreshListener.
     */
    private val editLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ListFragmentRefreshListener(this)
    )

    /**
     * Created at most once. It is never reset to null, so later calls while agreement is still
     * missing show nothing new.
     */
    private var privacyDialog: PrivacyDialog? = null

    /**
     * Without the stored agreement flag, this shows the privacy dialog instead of loading, and
     * data loads only after the user confirms.
     */
    fun checkPrivacyAndUpdate() {
        if (!SharePrefHelper.getInstance().getBoolean("key_privacy_agree", false)) {
            if (privacyDialog == null) {
                privacyDialog = PrivacyDialog(
                    requireContext(),
                    object : ICallback {
                        override fun onConfirm() {
                            // Initialises the application context, then loads the list, then posts
                            // PrivacyEvent so that other subscribers learn agreement was given.
                            ContextManager.init(XBApplication.getApplication())
                            updateData()
                            EventBus.getDefault().post(PrivacyEvent())
                        }

                        override fun onCancel() {
                            // Declining closes the hosting activity, so the list is never shown
                            // without agreement.
                            requireActivity().finish()
                        }
                    })
                privacyDialog!!.show()
            }
        } else {
            updateData()
        }
    }

    /**
     * Delivered on the main thread, and only between onStart and onStop, while this fragment is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateList(event: UpdateDataEvent) {
        Logger.d("ListFragment", "updateList() called; event = " + event.type)
        checkPrivacyAndUpdate()
    }

    /**
     * Uses the launcher rather than startActivity, so returning from the editor reports through
     * ListFragmentRefreshListener.
     */
    override fun onItemClick(info: PrompterInfo, i: Int) {
        val intent = EditTextActivity.createIntent(requireContext(), info)
        editLauncher.launch(intent)
    }

    fun updateData() {
        Logger.d("ListFragment", "updateData() called;")
        // Drops the call if a load is still running. The later request is not queued.
        if (isUpdating) return
        isUpdating = true
        lifecycleScope.launch(Dispatchers.IO) {
            val isFirstUse = SharePrefHelper.getInstance()
                .getBoolean("is_first_use_app", true)
            // The first-use flag is cleared before the demo row is saved, so the demo is inserted
            // at most once, even if a later step fails.
            if (isFirstUse) {
                SharePrefHelper.getInstance()
                    .putBoolean("is_first_use_app", false)
                val demo = PrompterInfo()
                demo.title = "示例-爆款文案"
                demo.content =
                    "你还记得我们小时候背过的那首锦瑟吗？里面有一句话，此情可待成追忆，只是当时已惘然。就在刚刚，我路过那个十字路口的时候，和几位学生擦肩而过。然后他们在讨论明天下午上什么课。就那一刻我对这句话有了一个清晰的认同感。我记得当时老师这么翻译这句话的，此时此景，我为什么到现在才追忆，只是当时茫茫然不懂得珍惜。我不知道你有没有刷到，这两天送东阳马生序特别火，所以我不知道该怎么形容，刚才站在那个岔路口的那种感觉。就像小时候，我们只知道离骚写进了屈原的壮志难酬和怀才不遇。但是现在我才知道，路漫漫其修远兮，吾将上下而求索的不易。那个时候我们都相信着少年不惧岁月长，彼方尚有荣光在。但是现在我才知道，须知少日拏云志，曾许人间第一流的可贵。就像大家这两天都在发的，奈何花无重开日，人无再少年。白居易在琵琶行里面写过这样的一句话，夜深忽梦少年事，梦啼妆泪红阑干。半夜的时候，忽然梦到了小时候的场景，回忆着似水流年的青春，才突然发现那课堂上的四十五分钟，就是他们波澜壮阔的一生，就是他们未能实现的理想，就是他们意难平的遗憾。原来，那些世间的繁华真理，我们所要经历的颠沛流离，早就被他们写在了诗里，而我们渐渐成为了那些字字句句的缩影，但是当时只道是寻常。"
                // Span styling for the demo content, kept as a JSON list of start and end offsets
                // into content.
                demo.markSpanListStr = "[{\"end\":16,\"start\":14,\"textColor\":-29890,\"typeface\":1},{\"end\":32,\"start\":29,\"textColor\":-29890,\"typeface\":1},{\"end\":40,\"start\":37,\"textColor\":-29890,\"typeface\":1},{\"end\":68,\"start\":64,\"textColor\":-29890,\"typeface\":1},{\"end\":103,\"start\":101,\"textColor\":-29890,\"typeface\":1},{\"end\":104,\"start\":103,\"textColor\":-29890,\"typeface\":1},{\"end\":132,\"start\":131,\"textColor\":-29890,\"typeface\":1},{\"end\":133,\"start\":132,\"textColor\":-29890,\"typeface\":1},{\"end\":148,\"start\":145,\"textColor\":-29890,\"typeface\":1},{\"end\":148,\"start\":144,\"textColor\":-29890,\"typeface\":1},{\"end\":149,\"start\":148,\"textColor\":-29890,\"typeface\":1},{\"end\":246,\"start\":239,\"textColor\":-29890,\"typeface\":1},{\"end\":257,\"start\":255,\"textColor\":-29890,\"typeface\":1},{\"end\":283,\"start\":280,\"textColor\":-29890,\"typeface\":1},{\"end\":300,\"start\":295,\"textColor\":-29890,\"typeface\":1},{\"end\":306,\"start\":302,\"textColor\":-29890,\"typeface\":1},{\"end\":311,\"start\":306,\"textColor\":-29890,\"typeface\":1},{\"end\":337,\"start\":334,\"textColor\":-29890,\"typeface\":1},{\"end\":370,\"start\":368,\"textColor\":-29890,\"typeface\":1},{\"end\":371,\"start\":370,\"textColor\":-29890,\"typeface\":1},{\"end\":427,\"start\":421,\"textColor\":-29890,\"typeface\":1},{\"end\":428,\"start\":427,\"textColor\":-29890,\"typeface\":1},{\"end\":450,\"start\":449,\"textColor\":-29890,\"typeface\":1},{\"end\":451,\"start\":450,\"textColor\":-29890,\"typeface\":1},{\"end\":476,\"start\":472,\"textColor\":-29890,\"typeface\":1},{\"end\":515,\"start\":510,\"textColor\":-29890,\"typeface\":1}]"
                XBDataManager.saveInfo(demo)
            }
            val list = XBDataManager.getPrompterDao().queryAll("")
            // The list and views are touched only on the main thread. prompterInfos is cleared and
            // refilled in place because the adapter holds this same instance.
            withContext(Dispatchers.Main) {
                prompterInfos.clear()
                prompterInfos.addAll(list)
                adapter?.notifyDataSetChanged()
                // Clearing the flag here lets the next updateData run. The pull-to-refresh spinner
                // is stopped in the same step.
                isUpdating = false
                binding!!.layoutRefresh.isRefreshing = false
                // With zero rows, the empty-state layout is shown instead of the list.
                if (prompterInfos.isEmpty()) {
                    binding!!.layoutEmpty.visibility = View.VISIBLE
                } else {
                    binding!!.layoutEmpty.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is assigned here, and later code reads it with !!, so that code must only run
        // after onCreateView.
        val rootView = inflater.inflate(R.layout.fragment_list, container, false)
        binding = FragmentListBinding.bind(rootView)
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // Registration follows onStart and onStop, so events posted while the fragment is stopped
        // never reach updateList.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume. This is also how the list picks up rows created through the add
        // buttons, because those open the editor without the result launcher.
        checkPrivacyAndUpdate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter receives prompterInfos itself, along with editLauncher and this fragment as
        // its click listener.
        adapter = PrompterAdapter(requireContext(), prompterInfos, editLauncher, this)
        binding!!.rvList.setAdapter(adapter)
        binding!!.rvList.setLayoutManager(LinearLayoutManager(requireContext()))
        // ItemTouchHelper handles touch gestures on rows through SimpleItemTouchHelperCallback,
        // which acts on the adapter.
        val callback = SimpleItemTouchHelperCallback(adapter)
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(binding!!.rvList)
        adapter?.notifyDataSetChanged()
        // Each clickable view gets its own ListFragmentClickListener with a distinct integer code
        // from 0 to 5.
        binding!!.tvHelp.setOnClickListener(ListFragmentClickListener(this, 0))
        // 下拉刷新
        binding!!.layoutRefresh.setOnRefreshListener(ListFragmentRefreshListener(this))

        // Both add entries open the editor on a blank PrompterInfo through startActivity, so no
        // result comes back to this fragment.
        binding!!.btnAdd.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                startActivity(
                    EditTextActivity.createIntent(
                        requireContext(), PrompterInfo(), 0, false, true
                    )
                )
            }
        })
        binding!!.layoutAdd.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                startActivity(
                    EditTextActivity.createIntent(
                        requireContext(), PrompterInfo(), 0, false, true
                    )
                )
            }
        })

        binding!!.tvManage.setOnClickListener(ListFragmentClickListener(this, 1))

        // 输入框不获取焦点，只响应点击
        binding!!.etSearch.setFocusable(false)
        binding!!.etSearch.setFocusableInTouchMode(false)
        binding!!.etSearch.setClickable(true)
        binding!!.tvSearch.setOnClickListener(ListFragmentClickListener(this, 2))
        binding!!.etSearch.setOnClickListener(ListFragmentClickListener(this, 3))
        // The start guide is hidden every time the view is created.
        binding!!.startGuideLayout.visibility = View.GONE

        binding!!.ivCloudPush.setOnClickListener(ListFragmentClickListener(this, 4))
        binding!!.ivCloudPull.setOnClickListener(ListFragmentClickListener(this, 5))
    }

    companion object {
        /**
         * Dismisses the dialog only when the activity is neither finishing nor destroyed and the
         * dialog is still showing. Any exception from dismiss is printed and swallowed, so the
         * caller's coroutine continues.
         */
        fun dismissDialogSafely(
            fragment: ListFragment, activity: FragmentActivity, dialog: ProgressDialog
        ) {
            if (activity.isFinishing || activity.isDestroyed) return
            if (!dialog.isShowing) return
            try {
                dialog.dismiss()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
