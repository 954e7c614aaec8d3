/*
 * Sends a tap on one home-screen menu entry to its destination, chosen only by the menuIndex fixed
 * at construction; the tapped view is ignored. Indices 0, 4 and 5 open the text editor on a new
 * blank PrompterInfo, 1 opens a browser, 2 the remote screen, 3 an audio type dialog, and the rest
 * an in-app web page titled from string resources.
 */
package com.dream.era.tools.prompter

import android.content.Intent
import android.view.View
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.ui.activity.EditTextActivity
import com.dream.era.tools.prompter.ui.activity.RemoteActivity
import com.dream.era.tools.prompter.ui.dialog.ExtractAudioTypeDialog
import com.dream.era.tools.prompter.utils.ScrUtils
import com.dream.era.tools.prompter.webview.WebViewActivity
import com.dream.era.tools.xbdata.database.PrompterInfo

class HomeMenuClickListener(@JvmField val activity: HomeActivity, @JvmField val menuIndex: Int) : View.OnClickListener {
	override fun onClick(v: View?) {
		when (menuIndex) {
			0 -> {
				val prompterInfo = PrompterInfo()
				// Each editor entry starts from a blank PrompterInfo. Only the third argument
				// differs: 0 here, 311 (audio) for index 4 and 313 for index 5.
				val intent = EditTextActivity.createIntent(activity, prompterInfo, 0, false, true)
				activity.startActivity(intent)
			}
			1 -> {
				ScrUtils.openBrowser(activity, "https://prompter-site.example")
			}
			2 -> {
				val intent = Intent(activity, RemoteActivity::class.java)
				// setFlags replaces any flags already on the intent, leaving only
				// FLAG_ACTIVITY_NEW_TASK.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				activity.startActivity(intent)
			}
			3 -> {
				// The audio-type choice goes to an InitViewAudioTypeCallback built on the same
				// activity.
				ExtractAudioTypeDialog(activity, InitViewAudioTypeCallback(activity)).show()
			}
			4 -> {
				val aiPrompterInfo = PrompterInfo()
				val intent2 = EditTextActivity.createIntent(activity, aiPrompterInfo, 311, false, true)
				activity.startActivity(intent2)
			}
			5 -> {
				val floatingPrompterInfo = PrompterInfo()
				val intent3 = EditTextActivity.createIntent(activity, floatingPrompterInfo, 313, false, true)
				activity.startActivity(intent3)
			}
			6 -> {
				activity.startActivity(WebViewActivity.newIntent(activity, UIUtils.getString(R.string.home_menu_input_guide), UIUtils.getString(R.string.home_menu_input_guide_desc)))
			}
			// Index 7 opens exactly the same guide page as index 6.
			7 -> {
				activity.startActivity(WebViewActivity.newIntent(activity, UIUtils.getString(R.string.home_menu_input_guide), UIUtils.getString(R.string.home_menu_input_guide_desc)))
			}
			8 -> {
				activity.startActivity(WebViewActivity.newIntent(activity, UIUtils.getString(R.string.home_menu_common_resources), UIUtils.getString(R.string.home_menu_common_resources_desc)))
			}
			else -> {
				// Any index other than 0 to 8, negatives included, falls through to the common
				// questions page.
				activity.startActivity(WebViewActivity.newIntent(activity, UIUtils.getString(R.string.home_menu_common_qa), UIUtils.getString(R.string.home_menu_common_qa_desc)))
			}
		}
	}
}
