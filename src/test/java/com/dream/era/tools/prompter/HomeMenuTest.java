/*
 * Checks that each home screen entry opens the expected activity with the expected extra_type.
 * click taps a view and returns the next intent the activity started, so each assertion reads the
 * intent that its own tap produced. The video entry first shows a source dialog, and the test taps
 * each of its two options.
 */
package com.dream.era.tools.prompter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dream.era.tools.prompter.ui.activity.EditTextActivity;
import com.dream.era.tools.prompter.ui.activity.ExtractTextActivity;
import com.dream.era.tools.prompter.ui.activity.RemoteActivity;
import com.dream.era.tools.prompter.ui.activity.ThirdImportGuideActivity;
import com.dream.era.tools.prompter.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The old home menu opens what its entries name. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a freshly set up HomeActivity.
     */
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();

    Intent click(int id) {
        home.findViewById(id).performClick();
        // Takes the intent off Robolectric's queue, so the next call sees only later starts.
        // Returns null if nothing was started.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void menuEntriesOpenWhatTheyName() {
        Intent audio = click(R.id.tv_audio);
        assertEquals(EditTextActivity.class.getName(), audio.getComponent().getClassName());
        // Audio goes to the editor as type 311, and the editor passes 311 on to the extraction
        // screen. Text uses 313, and a local video uses 310.
        assertEquals(311, audio.getIntExtra("extra_type", 0));
        EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, audio).setup().get();
        Intent extract = shadowOf(editor).getNextStartedActivity(); // the editor hands an extraction on to its screen
        assertEquals(ExtractTextActivity.class.getName(), extract.getComponent().getClassName());
        assertEquals(311, extract.getIntExtra("extra_type", 0));
        assertEquals(313, click(R.id.tv_text).getIntExtra("extra_type", 0));
        assertEquals(RemoteActivity.class.getName(), click(R.id.iv_extract).getComponent().getClassName());
        assertEquals(WebViewActivity.class.getName(), click(R.id.tv_tutorial).getComponent().getClassName());

        // Video asks where from: a local file goes to the editor as video, a link to the guide.
        click(R.id.tv_video);
        // Each tap on video opens a new dialog, so the latest dialog is the one just shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_type_local).performClick();
        assertEquals(310, shadowOf(home).getNextStartedActivity().getIntExtra("extra_type", 0));
        click(R.id.tv_video);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_type_third).performClick();
        assertEquals(ThirdImportGuideActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
