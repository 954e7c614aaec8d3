package com.dream.era.tools.prompter.utils

/**
 * @desc : 应用市场. The store chosen for the channel, and the report of which store (or page) a rating
 * opened.
 */
object AppMarketUtils {
    @JvmField
    var marketPackageName: String = ""

    @JvmStatic
    fun openMarket(market: String) {
        AppLogUtils.logEvent("xb_open_market", hashMapOf("xb_name" to market))
    }
}
