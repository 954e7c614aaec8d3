package com.dream.era.tools.prompter.ui.fragment

import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.PrompterInfo

/**
 * 在协程中删除一条稿子。
 *
 * @param info 可空的 [PrompterInfo]
 */
suspend fun removeInfo(info: PrompterInfo?) {
    // The given info is passed on unchanged, even when it is null.
    XBDataManager.deleteInfo(info)
}
