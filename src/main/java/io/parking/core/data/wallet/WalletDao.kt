/*
 * Declares access to the wallets table: insert or overwrite a wallet by id, observe one wallet by
 * id, and observe all wallets.
 */
package io.parking.core.data.wallet

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface WalletDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(wallet: Wallet)

    @Query("SELECT * FROM wallets WHERE id = :id")
    fun get(id: Long): LiveData<Wallet>

    @get:Query("SELECT * FROM wallets")
    val all: LiveData<List<Wallet>>
}
