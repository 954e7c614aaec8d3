/*
 * Computes how long an SMS send to a number must still wait, from a per-number timestamp in
 * private preferences.
 */
package com.dream.era.tools.prompter.utils

import android.content.Context

class SmsCountdownManager(context: Context) {

    val prefs = context.getSharedPreferences("sms_countdown_prefs", Context.MODE_PRIVATE)

    companion object {
        private const val COOLDOWN_TIME = 60 * 1000L
    }

    fun remainingCooldownMillis(phone: String): Long {
        val lastTime = prefs.getLong("last_send_time_$phone", 0)
        if (lastTime == 0L) return 0

        val now = System.currentTimeMillis()
        val diff = now - lastTime

        // A send 15000 ms ago leaves 45000 ms; a missing key reads 0 and means no wait.
        return if (diff < COOLDOWN_TIME) {
            COOLDOWN_TIME - diff
        } else {
            0
        }
    }
}
