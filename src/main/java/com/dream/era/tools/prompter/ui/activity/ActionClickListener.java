package com.dream.era.tools.prompter.ui.activity;

import android.view.View;

import com.dream.era.common.utils.Logger;
import com.dream.era.tools.prompter.remote.PrompterWebInfo;
import com.dream.era.tools.prompter.remote.SocketClient;
import com.dream.era.tools.prompter.remote.SocketClientHelper;
import com.dream.era.tools.prompter.remote.WebMessageSender;
import com.dream.era.tools.prompter.remote.WebServerHelper;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * One listener class serves several screens. The action code picks the branch, and unknown codes
 * do nothing.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;

    public ActionClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // EditTextActivity: recording extraction
                Logger.d("EditTextActivity", "录音提取");
                return;
            case 1: {
                // RemoteControllerActivity: reconnect when not connected
                SocketClient client = SocketClientHelper.client;
                // Reconnects only while disconnected, so repeated taps on a live connection do
                // nothing.
                if (!client.connected.get()) {
                    String address = client.address;
                    // A null address becomes an empty string before it is passed to connect().
                    String target = address == null ? "" : address;
                    RemoteControllerActivity$initView$2$1 listener = RemoteControllerActivity$initView$2$1.INSTANCE;
                    SocketClient.connect(client, target);
                    // The listener is stored after connect() has already been called.
                    SocketClientHelper.connectListener = listener;
                }
                return;
            }
            case 2: {
                // RemoteMasterActivity: ask the web client to toggle AI mode
                PrompterWebInfo info = WebServerHelper.currentInfo;
                // With no current web info, the message carries prompterId 0.
                Long prompterId = info != null ? info.prompterId : 0L;
                WebMessageSender.send("toggleAI", MapsKt.mapOf(new Pair<>("prompterId", prompterId)));
                return;
            }
            default:
                return;
        }
    }
}
