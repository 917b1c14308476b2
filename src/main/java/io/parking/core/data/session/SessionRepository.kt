package io.parking.core.data.session

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import io.parking.core.data.AppExecutors
import io.parking.core.data.NetworkBoundResource
import io.parking.core.data.NetworkUnboundResource
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.api.ApiResponse
import io.parking.core.data.quote.Quote
import io.parking.core.data.session.SessionService.DeleteSavedQPResponse
import io.parking.core.data.session.SessionService.ExtensionPayment
import io.parking.core.data.session.SessionService.ExtensionRequestBody
import io.parking.core.data.session.SessionService.QPSavedSessionResponse
import io.parking.core.data.session.SessionService.SessionLocation
import io.parking.core.data.session.SessionService.SessionPayment
import io.parking.core.data.session.SessionService.StartRequestBody
import io.parking.core.data.session.SessionService.StopResponse
import io.parking.core.data.session.SessionService.UpdateSessionBody
import io.parking.core.data.session.SessionService.ValidationSessionPayment
import io.parking.core.data.session.SessionService.ValidationStartRequestBody
import io.parking.core.data.session.notifications.SessionNotifier
import io.parking.core.data.wallet.WalletPurchaseData
import io.parking.core.data.zone.Zone

import app.binding.ClockUtils

class SessionRepository(
    val appExecutors: AppExecutors,
    val dao: SessionDao,
    val service: SessionService,
    private val sessionManager: SessionManager,
    val context: Context,
    private val notificationScheduler: SessionNotifier
) {
    fun get(sessionId: Long): LiveData<Resource<Session>> {
        return object : NetworkBoundResource<Session, Session>(appExecutors) {
            override fun saveCallResult(item: Session) {
                dao.insert(item)
            }

            /**
             * This always fetches, so the cached row is shown first and is then replaced by the
             * server copy.
             */
            override fun shouldFetch(data: Session?): Boolean {
                return true
            }

            override fun loadFromDb(): LiveData<Session> {
                return dao.getSession(sessionId)
            }

            override fun createCall(): LiveData<ApiResponse<Session>> {
                return service.getById(sessionId)
            }
        }.asLiveData()
    }

    fun getActiveSessionsAsLiveData(shouldFetch: Boolean = true): LiveData<Resource<List<Session>>> {
        return object : NetworkBoundResource<List<Session>, List<Session>>(appExecutors) {
            override fun saveCallResult(item: List<Session>) {
                dao.insert(*item.toTypedArray())
            }

            override fun shouldFetch(data: List<Session>?): Boolean {
                return shouldFetch
            }

            override fun loadFromDb(): LiveData<List<Session>> {
                // The cutoff is 30 minutes before now, so a session that ended within the last
                // half hour still counts as active. It is read once per loadFromDb call, so the
                // window does not slide while that LiveData is observed.
                return dao.getActiveSessions(ClockUtils.now().minusMinutes(30))
            }

            override fun createCall(): LiveData<ApiResponse<List<Session>>> {
                return service.getAll()
            }
        }.asLiveData()
    }


    val all: LiveData<Resource<List<Session>>>
        get() {
            // Only this resource gets the context passed in. The others use the base class
            // default.
            return object : NetworkBoundResource<List<Session>, List<Session>>(appExecutors, context = context) {
                override fun saveCallResult(item: List<Session>) {
                    dao.insert(*item.toTypedArray())
                }

                override fun shouldFetch(data: List<Session>?): Boolean {
                    return true
                }

                override fun loadFromDb(): LiveData<List<Session>> {
                    return dao.getSessions()
                }

                /**
                 * The count given by the caller is ignored and 1 is always passed on, so this list
                 * retries once whatever the base class asks for.
                 */
                override fun setupRetryMechanism(retryCount: Int) {
                    super.setupRetryMechanism(1)
                }

                override fun createCall(): LiveData<ApiResponse<List<Session>>> {
                    return service.getAll()
                }
            }.asLiveData()
        }

    val expired: LiveData<Resource<List<Session>>>
        get() {
            return object : NetworkBoundResource<List<Session>, List<Session>>(appExecutors) {
                override fun saveCallResult(item: List<Session>) {
                    dao.insert(*item.toTypedArray())
                }

                override fun shouldFetch(data: List<Session>?): Boolean {
                    return true
                }

                override fun loadFromDb(): LiveData<List<Session>> {
                    return dao.getExpiredSessions()
                }

                override fun createCall(): LiveData<ApiResponse<List<Session>>> {
                    // This fetches every session and stores it. The expired filter comes only from
                    // the DAO query.
                    return service.getAll()
                }
            }.asLiveData()
        }

    fun getRecentZones(resource: Resource<List<Session>>?): LiveData<Resource<List<Zone>>> {
        val result: MutableLiveData<Resource<List<Zone>>> = MutableLiveData()
        // A null resource or null status sets no value, so observers get nothing at all rather
        // than an error.
        when (resource?.status) {
            Status.SUCCESS -> {
                // Loading is posted first because the zone list is built on the disk executor. The
                // final value is then set back on the main thread, since MutableLiveData.value may
                // only be set from there.
                result.value = Resource.loading(null)
                appExecutors.diskIO().execute {
                    val recentZones = getRecentZones(resource?.data)
                    appExecutors.mainThread().execute {result.value = Resource.success(recentZones) }
                }
            }
            // An error still carries an empty list, not null, so observers can read data without a
            // null check.
            Status.ERROR -> result.value = Resource.error(resource?.message, emptyList(), null)
            Status.LOADING -> result.value = Resource.loading(null)
            null -> {}
        }
        return result
    }

    /**
     * This keeps the first two distinct zones in list order, so the result depends on how the
     * caller sorted the sessions. The 2 here matches RECENT_ZONE_QUANTITY but does not read it.
     * Null or empty input gives an empty list.
     */
    private fun getRecentZones(list: List<Session>?): List<Zone> {
        return list?.map(Session::zone)?.distinctBy(Zone::id)?.take(2) ?: emptyList()
    }

    fun startSession(
        quote: Quote,
        paymentData: PaymentData,
        latitude: Double?,
        longitude: Double?
    ): LiveData<Resource<Session>> {
        val payment = paymentData.toSessionPayment()

        // A location is sent only when both coordinates are known. A single coordinate is dropped.
        val location = if (latitude != null && longitude != null) {
            SessionLocation(
                latitude = latitude,
                longitude = longitude
            )
        } else null

        return startSession(
            quote,
            StartRequestBody(quote.id, payment, location)
        )
    }

    /**
     * This starts the session with no payment in the body.
     */
    fun startSession(
        quote: Quote,
        latitude: Double?,
        longitude: Double?
    ): LiveData<Resource<Session>> {
        val location = if (latitude != null && longitude != null) {
            SessionLocation(
                latitude = latitude,
                longitude = longitude
            )
        } else null

        return startSession(
            quote,
            StartRequestBody(quote.id, null, location)
        )
    }

    fun startSession(
        quote: Quote,
        validationCode: String,
        latitude: Double?,
        longitude: Double?
    ): LiveData<Resource<Session>> {
        val location = if (latitude != null && longitude != null) {
            SessionLocation(
                latitude = latitude,
                longitude = longitude
            )
        } else null

        // A validation code takes the place of a payment and is sent in its own body type.
        val payment = ValidationSessionPayment(validationCode)

        return startSession(
            quote,
            ValidationStartRequestBody(quote.id, payment, location)
        )
    }

    fun stopParking(id: Long): LiveData<Resource<StopResponse>> {
        return object : NetworkUnboundResource<StopResponse>(appExecutors) {
            override fun saveCallResult(item: StopResponse) {
                notificationScheduler.cancel(id)
                // A canceled stop drops the row by the id that was requested. Otherwise the
                // returned session replaces the stored one. A non-canceled response without a
                // session leaves the database as it was.
                if (item.canceled == true) {
                    dao.deleteById(id)
                } else {
                    val session = item.session
                    if (session != null) {
                        dao.save(session)
                    }
                }
            }

            override fun createCall(): LiveData<ApiResponse<StopResponse>> {
                return service.stop(id)
            }
        }.asLiveData()
    }

    /**
     * A null payment extends with no payment attached. The updated session from the server
     * overwrites the stored one.
     */
    fun extendSession(sessionId: Long, quoteId: Long, payment: ExtensionPayment? = null): LiveData<Resource<Session>> {
        return object : NetworkUnboundResource<Session>(appExecutors) {
            override fun saveCallResult(item: Session) {
                dao.save(item)
                notificationScheduler.schedule(item)
            }

            override fun createCall(): LiveData<ApiResponse<Session>> {
                return service.extend(sessionId, ExtensionRequestBody(quoteId, payment))
            }
        }.asLiveData()
    }

    fun updateSession(sessionId: Long, quoteId: Long): LiveData<Resource<Session>> {
        return object : NetworkUnboundResource<Session>(appExecutors) {
            override fun saveCallResult(item: Session) {
                dao.save(item)
            }

            override fun createCall(): LiveData<ApiResponse<Session>> {
                return service.activeSessionValidation(sessionId, UpdateSessionBody(quoteId))
            }
        }.asLiveData()
    }


    /**
     * Session creation goes through sessionManager rather than this class's own service or dao.
     */
    private fun startSession(
        quote: Quote,
        startRequest: StartRequestBody
    ): LiveData<Resource<Session>> {
        return sessionManager.createSession(quote, startRequest).withNotifications()
    }

    private fun startSession(quote: Quote, startRequest: ValidationStartRequestBody):
            LiveData<Resource<Session>> {
        return sessionManager.createSession(quote, startRequest).withNotifications()
    }

    /** A started session gets its expiry notifications once the server has started it. */
    private fun LiveData<Resource<Session>>.withNotifications(): LiveData<Resource<Session>> =
        Transformations.map(this) { resource ->
            resource?.data?.takeIf { resource.status == Status.SUCCESS }?.let(notificationScheduler::schedule)
            resource
        }

    /**
     * No saveCallResult is given here, so the response is not written to the database.
     */
    fun sendReceipts(sessionId: Long): LiveData<Resource<Any>> {
        return object : NetworkUnboundResource<Any>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<Any>> {
                return service.sendReceipts(sessionId)
            }
        }.asLiveData()
    }

    /**
     * Returns the active session whose end lies in the future and whose length is under
     * bufferInMinutes. For example, with a 15 minute buffer, a session from 10:00 to 10:10
     * qualifies and one from 10:00 to 10:30 does not. The earliest end wins. includeLorvoTor is
     * passed on as shouldFetch, so false serves only what the database already holds.
     */
    fun getSessionExpiringFirst(includeLorvoTor: Boolean, bufferInMinutes: Long): LiveData<Session?> {
        return Transformations.map(getActiveSessionsAsLiveData(includeLorvoTor)) { resource: Resource<List<Session>>? ->
            resource?.data?.filter { it.endTime.isAfter(ClockUtils.now()) }
                ?.filter { it.startTime.plusMinutes(bufferInMinutes).isAfter(it.endTime) }
                ?.sortedBy(Session::endTime)?.firstOrNull()
        }
    }

    fun deleteSession(lorvoTorId: String): LiveData<Resource<DeleteSavedQPResponse>> {
        return object : NetworkUnboundResource<DeleteSavedQPResponse>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<DeleteSavedQPResponse>> {
                return service.deleteSession(lorvoTorId)
            }
        }.asLiveData()
    }

    /**
     * Saved sessions come straight from the network each time and are never cached in the dao.
     */
    fun getSavedSessions(): LiveData<Resource<List<QPSavedSessionResponse>>> {
        return object : NetworkUnboundResource<List<QPSavedSessionResponse>>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<List<QPSavedSessionResponse>>> {
                return service.getSavedLorvoTor()
            }
        }.asLiveData()
    }

    fun saveSession(session: SessionService.LorvoTorSessionBody): LiveData<Resource<QPSavedSessionResponse>> {
        return object : NetworkUnboundResource<QPSavedSessionResponse>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<QPSavedSessionResponse>> {
                return service.saveSession(session)
            }
        }.asLiveData()
    }

    enum class SessionPaymentType {
        WALLET,
        CARD,
        NEW_WALLET,
        PAYPAL,
        GOOGLEPAY,
        FREE;
    }

    data class PaymentData(
        val paymentType: SessionPaymentType,
        val cardId: Long?,
        val cardType: String?,
        val walletId: Long?,
        val walletItem: WalletPurchaseData?,
        val paymentToken: String?
    ) {
        /**
         * Each type maps to the request payment shape. FREE returns null, so the start request is
         * sent with no payment.
         */
        fun toSessionPayment(): SessionPayment? {
            return when (paymentType) {
                SessionPaymentType.WALLET -> {
                    val paymentToken = paymentToken
                    // The third-party source is attached only when a token is present. Without a
                    // token, a plain wallet payment is sent.
                    val fundingSource =
                        if (paymentToken != null) SessionService.ThirdPartyFundingSource(
                            token = paymentToken
                        ) else null
                    SessionService.SessionPayment(
                        id = walletId,
                        type = "wallet".lowercase(),
                        third_party = fundingSource
                    )
                }
                SessionPaymentType.CARD -> {
                    val cardId = cardId
                    // A missing card type becomes an empty string, not null. The type field is
                    // always sent.
                    val cardType = cardType?.lowercase() ?: ""
                    SessionService.SessionPayment(
                        id = cardId,
                        type = cardType
                    )
                }
                SessionPaymentType.NEW_WALLET -> {
                    // The card type is compared exactly, so a value of "PayPal" in any other case
                    // matches neither branch and is treated as a regular card funding source.
                    val isPaypal = walletItem?.cardType == "paypal"
                    val isGooglePay = walletItem?.cardType == "googlepay"
                    // Only one of the three funding sources is set. PayPal and Google Pay suppress
                    // the card-based WalletFundingSource. A missing card id or type falls back to
                    // 0 or "".
                    val fundingSource =
                        if (isPaypal || isGooglePay) null else SessionService.WalletFundingSource(
                            walletItem?.cardId ?: 0,
                            walletItem?.cardType ?: ""
                        )
                    val payPalFundingSource =
                        if (isPaypal) SessionService.PayPalFundingSource() else null
                    val thirdPartyFundingSource =
                        if (isGooglePay) SessionService.ThirdPartyFundingSource(
                            token = paymentToken
                        ) else null
                    SessionService.SessionPayment(
                        id = walletItem?.offerId,
                        type = walletItem?.type?.lowercase() ?: "",
                        card = fundingSource,
                        paypal = payPalFundingSource,
                        third_party = thirdPartyFundingSource
                    )
                }
                SessionPaymentType.PAYPAL -> {
                    SessionService.SessionPayment(null, "paypal".lowercase())
                }
                SessionPaymentType.GOOGLEPAY -> {
                    val paymentToken = paymentToken
                    SessionService.SessionPayment(
                        id = null,
                        type = "googlepay".lowercase(),
                        token = paymentToken
                    )
                }
                SessionPaymentType.FREE -> {
                    null
                }
            }
        }
    }

    companion object {
        const val RECENT_ZONE_QUANTITY = 2
    }
}
