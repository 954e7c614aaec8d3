/*
 * Sends clicks on the remote master page to RemoteMasterActivity by caseIndex: back, dark mode off
 * or on, refreshing and copying the server address, opening the project guide, and stepping lines
 * or prompters. A line step sets currentLine, refreshes the progress text, moves aiWrapper and
 * sends a progress update through WebMessageSender, in that order.
 */
package com.dream.era.tools.prompter.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View

import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.remote.WebMessageSender

// Click handlers of the remote master page, selected by caseIndex
class RemoteMasterClickListener(val activity: RemoteMasterActivity, val caseIndex: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (caseIndex) {
            0 -> {
                activity.handleBack()
            }

            1 -> {
                activity.switchDarkMode(false)
            }

            2 -> {
                activity.refreshServerAddress()
            }

            3 -> {
                val intent = Intent(activity, ProjectGuideActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("enter_from", "from_master_issue")
                activity.startActivity(intent)
            }

            4 -> {
                // This copies whatever text the address view shows at that moment, under the clip
                // label "text", and then shows a toast.
                val ipText = activity.binding.tvServerAddress.text.toString()
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("text", ipText))
                UIUtils.showToast("已复制")
            }

            5 -> {
                val prevLine = (activity.currentLine - 1).coerceAtLeast(0)
                activity.currentLine = prevLine
                activity.updateProgressText()
                activity.aiWrapper.moveToLine(prevLine, 0, false)
                WebMessageSender.sendProgressUpdate(1.0f, prevLine)
            }

            6 -> {
                val nextLine = (activity.currentLine + 1).coerceAtMost(activity.lineCount - 1)
                activity.currentLine = nextLine
                activity.updateProgressText()
                activity.aiWrapper.moveToLine(nextLine, 0, false)
                WebMessageSender.sendProgressUpdate(1.0f, nextLine)
            }

            7 -> {
                // Passes -1 here and 1 in case 8 to switchToPrompter.
                activity.switchToPrompter(-1)
            }

            8 -> {
                activity.switchToPrompter(1)
            }

            else -> {
                // Also runs for any unmatched index and turns dark mode on.
                activity.switchDarkMode(true)
            }
        }

    }
}
