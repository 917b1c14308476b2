/*
 * Declares access to the wallet_transactions table: clear it, insert or overwrite one transaction
 * by id, and observe all stored transactions.
 */
package io.parking.core.data.wallet

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.parking.core.data.wallet.Wallet.Transaction

@Dao
interface WalletTransactionDao {
    @Query("DELETE FROM wallet_transactions")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(transaction: Transaction)

    @get:Query("SELECT * FROM wallet_transactions")
    val all: LiveData<List<Transaction>>
}
