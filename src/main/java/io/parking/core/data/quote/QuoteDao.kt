/*
 * Room access to the quotes table: one quote is observed by id as LiveData, and insert replaces
 * any stored quote with the same id.
 */
package io.parking.core.data.quote

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface QuoteDao {
    /**
     * Emits null while no quote has this id.
     */
    @Query("SELECT * FROM quotes WHERE id = :id")
    fun getQuote(id: Long): LiveData<Quote?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(quote: Quote)
}
