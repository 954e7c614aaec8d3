/*
 * Click handler for the list float window, chosen by an action code: every code closes the window,
 * and code 1 notifies the listener before closing.
 */
package com.dream.era.tools.prompter.floatview

import android.view.View

class ListFloatClickListener(private val floatView: ListFloatView, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                floatView.removeWindow()
            }
            1 -> {
                floatView.listener.onListFloatEvent()
                floatView.removeWindow()
            }
            else -> {
                floatView.removeWindow()
            }
        }
    }
}
