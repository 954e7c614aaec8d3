/*
 * Connects ListFragment2's pull-to-refresh to tryUpdateData(). As an activity-result callback, it
 * shows PraiseDialog for an OK result, but only while the fragment's hasInitialized flag is set.
 */
package com.dream.era.tools.prompter.ui.fragment

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.praise.PraiseDialog

class ListFragment2RefreshListener(val fragment: ListFragment2): SwipeRefreshLayout.OnRefreshListener,
    ActivityResultCallback<ActivityResult> {
    override fun onRefresh() {
        Logger.d("ListFragment", "initData() 下拉 onRefresh()")
        fragment.tryUpdateData()
    }

    override fun onActivityResult(result: ActivityResult) {
        Logger.d("ListFragment", "onResult回调")
        // Both checks must pass: a cancelled result, or a flag already cleared, skips the dialog.
        if (result.resultCode == Activity.RESULT_OK && fragment.hasInitialized) {
            PraiseDialog(fragment.mActivity).show()
            // Clearing the flag means later OK results skip the dialog until the fragment sets
            // hasInitialized again.
            fragment.hasInitialized = false
        }
    }
}
