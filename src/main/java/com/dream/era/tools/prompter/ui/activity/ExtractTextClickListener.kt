/*
 * One listener class serves every button of the extraction screen, and the action number fixed at
 * construction picks the branch. Each click first reads the current title and content fields, so
 * save and copy both use the text as edited.
 */
package com.dream.era.tools.prompter.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.common.utils.XBToast
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.extract.ToolsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * ExtractTextActivity's buttons: 0 close, 1 save, 2 copy the text, 3 extract (again) from a picked
 * file, 4 extract from a screenshot.
 */
class ExtractTextClickListener(val activity: ExtractTextActivity, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val title = activity.findViewById<EditText>(R.id.xb_extract_info_title).text.toString()
        val content = activity.findViewById<EditText>(R.id.xb_extract_info_content).text.toString()
        when (action) {
            0 -> activity.handleBack()
            1 -> {
                // The edits go into the info before it is saved.
                val info = ExtractTextActivity.extractPrompterInfo!!
                info.title = title
                info.content = content
                // The modify time is stamped on the main thread at the tap, before the IO work
                // starts.
                info.modifyTimeMs = System.currentTimeMillis()
                // saveInfoAndExit runs on the IO dispatcher in the activity's lifecycle scope, so
                // it is cancelled if the activity is destroyed first.
                activity.lifecycleScope.launch(Dispatchers.IO) { activity.saveInfoAndExit() }
            }
            2 -> {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The title becomes the clip's label and the content becomes its text.
                clipboard.setPrimaryClip(ClipData.newPlainText(title, content))
                XBToast.makeToast(activity, Toast.LENGTH_SHORT, UIUtils.getString(R.string.extract_copied)).show()
            }
            // Without a type extra, 310 is passed to the selector.
            3 -> ToolsHelper.openVideoSelector(activity, activity.intent.getIntExtra(ExtractTextActivity.EXTRA_TYPE, 310), activity)
            else -> Logger.d("ExtractTextActivity", "截图提取")
        }
    }
}
