/*
 * Holds the state of a payment flow in a ViewModel: plain fields for the quote, session id, added
 * card and screen type, plus LiveData streams for the payment result and the session id.
 * postSuccess turns its flags into a single result, and reset clears the fields and posts a null
 * result. reset also runs in onCleared.
 */
package app.payment.confirm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.parking.core.data.quote.Quote

class PaymentFlowViewModel : ViewModel() {

    enum class PaymentResult {
        SUCCESS,
        SUCCESS_SHOW_APP_REVIEW,
        SUCCESS_SHOW_SMS,
        QUOTE_EXPIRED
    }

    enum class ScreenType {
        ACTIVE_SESSION_SCREEN,
        ADD_TIME_SCREEN,
        CREATE_SESSION_SCREEN,
        ACCOUNT_HISTORY
    }

    var sessionIdLiveData: MutableLiveData<Long?> = MutableLiveData()
        private set
    val resultLiveData: MutableLiveData<PaymentResult?> = MutableLiveData()
    var screen: ScreenType? = null
        private set
    var quote: Quote? = null
        set(value) {
            field = value
        }
        get() = field
    var sessionId: Long? = null
        private set
    var addedCardId: Long? = null
        private set

    override fun onCleared() {
        super.onCleared()
        reset()
    }

    fun reset() {
        quote = null
        sessionId = null
        addedCardId = null
        screen = null
        // postValue delivers on the main thread later, so observers see the null after this call
        // returns, not during it.
        resultLiveData.postValue(null)
    }

    fun updateScreen(screen: ScreenType) {
        this.screen = screen
    }

    fun updateSessionId(sessionId: Long) {
        this.sessionId = sessionId
    }

    fun updateAddedCardId(addedCardId: Long) {
        this.addedCardId = addedCardId
    }

    /**
     * App review wins over SMS: postSuccess(true, true) posts SUCCESS_SHOW_APP_REVIEW.
     */
    fun postSuccess(showAppReview: Boolean = false, showSms: Boolean = false) {
        if (showAppReview) {
            postResult(PaymentResult.SUCCESS_SHOW_APP_REVIEW)
        } else if (showSms) {
            postResult(PaymentResult.SUCCESS_SHOW_SMS)
        } else {
            postResult(PaymentResult.SUCCESS)
        }
    }

    fun postQuoteExpired() {
        postResult(PaymentResult.QUOTE_EXPIRED)
    }

    /**
     * Separate from the sessionId field: this posts to observers without setting sessionId, and
     * updateSessionId does not post.
     */
    fun postSessionId(sessionId: Long?) {
        sessionIdLiveData.postValue(sessionId)
    }

    private fun postResult(result: PaymentResult) {
        resultLiveData.postValue(result)
    }
}
