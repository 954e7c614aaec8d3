package com.dream.era.tools.prompter.ui.activity;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class CameraPrompterTest {

    /** A saved recording opens the preview: it plays the video, shares it through a chooser, and "cancel save" deletes it after confirm. */
    @Test
    public void savedRecordingPlaysSharesAndCancelSaveDeletes() {
        Application app = RuntimeEnvironment.getApplication();
        Uri video = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 7);
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        PrompterVideoPreviewActivity.Companion.onVideoSaved(camera, video);
        Intent opened = shadowOf(camera).getNextStartedActivity();
        PrompterVideoPreviewActivity activity = Robolectric.buildActivity(PrompterVideoPreviewActivity.class, opened).setup().get();

        VideoView videoView = activity.findViewById(R.id.video_view);
        ShadowVideoView shadowVideo = shadowOf(videoView);
        assertEquals(video.toString(), shadowVideo.getVideoURIString());
        shadowVideo.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());

        // The system's chooser, as a device has it.
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, new IntentFilter(Intent.ACTION_CHOOSER));
        activity.findViewById(R.id.tv_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(video, send.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.tv_reset).performClick();
        assertTrue("nothing is deleted before the confirm", shadowOf(app.getContentResolver()).getDeletedUris().isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(video, shadowOf(app.getContentResolver()).getDeletedUris().get(0));
        assertTrue(activity.isFinishing());
    }
}
