/*
 * Deletes one prompt from local storage through XBDataManager and does not refresh any list.
 */
package com.dream.era.tools.prompter.ui.fragment

import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.PrompterInfo

/**
 * 在协程中删除一条稿子。
 *
 * @param info 要删除的 [PrompterInfo]
 */
suspend fun removeInfo(info: PrompterInfo) {
    XBDataManager.deleteInfo(info)
}
