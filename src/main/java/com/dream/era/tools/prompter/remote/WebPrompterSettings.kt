/*
 * Holds the web prompter's display settings. A JSON message is decoded into Settings, and the
 * result can be written field by field into a private SharedPreferences file. appContext must be
 * set before saveSettings is called, otherwise saving silently does nothing;
 * WebServerHelper.startWebServer assigns it.
 */
package com.dream.era.tools.prompter.remote

import android.content.Context
import com.dream.era.common.utils.Logger
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

object WebPrompterSettings {
    /**
     * Application context used only to open SharedPreferences; while it is null, saveSettings
     * returns without writing anything.
     */
    var appContext: Context? = null

    /**
     * Every field has a default, so keys missing from the JSON keep it; for example
     * {"fontSize":40} decodes to fontSize 40 with scrollSpeed still 5.
     */
    @Serializable
    data class Settings(
        val fontSize: Int = 60,
        val lineHeight: Float = 1.5f,
        val letterSpacing: Int = 0,
        val padding: Int = 10,
        val focusLinePosition: Int = 50,
        val backgroundColor: String = "#48484A",
        val textColor: String = "#00CCFF",
        val textAlign: String = "center",
        val showCursor: Boolean = true,
        val loopPlayback: Boolean = false,
        val scrollSpeed: Int = 5
    )

    /**
     * With the default Json configuration, malformed text, a wrong value type or an undeclared key
     * throws; the error is logged and null is returned instead.
     */
    fun parseSettings(message: String): Settings? {
        return try {
            Json.decodeFromString<Settings>(message)
        } catch (e: Exception) {
            Logger.e("WebPrompterSettings", "Failed to parse settings JSON: ${e.message}")
            null
        }
    }

    fun saveSettings(settings: Settings) {
        try {
            val ctx = appContext ?: return
            // Each save writes all eleven keys, so the stored values always form one complete
            // Settings snapshot.
            val prefs = ctx.getSharedPreferences("web_prompter_settings", Context.MODE_PRIVATE)
            prefs.edit().apply {
                putInt("web_prompter_font_size", settings.fontSize)
                putFloat("web_prompter_line_height", settings.lineHeight)
                putInt("web_prompter_letter_spacing", settings.letterSpacing)
                putInt("web_prompter_padding", settings.padding)
                putInt("web_prompter_focus_line_position", settings.focusLinePosition)
                putString("web_prompter_background_color", settings.backgroundColor)
                putString("web_prompter_text_color", settings.textColor)
                putString("web_prompter_text_align", settings.textAlign)
                putBoolean("web_prompter_show_cursor", settings.showCursor)
                putBoolean("web_prompter_loop_playback", settings.loopPlayback)
                putInt("web_prompter_scroll_speed", settings.scrollSpeed)
                // apply() writes to disk asynchronously, so the success log below means the edit
                // was queued, not that it was persisted.
                apply()
            }
            Logger.d("WebPrompterSettings", "Settings saved successfully")
        } catch (e: Exception) {
            Logger.e("WebPrompterSettings", "Failed to save settings: ${e.message}")
        }
    }
}
