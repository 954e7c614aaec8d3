/*
 * Room data-access interface for the PrompterInfo table, whose implementation Room generates from
 * the annotations. Inserts replace rows whose key clashes, upsert inserts or updates one row, and
 * deletes return how many rows went. Both list queries put the newest modifyTimeMs first.
 */
package com.dream.era.tools.xbdata.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert

/**
 * 台词Dao
 */
@Dao
interface PrompterDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg info: PrompterInfo)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<PrompterInfo>)

    @Upsert
    fun upsertInfo(info: PrompterInfo) : Long

    @Delete
    fun delete(vararg prompterInfo: PrompterInfo): Int

    @Delete
    fun deleteArray(prompterInfo: Array<PrompterInfo>): Int

    /**
     * Removes every row and returns the count deleted, which is zero on an empty table.
     */
    @Query(value = "Delete from PrompterInfo")
    fun deleteAll(): Int

    @Update
    fun update(vararg info: PrompterInfo)

    @Query(value = "select * from PrompterInfo ORDER BY modifyTimeMs DESC")
    fun queryAll(): List<PrompterInfo>

    /**
     * Titles containing the query, newest first; "" gives every row.
     */
    @Query(value = "select * from PrompterInfo where title like '%' || :query || '%' ORDER BY modifyTimeMs DESC")
    fun queryAll(query: String): List<PrompterInfo>
}
