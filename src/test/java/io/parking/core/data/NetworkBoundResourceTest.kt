/*
 * Exercises NetworkBoundResource against an in-memory LiveData table and calls the test completes
 * by hand, so each test decides when the network answers. get builds a resource that always
 * fetches, records each created call and saves results by posting to the table; observe records
 * every emitted Resource; respond completes the newest call; idle flushes the disk executor and
 * the main looper so emissions arrive before the asserts. The tests cover loading then success, a
 * parsed error that keeps the cached row, and one retry that broadcasts an analytics event.
 */
package io.parking.core.data

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.parking.core.analytics.FirebaseAnalyticBroadcastReceiver
import io.parking.core.data.api.ApiResponse
import io.parking.core.data.api.BasicErrorParser
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Response
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NetworkBoundResourceTest {

    data class Vehicle(val id: Long, val nickname: String)

    /** The table a DAO would read: saving re-emits the row, as Room's LiveData does. */
    private val table = MutableLiveData<Vehicle>()
    /**
     * Each createCall appends here, so calls.size counts network attempts and calls.last() is the
     * one respond answers.
     */
    private val calls = mutableListOf<MutableLiveData<ApiResponse<Vehicle>>>()
    private val appExecutors = AppExecutors()

    /** Written the way the repositories write theirs (VehicleRepository.get, SessionRepository.all). */
    private fun get(retries: Int = 0, context: Context? = null) =
        object : NetworkBoundResource<Vehicle, Vehicle>(appExecutors, CachePolicy.DAY, context) {
            /**
             * Every load goes to the network, so each test first sees a loading value carrying the
             * cached row.
             */
            override fun shouldFetch(data: Vehicle?) = true
            override fun saveCallResult(callResult: Vehicle) {
                // postValue may be called from any thread and delivers through the main looper,
                // which idle then runs.
                table.postValue(callResult)
            }

            override fun loadFromDb(): LiveData<Vehicle> = table
            override fun createCall(): LiveData<ApiResponse<Vehicle>> =
                MutableLiveData<ApiResponse<Vehicle>>().also { calls.add(it) }

            /**
             * The count the base class passes in is ignored and the test's retries used instead.
             */
            override fun setupRetryMechanism(maxRequestRetryCount: Int) {
                super.setupRetryMechanism(retries)
            }
        }.asLiveData()

    private fun observe(live: LiveData<Resource<Vehicle>>): List<Resource<Vehicle>> {
        val seen = mutableListOf<Resource<Vehicle>>()
        live.observeForever { seen.add(it) }
        idle()
        return seen
    }

    private fun respond(response: Response<Vehicle>) {
        calls.last().value = ApiResponse(response, BasicErrorParser())
        idle()
    }

    /** Lets the disk executor finish its queue, then runs what it posted to the main looper. */
    private fun idle() {
        // Two rounds, because disk work may post to the main looper and main-looper work may queue
        // more disk work; each round waits at most 5 seconds for the latch task queued behind
        // earlier disk work.
        repeat(2) {
            val drained = CountDownLatch(1)
            appExecutors.diskIO().execute { drained.countDown() }
            drained.await(5, TimeUnit.SECONDS)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * The JSON body is what BasicErrorParser reads for the message, as the 404 test checks.
     */
    private fun error(code: Int, json: String): Response<Vehicle> =
        Response.error(code, ResponseBody.create(MediaType.parse("application/json"), json))

    @Test
    fun servesTheDbRowWhileLoadingThenTheFetchedSavedRow() {
        table.value = Vehicle(1, "old")
        val seen = observe(get())

        // Before any response, the last value is loading with the old row.
        assertEquals(Resource.loading(Vehicle(1, "old")), seen.last())

        respond(Response.success(Vehicle(1, "new")))

        assertEquals(Resource.success(Vehicle(1, "new")), seen.last())
        assertEquals(Vehicle(1, "new"), table.value)
    }

    @Test
    fun aFailedFetchServesTheParsedMessageAndKeepsTheDbRow() {
        table.value = Vehicle(1, "old")
        val seen = observe(get())

        respond(error(404, """{"message":"Vehicle not found"}"""))

        val last = seen.last()
        assertEquals(Status.ERROR, last.status)
        assertEquals("Vehicle not found", last.message)
        // The error keeps the cached row as its data alongside the parsed message and the 404
        // code.
        assertEquals(Vehicle(1, "old"), last.data)
        assertEquals(404, last.error?.code)
    }

    @Test
    fun aServerErrorIsRetriedOnceAndTheRetryIsReported() {
        val app: Application = RuntimeEnvironment.getApplication()
        table.value = Vehicle(1, "old")
        val seen = observe(get(retries = 1, context = app))

        // With retries = 1 the 503 leads to a second call; answering that call with success ends
        // in success and exactly one broadcast named retry_mechanism_used, sent through the
        // Application passed as context.
        respond(error(503, """{"message":"Unavailable"}"""))
        assertEquals(2, calls.size)
        respond(Response.success(Vehicle(1, "new")))

        assertEquals(Resource.success(Vehicle(1, "new")), seen.last())
        val sent = shadowOf(app).broadcastIntents
        assertEquals(1, sent.size)
        assertEquals("retry_mechanism_used", sent[0].getStringExtra(FirebaseAnalyticBroadcastReceiver.KEY_EVENT_NAME))
    }
}
