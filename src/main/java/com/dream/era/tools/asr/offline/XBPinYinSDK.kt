/*
 * Holds no members. The first access to the object runs its init block once, which sets up the
 * global Pinyin converter with the city dictionary plus a fixed reading for 重庆.
 */
package com.dream.era.tools.asr.offline

import com.github.promeg.pinyinhelper.Pinyin
import com.github.promeg.pinyinhelper.PinyinMapDict
import com.github.promeg.tinypinyin.lexicons.java.cncity.CnCityDict

object XBPinYinSDK {

    init {
        // The city dictionary, then the custom reading of 重庆
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance()).with(object : PinyinMapDict() {
            override fun mapping(): Map<String, Array<String>> = mapOf("重庆" to arrayOf("CHONG", "QING"))
        }))
    }
}
