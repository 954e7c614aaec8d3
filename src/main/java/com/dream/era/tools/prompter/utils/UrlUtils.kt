package com.dream.era.tools.prompter.utils

import android.net.Uri

/**
 * @desc : 链接参数工具
 */
object UrlUtils {

    /** Appends each non-null parameter to the URL's query, encoded. */
    @JvmStatic
    fun buildUrlWithParams(url: String, params: Map<String, String?>): String {
        val builder = Uri.parse(url).buildUpon()
        params.forEach { (key, value) -> if (value != null) builder.appendQueryParameter(key, value) }
        return builder.build().toString()
    }
}
