/*
 * Keeps one Room database of PrompterInfo rows and forwards save, delete and list calls to
 * PrompterDao. The database is built on the first DAO access. It registers migrations that carry
 * an older file from schema version 1 up to 4. The builder does not allow main-thread queries, so
 * Room rejects these calls on the main thread.
 */
package com.dream.era.tools.xbdata

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dream.era.common.manager.CommonManager
import com.dream.era.tools.xbdata.database.PrompterDao
import com.dream.era.tools.xbdata.database.PrompterInfo
import com.dream.era.tools.xbdata.database.XBRoomDatabase

/**
 * 台词数据管理
 */
object XBDataManager {

    /**
     * Built on first use, so getApplication() must be non-null by then or !! throws. Because it is
     * lazy, it can read the MIGRATION vals declared below it.
     */
    private val dataBase by lazy {
        Room.databaseBuilder(
            CommonManager.getApplication()!!,
            XBRoomDatabase::class.java, "xb_prompter_db"
        ).addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
            .build()
    }
    private val prompterInfoDao by lazy { dataBase.getPrompterDao() }

    val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE PrompterInfo ADD COLUMN markSpanListStr TEXT")
        }
    }

    val MIGRATION_2_3 = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE PrompterInfo ADD COLUMN lastProgressIndex INTEGER DEFAULT 0")
        }
    }
    val MIGRATION_3_4 = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // SQLite needs a default when adding a NOT NULL column, so existing rows get 0 or an
            // empty string.
            database.execSQL("ALTER TABLE PrompterInfo ADD COLUMN serviceId INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE PrompterInfo ADD COLUMN contenthtml TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE PrompterInfo ADD COLUMN createUserId TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE PrompterInfo ADD COLUMN sort INTEGER DEFAULT 0")
        }
    }

    fun saveInfo(info: PrompterInfo) : Long{
        // Content with no line break gets one appended, which changes the caller's object: "Hello"
        // is stored as "Hello\n", while "a\nb" is left as is.
        if(!info.content.contains("\n")){
            info.content = info.content + "\n"
        }
        return getPrompterDao().upsertInfo(info)
    }

    fun deleteInfo(info: PrompterInfo) : Int{
        return getPrompterDao().delete(info)
    }

    fun getAllPrompters():List<PrompterInfo>{
        return getPrompterDao().queryAll()
    }

    fun getPrompterDao(): PrompterDao {
        return prompterInfoDao
    }
}
