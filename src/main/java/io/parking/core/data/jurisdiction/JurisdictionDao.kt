/*
 * Room access to the jurisdictions table: lists are written with replace-on-key semantics, single
 * rows are observed by code as LiveData, and deleteAll empties the table.
 */
package io.parking.core.data.jurisdiction

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.parking.core.data.BaseDao

@Dao
interface JurisdictionDao : BaseDao<Jurisdiction> {
    /**
     * REPLACE removes any stored row with the same code before inserting, so a re-fetched list
     * overwrites rows rather than duplicating them.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(jurisdiction: List<Jurisdiction>)

    @Query("DELETE FROM jurisdictions")
    fun deleteAll()

    @Query("SELECT * FROM jurisdictions WHERE code = :code")
    fun findByCode(code: String): LiveData<Jurisdiction>

    /**
     * Rows stamped after timestamp, so stale rows read as an empty list.
     */
    @Query("SELECT * FROM jurisdictions WHERE updated > :timestamp")
    fun getAll(timestamp: Long): LiveData<List<Jurisdiction>>
}
