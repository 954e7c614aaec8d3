/*
 * Ties the search field's keyboard action to SearchPrompterActivity.loadData, using the typed text
 * as the query.
 */
package com.dream.era.tools.prompter.ui.activity

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

/**
 * The keyboard's search key runs the search and hides the keyboard.
 */
class SearchEditorActionListener(val activity: SearchPrompterActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Returning false for any other action, such as done or next, leaves it to the default
        // handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
        activity.loadData(v.text.toString())
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
        // Returning true marks the event as consumed.
        return true
    }
}
