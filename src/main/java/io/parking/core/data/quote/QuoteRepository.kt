/*
 * Wraps the quote DAO and QuoteService behind LiveData<Resource> streams. requestQuote and the
 * private active-session call each build a NetworkUnboundResource around one POST.
 * addValidationCode uses a NetworkBoundResource that always fetches and then reads the stored
 * quote back. addValidationCodeToActiveSession chains the active-session quote into
 * SessionRepository.updateSession and relays each status through a MediatorLiveData.
 */
package io.parking.core.data.quote

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import io.parking.core.data.AppExecutors
import io.parking.core.data.NetworkBoundResource
import io.parking.core.data.NetworkUnboundResource
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.api.ApiResponse
import io.parking.core.data.session.Session
import io.parking.core.data.session.SessionRepository
import org.threeten.bp.OffsetDateTime

class QuoteRepository(
    val dao: QuoteDao,
    val service: QuoteService,
    val appExecutors: AppExecutors,
    val sessionRepository: SessionRepository
) {

    /**
     * Reads only from the DAO, with no network call; the stream carries Quote?, so observers must
     * handle null.
     */
    fun getQuote(quoteId: Long): LiveData<Quote?> {
        return dao.getQuote(quoteId)
    }

    fun requestQuote(
        startTime: OffsetDateTime,
        duration: Long,
        zoneId: Long?,
        vehicleId: Long?,
        spaceId: Long?,
        sessionId: Long? = null,
        calculationOption: CalculationOption? = CalculationOption.DefaultOption
    ): LiveData<Resource<Quote>> {
        return object : NetworkUnboundResource<Quote>(appExecutors) {
            override fun saveCallResult(item: Quote) {
                // Stamps the local receive time in milliseconds before the insert, replacing any
                // updated value that came with the response.
                item.updated = System.currentTimeMillis()
                dao.insert(item)
            }

            override fun createCall(): LiveData<ApiResponse<Quote>> {
                // Arguments follow RequestBody's constructor order: zone, vehicle, session, space,
                // start, duration, options. Since sessionId defaults to null, a plain quote
                // request sends no session.
                return service.getQuote(
                    QuoteService.RequestBody(
                        zoneId,
                        vehicleId,
                        sessionId,
                        spaceId,
                        startTime,
                        duration,
                        calculationOption
                    )
                )
            }
        }.asLiveData()
    }


    fun addValidationCode(
        quoteId: Long,
        code: String,
        calculationOption: CalculationOption? = CalculationOption.DefaultOption
    ): LiveData<Resource<Quote>> {

        return object : NetworkBoundResource<Quote, Quote>(appExecutors) {

            /**
             * Starts as the requested id. saveCallResult replaces it with the returned quote's id,
             * so a loadFromDb call made after saving reads that quote even when the server gives
             * back a different id (for example, 41 sent and 57 returned).
             */
            var newId: Long = quoteId

            override fun saveCallResult(item: Quote) {
                newId = item.id
                dao.insert(item)
            }

            /**
             * Fetches every time, whatever is cached, so each code always reaches the server.
             */
            override fun shouldFetch(quote: Quote?) = true
            override fun createCall(): LiveData<ApiResponse<Quote>> {
                return service.addValidation(
                    quoteId,
                    QuoteService.ValidationQuote(code, calculationOption)
                )
            }

            override fun loadFromDb(): LiveData<Quote> {
                // dao.getQuote yields LiveData<Quote?>; the cast changes only the static type, so
                // null values can still arrive.
                @Suppress("UNCHECKED_CAST")
                return dao.getQuote(newId) as LiveData<Quote>
            }
        }.asLiveData()
    }

    private fun addActiveSessionValidation(
        sessionId: Long,
        code: String,
        calculationOption: CalculationOption = CalculationOption.DefaultOption
    ): LiveData<Resource<Quote>> {

        return object : NetworkUnboundResource<Quote>(appExecutors) {
            /**
             * Only createCall is overridden, and the body carries the session id rather than a
             * quote id.
             */
            override fun createCall(): LiveData<ApiResponse<Quote>> {
                return service.activeSessionValidation(
                    QuoteService.ValidationBody(
                        code = code,
                        sessionId = sessionId,
                        calculationOptions = calculationOption
                    )
                )
            }
        }.asLiveData()
    }

    fun addValidationCodeToActiveSession(
        sessionId: Long,
        validationCode: String
    ): MediatorLiveData<Resource<Session>> {
        val result = MediatorLiveData<Resource<Session>>()
        // No option is passed, so the default calculation option applies.
        val quote = addActiveSessionValidation(sessionId, validationCode)

        result.addSource(quote) {
            // The status is null-safe; a null status falls to the empty else branch and emits
            // nothing.
            when (it?.status) {
                Status.SUCCESS -> {
                    // A SUCCESS without data emits nothing, so result keeps its last value.
                    it.data?.let {
                        // Attaches the new quote's id to the session. From here on, result mirrors
                        // the session update's Resource rather than the quote's.
                        val session = sessionRepository.updateSession(sessionId, it.id)
                        result.addSource(session) {
                            result.postValue(it)
                        }
                    }
                }
                Status.ERROR -> {
                    // Keeps the quote's message and error but drops its data, so observers see a
                    // Session error with null data.
                    result.postValue(Resource.error(it.message, null, it.error))
                }
                Status.LOADING -> {
                    result.postValue(Resource(Status.LOADING))
                }
                else -> {
                }
            }
        }
        return result
    }

}
