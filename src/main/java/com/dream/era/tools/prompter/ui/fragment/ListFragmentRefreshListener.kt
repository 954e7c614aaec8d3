/*
 * Connects ListFragment's pull-to-refresh to updateData(). As an activity-result callback, it
 * shows PraiseDialog for an OK result, but only while the fragment's isActive flag is set.
 */
package com.dream.era.tools.prompter.ui.fragment

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.praise.PraiseDialog

class ListFragmentRefreshListener(val fragment: ListFragment): SwipeRefreshLayout.OnRefreshListener,
    ActivityResultCallback<ActivityResult> {
    override fun onRefresh() {
        Logger.d("ListFragment", "initData() 下拉 onRefresh()")
        fragment.updateData()
    }

    override fun onActivityResult(result: ActivityResult) {
        Logger.d("ListFragment", "onResult回调")
        if (result.resultCode == Activity.RESULT_OK && fragment.isActive) {
            PraiseDialog(fragment.requireActivity()).show()
            // Resetting isActive means one OK result shows the dialog, and later ones are skipped
            // until the fragment sets the flag again.
            fragment.isActive = false
        }
    }
}
