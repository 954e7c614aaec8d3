/*
 * Keeps the adapter's set of checked positions in step with one row's checkbox, and after each
 * toggle reports the new selection size to the adapter's listener.
 */
package com.dream.era.tools.prompter.ui.adapter

import android.widget.CompoundButton

class ManagePrompterCheckListener(private val adapter: ManagePrompterAdapter, private val position: Int) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            adapter.selectedPositions.add(position)
        } else {
            adapter.selectedPositions.remove(position)
        }
        val selectedSize = adapter.selectedPositions.size
        adapter.listener.onSelectedCountChanged(selectedSize)
    }
}
