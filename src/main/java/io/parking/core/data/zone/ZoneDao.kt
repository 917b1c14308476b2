/*
 * Room access to the zone table: single and bulk inserts, lookups by id or number that drop rows
 * older than a caller-given cutoff, and a nearby flag that marks the latest nearby result set.
 */
package io.parking.core.data.zone

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
abstract class ZoneDao {

    /**
     * A zone whose key already exists is ignored here, whereas the list insert replaces existing
     * rows.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(zone: Zone)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(zones: List<Zone>)

    @Query("delete from zone")
    abstract fun deleteAllZones()

    @Query("select * from zone where nearby = 1 order by `order` asc")
    abstract fun getNearbyZones(): LiveData<List<Zone>>

    @Transaction
    @Query("select * from zone where id=:id and updated>=:minValidTime order by `order` asc")
    abstract fun findById(id: Long, minValidTime: Long): LiveData<Zone>

    @Transaction
    @Query("select * from zone where number like :number and updated>=:minValidTime order by `order` asc")
    abstract fun findByNumber(number: String, minValidTime: Long): LiveData<List<Zone>>

    @Transaction
    @Query("update zone set nearby=0")
    abstract fun clearNearbyZones()

    @Query("select * from zone where id like :id limit 1")
    abstract fun getZoneById(id: Long): Zone?

    @Query("select * from zone")
    abstract fun getAll(): LiveData<List<Zone>>

    /**
     * Clears every row's nearby flag and then does the replacing insert, both in one transaction,
     * so afterwards only the given zones can carry nearby=1.
     */
    @Transaction
    open fun updateNearby(zones: List<Zone>) {
        clearNearbyZones()
        insert(zones)
    }

    @Query("select * from zone where id=:id")
    abstract fun findByIdAsEntity(id: Long): Zone?

}
