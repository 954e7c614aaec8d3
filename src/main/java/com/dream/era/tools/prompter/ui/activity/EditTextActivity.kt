package com.dream.era.tools.prompter.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.dream.era.tools.prompter.BaseActivity
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.event.DataType
import com.dream.era.tools.prompter.event.UpdateDataEvent
import com.dream.era.tools.prompter.ui.view.SelectEditText
import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.PrompterInfo
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * The prompt editor: edits the title and text of a new or saved prompt. Save stores it through
 * XBDataManager, posts UpdateDataEvent(UPDATE) and returns RESULT_OK; back leaves it unsaved.
 * An extraction type (310 video, 311 audio, 312/313 documents) in the intent hands the prompt on
 * to the extraction screen instead.
 */
class EditTextActivity : BaseActivity() {

    val titleEditText: EditText by lazy { findViewById(R.id.et_title) }
    val contentEditText: SelectEditText by lazy { findViewById(R.id.et_content) }
    private lateinit var info: PrompterInfo

    companion object {
        private const val EXTRA_INFO = "extra_prompter_info"
        private const val EXTRA_TYPE = "extra_type"
        private const val EXTRA_IS_NEW = "extra_is_new"

        /** The prompt being edited; ActivityActionRunnable(0) restores its marks from it. */
        var currentPrompter: PrompterInfo? = null

        fun createIntent(context: Context, info: PrompterInfo): Intent {
            return createIntent(context, info, 0, false, false)
        }

        /**
         * fromFloat: started from the floating window (a non-activity context, so a new task);
         * isNew: a new prompt, the title field takes the focus.
         */
        fun createIntent(context: Context, info: PrompterInfo, type: Int, fromFloat: Boolean, isNew: Boolean): Intent {
            val intent = Intent(context, EditTextActivity::class.java)
            intent.putExtra(EXTRA_INFO, Gson().toJson(info))
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra(EXTRA_IS_NEW, isNew)
            if (fromFloat) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }

        fun createIntentWithDefaults(
            context: Context, info: PrompterInfo, fromFloat: Boolean = false, isNew: Boolean = false, type: Int = 0
        ): Intent {
            return createIntent(context, info, type, fromFloat, isNew)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_text)
        info = Gson().fromJson(intent.getStringExtra(EXTRA_INFO), PrompterInfo::class.java) ?: PrompterInfo()
        val type = intent.getIntExtra(EXTRA_TYPE, 0)
        if (type in 310..313) {
            startActivity(ExtractTextActivity.createIntent(this, info, type))
            finish()
            return
        }
        currentPrompter = info
        titleEditText.setText(info.title)
        contentEditText.setText(info.content)
        contentEditText.post(ActivityActionRunnable(this, 0))
        if (intent.getBooleanExtra(EXTRA_IS_NEW, false)) {
            titleEditText.requestFocus()
        }
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<android.view.View>(R.id.tv_save).setOnClickListener { save() }
    }

    private fun save() {
        info.title = titleEditText.text.toString()
        info.content = contentEditText.text.toString()
        info.modifyTimeMs = System.currentTimeMillis()
        lifecycleScope.launch(Dispatchers.IO) {
            XBDataManager.saveInfo(info)
            EventBus.getDefault().post(UpdateDataEvent(DataType.UPDATE))
            withContext(Dispatchers.Main) {
                setResult(RESULT_OK)
                finish()
            }
        }
    }
}
