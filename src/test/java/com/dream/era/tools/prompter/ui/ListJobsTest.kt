// Job tests of the list area: list with the first-use sample, editor create/rename shown newest first through
// UpdateDataEvent, batch manage select-all + delete; from the launcher: pull to refresh and the empty view,
// delete one with its confirm dialog, drag to reorder kept after reload, search with its empty hint.
package com.dream.era.tools.prompter.ui

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dream.era.common.SharePrefHelper
import com.dream.era.tools.prompter.AppLauncher
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.ui.activity.EditTextActivity
import com.dream.era.tools.prompter.ui.activity.ManagePrompterActivity
import com.dream.era.tools.prompter.ui.fragment.ListFragment
import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.PrompterInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Database work runs on short-lived threads joined at once, so each write or read has finished
 * before the next line runs. Screens opened through launchList are closed in closeLaunched.
 */
@RunWith(RobolectricTestRunner::class)
class ListJobsTest {
    /** The database outlives a test in this process: each starts empty. */
    @org.junit.Before
    fun emptyDatabase() {
        // join() makes the wipe complete before the test body starts.
        Thread { XBDataManager.getPrompterDao().deleteAll() }.apply { start(); join() }
    }

    private fun settle(done: () -> Boolean) = AppLauncher.settle(done)

    @Test
    fun firstUseShowsSampleThenEditorAddsNewest() {
        SharePrefHelper.getInstance().putBoolean("key_privacy_agree", true)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = ListFragment()
        // commitNow attaches the fragment and builds its views synchronously, so rv_list can be
        // found on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val rv = activity.findViewById<RecyclerView>(R.id.rv_list)
        // With an empty database, the list starts with exactly one prompt, the built-in sample.
        settle { fragment.prompterInfos.size == 1 }
        assertEquals("示例-爆款文案", fragment.prompterInfos[0].title)

        val info = PrompterInfo(title = "new one", content = "hello")
        val editor = Robolectric.buildActivity(EditTextActivity::class.java,
            EditTextActivity.createIntent(activity, info, 0, false, true)).setup().get()
        editor.titleEditText.setText("Renamed")
        editor.findViewById<android.view.View>(R.id.tv_save).performClick()
        settle { editor.isFinishing }
        // Saving finishes the editor with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        settle { fragment.prompterInfos.size == 2 }
        // The new prompt is listed ahead of the sample, under the name it was saved with.
        assertEquals(listOf("Renamed", "示例-爆款文案"), fragment.prompterInfos.map { it.title })
        // Without a measure and layout pass, RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000)
        assertEquals("Renamed", rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.title_view).text.toString())
    }

    @Test
    fun manageDeletesAllSelected() {
        // Both prompts are stored before the manage screen opens, so its first load shows two
        // rows.
        Thread { XBDataManager.saveInfo(PrompterInfo(id = 1, title = "a")); XBDataManager.saveInfo(PrompterInfo(id = 2, title = "b")) }.apply { start(); join() }
        val act = Robolectric.buildActivity(ManagePrompterActivity::class.java).setup().get()
        settle { act.adapter!!.itemCount == 2 }
        act.binding.tvFullSelect.performClick()
        assertEquals(2, act.adapter!!.selectedPositions.size)
        // Delete asks first. Only the dialog's tv_ok removes the selected rows.
        act.binding.tvDelete.performClick()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        dialog.findViewById<android.view.View>(R.id.tv_ok).performClick()
        settle { act.adapter!!.itemCount == 0 }
        // -1 makes the assertion fail if the thread never set the count. join() makes its write
        // visible here.
        var left = -1
        Thread { left = XBDataManager.getAllPrompters().size }.apply { start(); join() }
        assertEquals(0, left)
    }

    /**
     * Every controller from launchList is kept so that closeLaunched can destroy it after the
     * test.
     */
    private val launched = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

    /** Launched screens are closed, so their list leaves EventBus before the next test. */
    @org.junit.After
    fun closeLaunched() = launched.forEach { it.pause().stop().destroy() }

    private fun saved(vararg infos: PrompterInfo) =
        Thread { infos.forEach { XBDataManager.saveInfo(it) } }.apply { start(); join() }

    /**
     * The list is assigned on the worker thread and read only after join(), so the result is
     * complete.
     */
    private fun stored(): List<PrompterInfo> {
        var all = listOf<PrompterInfo>()
        Thread { all = XBDataManager.getAllPrompters() }.apply { start(); join() }
        return all
    }

    /** From the launcher to the list tab, past first use; returns the list once it shows [rows] rows. */
    private fun launchList(rows: Int): Pair<Activity, RecyclerView> {
        // Both flags are set before launch, so the list opens with the database's rows alone and
        // no sample prompt.
        SharePrefHelper.getInstance().putBoolean("key_privacy_agree", true)
        SharePrefHelper.getInstance().putBoolean("is_first_use_app", false)
        val main = AppLauncher.launch().also { launched += it }.get()
        val rv = main.findViewById<RecyclerView>(R.id.rv_list)
        settle { rv.adapter!!.itemCount == rows }
        // A 1080 × 1920 layout is large enough for the holders of every row these tests check.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        return main to rv
    }

    /**
     * Needs a view holder for every position, so the list must be laid out first. A missing holder
     * throws on the double bang.
     */
    private fun titles(rv: RecyclerView) = (0 until rv.adapter!!.itemCount).map {
        rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.title_view).text.toString()
    }

    @Test
    fun emptyViewThenPullToRefreshShowsNewPrompt() {
        val (main, rv) = launchList(0)
        val empty = main.findViewById<android.view.View>(R.id.layout_empty)
        settle { empty.visibility == android.view.View.VISIBLE }
        assertEquals(android.view.View.VISIBLE, empty.visibility)

        saved(PrompterInfo(title = "pulled", content = "x"))
        val refresh = main.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.layout_refresh)
        // Setting isRefreshing shows the spinner that the pull gesture would show.
        refresh.isRefreshing = true
        // The pull gesture's end is SwipeRefreshLayout's own animation, which calls its listener: called here.
        val listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(refresh) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
        listener.onRefresh()
        // Waits for both the new row and the spinner to stop, so the refresh is fully done.
        settle { rv.adapter!!.itemCount == 1 && !refresh.isRefreshing }
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        assertEquals(listOf("pulled"), titles(rv))
        assertEquals(android.view.View.GONE, empty.visibility)
        assertEquals(false, refresh.isRefreshing)
    }

    @Test
    fun deleteOneAfterConfirm() {
        // drop has the later modifyTimeMs (2000 against 1000), so it sits at position 0. That is
        // the row whose action button is tapped.
        saved(PrompterInfo(id = 1, title = "keep", content = "k", modifyTimeMs = 1000), PrompterInfo(id = 2, title = "drop", content = "d", modifyTimeMs = 2000))
        val (_, rv) = launchList(2)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.action_button).performClick()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        // The dialog type is checked, so a different dialog opened by the tap fails here.
        assertEquals(com.dream.era.tools.prompter.ui.dialog.ConfirmNewDialog::class.java, dialog.javaClass)
        dialog.findViewById<android.view.View>(R.id.tv_ok).performClick()
        settle { stored().size == 1 }
        assertEquals(listOf("keep"), stored().map { it.title })
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        assertEquals(listOf("keep"), titles(rv))
    }

    @Test
    fun dragDownReordersAndOrderStaysAfterReload() {
        // first is newer (2000), so before the drag it heads the list and second follows.
        saved(PrompterInfo(id = 1, title = "second", content = "s", modifyTimeMs = 1000), PrompterInfo(id = 2, title = "first", content = "f", modifyTimeMs = 2000))
        val (_, rv) = launchList(2)
        assertEquals(listOf("first", "second"), titles(rv))
        dragTopRowDown(rv)
        assertEquals(listOf("second", "first"), stored().map { it.title })
        // A second launch reloads from the store. Seeing the swapped order there shows that the
        // order was saved, not just drawn.
        val (_, again) = launchList(2)
        assertEquals(listOf("second", "first"), titles(again))
    }

    /** A row dragged down keeps the listeners of its first binding: deleting it then removes that row, not the one now at its old place. */
    @Test
    fun deleteAfterDragRemovesTheTappedRow() {
        saved(PrompterInfo(id = 1, title = "second", content = "s", modifyTimeMs = 1000), PrompterInfo(id = 2, title = "first", content = "f", modifyTimeMs = 2000))
        val (_, rv) = launchList(2)
        dragTopRowDown(rv)
        // After the drag, position 1 holds first. Tapping its button must delete first and keep
        // second, which now sits where first used to be.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.action_button).performClick()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_ok).performClick()
        settle { stored().size == 1 }
        assertEquals(listOf("second"), stored().map { it.title })
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        assertEquals(listOf("second"), titles(rv))
    }

    /**
     * The first item decoration is taken to be the list's ItemTouchHelper. The touch stream starts
     * at y=1, moves in half-row steps and ends two rows lower. With a row height of 100, the moves
     * land at 51, 101, 151 and 201, and the up event at 201.
     */
    private fun dragTopRowDown(rv: RecyclerView) {
        val top = rv.findViewHolderForAdapterPosition(0)!!
        val h = top.itemView.height.toFloat()
        (rv.getItemDecorationAt(0) as androidx.recyclerview.widget.ItemTouchHelper).startDrag(top)
        // obtain() with down time and event time 0, x fixed at 10 and no meta state. The event
        // goes straight to the RecyclerView.
        fun touch(action: Int, y: Float) = android.view.MotionEvent.obtain(0, 0, action, 10f, y, 0).also { rv.dispatchTouchEvent(it) }
        touch(android.view.MotionEvent.ACTION_DOWN, 1f)
        for (step in 1..4) touch(android.view.MotionEvent.ACTION_MOVE, 1f + h * step / 2)
        touch(android.view.MotionEvent.ACTION_UP, 1f + h * 2)
        // Returns only once the store holds second before first, so it fits the two-row setups
        // that call it.
        settle { stored().map { it.title } == listOf("second", "first") }
    }

    @Test
    fun searchByTitleShowsHintThenOpensResultInEditor() {
        saved(PrompterInfo(id = 1, title = "weather talk", content = "w"), PrompterInfo(id = 2, title = "opening", content = "o"))
        val (main, _) = launchList(2)
        // Tapping the search field starts the search screen. That intent is captured and launched
        // through AppLauncher.
        main.findViewById<android.view.View>(R.id.et_search).performClick()
        val search = AppLauncher.start(shadowOf(main).nextStartedActivity).get()
        val field = search.findViewById<android.widget.EditText>(R.id.et_search)
        val empty = search.findViewById<android.view.View>(R.id.layout_empty)
        // A query matching no title shows the empty view with the query quoted in its hint.
        field.setText("nothing")
        settle { empty.visibility == android.view.View.VISIBLE }
        assertEquals("没有找到与“nothing”相关的台词", search.findViewById<TextView>(R.id.tv_empty_hint).text.toString())
        // weather matches only the title weather talk, so the empty view hides and one row
        // remains.
        field.setText("weather")
        val rv = search.findViewById<RecyclerView>(R.id.rv_list)
        settle { empty.visibility == android.view.View.GONE }
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        assertEquals(listOf("weather talk"), titles(rv))
        // Tapping the result row starts the editor for that prompt.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val editor = AppLauncher.start(shadowOf(search).nextStartedActivity).get() as EditTextActivity
        assertEquals("weather talk", editor.titleEditText.text.toString())
        editor.titleEditText.setText("weather report")
        editor.findViewById<android.view.View>(R.id.tv_save).performClick()
        settle { editor.isFinishing } // after its UpdateDataEvent is delivered: none is left pending for the next test
        // Compared as a set, since this test makes no claim about row order.
        assertEquals(setOf("weather report", "opening"), stored().map { it.title }.toSet())
    }
}
