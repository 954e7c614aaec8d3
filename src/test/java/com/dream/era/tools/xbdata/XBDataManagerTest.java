/*
 * Exercises XBDataManager's saveInfo and getAllPrompters and its DAO as the screens use them, each
 * call handed to one worker thread and awaited. setUp gives CommonManager the test application and
 * empties the table before every test. The first test shows that saving a new id returns that id,
 * saving a known id updates the row and returns -1, and insertAll overwrites a row with the same
 * id. The second shows that a reading position survives a re-save.
 */
package com.dream.era.tools.xbdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.dream.era.common.manager.CommonManager;
import com.dream.era.tools.xbdata.database.PrompterInfo;

/** The prompt store as the screens use it; Room refuses the main thread, so calls run on a worker like the app's IO scope. */
@RunWith(RobolectricTestRunner.class)
public class XBDataManagerTest {
    /**
     * One worker shared by every test, so calls run one at a time in the order they are submitted.
     */
    static final ExecutorService IO = Executors.newSingleThreadExecutor();

    /**
     * Blocks until the call finishes; an exception thrown inside comes back wrapped in
     * ExecutionException and fails the test.
     */
    static <T> T io(Callable<T> call) throws Exception {
        return IO.submit(call).get();
    }

    /**
     * Content is derived from the title, so prompt(1, "Opening", 100) gets "Opening text".
     */
    static PrompterInfo prompt(long id, String title, long modifyTimeMs) {
        PrompterInfo info = new PrompterInfo();
        info.setId(id);
        info.setTitle(title);
        info.setContent(title + " text");
        info.setModifyTimeMs(modifyTimeMs);
        return info;
    }

    /**
     * Keeps the list's order, so the assertions below check the order the store returns as well as
     * its contents.
     */
    static List<String> titles(List<PrompterInfo> infos) {
        List<String> out = new ArrayList<>();
        for (PrompterInfo info : infos) out.add(info.getTitle());
        return out;
    }

    @Before
    public void setUp() throws Exception {
        CommonManager.application = RuntimeEnvironment.getApplication();
        CommonManager.context = CommonManager.application;
        // Clears rows left by an earlier test so each one starts from an empty table.
        io(() -> XBDataManager.INSTANCE.getPrompterDao().deleteAll());
    }

    @Test
    public void savesNewAndEditedPromptsAndReadsThemBack() throws Exception {
        XBDataManager data = XBDataManager.INSTANCE;
        PrompterInfo first = prompt(1, "Opening", 100);
        // A new id is inserted and its id, 1, is returned.
        assertEquals(1L, (long) io(() -> data.saveInfo(first)));
        io(() -> data.saveInfo(prompt(2, "Closing", 200)));
        first.setContent("Opening, edited");
        // An existing id is updated in place, reported as -1.
        assertEquals(-1L, (long) io(() -> data.saveInfo(first)));

        List<PrompterInfo> all = io(data::getAllPrompters);
        // Closing, modified at 200, comes before Opening, modified at 100.
        assertEquals(List.of("Closing", "Opening"), titles(all));
        PrompterInfo byId = all.stream().filter(p -> p.getId() == 1).findFirst().get();
        // The stored content comes back with a trailing newline that was not in the edited text.
        assertEquals("Opening, edited\n", byId.getContent());

        // Cloud sync writes the server's rows over local ones with the same id.
        io(() -> { data.getPrompterDao().insertAll(List.of(prompt(2, "Closing (server)", 300))); return null; });
        // Row 2 now holds the server's title and keeps its place ahead of Opening.
        assertEquals(List.of("Closing (server)", "Opening"), titles(io(data::getAllPrompters)));
    }

    @Test
    public void keepsReadingProgress() throws Exception {
        XBDataManager data = XBDataManager.INSTANCE;
        PrompterInfo info = prompt(1, "older", 100);
        io(() -> data.saveInfo(info));

        // The prompter saves the start of the line it reached.
        info.setLastProgressIndex(42);
        // Same id again, so this save updates the existing row instead of adding one.
        io(() -> data.saveInfo(info));

        List<PrompterInfo> all = io(data::getAllPrompters);
        assertEquals(Integer.valueOf(42), all.get(0).getLastProgressIndex());
        // The mark-span text was never set, so it is still null after both saves.
        assertNull(all.get(0).getMarkSpanListStr());
    }
}
