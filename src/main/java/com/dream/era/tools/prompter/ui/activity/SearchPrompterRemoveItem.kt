/*
 * Deletes one prompter entry through XBDataManager.deleteInfo; because it suspends, it must be
 * called from a coroutine.
 */
package com.dream.era.tools.prompter.ui.activity

import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.PrompterInfo

suspend fun removeItem(info: PrompterInfo) {
    XBDataManager.deleteInfo(info)
}
