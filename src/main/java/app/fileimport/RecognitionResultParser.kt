/*
 * Turns a recognition response JSON into plain text and passes it, with the session id, to the
 * listener. Empty input, a code other than 0 or a missing flash_result all give an empty string. A
 * parse failure sends whatever text was gathered before it.
 */
package app.fileimport

import android.text.TextUtils
import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.extract.XBExtractHelper.IExtractListener
import org.json.JSONObject

class RecognitionResultParser(private val listener: IExtractListener,
                              private val sessionId: Long,
                              private val resultJson: String) : Runnable {
    override fun run() {
        var resultStr = ""
        Logger.d("XBExtractHelper", "handResult() result = $resultJson")
        try {
            if (!TextUtils.isEmpty(resultJson)) {
                val rootJson = JSONObject(resultJson)
                val resultArray = rootJson.optJSONArray("flash_result")
                val code = rootJson.optInt("code", -1)
                // For example, code 0 with entries whose text is "ab" and "c" gives "abc"; a
                // missing code is read as -1 and rejected.
                if (code == 0 && null != resultArray) {
                    for (i in 0 until resultArray.length()) {
                        val item = resultArray[i]
                        if (null != item) {
                            resultStr += (item as JSONObject).optString("text", "")
                        }
                    }
                } else {
                    Logger.d("XBExtractHelper", "识别结果异常")
                }
            } else {
                Logger.d("XBExtractHelper", "结果为空，发生异常了，可能是网络异常，也有可能是格式异常")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // This is outside the try, so the listener is answered even when parsing fails.
        listener.onResult(sessionId, resultStr)
    }

}
