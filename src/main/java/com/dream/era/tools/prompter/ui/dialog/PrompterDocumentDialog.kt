/*
 * A bottom dialog that lists every prompter document from XBDataManager in a RecyclerView. The
 * init block binds the adapter to a shared documents list, hooks swipe-to-refresh to updateData
 * and starts the first load. It also colors the container and top line from the current
 * PrompterHelper item color. updateData queries on a background coroutine and swaps the list
 * contents on the main thread. Item taps come back through this dialog's onItemClick and go on to
 * the listener given by the caller.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dream.era.common.base.BottomFullDialogBase
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.BaseActivity
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.ui.adapter.PrompterAdapter
import com.dream.era.tools.prompter.ui.adapter.PrompterFloatAdapter
import com.dream.era.tools.prompter.ui.manager.PrompterHelper
import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.PrompterInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PrompterDocumentDialog(
    activity: BaseActivity,
    curInfo: PrompterInfo,
    private val itemClickListener: PrompterAdapter.OnItemClickListener
) : BottomFullDialogBase(activity), PrompterAdapter.OnItemClickListener {

    /**
     * The same list instance is handed to the adapter, so it is only changed in place and each
     * change is followed by notifyDataSetChanged.
     */
    private val documents = ArrayList<PrompterInfo>()
    private val adapter: PrompterFloatAdapter
    private val swipeRefresh: SwipeRefreshLayout?
    @Volatile
    private var isLoading: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.dialog_prompter_document
    }

    override fun setupWindow() {
        super.setupWindow()
        window?.setDimAmount(0F)
    }

    init {
        val cardView: RelativeLayout? = findViewById<RelativeLayout>(R.id.cv_document)
        val llContainer: LinearLayout? = findViewById<LinearLayout>(R.id.ll_container)
        val topView: View? = findViewById<View>(R.id.top_line)
        val recyclerView = findViewById<RecyclerView>(R.id.rv_document)

        // The dialog passes itself as the adapter's click listener so taps reach onItemClick
        // below.
        adapter = PrompterFloatAdapter(activity, curInfo, documents, this)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(activity)

        // Swipe refresh setup
        swipeRefresh = findViewById<SwipeRefreshLayout?>(R.id.swipe_prompers)
        adapter.notifyDataSetChanged()
        swipeRefresh?.setOnRefreshListener {
            updateData()
        }
        updateData()

        // Styling
        val itemInfo: PrompterHelper.ItemColorInfo = PrompterHelper.findItemColorInfo(PrompterHelper.itemColorId)
        llContainer?.setBackgroundColor(UIUtils.getColor(itemInfo.dialogColorId))

        // Dark item colors get a 20% white divider and light ones a 10% black divider, so the line
        // stays visible on either background.
        if (itemInfo.isDarkModel) {
            topView?.setBackgroundColor(UIUtils.getColor(R.color.color_alpha_white_20))
        } else {
            topView?.setBackgroundColor(UIUtils.getColor(R.color.color_alpha_black_10))
        }
    }

    fun updateData() {
        Logger.info("PrompterDocumentDialog", "updateData() called;")
        if (isLoading) {
            return
        }
        isLoading = true
        // GlobalScope.launch runs on Dispatchers.Default, so the database query stays off the main
        // thread.
        GlobalScope.launch {
            val prompters = XBDataManager.getAllPrompters()

            // The list and the adapter are touched only on the main thread, as RecyclerView
            // requires.
            withContext(Dispatchers.Main) {
                documents.clear()
                documents.addAll(prompters)
                adapter.notifyDataSetChanged()
                isLoading = false
                swipeRefresh?.setRefreshing(false)
            }
        }
    }

    override fun onItemClick(item: PrompterInfo, position: Int) {
        itemClickListener.onItemClick(item, position)
    }

    companion object {
    }
}
