/*
 * Handles clicks on the red packet page: 0 finishes it, 1 opens WebViewActivity with the privacy
 * tips title and privacy URL, and any other value saves an image to the gallery through
 * FileSaveHelper.
 */
package com.dream.era.tools.prompter.ui.activity

import android.view.View
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.utils.FileSaveHelper
import com.dream.era.tools.prompter.webview.WebViewActivity

/**
 * 视图点击监听器统一处理类
 */
class RedPacketClickListener(
    val activity: RedPacketActivity,
    val caseIndex: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (caseIndex) {
            0 -> { // close
                activity.finish()
                return
            }

            1 -> {
                // Unlike case 0, this branch leaves the red packet page open beneath the web page.
                activity.startActivity(
                    WebViewActivity.newIntent(
                        activity,
                        UIUtils.getString(R.string.prompter_guid_privacy_tips),
                        UIUtils.getString(R.string.prompter_guid_url_privacy_url)
                    )
                )
            }

            else -> { //下载图片
                // The result of the save is reported through SaveCallback.
                FileSaveHelper.saveImageToGallery(
                    context = activity,
                    callback = RedPacketActivity.SaveCallback(activity)
                )
            }
        }
    }
}
