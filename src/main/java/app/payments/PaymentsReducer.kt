/*
 * Folds fetch actions into a new ViewState. Each of the three action types replaces one field with
 * its held value, while an action of any other type, or a null held value, returns the current
 * state unchanged.
 */
package app.payments

import app.base.Holder
import io.parking.core.data.Resource
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.user.User
import io.parking.core.data.wallet.Wallet

class PaymentsReducer {

    fun reduce(currentState: PaymentMethodsViewModel.ViewState, action: Holder<*>):
            PaymentMethodsViewModel.ViewState {
        val newState = when (action) {
            is ActionAvailableCardsFetched -> {
                // The elvis return exits reduce itself, so a null value skips the copy.
                val cards = action.value ?: return currentState

                currentState.copy(cards = cards)

            }
            is ActionAvailableWalletsFetched -> {
                val wallets = action.value ?: return currentState
                currentState.copy(wallets = wallets)
            }
            is ActionUserFetched -> {
                val user = action.value ?: return currentState
                currentState.copy(user = user)
            }
            else -> return currentState
        }
        return newState
    }

    companion object Actions {
        /**
         * Each action hands its Resource to Holder, and reduce reads it back as value.
         */
        data class ActionAvailableCardsFetched(val cards: Resource<List<Card>>) : Holder<Resource<List<Card>>>(cards)
        data class ActionAvailableWalletsFetched(val wallets: Resource<List<Wallet>>) : Holder<Resource<List<Wallet>>>(wallets)
        data class ActionUserFetched(val user: Resource<User>) : Holder<Resource<User>>(user)
    }

}
