/*
 * Handles RemoteFragment taps by action code. Code 0 closes the hosting activity, 1 opens the
 * remote server screen, and any other code opens the remote client screen. Both remote screens are
 * started with FLAG_ACTIVITY_NEW_TASK.
 */
package com.dream.era.tools.prompter.ui.fragment

import android.content.Intent
import android.view.View
import com.dream.era.tools.prompter.ui.activity.RemoteClientActivity
import com.dream.era.tools.prompter.ui.activity.RemoteServerActivity

// 通用点击监听器，根据action参数区分不同操作
class RemoteFragmentClickListener(val fragment: RemoteFragment, val action:Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when(action){
            0 -> {
                // finish() ends the whole hosting activity, not just this fragment.
                fragment.requireActivity().finish()
            }
            1 -> {
                val intent = Intent(fragment.requireContext(), RemoteServerActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                fragment.startActivity(intent)
            }
            else -> {
                // Any code other than 0 or 1 falls through to the client screen.
                val intent = Intent(fragment.requireContext(), RemoteClientActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                fragment.startActivity(intent)
            }
        }
    }
}
