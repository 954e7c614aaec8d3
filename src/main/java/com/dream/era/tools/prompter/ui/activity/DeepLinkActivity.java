/*
 * Entry screen for deep links and shares that forwards to the main screen and then closes itself.
 * Both a fresh launch and a re-delivered intent go through handleIntent.
 */
package com.dream.era.tools.prompter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dream.era.common.utils.Logger;
import com.dream.era.tools.prompter.BaseActivity;
import com.dream.era.tools.prompter.extract.ToolsHelper;
import com.dream.era.tools.prompter.utils.ScrUtils;

import java.util.HashMap;

public class DeepLinkActivity extends BaseActivity {
    public final void handleIntent(Intent intent) {
        // The intent is handed to ToolsHelper before the null check, so a null intent is stored as
        // well.
        ToolsHelper.INSTANCE.setPendingIntent(intent);
        if (intent == null) return;

        String shareTtInput = intent.getStringExtra(Intent.EXTRA_TEXT);

        // The shared text is passed on only when it is non-empty, so the main screen gets an empty
        // map for a plain launch.
        HashMap<String, String> extParams = new HashMap<>();
        if (!TextUtils.isEmpty(shareTtInput)) {
            extParams.put("key_from_share_tt_link", shareTtInput);
        }

        Logger.d("DeepLinkActivity", "handSchema() 进入首页");
        ScrUtils.startMainActivity(this, extParams);

        // The activity closes once it has forwarded, so it does not stay on the back stack.
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }
}
