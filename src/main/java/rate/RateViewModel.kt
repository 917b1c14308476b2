/*
 * Holds the state of a rate screen as LiveData: duration, fee, shortcut, rate resource and session
 * id. Posting a session id drives a switchMap that observes that session from the repository.
 * loadRate, loadLegacyRate and loadSettings build a new stream on each call. requestQuote reads
 * the current rate and duration values right away, so both must already be delivered, not just
 * posted, or it returns an empty stream.
 */
package rate

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import app.config.AppSettingsRepository
import app.config.ResourceConfig

import io.parking.core.data.AbsentLiveData
import io.parking.core.data.Resource
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.QuoteRepository
import io.parking.core.data.rate.Rate
import io.parking.core.data.rate.RateRepository
import io.parking.core.data.session.Session
import io.parking.core.data.session.SessionRepository

class RateViewModel(
    private val rateRepository: RateRepository,
    private val quoteRepository: QuoteRepository,
    private val sessionRepository: SessionRepository,
    private val settingsRepository: AppSettingsRepository,
    private val preferences: ResourceConfig) : ViewModel() {

    private val duration = MutableLiveData<Long>()
    private val parkingFee = MutableLiveData<Float>()
    /**
     * Plain field, not observed, and read only by getDisplayLabel.
     */
    private var label: String? = null
    private val rate = MutableLiveData<Resource<Rate>>()
    private val shortcut = MutableLiveData<Rate.Shortcut>()
    private val sessionId = MutableLiveData<Long>()
    /**
     * switchMap drops the previous session source when the id changes and emits the session data
     * without its Resource wrapper.
     */
    private val session = Transformations.switchMap(sessionId) { sessionId ->
        observeSession(sessionId)
    }

    private var selectedQuote: Quote? = null

    private fun observeSession(sessionId : Long) = Transformations.map(sessionRepository.get(sessionId)) {
        it.data
    }

    fun setSessionId(sessionId: Long) {
        // postValue applies the value later on the main thread, so sessionId.value read right
        // after may still hold the old id.
        this.sessionId.postValue(sessionId)
    }

    fun setSelectedQuote(quote: Quote? = null) {
        this.selectedQuote = quote
    }

    fun getDuration() = duration

    fun getParkingFee() = parkingFee

    fun setDuration(value: Long) {
        duration.postValue(value)
    }

    fun setParkingFee(value: Float) {
        parkingFee.postValue(value)
    }

    fun setLabel(value: String?) {
        label = value
    }

    fun getDisplayLabel(context : Context): String {
        val locationType = preferences.getLocationType(context)
        // A null or empty label falls back to the location type. For example, "" gives the
        // location type, while "A2" stays "A2".
        return label.takeUnless { it?.isEmpty() ?: true } ?: locationType
    }

    fun setRate(newRate: Resource<Rate>) {
        rate.postValue(newRate)
    }

    fun getRate() = rate

    fun loadSession() = session

    fun getSessionId() = sessionId

    fun loadLegacyRate(sessionId: Long) = Transformations.map(rateRepository.getLegacyRateForSession(sessionId)) {
        it.asLegacyRate()
    }

    fun loadRate(sessionId: Long) = Transformations.map(rateRepository.getRateForSession(sessionId)) {
        it.asRate()
    }

    fun loadSettings() = settingsRepository.observeSettings(true)

    /**
     * If the rate has no data or the duration is unset, AbsentLiveData is returned. The session id
     * may be null and is passed through as it is.
     */
    fun requestQuote() = rate.value?.data?.let { rateData ->
        val createdAt = rateData.createdAt
        val sessionId = this.sessionId.value
        this.duration.value?.let { duration ->
            val parkingFee = null
            val hotClaimedAt = null
            val daytimeClaimedAt = null
            Transformations.map(quoteRepository.requestQuote(createdAt, duration, parkingFee, hotClaimedAt, daytimeClaimedAt, sessionId)) {
                it.asQuote()
            }
        }
    } ?: AbsentLiveData.create()


    /**
     * The three values are posted separately, so observers may see the new duration before the new
     * fee.
     */
    fun applyShortcut(shortcut : Rate.Shortcut) {
        this.shortcut.postValue(shortcut)
        this.duration.postValue(shortcut.duration)
        this.parkingFee.postValue(shortcut.parkingFee)
    }

    /**
     * Returns the resource unchanged, so the map calls only pass values through.
     */
    private fun Resource<Rate>?.asLegacyRate() : Resource<Rate>? {
        return this
    }

    private fun Resource<Rate>?.asRate() : Resource<Rate>? {
        return this
    }

    private fun Resource<Quote>?.asQuote() : Resource<Quote>? {
        return this
    }
}
