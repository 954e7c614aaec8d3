/*
 * Saves ten test prompter entries, numbered 0 to 9 in title and content, on a background
 * coroutine. It then calls tryUpdateData from that same background thread, so the reload still
 * passes the privacy gate and the isLoading guard.
 */
package com.dream.era.tools.prompter.ui.fragment

import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.PrompterInfo

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

private fun ListFragment2.fakeData() {
    GlobalScope.launch {
        for (i in 0..9) {
            // The first argument is read from the clock on each pass, so entries saved within the
            // same millisecond get equal values.
            XBDataManager.saveInfo(
                PrompterInfo(
                    System.currentTimeMillis(),
                    "标题测试${i}",
                    "${i} 这里是提词器内容，" +
                            "这里是提词器内容，" +
                            "这里是提词器内容，" +
                            "这里是提词器内容，" +
                            "这里是提词器内容，" +
                            "这里是提词器内容，" +
                            "这里是提词器内容，" +
                            "这里是提词器内容，" +
                            "这里是提词器内容，" +
                            "这里是提词器内容，"
                )
            )
        }
        tryUpdateData()
    }
}
