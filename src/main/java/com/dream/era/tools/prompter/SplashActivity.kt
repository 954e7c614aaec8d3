/*
 * Launch screen that starts the main activity through ScrUtils in onCreate and then finishes
 * itself, so it is not kept on the back stack.
 */
package com.dream.era.tools.prompter

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.dream.era.tools.prompter.utils.ScrUtils

/**
 * @desc : 启动页
 */
class SplashActivity : BaseActivity() {

    val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        ScrUtils.startMainActivity(this, null)
        finish()
    }


}
