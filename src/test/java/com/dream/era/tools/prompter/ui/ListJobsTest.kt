// Job tests of the list area: list with the first-use sample, editor create/rename shown newest first through
// UpdateDataEvent, batch manage select-all + delete.
package com.dream.era.tools.prompter.ui

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dream.era.common.SharePrefHelper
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

@RunWith(RobolectricTestRunner::class)
class ListJobsTest {
    /** The database outlives a test in this process: each starts empty. */
    @org.junit.Before
    fun emptyDatabase() {
        Thread { XBDataManager.getPrompterDao().deleteAll() }.apply { start(); join() }
    }

    private fun settle(check: () -> Boolean) {
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (check()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun firstUseShowsSampleThenEditorAddsNewest() {
        SharePrefHelper.getInstance2().putBoolean("key_privacy_agree", true)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = ListFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val rv = activity.findViewById<RecyclerView>(R.id.rv_list)
        settle { fragment.prompterInfos.size == 1 }
        assertEquals("示例-爆款文案", fragment.prompterInfos[0].title)

        val info = PrompterInfo(title = "new one", content = "hello")
        val editor = Robolectric.buildActivity(EditTextActivity::class.java,
            EditTextActivity.createIntent(activity, info, 0, false, true)).setup().get()
        editor.titleEditText.setText("Renamed")
        editor.findViewById<android.view.View>(R.id.tv_save).performClick()
        settle { editor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        settle { fragment.prompterInfos.size == 2 }
        assertEquals(listOf("Renamed", "示例-爆款文案"), fragment.prompterInfos.map { it.title })
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000)
        assertEquals("Renamed", rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.title_view).text.toString())
    }

    @Test
    fun manageDeletesAllSelected() {
        Thread { XBDataManager.saveInfo(PrompterInfo(id = 1, title = "a")); XBDataManager.saveInfo(PrompterInfo(id = 2, title = "b")) }.apply { start(); join() }
        val act = Robolectric.buildActivity(ManagePrompterActivity::class.java).setup().get()
        settle { act.adapter!!.itemCount == 2 }
        act.binding.tvFullSelect.performClick()
        assertEquals(2, act.adapter!!.selectedPositions.size)
        act.binding.tvDelete.performClick()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        dialog.findViewById<android.view.View>(R.id.tv_ok).performClick()
        settle { act.adapter!!.itemCount == 0 }
        var left = -1
        Thread { left = XBDataManager.getAllPrompters().size }.apply { start(); join() }
        assertEquals(0, left)
    }
}
