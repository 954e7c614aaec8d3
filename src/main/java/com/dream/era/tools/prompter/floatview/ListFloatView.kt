/*
 * Full-screen overlay that lists every stored prompter, with a header coloured from the current
 * item colour theme. initWindow builds the window, views and adapter, starts a background load and
 * adds the view. updateData refills a shared items list on the main thread and notifies the
 * adapter, and removeWindow detaches the view and reports the dismissal. Item clicks from the
 * adapter go to the IListFloatCallback passed in, and orientation changes rebuild the whole window
 * through removeWindow and then initWindow.
 */
package com.dream.era.tools.prompter.floatview

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.app.XBApplication
import com.dream.era.tools.prompter.ui.adapter.PrompterAdapter
import com.dream.era.tools.prompter.ui.adapter.PrompterFloatAdapter
import com.dream.era.tools.prompter.ui.manager.PrompterHelper
import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.PrompterInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ListFloatView(private val context: Context, private val prompterInfo: PrompterInfo,
                    listener: PrompterFloatView) : PrompterAdapter.OnItemClickListener {
    /**
     * Stored through the callback interface, so the PrompterFloatView passed in must implement
     * IListFloatCallback.
     */
    internal val listener: IListFloatCallback = listener
    private var rootView: View? = null
    private var headerLayout: RelativeLayout? = null
    private var titleText: TextView? = null
    private var iconImage: ImageView? = null
    private var dividerView: View? = null
    private var actionView: View? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: PrompterFloatAdapter? = null
    private var windowManager: WindowManager? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var refreshLayout: SwipeRefreshLayout? = null

    /**
     * Guards updateData: it is set on the calling thread and cleared on the main thread when a
     * load finishes, so Volatile keeps each side's write visible to the other.
     */
    @Volatile
    private var loading = false
    private var orientationHelper: ScreenOrientationHelper? = null
    var dismissCallback: IAddFloatViewCallback? = null
    internal var shown = false
    private val items = ArrayList<PrompterInfo>()

    /**
     * Returns true when the window is shown or already was shown, and false when addView fails;
     * calling it while shown does nothing.
     */
    fun initWindow(): Boolean {
        if (shown) {
            return true
        }
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // The overlay fills the screen, and FLAG_NOT_FOCUSABLE keeps key input going to the window
        // underneath.
        layoutParams = WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.RGBA_8888)
        layoutParams?.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        layoutParams?.x = UIUtils.dpToPx(XBApplication.instance, 0.0f).toInt()
        layoutParams?.y = UIUtils.dpToPx(XBApplication.instance, 0.0f).toInt()

        rootView = LayoutInflater.from(context).inflate(R.layout.layout_list_float, null)
        headerLayout = rootView?.findViewById(R.id.hotArea)
        titleText = rootView?.findViewById(R.id.title)
        iconImage = rootView?.findViewById(R.id.icon)
        dividerView = rootView?.findViewById(R.id.divider)
        actionView = rootView?.findViewById(R.id.action)
        recyclerView = rootView?.findViewById(R.id.recycler)
        // The adapter holds the same items list that updateData refills in place, so
        // notifyDataSetChanged is enough to show new data.
        adapter = PrompterFloatAdapter(context, prompterInfo, items, this)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        refreshLayout = rootView?.findViewById(R.id.refresh)
        adapter?.notifyDataSetChanged()
        refreshLayout?.setOnRefreshListener {
            updateData()
        }

        // The action view gets code 1, while the title and the icon share code 0; the same
        // ListFloatClickListener type handles both.
        actionView?.setOnClickListener(ListFloatClickListener(this, 1))
        titleText?.setOnClickListener(ListFloatClickListener(this, 0))
        iconImage?.setOnClickListener(ListFloatClickListener(this, 0))

        // 更新数据
        updateData()

        // 设置颜色
        val itemColorInfo = PrompterHelper.findItemColorInfo(PrompterHelper.itemColorId)
        headerLayout?.setBackgroundColor(UIUtils.getColor(itemColorInfo.dialogColorId))
        if (itemColorInfo.isDarkModel) {
            dividerView?.setBackgroundColor(UIUtils.getColor(R.color.dialog_divider_dark))
            iconImage?.isSelected = true
        } else {
            dividerView?.setBackgroundColor(UIUtils.getColor(R.color.dialog_divider));
            PrompterHelper.findItemColorInfo(PrompterHelper.itemColorId)
            iconImage?.isSelected = false
        }

        // removeWindow clears shown before initWindow runs, so the rebuild is not skipped; it also
        // fires dismissCallback, so listeners see a dismissal on each rotation.
        orientationHelper = ScreenOrientationHelper(rootView!!, object : ScreenOrientationHelper.IOrientationChangeListener {
            override fun onOrientationChange() {
                Logger.debug("ListFloatView", "onOrientationChange() 屏幕方向发生改变，移除重新添加");
                removeWindow()
                initWindow()
            }
        })

        try {
            windowManager!!.addView(rootView, layoutParams)
            shown = true
            return true
        } catch (throwable: Throwable) {
            Logger.errorWithThrowable("ListFloatView", "initWindow() addView异常： " + throwable.localizedMessage, throwable)
            // Detached so a window that failed to add does not react to orientation changes; shown
            // stays false and the method returns false.
            orientationHelper?.removeListeners()
        }
        return false
    }

    fun removeWindow() {
        // Does nothing until initWindow has run; if removeView throws, the error is logged and
        // shown stays true.
        if (windowManager != null && rootView != null) {
            try {
                windowManager?.removeView(rootView)
                orientationHelper?.removeListeners()
                shown = false
                dismissCallback?.onDismiss()
            } catch (throwable: Throwable) {
                Logger.infoWithThrowable("ListFloatView", throwable.localizedMessage, throwable)
            }
        }
    }

    fun updateData() {
        Logger.debug("ListFloatView", "updateData() called;")
        // Calls made while a load is running are dropped, for example a pull-to-refresh during the
        // first load; the running load still clears the refresh spinner when it ends.
        if (loading) {
            return
        }
        loading = true
        // The query runs on GlobalScope's background dispatcher, and items is only touched on the
        // main thread because the adapter reads the same list while drawing.
        GlobalScope.launch {
            val datas: List<PrompterInfo> = XBDataManager.getAllPrompters()
            withContext(Dispatchers.Main) {
                items.clear()
                items.addAll(datas)
                adapter?.notifyDataSetChanged()
                loading = false
                refreshLayout?.isRefreshing = false
            }
        }
    }

    override fun onItemClick(info: PrompterInfo, position: Int) {
        // Forwards adapter clicks unchanged to the owning callback.
        listener?.onItemClick(info, position)
    }

    companion object

    /**
     * Callback the owning view implements: item clicks from the list plus onListFloatEvent.
     */
    interface IListFloatCallback : PrompterAdapter.OnItemClickListener {
        fun onListFloatEvent()
    }
}
