package com.dream.era.tools.prompter.ui.activity;

import android.view.View;

import com.dream.era.common.utils.Logger;
import com.dream.era.tools.prompter.remote.PrompterWebInfo;
import com.dream.era.tools.prompter.remote.SocketClient;
import com.dream.era.tools.prompter.remote.SocketClientHelper;
import com.dream.era.tools.prompter.remote.WebMessageSender;
import com.dream.era.tools.prompter.remote.WebServerHelper;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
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
                SocketClient client = SocketClientHelper.INSTANCE.getSocketClient();
                // Reconnects only while disconnected, so repeated taps on a live connection do
                // nothing.
                if (!client.getConnected().get()) {
                    String address = client.getServerAddress();
                    // A null address becomes an empty string before it is passed to connect().
                    String target = address == null ? "" : address;
                    // The controller screen follows the link through GlobalEventBus.recordingState,
                    // so the connect screen's callback is replaced by one that does nothing.
                    Function1<Boolean, Unit> listener = connected -> Unit.INSTANCE;
                    client.connectToServer(target);
                    // The listener is stored after connectToServer() has already been called.
                    SocketClientHelper.INSTANCE.setConnectionCallback(listener);
                }
                return;
            }
            case 2: {
                // RemoteMasterActivity: ask the web client to toggle AI mode
                PrompterWebInfo info = WebServerHelper.INSTANCE.getWebInfo();
                // With no current web info, the message carries prompterId 0.
                Long prompterId = info != null ? info.getId() : 0L;
                WebMessageSender.INSTANCE.sendRemoteControl("toggleAI", MapsKt.mapOf(new Pair<>("prompterId", prompterId)));
                return;
            }
            default:
                return;
        }
    }
}
