/*
 * Serves the prompter's web front end and a small JSON API over NanoHTTPD on port 8080. Each
 * request goes through serve, which picks a branch purely from the request path. Static pages and
 * scripts are read as text from the app's assets under fe/, while the /api routes read state held
 * by WebServerHelper and WebPrompterSettings. Settings are read from SharedPreferences on GET, and
 * on POST the body pulled by readBody is handed to WebPrompterSettings for parsing and saving.
 * Nothing is cached between requests, so every asset and setting is read fresh each time.
 */
package com.dream.era.tools.prompter.remote

import android.content.Context

import com.dream.era.common.utils.Logger

import fi.iki.elonen.NanoHTTPD

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive

/**
 * The Context is used only to reach assets, and the port is fixed at 8080 by the superclass
 * constructor call.
 */
class PrompterHttpServer(@JvmField val context: Context) : NanoHTTPD(8080) {

    /**
     * Matching is on the exact path string, so a trailing slash or a change of case falls through
     * to the 404 branch. The method is checked only on /api/settings; every other route answers
     * any method the same way.
     */
    override fun serve(session: IHTTPSession): Response {
        val uri = session.uri
        Logger.d("PrompterHttpServer", "Request: $uri")

        return when (uri) {
            "/", "/index.html" -> {
                try {
                    // The index page has its own branch, which answers a read failure with 500,
                    // whereas serveAsset reports a failure as 404.
                    val inputStream = context.assets.open("fe/index.html")
                    val content = inputStream.bufferedReader().use { it.readText() }
                    newFixedLengthResponse(Response.Status.OK, "text/html", content)
                } catch (e: IOException) {
                    Logger.error("PrompterHttpServer", "Failed to serve HTML: ${e.message}")
                    newFixedLengthResponse(
                        Response.Status.INTERNAL_ERROR,
                        "text/plain",
                        "Error loading page"
                    )
                }
            }
            "/styles.css" -> serveAsset("fe/styles.css", "text/css")
            "/websocket.js" -> serveAsset("fe/websocket.js", "application/javascript")
            "/polling.js" -> serveAsset("fe/polling.js", "application/javascript")
            "/script.js" -> serveAsset("fe/script.js", "application/javascript")
            "/keyboard.js" -> serveAsset("fe/keyboard.js", "application/javascript")
            "/api/settings" -> {
                when (session.method) {
                    Method.GET -> {
                        val settings = try {
                            // With no application context the handler still answers, using
                            // Settings() with its constructor defaults instead of reading
                            // preferences.
                            val appContext = WebPrompterSettings.appContext
                            if (appContext == null) {
                                WebPrompterSettings.Settings()
                            } else {
                                // The preference file and key names here must match those used
                                // when settings are saved, or a POST followed by a GET will not
                                // round-trip.
                                val sharedPreferences =
                                    appContext.getSharedPreferences("web_prompter_settings", Context.MODE_PRIVATE)
                                // Arguments are positional, so their order must follow the
                                // Settings constructor; the fallbacks after ?: cover getString
                                // returning null even when a default is passed.
                                WebPrompterSettings.Settings(
                                    sharedPreferences.getInt("web_prompter_font_size", 60),
                                    sharedPreferences.getFloat("web_prompter_line_height", 1.5f),
                                    sharedPreferences.getInt("web_prompter_letter_spacing", 0),
                                    sharedPreferences.getInt("web_prompter_padding", 10),
                                    sharedPreferences.getInt("web_prompter_focus_line_position", 50),
                                    sharedPreferences.getString("web_prompter_background_color", "#48484A")
                                        ?: "#48484A",
                                    sharedPreferences.getString("web_prompter_text_color", "#00CCFF")
                                        ?: "#00CCFF",
                                    sharedPreferences.getString("web_prompter_text_align", "center")
                                        ?: "center",
                                    sharedPreferences.getBoolean("web_prompter_show_cursor", true),
                                    sharedPreferences.getBoolean("web_prompter_loop_playback", false),
                                    sharedPreferences.getInt("web_prompter_scroll_speed", 5)
                                )
                            }
                        } catch (e: Exception) {
                            // Any failure, such as a stored value of another type making a getter
                            // throw, falls back to defaults rather than an error response.
                            Logger.error("WebPrompterSettings", "Failed to load settings: ${e.message}")
                            WebPrompterSettings.Settings()
                        }
                        val json = Json.encodeToString(WebPrompterSettings.Settings.serializer(), settings)
                        val response = newFixedLengthResponse(Response.Status.OK, "application/json", json)
                        // The wildcard origin lets pages from any origin read this response.
                        response.addHeader("Access-Control-Allow-Origin", "*")
                        response
                    }
                    Method.POST -> {
                        try {
                            // A missing or non-numeric Content-Length becomes 0, so readBody
                            // returns an empty string and the result then depends on how
                            // parseSettings treats it.
                            val contentLength = session.headers["content-length"]?.toIntOrNull() ?: 0
                            val settingsJson = readBody(session.inputStream, contentLength)

                            // A null from parseSettings is answered with 400, while exceptions
                            // thrown during parsing or saving land in the 500 branch below.
                            val settings = WebPrompterSettings.parseSettings(settingsJson)
                            if (settings != null) {
                                WebPrompterSettings.saveSettings(settings)
                                val response = newFixedLengthResponse(
                                    Response.Status.OK,
                                    "application/json",
                                    """{"success":true}"""
                                )
                                response.addHeader("Access-Control-Allow-Origin", "*")
                                response
                            } else {
                                val response = newFixedLengthResponse(
                                    Response.Status.BAD_REQUEST,
                                    "application/json",
                                    """{"error":"Invalid settings"}"""
                                )
                                response.addHeader("Access-Control-Allow-Origin", "*")
                                response
                            }
                        } catch (e: Exception) {
                            Logger.error("PrompterHttpServer", "Failed to save settings: ${e.message}")
                            // The message is escaped as a JSON string so quotes in it keep the body valid
                            val response = newFixedLengthResponse(
                                Response.Status.INTERNAL_ERROR,
                                "application/json",
                                """{"error":${JsonPrimitive(e.message.toString())}}"""
                            )
                            response.addHeader("Access-Control-Allow-Origin", "*")
                            response
                        }
                    }
                    // Browsers send this preflight before a cross-origin POST carrying a JSON
                    // Content-Type, and they block the POST unless these headers allow it.
                    Method.OPTIONS -> {
                        // CORS preflight
                        val response = newFixedLengthResponse(Response.Status.OK, "text/plain", "")
                        response.addHeader("Access-Control-Allow-Origin", "*")
                        response.addHeader("Access-Control-Allow-Methods", "GET, POST, OPTIONS")
                        response.addHeader("Access-Control-Allow-Headers", "Content-Type")
                        response
                    }
                    else -> newFixedLengthResponse(
                        Response.Status.METHOD_NOT_ALLOWED,
                        "text/plain",
                        "Method not allowed"
                    )
                }
            }
            "/api/info" -> {
                // The info object is whatever WebServerHelper holds at the moment; until one is
                // set, clients get 404 rather than an empty object.
                val info = WebServerHelper.webInfo
                if (info != null) {
                    newFixedLengthResponse(
                        Response.Status.OK,
                        "application/json",
                        Json.encodeToString(PrompterWebInfo.serializer(), info)
                    )
                } else {
                    newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "No prompter info")
                }
            }
            "/api/progress" -> {
                val progress = WebServerHelper.progressUpdate
                // With no progress yet, a literal all-zero object of the same shape is sent, so
                // clients can parse every response the same way.
                val json = if (progress != null) {
                    Logger.d("PrompterHttpServer", "Returning progress: lineIndex=${progress.lineIndex}, position=${progress.position}")
                    Json.encodeToString(ProgressUpdate.serializer(), progress)
                } else {
                    Logger.d("PrompterHttpServer", "No progress available, returning default")
                    """{"position":0,"lineIndex":0,"confidence":0}"""
                }
                val response = newFixedLengthResponse(Response.Status.OK, "application/json", json)
                response.addHeader("Access-Control-Allow-Origin", "*")
                // no-cache makes clients that poll this path revalidate instead of reusing an
                // earlier position.
                response.addHeader("Cache-Control", "no-cache")
                response
            }
            "/api/status" -> {
                // http is always reported as running because this code only runs while serving a
                // request; the websocket state only reflects whether WebServerHelper holds a
                // server reference, not whether that server accepts connections.
                newFixedLengthResponse(
                    Response.Status.OK,
                    "application/json",
                    """
                    {
                        "http": "running",
                        "websocket": "${if (WebServerHelper.webSocketServer != null) "running" else "stopped"}"
                    }
                """.trimIndent()
                )
            }
            else -> newFixedLengthResponse(
                Response.Status.NOT_FOUND,
                "text/plain",
                "Not Found"
            )
        }
    }


    /**
     * Reads exactly length bytes, in chunks of at most 8192, instead of reading to end of stream,
     * which could block while the connection stays open. For length 20000 the reads ask for 8192,
     * 8192 and 3616 bytes; a read may return fewer, and the loop then asks again for what remains.
     * If the stream ends early, the bytes read so far are returned.
     */
    private fun readBody(input: InputStream, length: Int): String {
        val out = ByteArrayOutputStream()
        val chunk = ByteArray(8192)
        var remaining = length
        while (remaining > 0) {
            val n = input.read(chunk, 0, minOf(chunk.size, remaining))
            if (n < 0) break
            out.write(chunk, 0, n)
            remaining -= n
        }
        // Decodes with the platform default charset, which is UTF-8 on Android.
        return String(out.toByteArray())
    }

    /**
     * Loads the whole asset into memory as text, so it suits only text files; a missing or
     * unreadable path gives 404 with a plain message.
     */
    fun serveAsset(path: String, mimeType: String): Response {
        return try {
            val inputStream = context.assets.open(path)
            val content = inputStream.bufferedReader().use { it.readText() }
            newFixedLengthResponse(Response.Status.OK, mimeType, content)
        } catch (e: IOException) {
            Logger.error("PrompterHttpServer", "Failed to serve asset: $path - ${e.message}")
            newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "File not found")
        }
    }
}
