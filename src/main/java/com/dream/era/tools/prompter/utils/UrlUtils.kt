package com.dream.era.tools.prompter.utils

import android.net.Uri

/**
 * @desc : 链接参数工具
 */
object UrlUtils {

    /** Sets each non-null parameter in the URL's query, encoded, in place of one of the same name
     *  already there (WebViewActivity sets the client parameters twice on customer-service pages). */
    @JvmStatic
    fun buildUrlWithParams(url: String, params: Map<String, String?>): String {
        val uri = Uri.parse(url)
        val builder = uri.buildUpon().clearQuery()
        uri.queryParameterNames.filter { params[it] == null }
            .forEach { name -> uri.getQueryParameters(name).forEach { builder.appendQueryParameter(name, it) } }
        params.forEach { (key, value) -> if (value != null) builder.appendQueryParameter(key, value) }
        return builder.build().toString()
    }
}
