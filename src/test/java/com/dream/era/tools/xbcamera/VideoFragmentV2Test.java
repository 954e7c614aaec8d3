/*
 * Hosts VideoFragmentV2 in a bare FragmentActivity with camera and audio permissions granted,
 * starts a recording with the record button, lets two seconds of simulated time pass and then
 * presses cancel. The MediaStore entry the recording was routed to must then be deleted, no
 * preview activity may be started and the host must not finish.
 */
package com.dream.era.tools.xbcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.dream.era.tools.prompter.ui.activity.PrompterVideoPreviewActivity;
import com.dream.era.tools.xbcamera.config.XBCameraConfig;
import com.dream.era.tools.xbcamera.fragments.VideoFragmentV2;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The camera prompter's recording screen: cancel (record and stop go through CameraPrompterActivity in CameraPrompterTest). */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentV2Test {

    /**
     * Kept as fields so the test can inspect the host's content resolver and started activities
     * after record returns.
     */
    private FragmentActivity host;
    private VideoFragmentV2 fragment;

    /**
     * entry is the URI whose writes are captured into the returned stream; cancel picks the cancel
     * button instead of a second press on record.
     */
    private ByteArrayOutputStream record(Uri entry, boolean cancel) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Both permissions must be granted before recording, since
        // PendingRecording.withAudioEnabled throws SecurityException without RECORD_AUDIO.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        XBCameraManager.INSTANCE.setConfig(new XBCameraConfig(PrompterVideoPreviewActivity.Companion));
        fragment = new VideoFragmentV2();
        // commitNow attaches the fragment at once rather than on a later looper pass.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs the work the fragment posted to the main looper while starting, which the camera
        // check below depends on.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the camera is bound", fragment.getCamera());
        ByteArrayOutputStream video = new ByteArrayOutputStream();
        // Any output stream opened for entry is this one, so what the recording writes can be read
        // afterwards.
        shadowOf(host.getContentResolver()).registerOutputStream(entry, video);

        fragment.binding.btnRecord.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.getRecordingActive());
        // Advances the simulated clock, which SystemClock.elapsedRealtime follows, so the
        // recording lasts two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        (cancel ? fragment.binding.btnCancel : fragment.binding.btnRecord).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.getRecordingActive());
        return video;
    }

    /** Cancel while recording drops the file: deleted, no preview, the screen stays. */
    @Test
    public void cancelDeletesRecording() {
        Uri entry = Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/1");
        record(entry, true);
        // The first deleted URI must be the entry that was recorded into.
        assertEquals(entry, shadowOf(host.getContentResolver()).getDeletedUris().get(0));
        assertNull(shadowOf(host).getNextStartedActivity());
        assertFalse(host.isFinishing());
    }
}
