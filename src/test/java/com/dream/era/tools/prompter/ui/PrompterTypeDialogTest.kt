/*
 * Checks that the prompter mode chooser reports the tapped option's type through its callback and
 * closes itself. One dialog is built and shown per option, and all of them add to one shared list
 * whose order is checked at the end.
 */
package com.dream.era.tools.prompter.ui

import androidx.appcompat.app.AppCompatActivity
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.ui.dialog.PrompterTypeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrompterTypeDialogTest {
    /** Each option hands on the type whose ordinal PrompterAdapter starts: 0 board, 1 float, 2 camera, 3 master. */
    @Test
    fun eachOptionSelectsItsMode() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val chosen = ArrayList<Int>()
        for (id in intArrayOf(R.id.ll_prompter_board, R.id.ll_prompter_float, R.id.ll_prompter_camera, R.id.ll_prompter_master)) {
            // A fresh dialog is built for each option, since each tap closes the dialog it lands
            // on.
            val dialog = PrompterTypeDialog(activity, object : PrompterTypeDialog.IPrompterTypeCallback {
                override fun onSelected(type: PrompterTypeDialog.PrompterType) {
                    chosen.add(type.ordinal)
                }
            })
            dialog.show()
            dialog.findViewById<android.view.View>(id)!!.performClick()
            assertFalse(dialog.isShowing)
        }
        // The order follows the id array, so a swapped option mapping shows up as a reordered
        // list.
        assertEquals(listOf(0, 1, 2, 3), chosen)
    }
}
