package io.parking.core.data.api

import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.room.Room
import app.binding.DispatcherProviderImpl
import app.binding.PreferencesStore
import app.di.NetworkModule
import app.di.ServiceModule
import crashreport.CrashlyticsReporter
import io.parking.core.data.AppExecutors
import io.parking.core.data.AppSchedulerPool
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.auth.AuthClient
import io.parking.core.data.auth.AuthService
import io.parking.core.data.auth.BlockingTokenRefresher
import io.parking.core.data.auth.TokenClient
import io.parking.core.data.auth.TokenRepositoryImpl
import io.parking.core.data.db.ParkingDb
import io.parking.core.data.quote.QuoteRepository
import io.parking.core.data.session.Session
import io.parking.core.data.session.SessionManager
import io.parking.core.data.session.SessionRepository
import io.parking.core.data.session.notifications.SessionNotifier
import io.parking.core.data.termsconditions.TermsAndConditionsRepository
import io.parking.core.data.user.UserRepository
import io.parking.core.data.usersettings.SharedPrefsUserSettingsProvider
import io.reactivex.Completable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.OffsetDateTime
import park.princeton.server.ParkingServer

/**
 * The network layer against the stand-in backend, through the Retrofit instances and OkHttp
 * clients that ServiceModule and NetworkModule build, wired as the app's component wires them.
 */
@RunWith(RobolectricTestRunner::class)
class ParkingApiTest {
    private val phone = "+16095551234"
    private val pin = "2468"
    private val garage = 102L

    private lateinit var server: ParkingServer
    private lateinit var db: ParkingDb
    private lateinit var tokens: TokenRepositoryImpl
    private lateinit var events: AuthorizationEventProvider
    private lateinit var authClient: AuthClient
    private lateinit var userRepository: UserRepository
    private lateinit var quoteRepository: QuoteRepository
    private lateinit var sessionRepository: SessionRepository

    @Before
    fun setUp() {
        server = startServer()
        val app = RuntimeEnvironment.getApplication()
        db = Room.inMemoryDatabaseBuilder(app, ParkingDb::class.java).allowMainThreadQueries().build()
        val executors = AppExecutors()
        val services = ServiceModule()
        val network = NetworkModule()
        val gson = services.provideGson()
        val liveData = services.provideLiveDataCallAdapterFactory()
        val rx = services.provideRxJava2CallAdapterFactory()
        val cache = services.provideHttpCache(app)
        val global = GlobalHeaderInterceptor()
        tokens = TokenRepositoryImpl(app.getSharedPreferences("tokens", Context.MODE_PRIVATE))
        events = services.provideAuthorizationEventProvider()

        val identity = services.provideIdentityRetrofit(app, gson, liveData, rx, network.provideBasicClient(cache, global))
        val tokenClient = TokenClient(app, tokens, services.provideTokenService(identity))
        val refresher = BlockingTokenRefresher(tokenClient)
        val authCodes = services.provideApiRetrofit(app, gson, liveData, rx,
            network.provideAuthCodesClient(cache, global, AddAuthCodesHeaderInterceptor(tokens)))
        val api = services.provideApiRetrofit(app, gson, liveData, rx, network.provideApiClient(cache, global,
            AddAuthorizationHeaderInterceptor(tokens, refresher),
            CheckAuthorizationInterceptor(tokenClient, events, refresher), AddErrorLoggingInterceptor()))

        val authService = services.provideAuthService(authCodes)
        val settings = SharedPrefsUserSettingsProvider(
            PreferencesStore(app.getSharedPreferences("settings", Context.MODE_PRIVATE)))
        userRepository = UserRepository(DispatcherProviderImpl(), executors, db.userDao(), db.sessionDao(),
            services.provideUserService(api))
        val terms = TermsAndConditionsRepository(executors, db.termsDao(), db.userDao(),
            services.provideTermsAndConditionsService(api), settings, tokenClient, authService)
        authClient = AuthClient(AppSchedulerPool(), authService, tokenClient, db, executors, events,
            userRepository, settings, terms)
        val sessionService = services.provideSessionService(api)
        sessionRepository = SessionRepository(executors, db.sessionDao(), sessionService,
            SessionManager(executors, sessionService, db.sessionDao(), CrashlyticsReporter()), app,
            object : SessionNotifier {
                // The alarms and the countdown worker are not this test's concern.
                override fun schedule(session: Session) {}
                override fun cancel(sessionId: Long) {}
            })
        quoteRepository = QuoteRepository(db.quoteDao(), services.provideQuoteService(api), executors, sessionRepository)
    }

    @After
    fun tearDown() {
        db.close()
        server.stop()
    }

    @Test
    fun loginCodeIsRequestedAndConfirmedThenTheNewUserSignsUp() {
        assertEquals(Status.SUCCESS, authClient.requestInitialToken(AuthService.Method.PHONE, phone).await().status)
        val code = ParkingServer.lastCode(phone)

        // A wrong code comes back with the server's message, read by the app's error parser.
        val wrong = authClient.confirm(AuthService.Method.PHONE, phone, "000000").await()
        assertEquals(Status.ERROR, wrong.status)
        assertEquals("Invalid code", wrong.message)
        assertEquals(400, wrong.error!!.code)

        val confirmed = authClient.confirm(AuthService.Method.PHONE, phone, code).await().data!!
        assertFalse(confirmed.userExists)

        authClient.createUser(AuthService.Method.PHONE, phone, pin, confirmed.token).await()
        assertEquals(phone, db.userDao().getUser().phone)
        assertEquals(AuthorizationEventProvider.Event.AUTHORIZATION_COMPLETE, events.latestEvent())
    }

    @Test
    fun revokedIdTokenIsRefreshedAfterThe401AndTheCallRetried() {
        signUp()
        val revoked = tokens.load("id_token").blockingGet().value
        server.revoke(revoked)

        val user = userRepository.load(true).await()

        assertEquals(Status.SUCCESS, user.status)
        assertEquals(phone, user.data!!.phone)
        assertNotEquals(revoked, tokens.load("id_token").blockingGet().value)
        assertNotEquals(AuthorizationEventProvider.Event.UNAUTHORIZED, events.latestEvent())
    }

    @Test
    fun longerStayIsQuotedHigherAndEndsLater() {
        signUp()
        val hour = quoteRepository.requestQuote(OffsetDateTime.now(), 60, garage, null, null).await().data!!
        val fourHours = quoteRepository.requestQuote(OffsetDateTime.now(), 240, garage, null, null).await().data!!

        assertEquals(60, org.threeten.bp.Duration.between(hour.startTime, hour.endTime).toMinutes())
        assertEquals(240, org.threeten.bp.Duration.between(fourHours.startTime, fourHours.endTime).toMinutes())
        assertTrue(fourHours.paymentOptions[0].total > hour.paymentOptions[0].total)
    }

    @Test
    fun sessionPaidByValidationCodeIsStartedThenStopped() {
        signUp()
        val quote = quoteRepository.requestQuote(OffsetDateTime.now(), 60, garage, null, null).await().data!!
        val validated = quoteRepository.addValidationCode(quote.id, "NASSAU-FREE").await().data!!

        val started = sessionRepository.startSession(validated, "NASSAU-FREE", 40.3512, -74.6573).await()
        assertEquals(Status.SUCCESS, started.status)
        val session = started.data!!
        assertEquals(garage, session.zone.id)

        val stopped = sessionRepository.stopParking(session.id).await()
        assertEquals(Status.SUCCESS, stopped.status)
        assertEquals(false, stopped.data!!.canceled)
        assertTrue(stopped.data!!.session!!.endTime.isBefore(session.endTime))
    }

    /** A new user signed up and logged in through AuthClient, as the onboarding screens do it. */
    private fun signUp() {
        authClient.requestInitialToken(AuthService.Method.PHONE, phone).await()
        val temp = authClient.confirm(AuthService.Method.PHONE, phone, ParkingServer.lastCode(phone)).await().data!!.token
        authClient.createUser(AuthService.Method.PHONE, phone, pin, temp).await()
    }

    /** Waits for the first value that is no longer loading, running the main looper meanwhile. */
    private fun <T> LiveData<Resource<T>>.await(): Resource<T> {
        var last: Resource<T>? = null
        val observer = Observer<Resource<T>> { last = it }
        observeForever(observer)
        waitFor { last != null && last!!.status != Status.LOADING }
        removeObserver(observer)
        return last!!
    }

    private fun Completable.await() {
        val observer = test()
        waitFor { observer.isTerminated }
        observer.assertComplete()
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** The port comes from the server's setting, as the app's apiUrl does; another run may hold it a while. */
    private fun startServer(): ParkingServer {
        val deadline = System.currentTimeMillis() + 60_000
        while (true) {
            try {
                return ParkingServer.start()
            } catch (e: IllegalStateException) {
                if (System.currentTimeMillis() > deadline) throw e
                Thread.sleep(500)
            }
        }
    }
}
