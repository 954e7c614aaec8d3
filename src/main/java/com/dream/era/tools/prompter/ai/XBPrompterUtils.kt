/*
 * Converts text into space-separated pinyin tokens and scores how many words of one token list
 * appear in another, ignoring case. toSpacedPinyin turns punctuation into spaces, keeps each run
 * of ASCII letters as one uppercased token, and makes every other convertible character its own
 * pinyin token. The two ratio methods compare such token lists, counting each word of the first
 * list at most once. segmentCount maps a length to a segment count.
 */
package com.dream.era.tools.prompter.ai

import com.dream.era.tools.asr.offline.XBPinYinSDK
import com.github.promeg.pinyinhelper.Pinyin
import java.util.Locale

object XBPrompterUtils {
    /**
     * Lengths 15 to 19 give 4 and 20 gives (20*0.2).toInt() = 4, so the count never drops as
     * length grows; for example, 25 gives 5.
     */
    fun segmentCount(length: Int): Int {
        return when {
            length >= 20 -> (length * 0.2).toInt()
            length >= 15 -> 4
            length >= 10 -> 3
            length >= 6 -> 2
            else -> 1
        }
    }

    fun isAsciiLetter(c: Char): Boolean {
        return (c in 'A'..'Z') || (c in 'a'..'z')
    }

    /**
     * 统计 text 中有多少词出现在 asrText 中（不区分大小写）
     */
    fun calcWordMatchRatio(text: String?, asrText: String?): Float {
        val arr = text!!.trim().split(" ")
        val asrArr = asrText!!.trim().split(" ")
        if (arr.isEmpty() || asrArr.isEmpty()) return 0f

        var matchCount = 0

        // Repeated words in text each count, so text "A b A" against asrText "a" scores 2/3.
        for (word in arr) {
            for (pinyinWord in asrArr) {
                val upperWord = word.uppercase(Locale.ROOT)
                val upperPinyinWord = pinyinWord.uppercase(Locale.ROOT)
                if (upperWord == upperPinyinWord) {
                    matchCount++
                    break
                }
            }
        }

        val total = arr.size

        return matchCount / total.toFloat()
    }

    fun calcWordListMatchRatio(text: List<String>, asrArr: List<String>): Float {
        if (text.isEmpty() || asrArr.isEmpty()) return 0f

        var matchCount = 0

        // Same scoring as calcWordMatchRatio, but over lists that are already split.
        for (word in text) {
            for (pinyinWord in asrArr) {
                val upperWord = word.uppercase(Locale.ROOT)
                val upperPinyinWord = pinyinWord.uppercase(Locale.ROOT)
                if (upperWord == upperPinyinWord) {
                    matchCount++
                    break
                }
            }
        }

        val total = text.size

        return matchCount / total.toFloat()
    }

    fun toSpacedPinyin(oriText: String): String {
        if (oriText.isEmpty()) {
            return ""
        }

        val sb = StringBuilder()
        // Apostrophes are removed before the scan, so "don't" becomes the single token "DONT".
        val text = oriText.replace("'", "")
        var lastLetter = false
        for (i in text.indices) {
            if (" ，。！？；：、“”‘’（）「」【】［］《》—…·——.,!?;:\"'()[]-—*&~|`~!@#\$^&*()=|{}':;',[].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？".contains(text[i])) {
                sb.append(" ")
            } else {
                if (isAsciiLetter(text[i])) {
                    // A space is added only at the start of a letter run, so "ab" stays one token
                    // "AB".
                    if (!lastLetter) {
                        lastLetter = true
                        if (sb.isNotEmpty() && sb.last() != ' ') {
                            sb.append(" ") // 在字母前加一个空格
                        }
                    }
                    sb.append(text[i].toString().uppercase(Locale.ROOT))
                } else {
                    // Resetting the flag means a letter after a non-letter starts a new token.
                    lastLetter = false
                    // 确保拼音 SDK 已初始化
                    XBPinYinSDK
                    val t = Pinyin.toPinyin(text[i])
                    // Characters that Pinyin returns unchanged, such as digits, are dropped from
                    // the output.
                    if (t != text[i].toString()) {
                        if (sb.isNotEmpty() && sb.last() != ' ') {
                            sb.append(" ")
                        }
                        sb.append(t)
                    }
                }
            }
        }
        return sb.toString().replace("  ", " ")
    }
}
