/*
 * Declares access to the vehicles table. Inserts overwrite any row with the same id, the reads
 * skip rows whose updated value is not above minValidTime, and delete works by id.
 */
package io.parking.core.data.vehicle

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface VehicleDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vehicle: Vehicle)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vehicles: List<Vehicle>)

    @Query("SELECT * FROM vehicles WHERE id = :id AND updated > :minValidTime")
    fun getVehicleById(id: Long, minValidTime: Long): LiveData<Vehicle>

    @Query("SELECT * FROM vehicles WHERE updated > :minValidTime")
    fun getAll(minValidTime: Long): LiveData<List<Vehicle>>

    @Query("DELETE FROM vehicles WHERE id = :id")
    fun delete(id: Long)
}
