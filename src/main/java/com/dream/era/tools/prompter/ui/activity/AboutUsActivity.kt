package com.dream.era.tools.prompter.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dream.era.common.utils.AppUtils
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.network.repository.LoginRepository

class AboutUsActivity : com.dream.era.tools.prompter.BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)

        versionView = findViewById(R.id.tv_version)
        versionView?.text = "versionName: ${AppUtils.versionName}"

        // 点击监听按索引区分各项的处理
        versionView?.setOnClickListener(AboutUsClickListener(this, 0))

        // AboutUsClickListener tells the actions apart by index alone; rows that do the same
        // action share its index.
        findViewById<ImageView>(R.id.iv_return).setOnClickListener(AboutUsClickListener(this, 2))
        findViewById<TextView>(R.id.tv_logoff).setOnClickListener(AboutUsClickListener(this, 1))
        findViewById<LinearLayout>(R.id.ll_notice_switch).setOnClickListener(AboutUsClickListener(this, 4))
        findViewById<LinearLayout>(R.id.ll_customer_feedback).setOnClickListener(AboutUsClickListener(this, 10))
        findViewById<LinearLayout>(R.id.ll_help_center).setOnClickListener(AboutUsClickListener(this, 4))
        findViewById<LinearLayout>(R.id.ll_disclaimer).setOnClickListener(AboutUsClickListener(this, 8))

        findViewById<LinearLayout>(R.id.ll_privacy_agreement).setOnClickListener(AboutUsClickListener(this, 9))
        findViewById<LinearLayout>(R.id.ll_third_party_share_sdk).setOnClickListener(AboutUsClickListener(this, 9))
        findViewById<LinearLayout>(R.id.ll_child_guide).setOnClickListener(AboutUsClickListener(this, 10))

        findViewById<LinearLayout>(R.id.ll_check_version).setOnClickListener(AboutUsClickListener(this, 0))

        findViewById<TextView>(R.id.tv_copyright).text =  "${UIUtils.getString(R.string.label_copyright)}V${AppUtils.versionName}"
    }

    /**
     * Set from tv_version in onCreate and null before that, which is why it is read with safe
     * calls.
     */
    var versionView: TextView? = null

    /**
     * Created along with the activity, and LogoffCallback calls its validateService to send the
     * logoff request.
     */
    val loginRepository = LoginRepository()

    var unusedTime: Long = 0L
    val unusedCount = 5
    var unusedIndex: Int = 0

    companion object

}
