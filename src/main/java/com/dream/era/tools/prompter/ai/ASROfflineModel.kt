/*
 * A deprecated, empty type: a method-less nested interface and an empty companion.
 */
package com.dream.era.tools.prompter.ai

@Deprecated("")
class ASROfflineModel {
    interface IInitModelListener{

    }

    companion object
}
