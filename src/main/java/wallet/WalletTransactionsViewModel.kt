/*
 * Passes the wallet id straight to the injected repository and returns its LiveData of
 * Resource-wrapped transaction lists without caching or transforming it.
 */
package wallet

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import io.parking.core.data.Resource
import io.parking.core.data.wallet.Wallet
import io.parking.core.data.wallet.WalletRepository
import javax.inject.Inject

class WalletTransactionsViewModel @Inject constructor(private val walletRepository: WalletRepository)
    : ViewModel() {

    /**
     * Get the wallet's transactions
     */
    fun getTransactions(walletId: Long): LiveData<Resource<List<Wallet.Transaction>>> {
        return walletRepository.getTransactions(walletId)
    }

}
