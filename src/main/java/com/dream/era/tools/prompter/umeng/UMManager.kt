/*
 * Holds shared process-wide flags for privacy consent, SDK setup and channel.
 */
package com.dream.era.tools.prompter.umeng

object UMManager {
    @Volatile
    var privacyAgreed: Boolean = false

    @Volatile
    var sdkInitialized = false

    var channel: String = ""
}
