package com.dream.era.tools.prompter.ui.activity

import android.view.View

/**
 * 0 closes the search page; any other value clears the search text (which reloads the list).
 */
class SearchPrompterClickListener(val activity: SearchPrompterActivity, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> activity.finish()
            else -> activity.binding.etSearch.setText("")
        }
    }
}
