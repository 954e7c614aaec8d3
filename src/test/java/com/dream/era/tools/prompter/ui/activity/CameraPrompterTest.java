/*
 * Drives the camera prompter through its permission request, countdown, recording, saving and the
 * saved-video preview. Time is simulated: Robolectric's paused main looper only moves forward when
 * idle() advances it. open() builds each activity from the intent the prompter list uses and keeps
 * its controller in opened, and close() tears every controller down after the test. The preview
 * test starts from PrompterVideoPreviewActivity's saved-video entry point instead of recording a
 * video first.
 */
package com.dream.era.tools.prompter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.VideoView;


import com.dream.era.tools.prompter.R;
import com.dream.era.tools.prompter.ui.manager.PrompterHelper;
import com.dream.era.tools.prompter.ui.view.XBTextScrollView;
import com.dream.era.tools.xbcamera.fragments.VideoFragmentV2;
import com.dream.era.tools.xbdata.database.PrompterInfo;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class CameraPrompterTest {

    /**
     * Advances the paused main looper by ms, running each posted callback and delayed message that
     * falls due in that span. The countdown and scroll timings below are measured in these steps.
     */
    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /**
     * Holds every controller that open() creates, in order, so the last entry is the activity just
     * opened.
     */
    final java.util.List<org.robolectric.android.controller.ActivityController<CameraPrompterActivity>> opened = new java.util.ArrayList<>();

    /** Destroyed as Android would after finish/leaving, so no camera listener outlives the test. */
    @After
    public void close() {
        for (org.robolectric.android.controller.ActivityController<CameraPrompterActivity> c : opened) c.pause().stop().destroy();
        // Runs the work that the lifecycle calls posted, so it executes inside this test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The camera prompter as the list's "camera" choice opens it, on a 40-line prompt. */
    CameraPrompterActivity open() {
        PrompterHelper.Companion.setAiPrompter(false); // uniform speed (AI follow needs speech)
        PrompterInfo info = new PrompterInfo();
        // Forty short lines give the prompt enough text to scroll while recording.
        info.setContent(String.join("\n", java.util.Collections.nCopies(40, "line")));
        Intent intent = CameraPrompterActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), info);
        // visible() attaches the window, so views are laid out and isShown() can be true; the
        // controller is kept for close().
        opened.add(Robolectric.buildActivity(CameraPrompterActivity.class, intent).setup().visible());
        // Lets the fragment and the prompt layout finish the work posted during setup.
        idle(500);
        return opened.get(opened.size() - 1).get();
    }

    static VideoFragmentV2 fragment(CameraPrompterActivity activity) {
        return (VideoFragmentV2) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_camera);
    }

    /** Without camera and microphone permission it asks for them; with them the preview is bound under the prompt. */
    @Test
    public void opensWithPreviewAndPromptOrAsksForPermissions() {
        CameraPrompterActivity asking = open();
        // Both permissions are asked for in one request, camera first, and no camera is bound
        // until they are granted.
        assertEquals(java.util.Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                java.util.Arrays.asList(shadowOf(asking).getLastRequestedPermission().requestedPermissions));
        assertNull(fragment(asking).getCamera());
        // Tears the first activity down by hand and forgets it, so the @After pass does not
        // destroy it a second time.
        close();
        opened.clear();

        // Granted on the application shadow, where the next activity's permission check reads it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        CameraPrompterActivity activity = open();
        assertNotNull("the camera is bound", fragment(activity).getCamera());
        assertEquals(View.VISIBLE, fragment(activity).binding.viewFinder.getVisibility());
        // The prompt view shows the content of the prompter that the activity holds as current.
        assertEquals(CameraPrompterActivity.Companion.getCurrentPrompter().getContent(),
                ((TextView) activity.findViewById(R.id.tv_text_test)).getText().toString());
        assertTrue(activity.getXbPrompterLayout().isShown());
    }

    /** Record: the countdown runs, then recording starts and the prompt scrolls; stop saves the video and opens the preview. */
    @Test
    public void recordAfterCountdownScrollsAndStopSavesTheVideo() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // A three-second countdown sets the timing below: still counting at 1 s, recording by 4 s.
        PrompterHelper.Companion.setStartCountdown(3);
        CameraPrompterActivity activity = open();
        VideoFragmentV2 fragment = fragment(activity);
        // Writes to this content URI land in the byte stream instead of a file, and the same URI
        // is expected as the saved video's.
        Uri entry = Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/1");
        ByteArrayOutputStream video = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(entry, video);

        fragment.binding.btnRecord.performClick();
        idle(1000);
        assertFalse("still counting down", fragment.getRecordingActive());
        // The total is now 4 s, past the 3 s countdown, so recording has begun.
        idle(3000);
        assertTrue(fragment.getRecordingActive());
        XBTextScrollView scroll = activity.findViewById(R.id.view_text_scroll);
        // Three seconds of recording give the prompt time to scroll.
        idle(3000);
        assertTrue(scroll.getScrollY() > 0);

        // A second tap on the same button stops recording.
        fragment.binding.btnRecord.performClick();
        idle(100);
        // Stopping hands the saved URI to the preview activity and finishes the camera screen.
        assertEquals(PrompterVideoPreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(entry, PrompterVideoPreviewActivity.Companion.getVideoUri());
        assertTrue(activity.isFinishing());
    }

    /** A saved recording opens the preview: it plays the video, shares it through a chooser, and "cancel save" deletes it after confirm. */
    @Test
    public void savedRecordingPlaysSharesAndCancelSaveDeletes() {
        Application app = RuntimeEnvironment.getApplication();
        Uri video = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 7);
        // A plain activity stands in for the camera screen; only the intent it starts is used.
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        // This is the call made once a video is saved, and it starts the preview activity for that
        // video.
        PrompterVideoPreviewActivity.Companion.onVideoSaved(camera, video);
        Intent opened = shadowOf(camera).getNextStartedActivity();
        PrompterVideoPreviewActivity activity = Robolectric.buildActivity(PrompterVideoPreviewActivity.class, opened).setup().get();

        VideoView videoView = activity.findViewById(R.id.video_view);
        ShadowVideoView shadowVideo = shadowOf(videoView);
        assertEquals(video.toString(), shadowVideo.getVideoURIString());
        // Robolectric never prepares media, so the prepared callback is fired by hand. START shows
        // that the activity begins playback from that callback.
        shadowVideo.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());

        // The system's chooser, as a device has it.
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        // Registering a chooser activity lets the ACTION_CHOOSER intent resolve in the shadow
        // package manager, as it does on a device.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, new IntentFilter(Intent.ACTION_CHOOSER));
        activity.findViewById(R.id.tv_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps a SEND intent that carries the video URI as its stream.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(video, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // tv_reset opens a confirm dialog instead of deleting straight away.
        activity.findViewById(R.id.tv_reset).performClick();
        assertTrue("nothing is deleted before the confirm", shadowOf(app.getContentResolver()).getDeletedUris().isEmpty());
        // Confirming deletes exactly the previewed video from the content resolver and closes the
        // preview.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(video, shadowOf(app.getContentResolver()).getDeletedUris().get(0));
        assertTrue(activity.isFinishing());
    }
}
