/*
 * Positive-button handler for dialogs shown from GetPermissionEmptyActivity. It opens the system
 * app details screen for this package, where the user can change the app's permissions.
 */
package com.dream.era.tools.prompter.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dream.era.tools.prompter.ui.activity.GetPermissionEmptyActivity;

class PermissionManagerEmptyActivityOpenSettingsClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public PermissionManagerEmptyActivityOpenSettingsClickListener(final GetPermissionEmptyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity = this.activity;
        try {
            // The package: URI tells ACTION_APPLICATION_DETAILS_SETTINGS to open this app's own
            // details page.
            Uri packageURI = Uri.parse("package:" + activity.getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            activity.startActivity(intent);
        } catch (Throwable e) {
            // Any failure, such as no activity being able to handle the intent, is only printed,
            // so the click has no further effect.
            e.printStackTrace();
        }
    }
}
