/*
 * Deletes one prompter record through XBDataManager; call it from a coroutine.
 */
package com.dream.era.tools.prompter.ui.adapter

import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.PrompterInfo

suspend fun removeItem(info: PrompterInfo) {
    //删除
    XBDataManager.deleteInfo(info)
}
