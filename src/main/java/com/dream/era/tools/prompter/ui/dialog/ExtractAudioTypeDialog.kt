package com.dream.era.tools.prompter.ui.dialog

import android.content.Context
import android.view.View
import com.dream.era.common.base.BottomDialogBase
import com.dream.era.tools.prompter.R

/**
 * Bottom sheet asking where the video to extract comes from: a local file or a link from another
 * app. The choice goes to callback, then the sheet closes.
 */
class ExtractAudioTypeDialog(context: Context, val callback: IExtractAudioTypeCallback) : BottomDialogBase(context) {

    enum class ExtractAudioType { LOCAL, THIRD }

    interface IExtractAudioTypeCallback {
        fun onSelected(type: ExtractAudioType)
    }

    init {
        findViewById<View>(R.id.tv_type_local).setOnClickListener(ExtractAudioTypeClickListener(this, ExtractAudioTypeClickListener.ACTION_LOCAL))
        findViewById<View>(R.id.tv_type_third).setOnClickListener(ExtractAudioTypeClickListener(this, 1))
    }

    override fun getLayoutId(): Int = R.layout.dialog_extract_audio_type
}
