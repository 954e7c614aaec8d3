/*
 * Base for fragments that hold a nullable view binding, which onDestroyView clears; subclasses
 * cannot override onDestroyView or onPause, because both are final.
 */
package com.dream.era.tools.prompter.ui.fragment

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * fragment基类
 */
open class Base2Fragment<T : ViewBinding> : Fragment() {

    var binding: T? = null

    final override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    final override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
