/*
 * Declares access to the offers table: clear it, insert or overwrite one offer by id, and observe
 * all offers.
 */
package io.parking.core.data.wallet

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface OfferDao {
    @Query("DELETE FROM offers")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(offer: Offer)

    @get:Query("SELECT * FROM offers")
    val all: LiveData<List<Offer>>
}
