/*
 * Room database over the PrompterInfo table at schema version 4, with access to that table through
 * the DAO from getPrompterDao.
 */
package com.dream.era.tools.xbdata.database

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * 提词器的数据库
 */
@Database(
    entities = [
        PrompterInfo::class,
    ], version = 4, exportSchema = false
)
abstract class XBRoomDatabase : RoomDatabase() {
    abstract fun getPrompterDao(): PrompterDao
}
