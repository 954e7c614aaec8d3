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
import com.dream.era.tools.xbdata.database.PrompterDao;
import com.dream.era.tools.xbdata.database.PrompterInfo;

/** The prompt store as the screens use it; Room refuses the main thread, so calls run on a worker like the app's IO scope. */
@RunWith(RobolectricTestRunner.class)
public class XBDataManagerTest {
    static final ExecutorService IO = Executors.newSingleThreadExecutor();

    static <T> T io(Callable<T> call) throws Exception {
        return IO.submit(call).get();
    }

    static PrompterInfo prompt(long id, String title, long modifyTimeMs) {
        PrompterInfo info = new PrompterInfo();
        info.setId(id);
        info.setTitle(title);
        info.setContent(title + " text");
        info.setModifyTimeMs(modifyTimeMs);
        return info;
    }

    static List<String> titles(List<PrompterInfo> infos) {
        List<String> out = new ArrayList<>();
        for (PrompterInfo info : infos) out.add(info.getTitle());
        return out;
    }

    @Before
    public void setUp() throws Exception {
        CommonManager.application = RuntimeEnvironment.getApplication();
        CommonManager.context = CommonManager.application;
        io(() -> XBDataManager.INSTANCE.getPrompterDao().deleteAll());
    }

    @Test
    public void savesNewAndEditedPromptsAndReadsThemBack() throws Exception {
        XBDataManager data = XBDataManager.INSTANCE;
        PrompterInfo first = prompt(1, "Opening", 100);
        assertEquals(1L, (long) io(() -> data.saveInfo(first)));
        io(() -> data.saveInfo(prompt(2, "Closing", 200)));
        first.setContent("Opening, edited");
        // An existing id is updated in place, reported as -1.
        assertEquals(-1L, (long) io(() -> data.saveInfo(first)));

        List<PrompterInfo> all = io(data::getAllPrompters);
        assertEquals(List.of("Closing", "Opening"), titles(all));
        PrompterInfo byId = all.stream().filter(p -> p.getId() == 1).findFirst().get();
        assertEquals("Opening, edited\n", byId.getContent());

        // Cloud sync writes the server's rows over local ones with the same id.
        io(() -> { data.getPrompterDao().insertAll(List.of(prompt(2, "Closing (server)", 300))); return null; });
        assertEquals(List.of("Closing (server)", "Opening"), titles(io(data::getAllPrompters)));
    }

    @Test
    public void searchesByTitleAndEmptySearchListsAll() throws Exception {
        PrompterDao dao = XBDataManager.INSTANCE.getPrompterDao();
        io(() -> { dao.insertAll(List.of(prompt(1, "Wedding toast", 100), prompt(2, "News", 200),
                prompt(3, "Birthday toast", 300))); return null; });
        assertEquals(List.of("Birthday toast", "Wedding toast"), titles(io(() -> dao.queryAll("toast"))));
        assertEquals(List.of("Birthday toast", "News", "Wedding toast"), titles(io(() -> dao.queryAll(""))));
        assertEquals(List.of(), io(() -> dao.queryAll("weather")));
    }

    @Test
    public void deletesOneOrSeveralPrompts() throws Exception {
        XBDataManager data = XBDataManager.INSTANCE;
        PrompterInfo[] infos = {prompt(1, "a", 100), prompt(2, "b", 200), prompt(3, "c", 300)};
        for (PrompterInfo info : infos) io(() -> data.saveInfo(info));
        assertEquals(1, (int) io(() -> data.deleteInfo(infos[1])));
        assertEquals(0, (int) io(() -> data.deleteInfo(infos[1])));
        assertEquals(2, (int) io(() -> data.getPrompterDao().deleteArray(new PrompterInfo[]{infos[0], infos[2]})));
        assertEquals(List.of(), io(data::getAllPrompters));
    }

    @Test
    public void keepsReadingProgressAndDraggedOrder() throws Exception {
        XBDataManager data = XBDataManager.INSTANCE;
        PrompterInfo older = prompt(1, "older", 100);
        PrompterInfo newer = prompt(2, "newer", 200);
        io(() -> data.saveInfo(older));
        io(() -> data.saveInfo(newer));

        // The prompter saves the start of the line it reached.
        older.setLastProgressIndex(42);
        io(() -> data.saveInfo(older));
        // Drag-to-reorder swaps the two rows' modification times and saves both.
        long time = older.getModifyTimeMs();
        older.setModifyTimeMs(newer.getModifyTimeMs());
        newer.setModifyTimeMs(time);
        io(() -> data.saveInfo(older));
        io(() -> data.saveInfo(newer));

        List<PrompterInfo> all = io(data::getAllPrompters);
        assertEquals(List.of("older", "newer"), titles(all));
        assertEquals(Integer.valueOf(42), all.get(0).getLastProgressIndex());
        assertNull(all.get(0).getMarkSpanListStr());
    }
}
