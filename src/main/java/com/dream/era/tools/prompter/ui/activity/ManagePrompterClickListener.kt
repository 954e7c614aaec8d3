/*
 * Handles clicks on the prompter management screen: 0 closes it and any other value toggles
 * select-all on the adapter. The label of tvFullSelect holds the state, so comparing it with the
 * full-select string decides which way to switch.
 */
package com.dream.era.tools.prompter.ui.activity

import android.view.View
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R

/**
 * 视图点击监听器统一处理类
 */
class ManagePrompterClickListener(
    val activity: ManagePrompterActivity,
    val caseIndex: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (caseIndex) {
            0 -> {
                activity.finish()
            }

            else -> {
                activity.binding.tvFullSelect.let { ct ->
                    if (ct.text == UIUtils.getString(R.string.manage_prompter_tv_fullselect)){
                        activity.adapter?.apply {
                            selectedPositions.apply {
                                // Clearing before adding leaves the set holding exactly every
                                // index; with 3 items it ends as 0, 1, 2.
                                clear()
                                (0 until items.size).forEach { add(it) }
                            }
                            notifyDataSetChanged()
                            // The listener receives the full count here and 0 in the clearing
                            // branch.
                            listener.onSelectedCountChanged(selectedPositions.size)
                        }
                        ct.text = UIUtils.getString(R.string.cancel)
                    }else{
                        activity.adapter?.apply {
                            selectedPositions.clear()
                            notifyDataSetChanged()
                            listener.onSelectedCountChanged(0)
                        }
                        ct.text = UIUtils.getString(R.string.manage_prompter_tv_fullselect)
                    }
                }
            }
        }
    }
}
