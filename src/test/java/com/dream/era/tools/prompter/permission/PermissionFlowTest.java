/*
 * Checks the microphone permission paths under Robolectric: the top snack bar wrapped around
 * PermissionHelper, GetPermissionEmptyActivity reporting to a static callback, and the
 * GuidePermissionActivityDialog card. Requests are read from the activity shadow's last requested
 * permissions. Results are injected either through PermissionManager.notifyDenied or by calling
 * onRequestPermissionsResult with PermissionManager.REQUEST_CODE directly. Denials lead to a
 * settings AlertDialog whose positive button opens the app details page and whose negative button
 * reports the denial.
 */
package com.dream.era.tools.prompter.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dream.era.tools.prompter.R;
import com.dream.era.tools.prompter.ui.activity.GetPermissionEmptyActivity;
import com.dream.era.tools.prompter.ui.dialog.GuidePermissionActivityDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {

    /** Microphone request with the top bar; a denial closes the bar and offers the settings page. */
    @Test
    public void deniedMicrophoneShowsBarThenSettingsDialog() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set between get() and setup() because setTheme only affects views inflated
        // after it, and setup() runs onCreate.
        controller.get().setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        List<String> denied = new ArrayList<>();

        // The bar passes its own callback to the lambda. The lambda forwards PermissionHelper's
        // results to it and also records denials so the test can check them.
        PermissionTopSnackBarFactory.INSTANCE.showPermissionSnackBar(activity, "麦克风", "用于跟读",
                callback -> PermissionHelper.tryShowStorageAndAudioPermission(activity,
                        new PermissionManager.OnRequestPermissionsCallback() {
                            @Override public void onGranted(int code) { callback.onGranted(code); }
                            @Override public void onDenied(String p) { denied.add(p); callback.onDenied(p); }
                        }));
        ShadowLooper.idleMainLooper();
        TextView title = activity.findViewById(R.id.permission_title);
        assertEquals("麦克风", title.getText().toString());
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Draining this intent here means the later read returns the settings intent.
        shadowOf(activity).getNextStartedActivity(); // the system's request page

        // What BaseActivity.onRequestPermissionsResult does with a denial.
        PermissionManager.getInstance().notifyDenied(Manifest.permission.RECORD_AUDIO);
        // Two seconds of clock let the bar's removal and the dialog run before the checks.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(List.of(Manifest.permission.RECORD_AUDIO), denied);
        // A null lookup shows the bar's views have left the activity's hierarchy.
        assertNull(activity.findViewById(R.id.permission_title));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message only has to contain the resource text without its outer whitespace.
        assertTrue(shadowOf(dialog).getMessage().toString().contains(activity.getString(R.string.permission_desc_record_audio).trim()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI is "package:" plus this package name, so the details page opens for this
        // app.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    /** The floating prompter's empty page: a grant reaches the waiting callback and closes it. */
    @Test
    public void emptyPageRequestsMicrophoneAndReportsGrantOrDenial() {
        List<String> results = new ArrayList<>();
        // The callback is static on the companion, so it is set before the first page is created
        // and serves both launches below.
        GetPermissionEmptyActivity.Companion.setCallback(new PermissionManager.OnRequestPermissionsCallback() {
            @Override public void onGranted(int code) { results.add("granted " + code); }
            @Override public void onDenied(String p) { results.add("denied " + p); }
        });
        String[] mic = {Manifest.permission.RECORD_AUDIO};

        GetPermissionEmptyActivity page = Robolectric.setupActivity(GetPermissionEmptyActivity.class);
        // 100 ms of clock lets the page's request run before it is checked.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(mic[0], shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        page.onRequestPermissionsResult(PermissionManager.REQUEST_CODE, mic, new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant reaches the callback as code 2002, and the page finishes at once.
        assertEquals(List.of("granted 2002"), results);
        assertTrue(page.isFinishing());

        // Denied: the settings dialog's cancel button reports the denial and closes the page.
        page = Robolectric.setupActivity(GetPermissionEmptyActivity.class);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        page.onRequestPermissionsResult(PermissionManager.REQUEST_CODE, mic, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial does not finish the page straight away; it shows the settings dialog first.
        assertFalse(page.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The list keeps both runs, so the first page's grant stays ahead of the denial.
        assertEquals(List.of("granted 2002", "denied " + mic[0]), results);
        assertTrue(page.isFinishing());
    }

    /** The floating prompter's audio card: OK asks for the mic, and a grant closes the card. */
    @Test
    public void audioCardClosesOnceGranted() {
        GuidePermissionActivityDialog card = Robolectric.setupActivity(GuidePermissionActivityDialog.class);
        TextView ok = card.findViewById(R.id.tv_ok);
        assertEquals(card.getString(R.string.action_ok), ok.getText().toString());
        ok.performClick();
        // The requested array is reused as the result's permissions so the names match what was
        // asked.
        String[] mic = shadowOf(card).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.RECORD_AUDIO, mic[0]);
        assertFalse(card.isFinishing());
        card.onRequestPermissionsResult(PermissionManager.REQUEST_CODE, mic, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(card.isFinishing());
    }
}
