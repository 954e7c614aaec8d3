/*
 * Writes a version 1 prompt database by hand, holding two rows in the five-column PrompterInfo
 * table, and opens it through XBDataManager. Both rows must survive the upgrade, and the columns
 * added since must read back as null, zero or empty.
 */
package com.dream.era.tools.xbdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.concurrent.Executors;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.dream.era.common.manager.CommonManager;
import com.dream.era.tools.xbdata.database.PrompterInfo;

/**
 * A phone that still holds a version 1 file. XBDataManager opens its database once per class loader,
 * so this class asks for a sandbox of its own (instrumentedPackages) to meet the old file first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dream.era.tools.xbdata")
public class XBDataMigrationTest {
    @Test
    public void upgradesAVersion1FileWithoutLosingRows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CommonManager.application = app;
        // The file must carry the name XBDataManager opens; under any other name the old file
        // would never be read and the upgrade never run.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("xb_prompter_db"), null);
        old.execSQL("CREATE TABLE `PrompterInfo` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, "
                + "`addTimeMs` INTEGER NOT NULL, `modifyTimeMs` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        for (long id = 1; id <= 2; id++) {
            // Row 1 gets title "v1 #1", content "text\n" and add and modify times of 1; row 2 is
            // the same with 2.
            old.execSQL("INSERT INTO PrompterInfo VALUES (?, ?, ?, ?, ?)", new Object[]{id, "v1 #" + id, "text\n", id, id});
        }
        // Setting the file's version to 1 is what makes the store see an old schema and upgrade it
        // rather than treat it as current.
        old.setVersion(1);
        // Closed before the manager opens the same file.
        old.close();

        List<PrompterInfo> rows = Executors.newSingleThreadExecutor()
                .submit(XBDataManager.INSTANCE::getAllPrompters).get();
        assertEquals(2, rows.size());
        // Index 1 is the row with id 1: the row with modify time 2 comes first.
        PrompterInfo row = rows.get(1);
        assertEquals("v1 #1", row.getTitle());
        assertEquals("text\n", row.getContent());
        assertNull(row.getMarkSpanListStr());
        // The added columns read back as defaults: progress 0, service id 0, empty HTML content
        // and sort 0.
        assertEquals(Integer.valueOf(0), row.getLastProgressIndex());
        assertEquals(0L, row.getServiceId());
        assertEquals("", row.getContenthtml());
        assertEquals(Long.valueOf(0), row.getSort());
    }
}
