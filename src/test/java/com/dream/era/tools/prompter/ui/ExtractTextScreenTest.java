/*
 * Opens ExtractTextActivity on a PrompterInfo built in memory and checks its save, copy and
 * back-press paths, reading the database on an executor thread where a saved result is needed. A
 * separate test sends a shared video to the app's package and checks that the manifest resolves it
 * to DeepLinkActivity. That activity keeps the intent in ToolsHelper, starts the main screen and
 * finishes.
 */
package com.dream.era.tools.prompter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.dream.era.tools.prompter.R;
import com.dream.era.tools.prompter.extract.ToolsHelper;
import com.dream.era.tools.prompter.ui.activity.DeepLinkActivity;
import com.dream.era.tools.prompter.ui.activity.ExtractTextActivity;
import com.dream.era.tools.xbdata.XBDataManager;
import com.dream.era.tools.xbdata.database.PrompterInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Executors;

/** The extract screen's edit, save, copy and discard, and the share entry that hands a file to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ExtractTextScreenTest {

    /**
     * Only title and content are set on the info. The resulting intent is built by the activity's
     * own createIntent with the value 310, and setup() runs it through resume.
     */
    ExtractTextActivity open(String title, String content) {
        PrompterInfo info = new PrompterInfo();
        info.setTitle(title);
        info.setContent(content);
        Intent intent = ExtractTextActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), info, 310);
        return Robolectric.buildActivity(ExtractTextActivity.class, intent).setup().get();
    }

    /**
     * Replaces the whole text of the EditText with the given id.
     */
    static void type(ExtractTextActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void editedTextIsSavedAsAPrompt() throws Exception {
        // The title starts empty, so the saved title can only come from what is typed.
        ExtractTextActivity activity = open("", "recognised words");
        type(activity, R.id.xb_extract_info_title, "Speech");
        type(activity, R.id.xb_extract_info_content, "recognised words, edited");
        activity.findViewById(R.id.xb_extract_info_save_btn).performClick();
        // Save completes asynchronously, so each round idles the main looper and sleeps 20 ms.
        // After 200 rounds (about 4 seconds) it stops, and the assertion below reports the
        // failure.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        // The query runs on an executor thread and is awaited with get().
        PrompterInfo saved = Executors.newSingleThreadExecutor().submit(() -> XBDataManager.INSTANCE.getAllPrompters().get(0)).get();
        assertEquals("Speech", saved.getTitle());
        assertEquals("recognised words, edited\n", saved.getContent()); // the store ends one-line text with a newline
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        ExtractTextActivity activity = open("t", "words to copy");
        activity.findViewById(R.id.xb_copy_clip_board).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first item of the primary clip must hold the content text exactly.
        assertEquals("words to copy", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void leavingWithEditsAsksFirst() {
        ExtractTextActivity activity = open("t", "words");
        activity.onBackPressed();
        assertTrue(activity.isFinishing()); // unchanged: leaves at once

        activity = open("t", "words");
        type(activity, R.id.xb_extract_info_content, "changed");
        activity.onBackPressed();
        // With changed content, back shows a confirm dialog instead of finishing.
        assertFalse(activity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with tv_ok is what finally finishes the activity.
        dialog.findViewById(R.id.tv_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharedFileIsHandedToTheMainScreen() {
        // The intent is limited to this app's package, so resolution only looks at its own
        // activities.
        Intent share = new Intent(Intent.ACTION_SEND).setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://files/a.mp4"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest must route a shared video/mp4 stream to DeepLinkActivity.
        assertEquals(DeepLinkActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(share, 0).activityInfo.name);
        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class, share).setup().get();
        // assertSame checks that ToolsHelper holds the very intent object that started the
        // activity.
        assertSame(activity.getIntent(), ToolsHelper.INSTANCE.getPendingIntent());
        // The main screen is named by class-name string, and the deep-link activity finishes once
        // it has handed off.
        assertEquals("com.dream.era.tools.prompter.MainActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
