/*
 * Screen with a back button and two save buttons, each handled by RedPacketClickListener with
 * codes 0 to 2. SaveCallback takes the FileSaveHelper result and posts a RedPacketToastRunnable to
 * a main-looper handler, with code 0 for success and 1 for failure. The toast therefore runs on
 * the UI thread whichever thread reports the result.
 */
package com.dream.era.tools.prompter.ui.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.dream.era.tools.prompter.BaseActivity
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.utils.FileSaveHelper

class RedPacketActivity : BaseActivity() {

    /**
     * Bound to the main looper so save results can be handed to the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        val initialState = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_red_packet)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(
            RedPacketClickListener(this, 0)
        )
        findViewById<TextView>(R.id.tv_save).setOnClickListener(
            RedPacketClickListener(this, 1)
        )
        findViewById<TextView>(R.id.tv_save_image).setOnClickListener(
            RedPacketClickListener(this, 2)
        )
    }

    /**
     * Turns a save result into a toast code for RedPacketToastRunnable: 0 after success, 1 after
     * failure.
     */
    class SaveCallback(private val activity: RedPacketActivity) : FileSaveHelper.ISaveCallback {
        override fun onSuccess() {
            activity.handler.post(RedPacketToastRunnable(activity, 0))
        }

        override fun onFailure() {
            activity.handler.post(RedPacketToastRunnable(activity, 1))
        }

    }
}
