package com.dream.era.tools.prompter.extract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;

import com.dream.era.common.SharePrefHelper;
import com.dream.era.tools.prompter.AppLauncher;
import com.dream.era.tools.prompter.R;
import com.dream.era.tools.prompter.ui.activity.EditTextActivity;
import com.dream.era.tools.xbdata.XBDataManager;
import android.content.pm.ActivityInfo;
import java.util.concurrent.Executors;
import com.dream.era.tools.prompter.ui.activity.ExtractTextActivity;
import com.dream.era.tools.prompter.ui.activity.ProcessActivity;
import com.dream.era.tools.xbdata.database.PrompterInfo;

import android.app.Dialog;
import android.media.MediaMetadataRetriever;
import android.widget.TextView;

import com.dream.era.common.utils.DateUtils;
import com.dream.era.tools.prompter.settings.UMCommonSettings;
import com.umeng.cconfig.UMRemoteConfig;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** Picked media and documents become text on the extract screen, through the picker, ProcessActivity, ffmpeg and the recogniser. */
@RunWith(RobolectricTestRunner.class)
public class MediaToTextTest {
    /**
     * The recognised text must match this phrase exactly, with nothing added.
     */
    static final String PHRASE = "this is a test of speech recognition";
    /**
     * The folder and every file made in it are removed after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** What a document or gallery app hands out: content://files/<path>, typed by extension (its bytes are registered per test). */
    public static class Files extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) {
            String p = uri.getPath();
            return p.endsWith(".mp4") ? "video/mp4" : p.endsWith(".docx")
                    ? "application/vnd.openxmlformats-officedocument.wordprocessingml.document" : "text/plain";
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Runs a command in dir. Reading all of its merged output keeps the process from blocking on a
     * full pipe, and a non-zero exit fails the test with the command line as the message.
     */
    static void run(File dir, String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        assertEquals(String.join(" ", cmd), 0, p.waitFor());
    }

    /** A short video whose sound track says PHRASE. */
    File speechVideo() throws Exception {
        File dir = tmp.getRoot();
        run(dir, "espeak-ng", "-v", "en-us+klatt", "-s", "140", "-w", "a.wav", PHRASE);
        // -R: repeatable dither; sox's random dither makes the recognised words vary from run to run.
        run(dir, "sox", "-R", "a.wav", "-r", "16000", "-c", "1", "-b", "16", "b.wav", "pad", "0.3", "0.5");
        // Makes a 5 s black 64x64 video with the speech as its sound. -shortest ends the file with
        // the shorter of the two streams.
        run(dir, "ffmpeg", "-y", "-f", "lavfi", "-i", "color=c=black:s=64x64:d=5", "-i", "b.wav",
                "-shortest", "-c:v", "mpeg4", "-c:a", "aac", "speech.mp4");
        return new File(dir, "speech.mp4");
    }

    /**
     * Stops after 1200 rounds of 50 ms, about 60 s, without failing itself; the caller's assertion
     * fails if the condition never held.
     */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** Opens the extract screen for a type, taps extract, and answers the picker with file. */
    ExtractTextActivity pick(int type, File file) throws Exception {
        // The provider is registered under the authority "files", the host part of every URI built
        // below.
        Robolectric.setupContentProvider(Files.class, "files");
        // The app is given READ_MEDIA_VIDEO before the screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        Intent start = ExtractTextActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), new PrompterInfo(), type);
        ExtractTextActivity activity = Robolectric.buildActivity(ExtractTextActivity.class, start).setup().get();
        activity.findViewById(R.id.xb_extract_again).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri uri = Uri.parse("content://files" + file.getAbsolutePath());
        // The supplier opens a new stream on each call. The IOException is wrapped because the
        // supplier cannot throw checked exceptions.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try { return new FileInputStream(file); } catch (IOException e) { throw new RuntimeException(e); }
        });
        // Returns RESULT_OK with the URI as the picked data, as a picker app would.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        return activity;
    }

    static String content(ExtractTextActivity activity) {
        return ((EditText) activity.findViewById(R.id.xb_extract_info_content)).getText().toString();
    }

    @Test
    public void pickedVideoIsConvertedAndRecognised() throws Exception {
        // Type 310 is the video type, as in the duration tests below.
        ExtractTextActivity activity = pick(310, speechVideo());
        // Waits for the extract screen to start its next activity, the ProcessActivity that
        // converts and recognises the file.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent process = shadowOf(activity).getNextStartedActivity();
        ProcessActivity processActivity = Robolectric.buildActivity(ProcessActivity.class, process).setup().get();
        idleUntil(() -> !content(activity).isEmpty());
        assertEquals(PHRASE, content(activity));
        // ProcessActivity has closed itself once the text arrived.
        assertTrue(processActivity.isFinishing());
    }

    /** Shares file into the app as another app would, from DeepLinkActivity on; returns the editor's intent. */
    Intent share(File file, String mime) throws Exception {
        Robolectric.setupContentProvider(Files.class, "files");
        Uri uri = Uri.parse("content://files" + file.getAbsolutePath());
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try { return new FileInputStream(file); } catch (IOException e) { throw new RuntimeException(e); }
        });
        // Setting the package keeps resolution inside the app, so the share target found is the
        // app's own activity.
        Intent send = new Intent(Intent.ACTION_SEND).setType(mime).putExtra(Intent.EXTRA_STREAM, uri)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(send, 0).activityInfo;
        // pending is cleared, so a value seen after the launch comes from this share.
        AppLauncher.INSTANCE.setPending(null);
        Activity main = AppLauncher.INSTANCE.launch(send.setClassName(target.packageName, target.name)).get();
        // The editor's intent may come back as AppLauncher's pending intent or as an activity the
        // launched one started; whichever appears first is used.
        idleUntil(() -> AppLauncher.INSTANCE.getPending() != null || shadowOf(main).peekNextStartedActivity() != null);
        return AppLauncher.INSTANCE.getPending() != null ? AppLauncher.INSTANCE.getPending() : shadowOf(main).getNextStartedActivity();
    }

    /**
     * Polls up to 100 times, 20 ms apart, for about 2 s, and returns the first prompt or null.
     * Each read runs on a separate executor thread and not on the test thread.
     */
    static PrompterInfo newest() throws Exception {
        for (int i = 0; i < 100; i++) {
            java.util.List<PrompterInfo> all = Executors.newSingleThreadExecutor().submit(() -> XBDataManager.INSTANCE.getAllPrompters()).get();
            if (!all.isEmpty()) return all.get(0);
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void sharedTextAndWordFilesBecomePromptsInTheEditor() throws Exception {
        SharePrefHelper.getInstance().putBoolean("key_privacy_agree", true);
        for (String name : new String[] {"notes.txt", "notes.docx"}) {
            // The table is emptied for each file, so the prompt read by newest can only come from
            // this share.
            Executors.newSingleThreadExecutor().submit(() -> XBDataManager.INSTANCE.getPrompterDao().deleteAll()).get();
            File file = tmp.newFile(name);
            if (name.endsWith(".txt")) {
                java.nio.file.Files.writeString(file.toPath(), "shared words");
            } else try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(file)) {
                doc.createParagraph().createRun().setText("shared words");
                doc.write(out);
            }
            // The MIME type comes from the same extension rule as the provider: text/plain for
            // notes.txt, the Word type for notes.docx.
            Intent editor = share(file, new Files().getType(Uri.fromFile(file)));
            assertEquals(EditTextActivity.class.getName(), editor.getComponent().getClassName());
            EditTextActivity activity = Robolectric.buildActivity(EditTextActivity.class, editor).setup().get();
            // Compared after trim, because document extraction can end paragraphs with a newline,
            // as the picked-document test shows.
            assertEquals("shared words", activity.getContentEditText().getText().toString().trim());
            assertEquals("shared words", newest().getContent().trim());
        }
    }

    @Test
    public void pickedWordDocumentGivesItsText() throws Exception {
        File docx = tmp.newFile("notes.docx");
        try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
            doc.createParagraph().createRun().setText("first line");
            doc.createParagraph().createRun().setText("second line");
            doc.write(out);
        }
        // Type 313 is the type given to the extract screen for the Word document.
        ExtractTextActivity activity = pick(313, docx);
        idleUntil(() -> !content(activity).isEmpty());
        // Each paragraph ends with "\n", so two paragraphs give "first line\nsecond line\n".
        assertEquals("first line\nsecond line\n", content(activity));
    }

    /** Records what ProcessActivity reports to its caller. */
    static class Result implements XBExtractHelper.IExtractListener {
        String text;
        /**
         * -100 is the start value, so a reported code of 0 can be told apart from no report at
         * all.
         */
        int code = -100;
        @Override public void onResult(long duration, String text) { this.text = text; }
        @Override public void onError(int code, String message, Throwable e) { this.code = code; }
    }

    ProcessActivity process(File file, int mode, Result result) {
        // A plain host activity is built only to supply the context for createIntent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        return Robolectric.buildActivity(ProcessActivity.class, ProcessActivity.Companion.createIntent(host, file, mode, result)).setup().get();
    }

    @After
    public void clearRemoteConfig() {
        UMRemoteConfig.getInstance().putValue("common_config", null);
        // activeFetchConfig makes the cleared value take effect, and clearing the cached config
        // makes the next read of the settings fetch again.
        UMRemoteConfig.getInstance().activeFetchConfig();
        UMCommonSettings.INSTANCE.setCachedConfig("");
    }

    @Test
    public void mediaLongerThanTheRemoteLimitIsRefused() throws Exception {
        UMRemoteConfig.getInstance().putValue("common_config", "{\"to_text_max_duration_s\":5}");
        UMRemoteConfig.getInstance().activeFetchConfig();
        // The cache is cleared after the new limit is activated, so ProcessActivity reads the 5 s
        // limit and not an earlier value.
        UMCommonSettings.INSTANCE.setCachedConfig("");
        File file = tmp.newFile("long.mp4");
        // Only the metadata is faked: the empty file reports 8000 ms, which is more than the 5000
        // ms limit.
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        Result result = new Result();
        ProcessActivity activity = process(file, 310, result);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView tips = dialog.findViewById(R.id.tv_tips);
        // The message names the limit as 5000 ms formatted by DateUtils, not the file's own
        // length.
        assertEquals(String.format(activity.getString(R.string.video_too_large_content), DateUtils.formatDuration(5000)), tips.getText().toString());
        dialog.findViewById(R.id.tv_ok).performClick();
        assertTrue(activity.isFinishing());
        // Refused media never reaches onResult, so text stays null.
        assertEquals(null, result.text);
    }

    @Test
    public void recordingOverTheRecogniserLimitIsRefusedWithItsMessage() throws Exception {
        File wav = tmp.newFile("long.wav");
        // A duration 1 ms over MAX_DURATION is the smallest length the recogniser callback
        // refuses.
        ShadowMediaMetadataRetriever.addMetadata(wav.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(XBExtractHelper.INSTANCE.getMAX_DURATION() + 1));
        String[] message = new String[1];
        // The anonymous subclass records code and message as one string, so one assertion checks
        // both.
        new TryExtractTextByVideoOrAudioCallback(wav.getAbsolutePath(), new Result() {
            @Override public void onError(int code, String msg, Throwable e) { message[0] = code + msg; }
        }).onSuccess();
        // Expected result is code 201 followed by the audio-length-limit text.
        assertEquals("201" + RuntimeEnvironment.getApplication().getString(R.string.x_audio_length_limit), message[0]);
    }

    @Test
    public void missingFileGivesTheError() {
        Result result = new Result();
        // The file is never created, and mode 311 is used.
        ProcessActivity activity = process(new File(tmp.getRoot(), "gone.mp4"), 311, result);
        ShadowLooper.idleMainLooper();
        // A missing file is reported as error code 0, together with the extract-failed toast.
        assertEquals(0, result.code);
        assertEquals(activity.getString(R.string.XBToast_extract_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
