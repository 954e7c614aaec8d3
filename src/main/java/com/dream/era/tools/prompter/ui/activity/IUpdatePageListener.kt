/*
 * Callback for reporting a page update, identified by an integer type.
 */
package com.dream.era.tools.prompter.ui.activity

interface IUpdatePageListener {
    fun onPageUpdate(type: Int)
}
