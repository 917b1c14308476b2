/*
 * Sits between the wallet screen and the repositories for quotes, wallet offers, cards and users.
 * Most methods forward straight to a repository and return its LiveData without caching. The
 * selected payment method is held here so that it survives configuration changes.
 */
package app.wallet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import payment.PaymentMethod

import io.parking.core.data.Resource
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.payments.cards.CardRepository
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.QuoteRepository
import io.parking.core.data.user.User
import io.parking.core.data.user.UserRepository
import io.parking.core.data.usersettings.UserSettingsProvider
import io.parking.core.data.wallet.Offer
import io.parking.core.data.wallet.Wallet
import io.parking.core.data.wallet.WalletRepository

import app.config.AppSettingsRepository

class WalletViewModel(
    private val quoteRepository: QuoteRepository,
    private val walletRepository: WalletRepository,
    private val cardRepository: CardRepository,
    private val userRepository: UserRepository,
    private val settingsProvider: UserSettingsProvider,
    val appSettingsRepository: AppSettingsRepository
) : ViewModel() {

    /**
     * This is updated only through setSelectedMethod, which posts the value, so observers see the
     * change on the main thread.
     */
    val selectedMethod : MutableLiveData<PaymentMethod> = MutableLiveData()

    /**
     * Only the method's paymentData is passed to the repository, not the whole PaymentMethod.
     */
    fun createWallet(offerId: Long, paymentItem: PaymentMethod, balance: Float, cost: Float): LiveData<Resource<Wallet>> {
        return walletRepository.createWallet(offerId, paymentItem.paymentData, balance, cost)
    }

    /**
     * The refresh flag is passed through unchanged to the card repository.
     */
    fun loadCards(refresh : Boolean): LiveData<Resource<List<Card>>> {
        return cardRepository.getAll(refresh)
    }

    fun getLastUsedCardId(): Long? {
        return settingsProvider.getLastUsedCard()
    }

    fun loadOffers() : LiveData<Resource<List<Offer>>> {
        return walletRepository.getOffers()
    }

    fun loadQuote(id: Long) : LiveData<Quote?> {
        return quoteRepository.getQuote(id)
    }

    fun loadUser() : LiveData<Resource<User>> {
        return userRepository.load()
    }

    /**
     * postValue can be called from any thread and delivers the value asynchronously. If several
     * posts arrive before dispatch, only the last one is delivered.
     */
    fun setSelectedMethod(method: PaymentMethod) {
        selectedMethod.postValue(method)
    }
}
