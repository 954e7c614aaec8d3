/*
 * Handles the positive button of tryShowPermissionDialog's dialog by starting the system app
 * details screen for this app's package, using the activity captured when the listener was built.
 */
package com.dream.era.tools.prompter.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class PermissionManagerOpenSettingsClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public PermissionManagerOpenSettingsClickListener(final Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The activity is dereferenced inside the try, so a null activity leads only to a printed
        // stack trace.
        Activity activity = this.activity;
        try {
            Uri packageURI = Uri.parse("package:" + activity.getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            activity.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
