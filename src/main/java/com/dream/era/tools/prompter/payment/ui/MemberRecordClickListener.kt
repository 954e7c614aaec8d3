/*
 * Handles clicks for two buttons of MemberRecordActivity, chosen by index: 0 closes the activity,
 * and any other index opens MembershipActivity.
 */
package com.dream.era.tools.prompter.payment.ui

import android.content.Intent
import android.view.View

class MemberRecordClickListener constructor(
    private val activity: MemberRecordActivity,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> activity.finish()
            else -> activity.startActivity(Intent(activity, MembershipActivity::class.java))
        }
    }
}
