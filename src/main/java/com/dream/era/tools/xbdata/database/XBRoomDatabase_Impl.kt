/*
 * Opens the SQLite database behind XBRoomDatabase, which holds one table, PrompterInfo, at schema
 * version 4, and hands out a single PrompterDao_Impl. createOpenHelper wraps a RoomOpenHelper
 * delegate in a SupportSQLiteOpenHelper built by the configured factory. The delegate creates or
 * drops the table, forwards lifecycle events to the registered callbacks, and checks the table on
 * disk against the expected columns. onOpen stores the database and starts the invalidation
 * tracker, which createInvalidationTracker set up to watch PrompterInfo. The DAO field is shared
 * across threads and is filled once under a lock.
 */
package com.dream.era.tools.xbdata.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.util.Arrays

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
class XBRoomDatabase_Impl : XBRoomDatabase() {
    /**
     * Volatile so that a DAO written inside the synchronized block in getPrompterDao is seen by
     * threads that read it without taking the lock.
     */
    @Volatile
    private var _prompterDao: PrompterDao? = null

    protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Version 4 is compared with the stored schema version to decide whether to create,
        // migrate, or drop and recreate the tables.
        val cb = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(4) {
            public override fun createAllTables(db: SupportSQLiteDatabase) {
                // Nullability here must match onValidateSchema, where markSpanListStr,
                // lastProgressIndex and sort are the only nullable columns.
                db.execSQL("CREATE TABLE IF NOT EXISTS `PrompterInfo` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `markSpanListStr` TEXT, `lastProgressIndex` INTEGER, `addTimeMs` INTEGER NOT NULL, `modifyTimeMs` INTEGER NOT NULL, `serviceId` INTEGER NOT NULL, `contenthtml` TEXT NOT NULL, `createUserId` TEXT NOT NULL, `sort` INTEGER, PRIMARY KEY(`id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Row 42 holds the identity hash, the same string passed as both hash arguments to
                // RoomOpenHelper below, so a different stored value on open marks a schema change.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a60e164be6214d6db9a24bd0fb528f94')")
            }

            // Drops the only table, then tells each callback about the destructive migration; when
            // mCallbacks is null, no callback is notified.
            public override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `PrompterInfo`")
                if (mCallbacks != null) {
                    for (_i in mCallbacks!!.indices) {
                        mCallbacks!![_i].onDestructiveMigration(db)
                    }
                }
            }

            public override fun onCreate(db: SupportSQLiteDatabase) {
                if (mCallbacks != null) {
                    for (_i in mCallbacks!!.indices) {
                        mCallbacks!![_i].onCreate(db)
                    }
                }
            }

            public override fun onOpen(db: SupportSQLiteDatabase) {
                // Assigned before the tracker is initialized, so the tracker and the callbacks
                // work with the database that was just opened.
                mDatabase = db
                internalInitInvalidationTracker(db)
                if (mCallbacks != null) {
                    for (_i in mCallbacks!!.indices) {
                        mCallbacks!![_i].onOpen(db)
                    }
                }
            }

            public override fun onPreMigrate(db: SupportSQLiteDatabase) {
                // Trigger names are collected first and dropped in a second pass, so the cursor is
                // closed by use before any DROP runs.
                val _rooBitmap = mutableListOf<String>()
                db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'").use {
                    while (it.moveToNext()) {
                        _rooBitmap.add(it.getString(0))
                    }
                }

                for (_triggerName in _rooBitmap) {
                    // Only triggers with this prefix are removed, and all other triggers survive
                    // the migration.
                    if (_triggerName.startsWith("room_fts_content_sync_")) {
                        db.execSQL("DROP TRIGGER IF EXISTS " + _triggerName)
                    }
                }
            }

            public override fun onPostMigrate(db: SupportSQLiteDatabase) {
            }

            // Builds the expected TableInfo and compares it with TableInfo.read of the live table.
            // Any difference in columns, types, nullability or primary key position fails
            // validation, and the message contains both descriptions.
            public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                val _columnsPrompterInfo: HashMap<String, TableInfo.Column> = HashMap<String,
                        TableInfo.Column>(11)
                // The fourth argument is the primary key position: 1 for id and 0 for every other
                // column.
                _columnsPrompterInfo.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsPrompterInfo.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
                _columnsPrompterInfo.put("content", TableInfo.Column("content", "TEXT", true, 0, null, 1))
                _columnsPrompterInfo.put("markSpanListStr", TableInfo.Column("markSpanListStr", "TEXT", false,
                    0, null, 1))
                _columnsPrompterInfo.put("lastProgressIndex", TableInfo.Column("lastProgressIndex", "INTEGER",
                    false, 0, null, 1))
                _columnsPrompterInfo.put("addTimeMs", TableInfo.Column("addTimeMs", "INTEGER", true, 0, null,
                    1))
                _columnsPrompterInfo.put("modifyTimeMs", TableInfo.Column("modifyTimeMs", "INTEGER", true, 0,
                    null, 1))
                _columnsPrompterInfo.put("serviceId", TableInfo.Column("serviceId", "INTEGER", true, 0, null,
                    1))
                _columnsPrompterInfo.put("contenthtml", TableInfo.Column("contenthtml", "TEXT", true, 0, null,
                    1))
                _columnsPrompterInfo.put("createUserId", TableInfo.Column("createUserId", "TEXT", true, 0,
                    null, 1))
                _columnsPrompterInfo.put("sort", TableInfo.Column("sort", "INTEGER", false, 0, null, 1))
                // The foreign key and index sets are empty, so the live table matches only if it
                // has none of either.
                val _foreignKeysPrompterInfo: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                val _indicesPrompterInfo: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                val _infoPrompterInfo: TableInfo = TableInfo("PrompterInfo", _columnsPrompterInfo,
                    _foreignKeysPrompterInfo, _indicesPrompterInfo)
                val _existingPrompterInfo: TableInfo = TableInfo.read(db, "PrompterInfo")
                if (!_infoPrompterInfo.equals(_existingPrompterInfo)) {
                    // The message reads "PrompterInfo(...).", then " Expected:" followed by the
                    // expected table, then " Found:" followed by the table read from disk.
                    return RoomOpenHelper.ValidationResult(false, """
                            |PrompterInfo(com.dream.era.tools.xbdata.database.PrompterInfo).
                            | Expected:
                            |""".trimMargin() + _infoPrompterInfo + """
                            |
                            | Found:
                            |""".trimMargin() + _existingPrompterInfo)
                }
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, "a60e164be6214d6db9a24bd0fb528f94", "a60e164be6214d6db9a24bd0fb528f94")
        // The database file name comes from config.name, and the factory from config decides how
        // the file is opened.
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
                .callback(cb).build()
        val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
        return _helper
    }

    protected override fun createInvalidationTracker(): InvalidationTracker {
        // There are no shadow tables or views, so only changes to PrompterInfo invalidate
        // observers.
        val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
        val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "PrompterInfo")
    }

    public override fun clearAllTables() {
        // Throws when called on the main thread. The DELETE runs inside a transaction, and the
        // finally block ends that transaction even if the DELETE fails.
        super.assertNotMainThread()
        val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            _db.execSQL("DELETE FROM `PrompterInfo`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            // The checkpoint runs after the transaction ends, so the write-ahead log is merged
            // before VACUUM; its cursor is closed at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // VACUUM cannot run inside a transaction, so it is skipped while a caller still holds
            // an outer one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>,
                List<Class<*>>>()
        // Maps the DAO class to the converters it reports needing, so the base class can check
        // that they were supplied.
        _typeConvertersMap.put(PrompterDao::class.java, PrompterDao_Impl.getRequiredConverters())
        return _typeConvertersMap
    }

    public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        // There are no auto-migration specs, and the next method returns an empty list, so no
        // automatic migrations are contributed here.
        val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out
                AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }

    public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
            AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: List<Migration> = Arrays.asList<Migration>()
        return _autoMigrations
    }

    public override fun getPrompterDao(): PrompterDao {
        // Fast path: once the field is set, no lock is taken.
        if (_prompterDao != null) {
            return _prompterDao!!
        } else {
            synchronized(this) {
                // The null check is repeated inside the lock, so two threads racing past the first
                // check create only one PrompterDao_Impl.
                if(_prompterDao == null) {
                    _prompterDao = PrompterDao_Impl(this)
                }
                return _prompterDao!!
            }
        }
    }
}
