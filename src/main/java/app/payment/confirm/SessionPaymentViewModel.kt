/*
 * Holds the checkout state for paying a parking quote and starts or extends sessions for it.
 * Posting a quote id through setQuoteId drives a switchMap that loads the quote, and each emitted
 * quote in turn reloads the cards; setSessionId drives a separate session load. The start and
 * extend calls read a snapshot of quote.value and the last location set, so the quote LiveData
 * must be observed and loaded first. Otherwise they return AbsentLiveData instead of calling the
 * repository. Every repository result is passed through a status mapper that toggles the shared
 * loading flag. Recharge counting and payment option selection are plain computations over the
 * loaded quote's data.
 */
package app.payment.confirm

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.config.AppSettingsRepository
import crashreport.CrashReporter
import io.parking.core.data.AbsentLiveData
import io.parking.core.data.Resource
import io.parking.core.data.Status.LOADING
import io.parking.core.data.Status.SUCCESS
import io.parking.core.data.payments.PaymentOption
import io.parking.core.data.payments.PaymentOption.PaymentOptionKeys
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.payments.cards.CardRepository
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.QuoteRepository
import io.parking.core.data.quote.walletOption
import io.parking.core.data.quote.isWalletOnly
import io.parking.core.data.session.Session
import io.parking.core.data.session.SessionRepository
import io.parking.core.data.session.SessionService
import io.parking.core.data.user.User
import io.parking.core.data.user.UserRepository
import io.parking.core.data.usersettings.UserSettingsProvider
import io.parking.core.data.wallet.Wallet
import io.parking.core.data.wallet.WalletRepository
import app.payment.SavedWalletPaymentMethod
import payment.PaymentMethod
import payment.PaymentMethod.PaymentType
import kotlin.math.ceil

/**
 * afterSessionCreatedCoordinator receives the created session id and the visibility flag, and
 * supplies afterSessionState.
 */
class SessionPaymentViewModel constructor(
    private val quoteRepository: QuoteRepository,
    private val cardRepository: CardRepository,
    private val sessionRepository: SessionRepository,
    private val walletRepository: WalletRepository,
    private val userRepository: UserRepository,
    private val settingsProvider: UserSettingsProvider,
    private val afterSessionCreatedCoordinator: PromptViewModel,
    private val crashReporter: CrashReporter,
    val appSettingsRepository: AppSettingsRepository
) : ViewModel() {

    fun loadUser(forceLoad: Boolean): LiveData<Resource<User>> = userRepository.load(forceLoad)

    /**
     * Stays null until setLocation is called; start calls then pass null longitude and latitude.
     */
    private var location: Location? = null

    /** The session the last payment started or extended. */
    var createdSessionId: Long? = null
        /**
         * Written only by notifySessionCreated.
         */
        private set

    /**
     * Stores the id locally and also hands it to the coordinator's setTimestamp.
     */
    fun notifySessionCreated(id: Long) {
        createdSessionId = id
        afterSessionCreatedCoordinator.setTimestamp(id)
    }

    fun setLocation(location: Location) {
        this.location = location
    }

    /**
     * Reads the coordinator's getState() on every access instead of caching it.
     */
    val afterSessionState: LiveData<PromptState>
        get() = afterSessionCreatedCoordinator.getState()

    // LiveData for observing quote changes
    private var liveQuoteId = MutableLiveData<Long>()
    /**
     * Updated at once, while liveQuoteId only holds the new id after the posted value is
     * dispatched on the main thread.
     */
    var currentQuoteId: Long? = null
        private set
    /**
     * Each new value triggers the session switchMap to load that session.
     */
    private var sessionId = MutableLiveData<Long>()

    private var pendingValidationCode: String? = null
    var validationCode: String?
        get() = pendingValidationCode
        set(value) {
            pendingValidationCode = value
        }

    fun setLastUsedCard(id: Long?) {
        settingsProvider.setLastUsedCard(id)
    }

    fun getLastUsedCard() = settingsProvider.getLastUsedCard()

    /**
     * Posting the id reloads the quote, and the new quote reloads the cards.
     */
    fun setQuoteId(id: Long) {
        currentQuoteId = id
        // Post the new quote id to the LiveData
        liveQuoteId.postValue(id)
    }

    fun notifyPaymentStarted(isRechargeFlow: Boolean) {
        afterSessionCreatedCoordinator.setVisible(isRechargeFlow)
    }

    /**
     * Uses setValue, so this must be called on the main thread.
     */
    fun setSessionId(id: Long) {
        sessionId.value = id
    }

    /**
     * If no quote is loaded yet, no session is started and an absent LiveData comes back.
     */
    fun startSession(): LiveData<Resource<Session>> {
        return quote.value?.let { quote ->
            sessionRepository.startSession(
                quote,
                location?.longitude,
                location?.latitude
            ).map(::onStartSessionStatus)
        } ?: AbsentLiveData.create()
    }

    /**
     * Same guard as startSession; the chosen method's paymentData is sent along with the quote.
     */
    fun startSessionWithPayment(paymentItem: PaymentMethod): LiveData<Resource<Session>> {
        return quote.value?.let { quote ->
            sessionRepository.startSession(
                quote,
                paymentItem.paymentData,
                location?.longitude,
                location?.latitude
            ).map(::onPaymentStarted)
        } ?: AbsentLiveData.create()
    }

    /**
     * Uses the code passed in, not the stored validationCode.
     */
    fun startSessionWithValidation(validationCode: String): LiveData<Resource<Session>> {
        return quote.value?.let { quote ->
            sessionRepository.startSession(
                quote,
                validationCode,
                location?.longitude,
                location?.latitude
            ).map(::onValidatedSessionStatus)
        } ?: AbsentLiveData.create()
    }

    /**
     * plateId is passed through unchanged, and may be null.
     */
    fun updateWallet(walletId: Long, paymentItem: PaymentMethod, autoRecharge: Boolean, plateId: Float?): LiveData<Resource<Wallet>> {
        return walletRepository.updateWallet(walletId, paymentItem.paymentData, autoRecharge, plateId)
    }

    fun getWallets(requiresValidation: Boolean = true): LiveData<Resource<List<Wallet>>> {
        return walletRepository.getWallets(requiresValidation)
    }

    /**
     * Reads liveQuoteId.value, so it sees the id only after the value posted by setQuoteId has
     * been delivered; with no id yet it returns an absent LiveData.
     */
    fun addValidationCode(code: String): LiveData<Resource<Quote>> {
        return liveQuoteId.value
                ?.let { quoteRepository.addValidationCode(it, code) }
                ?: AbsentLiveData.create()
    }

    fun getActiveSessions(): LiveData<Resource<Session>> {
        // Reduces the active session list to the one session tied to the current quote.
        return sessionRepository.getActiveSessionsAsLiveData().map(::filterSessionForQuote)
    }

    fun extendSession(
        sessionId: Long?,
        payType: PaymentType,
        paymentRef: String?
    ): LiveData<Resource<Session>> {
        // Needs both a loaded quote and a non-null sessionId; if either is missing, no extension
        // request is made.
        return quote.value?.let { quote ->
            sessionId?.let { id ->
                val extensionPayment = run {
                    // PAYPAL and types not named here send no payment object, while WALLET sends
                    // one only when paymentRef is non-null. GOOGLEPAY always sends one, even with
                    // a null token.
                    when (payType) {
                        PaymentType.PAYPAL -> null
                        PaymentType.GOOGLEPAY -> SessionService.ExtensionPayment(
                            type = PaymentType.GOOGLEPAY.toString().lowercase(),
                            token = paymentRef
                        )
                        PaymentType.WALLET -> {
                            paymentRef?.let {
                                SessionService.ExtensionPayment(
                                    third_party = SessionService.ThirdPartyFundingSource(
                                        token = it
                                    )
                                )
                            }
                        }
                        else -> null
                    }
                }

                // Only records a non-fatal report for a wallet-only quote paid by PayPal; the
                // extension is still requested afterwards.
                if(quote.isWalletOnly && payType == PaymentType.PAYPAL) {
                    val exception = Exception("Extend session wallet only")
                    crashReporter.recordException(exception, "quote id" to quote.id.toString(), "session id" to sessionId.toString())
                }

                // extensionPayment may be null here, for PayPal, other types, or a wallet without
                // a reference.
                sessionRepository.extendSession(id, quote.id, extensionPayment)
                    .map(::onExtendSessionStatus)
            }
        } ?: AbsentLiveData.create()
    }


    /**
     * The false is posted, so the value stays null until that post is dispatched; every status
     * mapper below writes this same flag.
     */
    private val _isLoading = MutableLiveData<Boolean>().apply { postValue(false) }
    val isLoadingState: MutableLiveData<Boolean>
        get() = _isLoading

    /**
     * Posts true while the repository reports LOADING and false for any other status, then returns
     * the resource unchanged.
     */
    private fun onStartSessionStatus(status: Resource<Session>): Resource<Session> {
        when (status.status) {
            LOADING -> _isLoading.postValue(true)
            else -> _isLoading.postValue(false)
        }
        return status
    }

    private fun onPaymentStarted(status: Resource<Session>): Resource<Session> {
        when (status.status) {
            LOADING -> _isLoading.postValue(true)
            else -> _isLoading.postValue(false)
        }
        return status
    }

    private fun onValidatedSessionStatus(status: Resource<Session>): Resource<Session> {
        when (status.status) {
            LOADING -> _isLoading.postValue(true)
            else -> _isLoading.postValue(false)
        }
        return status
    }

    // Picks the active session that has a transaction for the current quote
    private fun filterSessionForQuote(sessionResource: Resource<List<Session>>): Resource<Session> {
        // Stays null unless the status is SUCCESS and a session matches.
        var matchingSession: Session? = null
        when (sessionResource.status) {
            LOADING -> _isLoading.postValue(true)
            SUCCESS -> {
                _isLoading.postValue(false)
                // The quote id is read anew on each emission, so a quote change between emissions
                // changes which session matches.
                val quoteId = quote.value?.id
                // A session with null transactions counts as no match; the first matching session
                // in list order wins.
                matchingSession = sessionResource.data?.firstOrNull { session ->
                    session.transactions?.any { transaction ->
                        transaction.quoteId == quoteId
                    } == true
                }
            }

            else -> _isLoading.postValue(false)
        }
        // Keeps the source status but carries only the matched session, or null, as data.
        return Resource(sessionResource.status, matchingSession)
    }

    private fun onExtendSessionStatus(status: Resource<Session>): Resource<Session> {
        when (status.status) {
            LOADING -> _isLoading.postValue(true)
            else -> _isLoading.postValue(false)
        }
        return status
    }

    /**
     * Posted false at construction, like _isLoading.
     */
    val isProcessingState: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { postValue(false) }

    /**
     * The quote loaded for the current quote id.
     */
    val quote: LiveData<Quote> =
        Transformations.switchMap(this.liveQuoteId, this::loadQuote)

    /**
     * Cards are fetched again on every quote emission; the quote only decides whether to fetch,
     * because getAll takes no quote data.
     */
    val cards: LiveData<Resource<List<Card>>> =
        Transformations.switchMap(this.quote, this::loadCardsForQuote)

    val session: LiveData<Resource<Session>> =
        Transformations.switchMap(this.sessionId, this::loadSession)

    fun getCardById(id: Long): LiveData<Resource<Card>> =
        cardRepository.getCardById(id)

    private fun loadCardsForQuote(quote: Quote?): LiveData<Resource<List<Card>>> =
        quote?.let { this.cardRepository.getAll() } ?: AbsentLiveData.create()

    /**
     * A null id gives an absent LiveData; otherwise the repository result is cast to
     * LiveData<Quote>.
     */
    private fun loadQuote(id: Long?): LiveData<Quote> =
        id?.let { this.quoteRepository.getQuote(id) as LiveData<Quote> } ?: AbsentLiveData.create()

    private fun loadSession(id: Long): LiveData<Resource<Session>> =
        this.sessionRepository.get(id)

    /**
     * Only a saved wallet can need recharges; any other method, or missing quote data, yields 0.
     */
    fun countRecharges(paymentMethod: PaymentMethod?, useOffer: Boolean): Int {
        return when (paymentMethod) {
            is SavedWalletPaymentMethod -> {
                with(paymentMethod.savedWallet) {
                    // With an offer, the first payment option's adjustments serve as the total to
                    // cover; without one, the first wallet option's total does.
                    if (useOffer) {
                        quote.value?.paymentOptions?.firstOrNull()
                            ?.adjustments?.let {
                                rechargesNeeded(balance, it, rechargeAmount)
                            } ?: 0
                    } else {
                        quote.value?.walletOption?.firstOrNull()
                            ?.total?.let {
                                rechargesNeeded(balance, it, rechargeAmount)
                            } ?: 0
                    }
                }
            }
            else -> 0
        }
    }

    // Number of recharges of rechargeAmount needed for the balance to cover the total
    private fun rechargesNeeded(balance: Float, total: Float, rechargeAmount: Float): Int {
        // For example, balance 3, total 10 and recharge 5 give delta 7 and ceil(1.4), which is 2
        // recharges.
        val delta = total - balance
        // A covered total or a non-positive recharge amount gives 0, which also avoids dividing by
        // zero.
        return if (delta > 0 && rechargeAmount > 0) {
            ceil(delta / rechargeAmount).toInt()
        } else {
            0
        }
    }

    /**
     * Matches on the first entry of each option's paymentMethods, so each option needs a non-empty
     * list, since first() throws otherwise. The when covers every PaymentType, so it has no else
     * branch.
     */
    fun selectPaymentOption(
        selectedMethod: PaymentMethod,
        paymentOptions: List<PaymentOption>?
    ): PaymentOption? {
        return when (selectedMethod.type) {
            PaymentType.WALLET -> {
                // The first option listing the wallet's lowercased type string first is chosen.
                paymentOptions?.firstOrNull { paymentOption ->
                    paymentOption.paymentMethods.first() == PaymentType.WALLET.toString().lowercase()
                }
            }
            PaymentType.NEW_WALLET -> {
                paymentOptions?.firstOrNull {
                    // A new wallet is tied to its offer, so the match is by offer id against the
                    // selected method's id.
                    it.offer?.id == selectedMethod.id
                }
            }
            PaymentType.CARD -> {
                paymentOptions?.firstOrNull { paymentOption ->
                    val paymentMethod = paymentOption.paymentMethods.first()
                    // A card matches any option whose first method is none of wallet, offer,
                    // PayPal or Google Pay.
                    paymentMethod != PaymentType.WALLET.toString()
                        .lowercase() && paymentMethod != PaymentOptionKeys.OFFER.toString()
                        .lowercase() && paymentMethod != PaymentType.PAYPAL.toString()
                        .lowercase() && paymentMethod != PaymentType.GOOGLEPAY.toString()
                        .lowercase()
                }
            }
            PaymentType.PAYPAL -> {
                // The first option whose first method is PayPal's lowercased type string is
                // chosen, or null if none matches.
                paymentOptions?.firstOrNull { paymentOption ->
                    paymentOption.paymentMethods.first() == PaymentType.PAYPAL.toString()
                        .lowercase()
                }
            }
            PaymentType.GOOGLEPAY -> {
                // The same first-method match, against Google Pay's lowercased type string.
                paymentOptions?.firstOrNull { paymentOption ->
                    paymentOption.paymentMethods.first() == PaymentType.GOOGLEPAY.toString()
                        .lowercase()
                }
            }
        }
    }
}
