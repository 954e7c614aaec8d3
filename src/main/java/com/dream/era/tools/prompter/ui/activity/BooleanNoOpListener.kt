/*
 * A Boolean callback that ignores its argument and returns Unit.
 */
package com.dream.era.tools.prompter.ui.activity

object BooleanNoOpListener : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
    
    }
    
}
