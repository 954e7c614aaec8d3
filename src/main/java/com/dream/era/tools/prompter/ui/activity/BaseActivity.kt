/*
 * Base activity that makes back presses finish it: the BackCallback is built at construction and
 * registered in onCreate.
 */
package com.dream.era.tools.prompter.ui.activity

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity

open class BaseActivity: AppCompatActivity() {

    val backCallback: OnBackPressedCallback

    init {
        backCallback = BackCallback(this)
    }

    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because the callback is tied to this lifecycle owner, the dispatcher removes it when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backCallback)
    }

}
