/*
 * Holds the payment choice shared between checkout screens: the selected method and card, loading
 * and pending flags, an error message resource, and the wallet and charge details being bought.
 * updatePaymentWithGPayToken fetches and stores a PCI token and exchanges the Google Pay token. It
 * then republishes the current selection with the returned token attached. The type selected
 * before that call decides whether a new wallet purchase, a saved wallet or a plain Google Pay
 * method is published. clearSelection resets the selection for a new attempt.
 */
package app.payment.confirm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.payment.GooglePayPaymentMethod
import app.payment.PayPalPaymentMethod
import app.payment.SavedWalletPaymentMethod
import app.payment.WalletPaymentMethod
import app.wallet.WalletPagerAdapter as WalletOffersAdapter
import io.parking.core.data.auth.PCITokenRepository
import io.parking.core.data.payments.PCIPaymentRepository
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.user.UserRepository
import io.parking.core.data.wallet.ChargeOptions
import io.parking.core.data.wallet.Wallet
import io.parking.core.data.wallet.WalletPurchaseData
import kotlinx.coroutines.launch
import io.parking.core.logging.Logger2
import park.princeton.R
import payment.PaymentMethod

class SelectedPaymentSharedViewModel(
    private val userRepository: UserRepository,
    private val pciTokenRepository: PCITokenRepository,
    private val pciPaymentRepository: PCIPaymentRepository
) : ViewModel() {
	/**
	 * These are plain fields, not LiveData, so changing them notifies no observer and readers must
	 * call the getters.
	 */
	private var chargeOptions: ChargeOptions? = null
	private var wallet: Wallet? = null
	private var walletData: WalletOffersAdapter.WalletItem? = null
	/**
	 * Set by setProcessing and reset by clearSelection. It has no observers.
	 */
	private var processing = false
	private val selectedMethod = MutableLiveData<PaymentMethod>()
	private val selectedCard = MutableLiveData<Card>()
	private val loading = MutableLiveData<Boolean>()
	private val paypalPending = MutableLiveData<Boolean>()
	private val walletPending = MutableLiveData<Boolean>()
    /**
     * Holds a string resource id. Each error posted by this class is R.string.error_network.
     */
    private val errorMessageRes = MutableLiveData<Int>()

	fun setWallet(wallet: Wallet) {
		this.wallet = wallet
	}

	fun setWalletData(wallet: WalletOffersAdapter.WalletItem) {
		this.walletData = wallet
	}

    /**
     * Returns the launched Job. If the PCI token call yields an error or no data, error_network is
     * posted and the Google Pay token is never exchanged.
     */
    fun updatePaymentWithGPayToken(gPayToken: String) = viewModelScope.launch {
        val pciTokenResult = userRepository.getPCITokenAsync()

        when {
            pciTokenResult.error != null -> {
                Logger2.error("${pciTokenResult.error}: ${pciTokenResult.message}")
                errorMessageRes.postValue(R.string.error_network)
            }
            pciTokenResult.data == null -> errorMessageRes.postValue(R.string.error_network)
            else -> {
                pciTokenRepository.save(arrayOf(pciTokenResult.data))
                val result = pciPaymentRepository.getPCITokenAsync(gPayToken)

                result.data?.let {
                    // The selection is read after both network calls, so a method chosen while
                    // they ran decides the branch. A null selection takes the Google Pay default.
                    when(selectedMethod.value?.type) {
                        PaymentMethod.PaymentType.NEW_WALLET -> {
                            val walletMethod = selectedMethod.value as? WalletPaymentMethod
                            val cardId = walletMethod?.wallet?.cardId
                            val cardType = walletMethod?.wallet?.cardType ?: ""

                            // Missing walletData falls back to zero or blank values instead of
                            // failing; for example, operatorCode becomes 0 and purchaseAmount 0F.
                            val operatorCode = walletData?.offerId ?: 0L
                            val username = walletData?.type ?: ""
                            val currencyCode = walletData?.currency ?: ""
                            val balance = walletData?.balance ?: 0F
                            val purchaseAmount = walletData?.cost ?: 0F
                            val customerReference = walletData?.title ?: ""
                            val offer = walletData?.color

                            // Arguments are positional, so their order must match the
                            // WalletPurchaseData constructor. The exchanged token goes last.
                            val walletPurchaseData = WalletPurchaseData(
                                cardId,
                                cardType,
                                operatorCode,
                                username,
                                currencyCode,
                                balance,
                                purchaseAmount,
                                customerReference,
                                offer,
                                it.token
                            )

                            setSelectedPaymentMethod(
                                WalletPaymentMethod(
                                    walletPurchaseData
                                )
                            )
                            return@launch
                        }
                        PaymentMethod.PaymentType.WALLET -> {
                            val tokenizedWallet = selectedMethod.value as? SavedWalletPaymentMethod
                            // If the selection is not a SavedWalletPaymentMethod, nothing is
                            // republished and no error is posted.
                            tokenizedWallet?.let { savedMethod ->
                                setSelectedPaymentMethod(
                                    SavedWalletPaymentMethod(
                                        savedMethod.savedWallet,
                                        it.token
                                    )
                                )
                            }
                            return@launch
                        }
                        else -> setSelectedPaymentMethod(GooglePayPaymentMethod(it.token))
                    }
                }

                // Reached when the exchange returned no data, or after the Google Pay default
                // branch. In that branch, a result with both data and an error publishes the
                // method and also posts error_network.
                if (result.data == null || result.error != null) {
                    Logger2.error("${result.error}: ${result.message}")
                    errorMessageRes.postValue(R.string.error_network)
                }
            }
        }
    }

    /**
     * Uses setValue, so it must run on the main thread. selectedCard, chargeOptions and wallet are
     * left unchanged.
     */
    fun clearSelection() {
        processing = false
        loading.value = false
        selectedMethod.value = null
        walletData = null
    }

    /**
     * The getters return the MutableLiveData itself, so screens sharing this model can also write
     * to it directly.
     */
    fun getLoading(): MutableLiveData<Boolean> {
		return loading
	}

	fun isProcessing(): Boolean {
		return processing
	}

	fun getPaypalPending(): MutableLiveData<Boolean> {
		return paypalPending
	}

	fun getWalletPending(): MutableLiveData<Boolean> {
		return walletPending
	}

    fun getErrorMessageRes(): MutableLiveData<Int> {
        return errorMessageRes
    }

	fun getSelectedCard(): MutableLiveData<Card> {
		return selectedCard
	}

	fun getSelectedMethod(): MutableLiveData<PaymentMethod> {
		return selectedMethod
	}

	fun getChargeOptions(): ChargeOptions? {
		return chargeOptions
	}

	fun getWallet(): Wallet? {
		return wallet
	}

	fun getWalletData(): WalletOffersAdapter.WalletItem? {
		return walletData
	}

	/**
	 * These setters use setValue and must be called on the main thread.
	 */
	fun setLoading(isLoading: Boolean) {
		loading.value = isLoading
	}

	fun setProcessing(initiated: Boolean) {
		this.processing = initiated
	}

	fun setPaypalPending(pending: Boolean) {
		paypalPending.value = pending
	}

	fun setWalletPending(walletPending: Boolean) {
		this.walletPending.value = walletPending
	}

	fun setSelectedCard(card: Card) {
		selectedCard.value = card
	}

	fun setSelectedPaymentMethod(selectedMethod: PaymentMethod) {
		// postValue means getSelectedMethod().value may still return the previous method right
		// after this call.
		if (selectedMethod.type !== PaymentMethod.PaymentType.PAYPAL) {
			this.selectedMethod.postValue(selectedMethod)
		} else {
			// PayPal needs the user's PayPal id, loaded before the method is published
			viewModelScope.launch {
				// If the user load gives no data or the user has no paypalId, nothing is posted
				// and the earlier selection stays.
				userRepository.loadAsync().data
					?.let {
						it.paypalId?.let {
							this@SelectedPaymentSharedViewModel.selectedMethod.postValue(PayPalPaymentMethod(it.toLong()))
						}
					}
			}
		}
	}

	fun setChargeOptions(chargeOptions: ChargeOptions?) {
		this.chargeOptions = chargeOptions
	}
}
