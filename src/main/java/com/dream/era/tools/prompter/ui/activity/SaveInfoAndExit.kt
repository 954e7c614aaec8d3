package com.dream.era.tools.prompter.ui.activity

import com.dream.era.tools.prompter.event.DataType
import com.dream.era.tools.prompter.event.UpdateDataEvent
import com.dream.era.tools.xbdata.XBDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

// Saves the current info, then notifies listeners and closes the screen on the main thread
suspend fun ExtractTextActivity.saveInfoAndExit() {
  // Throws if no info is set. The save runs on the caller's dispatcher and completes before
  // anything below runs.
  XBDataManager.saveInfo(ExtractTextActivity.extractPrompterInfo!!)
  withContext(Dispatchers.Main) {
    // The event is posted and the screen finished on the main thread, only after the save has
    // returned.
    EventBus.getDefault().post(UpdateDataEvent(DataType.UPDATE))
    finish()
  }
}
