/*
 * Shows the activity_third_import_guide layout and wires only its iv_back image, which gets
 * ProcessGuideClickListener with code 1; no other view in the layout gets a listener here.
 */
package com.dream.era.tools.prompter.ui.activity

import android.os.Bundle
import android.widget.ImageView
import com.dream.era.tools.prompter.BaseActivity
import com.dream.era.tools.prompter.R

class ThirdImportGuideActivity : BaseActivity() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_third_import_guide)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(ProcessGuideClickListener(this, 1))
    }
}
