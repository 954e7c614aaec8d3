// Stand-in for the app's Bluetooth helper (a device, absent from the sources): there is no Bluetooth
// device here, so connecting reports an error and the rest does nothing.
package com.dream.era.tools.prompter.ai.bluetooth;

import android.content.Context;

public class BluetoothUtil {
    private static final BluetoothUtil INSTANCE = new BluetoothUtil();

    public interface IBluetoothConnectListener {
        void onSuccess();

        void onError(String msg);
    }

    public static BluetoothUtil getInstance() {
        return INSTANCE;
    }

    public void connect(Context context, IBluetoothConnectListener listener) {
        listener.onError("no Bluetooth device");
    }

    public void disconnect() {
    }

    public void stop() {
    }
}
