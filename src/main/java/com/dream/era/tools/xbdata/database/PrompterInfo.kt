/*
 * Room entity for one prompter script with its text, mark spans stored as a string, reading
 * progress and millisecond timestamps; it also turns the text length into a word-count label.
 */
package com.dream.era.tools.xbdata.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class PrompterInfo(
    @PrimaryKey
    var id: Long = System.currentTimeMillis(),
    var title: String = "",
    var content: String = "",
    var markSpanListStr: String? = null,
    var lastProgressIndex: Int? = 0,

    var addTimeMs: Long = System.currentTimeMillis(),
    var modifyTimeMs: Long = System.currentTimeMillis(),
    var serviceId: Long = 0,

    var contenthtml: String = "",
    var createUserId: String = "",
    var sort: Long? = 0L
) {

    /**
     * 获取格式化后的字数描述
     */
    fun getWordCount(): String {
        return formatWordCount(content.length)
    }

    /**
     * 格式化字数为易读的形式
     */
    private fun formatWordCount(count: Int): String {
        return when {
            // The count is the text length in characters, so 12345 gives "1.23万字" and 1500 gives
            // "1.50千字".
            count >= 10000 -> String.format("%.2f万字", count / 10000.0)
            count >= 1000 -> String.format("%.2f千字", count / 1000.0)
            else -> "${count} 字"
        }
    }
}
