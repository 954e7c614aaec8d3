/*
 * Deletes one entry from storage on a background coroutine; promptList and the adapter change only
 * on the next reload.
 */
package com.dream.era.tools.prompter.ui.fragment

import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.PrompterInfo

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

private fun ListFragment2.removeItem(info: PrompterInfo) {
    GlobalScope.launch {
        XBDataManager.deleteInfo(info)
    }
}
