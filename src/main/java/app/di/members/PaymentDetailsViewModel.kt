/*
 * Gives PaymentDetailsController two LiveData sources. One is the user id from UserRepository,
 * which is used to mark onboarding done. The other is the result of a wallet creation, which
 * createWalletLiveData gets by forwarding each call to WalletRepository.createWallet with the
 * payment method's paymentData.
 */
package app.di.members

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import io.parking.core.data.Resource
import io.parking.core.data.user.UserRepository
import io.parking.core.data.wallet.Wallet
import io.parking.core.data.wallet.WalletRepository
import payment.PaymentMethod

class PaymentDetailsViewModel(private val userRepository: UserRepository,
                              private val walletRepository: WalletRepository):ViewModel() {
    val userIdLiveData: LiveData<Long>
        get() = userRepository.userIdLiveData
    fun createWalletLiveData(offerId: Long, paymentItem: PaymentMethod, amount: Float, chargeAmount: Float): LiveData<Resource<Wallet>> = walletRepository.createWallet(offerId, paymentItem.paymentData, amount, chargeAmount)

}
