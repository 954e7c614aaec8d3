/*
 * Sorts files newest first by last-modified time, and treats a null on either side as equal.
 */
package com.dream.era.tools.prompter.ui

import java.io.File

// 用于比较文件的上次修改时间戳
class FileModifiedComparator : Comparator<File?> {
    override fun compare(file1: File?, file2: File?): Int {
        if (file1 == null || file2 == null) {
            return 0
        }
        val timestamp1 = file1.lastModified()
        val timestamp2 = file2.lastModified()
        // For example, times 200 and 100 give -1, so the file modified at 200 comes first.
        return if (timestamp2 < timestamp1) {
            -1
        } else if (timestamp2 == timestamp1) {
            0
        } else {
            1
        }
    }
}
