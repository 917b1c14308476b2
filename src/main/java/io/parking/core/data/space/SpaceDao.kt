/*
 * Reads and writes the spaces table. The insert overloads stamp each space with the given zone id
 * and the current time, then pass it to the inherited insert. getAll returns only rows whose stamp
 * is newer than the caller's cutoff.
 */
package io.parking.core.data.space

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import io.parking.core.data.BaseDao

@Dao
abstract class SpaceDao : BaseDao<Space> {
    @Query("SELECT * FROM spaces WHERE zoneId = :zoneId AND updated > :validTime")
    abstract fun getAll(zoneId: Long, validTime: Long): LiveData<List<Space>>

    @Query("SELECT * FROM spaces WHERE zoneId = :zoneId AND number = :number LIMIT 1")
    abstract fun getSpaceByNumber(zoneId: Long, number: String): LiveData<Space>

    fun insert(zoneId: Long, space: Space): Long{
        space.zoneId = zoneId
        space.updated = System.currentTimeMillis()
        return insert(space)
    }

    fun insert(zoneId: Long, vararg space: Space): Array<Long>{
        // Each space object is changed in place, so the caller's instances also end up carrying
        // the zone id and the timestamp.
        space.map {
            it.zoneId = zoneId
            it.updated = System.currentTimeMillis()
        }
        return insert(*space)
    }

    @Query("DELETE FROM spaces")
    abstract fun deleteAll()
}
