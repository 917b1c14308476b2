/*
 * Gathers cards, wallets and the user profile into one ViewState that a screen observes. Each load
 * method adds a repository LiveData as a source of the MediatorLiveData. Every non-null emission
 * is folded into the current state by PaymentsReducer and republished, so the three streams fill
 * in the state in whatever order they arrive. The Google Pay flag is set directly without the
 * reducer. Wallet updates return the repository's LiveData to the caller instead of passing
 * through the state.
 */
package app.payments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import io.parking.core.data.Resource
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.payments.cards.CardRepository
import io.parking.core.data.user.User
import io.parking.core.data.user.UserRepository
import io.parking.core.data.wallet.Wallet
import io.parking.core.data.wallet.WalletRepository
import payment.PaymentMethod

class PaymentMethodsViewModel(repository: CardRepository,
                              private val userRepository: UserRepository,
                              val walletRepository: WalletRepository) : ViewModel() {

  data class ViewState(val cards: Resource<List<Card>>? = null,
                       val wallets: Resource<List<Wallet>>? = null,
                       val user: Resource<User>? = null,
                       val hasGPay: Boolean = false)

  private val cardRepository = repository
  val viewStates = MediatorLiveData<ViewState>()
  val viewStatesLiveData: MediatorLiveData<ViewState> get() = viewStates
  /**
   * Latest state that each reducer call and copy starts from.
   */
  private var viewState = ViewState()
  private val reducer = PaymentsReducer()

  /**
   * Sets value, which LiveData allows only on the main thread; MediatorLiveData delivers source
   * callbacks there.
   */
  private fun updateViewState(newState: ViewState) {
    viewState = newState
    viewStates.value = viewState
  }

  fun loadCards() {
    val liveData = cardRepository.getAll()
    // The source is observed only while viewStates has an active observer.
    viewStates.addSource(liveData) {
      // Null emissions are skipped, so the previous state stays published.
      if (it != null) {
        updateViewState(reducer.reduce(viewState, PaymentsReducer.Actions.ActionAvailableCardsFetched(it)))
      }
    }
  }

  fun loadWallets() {
    val liveData = walletRepository.getWallets(true)
    viewStates.addSource(liveData) {
      if (it != null) {
        updateViewState(reducer.reduce(viewState, PaymentsReducer.Actions.ActionAvailableWalletsFetched(it)))
      }
    }
  }

  fun loadUser() {
    val liveData = userRepository.load(true)
    viewStates.addSource(liveData) {
      if (it != null) {
        updateViewState(reducer.reduce(viewState, PaymentsReducer.Actions.ActionUserFetched(it)))
      }
    }
  }


  fun setHasGPay(hasIt: Boolean) {
    // copy keeps cards, wallets and user as they are.
    this.updateViewState(this.viewState.copy(hasGPay = hasIt))
  }

  /**
   * The result is not folded into viewStates here.
   */
  fun updateWallet(walletId: Long, pm: PaymentMethod, autoRecharge: Boolean, rechargeAmount: Float?): LiveData<Resource<Wallet>> {
    return walletRepository.updateWallet(walletId, pm.paymentData, autoRecharge, rechargeAmount)
  }
}
