/*
 * ViewModel for editing a wallet. It exposes the user's cards, the last used card, and a slot for
 * the chosen charge options, and delegates fetching and updating the wallet to WalletRepository.
 */
package app.wallet.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.config.AppSettingsRepository
import io.parking.core.data.Resource
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.payments.cards.CardRepository
import io.parking.core.data.usersettings.UserSettingsProvider
import io.parking.core.data.wallet.ChargeOptions
import io.parking.core.data.wallet.Wallet
import io.parking.core.data.wallet.WalletRepository
import payment.PaymentMethod

class WalletViewModel(val walletRepository: WalletRepository,
                               private val cardRepository: CardRepository,
                               private val appSettingsRepository: AppSettingsRepository,
                               settingsProvider: UserSettingsProvider) : ViewModel() {

    /**
     * The getter calls getAll() on every access instead of keeping one LiveData.
     */
    val cards: LiveData<Resource<List<Card>>>
        get() = cardRepository.getAll()

    /**
     * This is read once, when the ViewModel is constructed.
     */
    val lastUsedCardId = settingsProvider.getLastUsedCard()

    /**
     * A plain holder that is not observable.
     */
    var selectedChargeOptions: ChargeOptions? = null


    fun getWallet(walletId: Long) = walletRepository.getWallet(walletId)


    fun updateWallet(walletId: Long,
                     paymentItem: PaymentMethod,
                     primary: Boolean,
                     amount: Float?): LiveData<Resource<Wallet>> {
        // Only paymentData from the PaymentMethod is sent, and a null amount is passed through
        // unchanged.
        return walletRepository.updateWallet(walletId, paymentItem.paymentData, primary, amount)
    }
}
