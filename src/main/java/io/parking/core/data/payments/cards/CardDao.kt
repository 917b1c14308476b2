/*
 * Room access to the cards table: reads return LiveData filtered by the updated stamp, inserts
 * replace rows with the same id, and deleteCard removes one row by id.
 */
package io.parking.core.data.payments.cards

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CardDao {
    /**
     * Cards stamped after minUpdated.
     */
    @Query("SELECT * FROM cards WHERE updated > :minUpdated")
    fun getCards(minUpdated: Long): LiveData<List<Card>>

    /**
     * Emits null both when the card is missing and when its stamp is not greater than minUpdated,
     * so observers cannot tell the two cases apart.
     */
    @Query("SELECT * FROM cards WHERE id = :id AND updated > :minUpdated")
    fun findById(id: Long, minUpdated: Long): LiveData<Card>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(card: Card)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg cards: Card)

    @Query("DELETE FROM cards WHERE id = :id")
    fun deleteCard(id: Long)
}
