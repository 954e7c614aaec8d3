/*
 * Thread subclass that overrides run and declares no fields or other methods.
 */
package com.dream.era.tools.prompter.socket

class SendThread : Thread() {
    override fun run() {
        super.run()
        throw NullPointerException()
    }
}
