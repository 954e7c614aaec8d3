/*
 * Stores and reads PrompterInfo rows in a Room database through statements built once and reused.
 * The init block creates one adapter or shared statement for each kind of write: replace-insert,
 * delete by id, update by id, delete-all, and an insert-then-update upsert. Each adapter binds the
 * same eleven columns in the same order, and each DAO write method wraps its work in a single
 * transaction that commits only if no step throws. The two read methods run a SELECT with the most
 * recent modifyTimeMs first and map every cursor row into a new PrompterInfo, turning some NULL
 * text columns into empty strings. Every method first calls assertNotSuspendingTransaction, and
 * each call blocks until the database work is done.
 */
package com.dream.era.tools.xbdata.database

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.ArrayList

/**
 * Receives the RoomDatabase once. All adapters below are created in init against it and reused by
 * every call, so the class keeps no per-call state beyond the statements it acquires and releases.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class PrompterDao_Impl(
  __db: RoomDatabase,
) : PrompterDao {
  /**
   * The database that every DAO method uses for its transactions and queries.
   */
  private val db: RoomDatabase

  /**
   * Writes with INSERT OR REPLACE, so inserting an entity whose id already exists replaces the old
   * row instead of failing. Used by insert and insertAll.
   */
  private val __insertionAdapterOfPrompterInfo: EntityInsertionAdapter<PrompterInfo>

  /**
   * Deletes by id only; the other fields of the passed entity are ignored.
   */
  private val __deletionAdapterOfPrompterInfo: EntityDeletionOrUpdateAdapter<PrompterInfo>

  /**
   * UPDATE OR ABORT keyed by id. An entity whose id has no row changes nothing and raises no
   * error.
   */
  private val __updateAdapterOfPrompterInfo: EntityDeletionOrUpdateAdapter<PrompterInfo>

  /**
   * Statement that deletes the whole table. It is acquired and released around each deleteAll
   * call.
   */
  private val __preparedStmtOfDeleteAll: SharedSQLiteStatement

  /**
   * Pairs a plain INSERT with a plain UPDATE. upsertInfo tries the insert first and falls back to
   * the update when the insert hits a uniqueness conflict.
   */
  private val __upsertionAdapterOfPrompterInfo: EntityUpsertionAdapter<PrompterInfo>

  init {
    this.db = __db
    this.__insertionAdapterOfPrompterInfo = object : EntityInsertionAdapter<PrompterInfo>(__db) {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `PrompterInfo` (`id`,`title`,`content`,`markSpanListStr`,`lastProgressIndex`,`addTimeMs`,`modifyTimeMs`,`serviceId`,`contenthtml`,`createUserId`,`sort`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      // Binds in the column order of the query. Nullable fields get bindNull, while addTimeMs,
      // modifyTimeMs, serviceId and id are bound directly. Changing the column list means changing
      // every bind method in this init block in step.
      public override fun bind(statement: SupportSQLiteStatement, entity: PrompterInfo) {
        statement.bindLong(1, entity.id)
        if (entity.title == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, entity.title!!)
        }
        if (entity.content == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.content!!)
        }
        if (entity.markSpanListStr == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, entity.markSpanListStr!!)
        }
        // lastProgressIndex is an Int? on the entity. It is widened with toLong for binding and
        // read back with getInt in the queries.
        if (entity.lastProgressIndex == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, entity.lastProgressIndex!!.toLong())
        }
        statement.bindLong(6, entity.addTimeMs)
        statement.bindLong(7, entity.modifyTimeMs)
        statement.bindLong(8, entity.serviceId)
        if (entity.contenthtml == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, entity.contenthtml!!)
        }
        if (entity.createUserId == null) {
          statement.bindNull(10)
        } else {
          statement.bindString(10, entity.createUserId!!)
        }
        if (entity.sort == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, entity.sort!!)
        }
      }
    }
    this.__deletionAdapterOfPrompterInfo = object : EntityDeletionOrUpdateAdapter<PrompterInfo>(__db) {
      public override fun createQuery(): String = "DELETE FROM `PrompterInfo` WHERE `id` = ?"

      public override fun bind(statement: SupportSQLiteStatement, entity: PrompterInfo) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfPrompterInfo = object : EntityDeletionOrUpdateAdapter<PrompterInfo>(__db) {
      public override fun createQuery(): String =
          "UPDATE OR ABORT `PrompterInfo` SET `id` = ?,`title` = ?,`content` = ?,`markSpanListStr` = ?,`lastProgressIndex` = ?,`addTimeMs` = ?,`modifyTimeMs` = ?,`serviceId` = ?,`contenthtml` = ?,`createUserId` = ?,`sort` = ? WHERE `id` = ?"

      // Same column bindings as the replace-insert adapter, plus a twelfth parameter for the WHERE
      // clause.
      public override fun bind(statement: SupportSQLiteStatement, entity: PrompterInfo) {
        statement.bindLong(1, entity.id)
        if (entity.title == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, entity.title!!)
        }
        if (entity.content == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.content!!)
        }
        if (entity.markSpanListStr == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, entity.markSpanListStr!!)
        }
        if (entity.lastProgressIndex == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, entity.lastProgressIndex!!.toLong())
        }
        statement.bindLong(6, entity.addTimeMs)
        statement.bindLong(7, entity.modifyTimeMs)
        statement.bindLong(8, entity.serviceId)
        if (entity.contenthtml == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, entity.contenthtml!!)
        }
        if (entity.createUserId == null) {
          statement.bindNull(10)
        } else {
          statement.bindString(10, entity.createUserId!!)
        }
        if (entity.sort == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, entity.sort!!)
        }
        // id is bound twice: index 1 writes it into the SET list and index 12 selects the row. The
        // matched row therefore gets its own id rewritten with the same value.
        statement.bindLong(12, entity.id)
      }
    }
    this.__preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
      // No WHERE clause, so every row is removed; the number removed becomes deleteAll's result.
      public override fun createQuery(): String = "DELETE FROM PrompterInfo"
    }
    // The insert half has no OR REPLACE, so an existing id raises a constraint error instead of
    // replacing the row. That error is what makes the upsertion adapter run the update half.
    this.__upsertionAdapterOfPrompterInfo = EntityUpsertionAdapter<PrompterInfo>(
      object : EntityInsertionAdapter<PrompterInfo>(__db) {
        public override fun createQuery(): String =
            "INSERT INTO `PrompterInfo` (`id`,`title`,`content`,`markSpanListStr`,`lastProgressIndex`,`addTimeMs`,`modifyTimeMs`,`serviceId`,`contenthtml`,`createUserId`,`sort`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

        // Bindings match the replace-insert adapter; only the conflict handling of the SQL
        // differs.
        public override fun bind(statement: SupportSQLiteStatement, entity: PrompterInfo) {
          statement.bindLong(1, entity.id)
          if (entity.title == null) {
            statement.bindNull(2)
          } else {
            statement.bindString(2, entity.title!!)
          }
          if (entity.content == null) {
            statement.bindNull(3)
          } else {
            statement.bindString(3, entity.content!!)
          }
          if (entity.markSpanListStr == null) {
            statement.bindNull(4)
          } else {
            statement.bindString(4, entity.markSpanListStr!!)
          }
          if (entity.lastProgressIndex == null) {
            statement.bindNull(5)
          } else {
            statement.bindLong(5, entity.lastProgressIndex!!.toLong())
          }
          statement.bindLong(6, entity.addTimeMs)
          statement.bindLong(7, entity.modifyTimeMs)
          statement.bindLong(8, entity.serviceId)
          if (entity.contenthtml == null) {
            statement.bindNull(9)
          } else {
            statement.bindString(9, entity.contenthtml!!)
          }
          if (entity.createUserId == null) {
            statement.bindNull(10)
          } else {
            statement.bindString(10, entity.createUserId!!)
          }
          if (entity.sort == null) {
            statement.bindNull(11)
          } else {
            statement.bindLong(11, entity.sort!!)
          }
        }
      },
      object : EntityDeletionOrUpdateAdapter<PrompterInfo>(__db) {
        // Plain UPDATE without OR ABORT, but otherwise the same statement and bindings as the
        // standalone update adapter.
        public override fun createQuery(): String =
            "UPDATE `PrompterInfo` SET `id` = ?,`title` = ?,`content` = ?,`markSpanListStr` = ?,`lastProgressIndex` = ?,`addTimeMs` = ?,`modifyTimeMs` = ?,`serviceId` = ?,`contenthtml` = ?,`createUserId` = ?,`sort` = ? WHERE `id` = ?"

        public override fun bind(statement: SupportSQLiteStatement, entity: PrompterInfo) {
          statement.bindLong(1, entity.id)
          if (entity.title == null) {
            statement.bindNull(2)
          } else {
            statement.bindString(2, entity.title!!)
          }
          if (entity.content == null) {
            statement.bindNull(3)
          } else {
            statement.bindString(3, entity.content!!)
          }
          if (entity.markSpanListStr == null) {
            statement.bindNull(4)
          } else {
            statement.bindString(4, entity.markSpanListStr!!)
          }
          if (entity.lastProgressIndex == null) {
            statement.bindNull(5)
          } else {
            statement.bindLong(5, entity.lastProgressIndex!!.toLong())
          }
          statement.bindLong(6, entity.addTimeMs)
          statement.bindLong(7, entity.modifyTimeMs)
          statement.bindLong(8, entity.serviceId)
          if (entity.contenthtml == null) {
            statement.bindNull(9)
          } else {
            statement.bindString(9, entity.contenthtml!!)
          }
          if (entity.createUserId == null) {
            statement.bindNull(10)
          } else {
            statement.bindString(10, entity.createUserId!!)
          }
          if (entity.sort == null) {
            statement.bindNull(11)
          } else {
            statement.bindLong(11, entity.sort!!)
          }
          statement.bindLong(12, entity.id)
        }
      }
    )
  }

  /**
   * Inserts all given entities in one transaction. If any insert throws, setTransactionSuccessful
   * is skipped and endTransaction rolls back the whole batch. Because of OR REPLACE, two entities
   * that both have id 5 leave only the last one stored.
   */
  public override fun insert(vararg entities: PrompterInfo) {
    db.assertNotSuspendingTransaction()
    db.beginTransaction()
    try {
      __insertionAdapterOfPrompterInfo.insert(entities)
      db.setTransactionSuccessful()
    } finally {
      db.endTransaction()
    }
  }

  /**
   * Same as insert but takes a List. An empty list opens and commits a transaction that writes
   * nothing.
   */
  public override fun insertAll(content: List<PrompterInfo>) {
    db.assertNotSuspendingTransaction()
    db.beginTransaction()
    try {
      __insertionAdapterOfPrompterInfo.insert(content)
      db.setTransactionSuccessful()
    } finally {
      db.endTransaction()
    }
  }

  /**
   * Returns the total number of rows deleted. handleMultiple runs the DELETE once per entity and
   * adds up the counts, so passing ids 1, 2 and 9 when 9 is absent returns 2.
   */
  public override fun delete(vararg entities: PrompterInfo): Int {
    var _result: Int = 0
    db.assertNotSuspendingTransaction()
    db.beginTransaction()
    try {
      _result = __deletionAdapterOfPrompterInfo.handleMultiple(entities)
      db.setTransactionSuccessful()
    } finally {
      db.endTransaction()
    }
    return _result
  }

  /**
   * Updates each entity by id in one transaction. The affected count is dropped, so the caller
   * cannot tell whether any row matched.
   */
  public override fun update(vararg entities: PrompterInfo) {
    db.assertNotSuspendingTransaction()
    db.beginTransaction()
    try {
      __updateAdapterOfPrompterInfo.handleMultiple(entities)
      db.setTransactionSuccessful()
    } finally {
      db.endTransaction()
    }
  }

  /**
   * Same as delete, but takes an Array directly instead of varargs.
   */
  public override fun deleteArray(entities: Array<PrompterInfo>): Int {
    var _result: Int = 0
    db.assertNotSuspendingTransaction()
    db.beginTransaction()
    try {
      _result = __deletionAdapterOfPrompterInfo.handleMultiple(entities)
      db.setTransactionSuccessful()
    } finally {
      db.endTransaction()
    }
    return _result
  }

  public override fun deleteAll(): Int {
    var _result: Int = 0
    db.assertNotSuspendingTransaction()
    // Acquired before the transaction and released in finally after endTransaction, so the
    // statement is handed back even when the delete throws.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAll.acquire()
    db.beginTransaction()
    try {
      _result = _stmt.executeUpdateDelete()
      db.setTransactionSuccessful()
    } finally {
      db.endTransaction()
      __preparedStmtOfDeleteAll.release(_stmt)
    }
    return _result
  }

  /**
   * The whole upsert runs in this method's transaction, so the fallback update is rolled back
   * together with the failed insert if the update throws.
   */
  public override fun upsertInfo(info: PrompterInfo): Long {
    var _result: Long = 0L
    db.assertNotSuspendingTransaction()
    db.beginTransaction()
    try {
      // Returns the row id from the insert when the insert succeeds; a conflict on id leads to an
      // update of the existing row instead.
      _result = __upsertionAdapterOfPrompterInfo.upsertAndReturnId(info)
      db.setTransactionSuccessful()
    } finally {
      db.endTransaction()
    }
    return _result
  }

  public override fun queryAll(): List<PrompterInfo> {
    // Most recent edit first: a row with modifyTimeMs 2000 comes before one with 1000. Rows with
    // equal values have no defined order.
    val _sql: String = "select * from PrompterInfo ORDER BY modifyTimeMs DESC"
    // The query has no bind arguments; it is released in finally together with the cursor.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(db, _statement, false, null)
    try {
      // Column positions are looked up by name once and reused for every row. A missing column
      // throws here, before any row is read.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
      val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
      val _cursorIndexOfMarkSpanListStr: Int = getColumnIndexOrThrow(_cursor, "markSpanListStr")
      val _cursorIndexOfLastProgressIndex: Int = getColumnIndexOrThrow(_cursor, "lastProgressIndex")
      val _cursorIndexOfAddTimeMs: Int = getColumnIndexOrThrow(_cursor, "addTimeMs")
      val _cursorIndexOfModifyTimeMs: Int = getColumnIndexOrThrow(_cursor, "modifyTimeMs")
      val _cursorIndexOfServiceId: Int = getColumnIndexOrThrow(_cursor, "serviceId")
      val _cursorIndexOfContenthtml: Int = getColumnIndexOrThrow(_cursor, "contenthtml")
      val _cursorIndexOfCreateUserId: Int = getColumnIndexOrThrow(_cursor, "createUserId")
      val _cursorIndexOfSort: Int = getColumnIndexOrThrow(_cursor, "sort")
      // Sizes the list to the cursor's row count up front.
      val _result: MutableList<PrompterInfo> = ArrayList<PrompterInfo>(_cursor.count)
      // The cursor starts before the first row, so an empty table yields an empty list, never
      // null.
      while (_cursor.moveToNext()) {
        val _item: PrompterInfo
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpTitle: String?
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
        }
        val _tmpContent: String?
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent)
        }
        val _tmpMarkSpanListStr: String?
        if (_cursor.isNull(_cursorIndexOfMarkSpanListStr)) {
          _tmpMarkSpanListStr = null
        } else {
          _tmpMarkSpanListStr = _cursor.getString(_cursorIndexOfMarkSpanListStr)
        }
        val _tmpLastProgressIndex: Int?
        if (_cursor.isNull(_cursorIndexOfLastProgressIndex)) {
          _tmpLastProgressIndex = null
        } else {
          _tmpLastProgressIndex = _cursor.getInt(_cursorIndexOfLastProgressIndex)
        }
        val _tmpAddTimeMs: Long
        _tmpAddTimeMs = _cursor.getLong(_cursorIndexOfAddTimeMs)
        val _tmpModifyTimeMs: Long
        _tmpModifyTimeMs = _cursor.getLong(_cursorIndexOfModifyTimeMs)
        val _tmpServiceId: Long
        _tmpServiceId = _cursor.getLong(_cursorIndexOfServiceId)
        val _tmpContenthtml: String?
        if (_cursor.isNull(_cursorIndexOfContenthtml)) {
          _tmpContenthtml = null
        } else {
          _tmpContenthtml = _cursor.getString(_cursorIndexOfContenthtml)
        }
        val _tmpCreateUserId: String?
        if (_cursor.isNull(_cursorIndexOfCreateUserId)) {
          _tmpCreateUserId = null
        } else {
          _tmpCreateUserId = _cursor.getString(_cursorIndexOfCreateUserId)
        }
        val _tmpSort: Long?
        if (_cursor.isNull(_cursorIndexOfSort)) {
          _tmpSort = null
        } else {
          _tmpSort = _cursor.getLong(_cursorIndexOfSort)
        }
        // title, content, contenthtml and createUserId turn SQL NULL into an empty string, while
        // markSpanListStr, lastProgressIndex and sort keep null. A row stored with a NULL title
        // therefore reads back as "", and saving that object again binds "" instead of NULL.
        _item = PrompterInfo()
        _item.id = _tmpId
        _item.title = _tmpTitle ?: ""
        _item.content = _tmpContent ?: ""
        _item.markSpanListStr = _tmpMarkSpanListStr
        _item.lastProgressIndex = _tmpLastProgressIndex
        _item.addTimeMs = _tmpAddTimeMs
        _item.modifyTimeMs = _tmpModifyTimeMs
        _item.serviceId = _tmpServiceId
        _item.contenthtml = _tmpContenthtml ?: ""
        _item.createUserId = _tmpCreateUserId ?: ""
        _item.sort = _tmpSort
        _result.add(_item)
      }
      return _result
    } finally {
      // Cursor and query are closed in finally, so they are freed even when mapping a row throws.
      _cursor.close()
      _statement.release()
    }
  }

  public override fun queryAll(prompterTitle: String): List<PrompterInfo> {
    // Substring match: SQL concatenation wraps the bound text in % wildcards, so "plan" matches
    // "Weekly plan". A % or _ inside the argument also acts as a wildcard, and LIKE ignores ASCII
    // case by default. An empty argument matches every row except those whose title is NULL.
    val _sql: String =
        "select * from PrompterInfo where title like '%' || ? || '%' ORDER BY modifyTimeMs DESC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    // The title is passed as a bound parameter, not pasted into the SQL text.
    _statement.bindString(1, prompterTitle)
    db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(db, _statement, false, null)
    try {
      // Same per-name column lookup as the unfiltered queryAll, repeated because this is a
      // separate cursor.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
      val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_cursor, "content")
      val _cursorIndexOfMarkSpanListStr: Int = getColumnIndexOrThrow(_cursor, "markSpanListStr")
      val _cursorIndexOfLastProgressIndex: Int = getColumnIndexOrThrow(_cursor, "lastProgressIndex")
      val _cursorIndexOfAddTimeMs: Int = getColumnIndexOrThrow(_cursor, "addTimeMs")
      val _cursorIndexOfModifyTimeMs: Int = getColumnIndexOrThrow(_cursor, "modifyTimeMs")
      val _cursorIndexOfServiceId: Int = getColumnIndexOrThrow(_cursor, "serviceId")
      val _cursorIndexOfContenthtml: Int = getColumnIndexOrThrow(_cursor, "contenthtml")
      val _cursorIndexOfCreateUserId: Int = getColumnIndexOrThrow(_cursor, "createUserId")
      val _cursorIndexOfSort: Int = getColumnIndexOrThrow(_cursor, "sort")
      val _result: MutableList<PrompterInfo> = ArrayList<PrompterInfo>(_cursor.count)
      while (_cursor.moveToNext()) {
        val _item: PrompterInfo
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpTitle: String?
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
        }
        val _tmpContent: String?
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent)
        }
        val _tmpMarkSpanListStr: String?
        if (_cursor.isNull(_cursorIndexOfMarkSpanListStr)) {
          _tmpMarkSpanListStr = null
        } else {
          _tmpMarkSpanListStr = _cursor.getString(_cursorIndexOfMarkSpanListStr)
        }
        val _tmpLastProgressIndex: Int?
        if (_cursor.isNull(_cursorIndexOfLastProgressIndex)) {
          _tmpLastProgressIndex = null
        } else {
          _tmpLastProgressIndex = _cursor.getInt(_cursorIndexOfLastProgressIndex)
        }
        val _tmpAddTimeMs: Long
        _tmpAddTimeMs = _cursor.getLong(_cursorIndexOfAddTimeMs)
        val _tmpModifyTimeMs: Long
        _tmpModifyTimeMs = _cursor.getLong(_cursorIndexOfModifyTimeMs)
        val _tmpServiceId: Long
        _tmpServiceId = _cursor.getLong(_cursorIndexOfServiceId)
        val _tmpContenthtml: String?
        if (_cursor.isNull(_cursorIndexOfContenthtml)) {
          _tmpContenthtml = null
        } else {
          _tmpContenthtml = _cursor.getString(_cursorIndexOfContenthtml)
        }
        val _tmpCreateUserId: String?
        if (_cursor.isNull(_cursorIndexOfCreateUserId)) {
          _tmpCreateUserId = null
        } else {
          _tmpCreateUserId = _cursor.getString(_cursorIndexOfCreateUserId)
        }
        val _tmpSort: Long?
        if (_cursor.isNull(_cursorIndexOfSort)) {
          _tmpSort = null
        } else {
          _tmpSort = _cursor.getLong(_cursorIndexOfSort)
        }
        // Same mapping as the unfiltered queryAll: NULL text becomes an empty string except for
        // markSpanListStr, and the numeric nullable fields stay null.
        _item = PrompterInfo()
        _item.id = _tmpId
        _item.title = _tmpTitle ?: ""
        _item.content = _tmpContent ?: ""
        _item.markSpanListStr = _tmpMarkSpanListStr
        _item.lastProgressIndex = _tmpLastProgressIndex
        _item.addTimeMs = _tmpAddTimeMs
        _item.modifyTimeMs = _tmpModifyTimeMs
        _item.serviceId = _tmpServiceId
        _item.contenthtml = _tmpContenthtml ?: ""
        _item.createUserId = _tmpCreateUserId ?: ""
        _item.sort = _tmpSort
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      // The cursor and the bound query are both released even when mapping fails.
      _statement.release()
    }
  }

  public companion object {
    /**
     * Empty, because every column is bound and read as a plain String, Long or Int without any
     * type converter.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<out Any>> = emptyList()
  }
}
