package app.lorvotor

import androidx.lifecycle.LiveData
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.payments.cards.CardRepository
import io.parking.core.data.quote.QuoteRepository
import io.parking.core.data.session.Session
import io.parking.core.data.session.SessionRepository
import io.parking.core.data.session.SessionRepository.PaymentData
import io.parking.core.data.session.SessionRepository.SessionPaymentType
import io.parking.core.data.user.UserRepository
import io.parking.core.ui.scenes.pager.PagerActivity
import kotlinx.coroutines.runBlocking
import org.threeten.bp.OffsetDateTime
import park.princeton.AppDriver
import java.lang.reflect.ParameterizedType
import javax.inject.Provider

// Steps the session tests share, on top of AppDriver.

/** The app's own instance of [T], as its component provides it to the screens. */
internal inline fun <reified T> AppDriver.appObject(): T {
    val component = app.javaClass.superclass.getDeclaredField("appComponent").apply { isAccessible = true }.get(app)
    val provider = component.javaClass.declaredFields.first {
        (it.genericType as? ParameterizedType)?.actualTypeArguments?.singleOrNull() == T::class.java
    }.apply { isAccessible = true }
    return (provider.get(component) as Provider<*>).get() as T
}

/** The data of the first answer of [data] that is no longer loading (an error fails). */
internal fun <T> AppDriver.result(data: LiveData<Resource<T>>): T {
    var last: Resource<T>? = null
    data.observeForever { last = it }
    val done = waitFor("the answer") { last?.takeIf { it.status != Status.LOADING } }
    check(done.status == Status.SUCCESS) { "failed: ${done.message}" }
    return done.data!!
}

/**
 * Starts a session as the checkout does, through the app's repositories: a card is added, the
 * zone quoted for [minutes] (with [vehicleId] in plate zones) and paid with the card. The app
 * schedules the session's warning alarm on the way.
 */
internal fun AppDriver.startSession(zoneId: Long = 102, minutes: Long = 60, vehicleId: Long? = null): Session {
    val key = runBlocking { appObject<UserRepository>().getPCITokenAsync() }.data!!.accountKey
    val card = result(appObject<CardRepository>().addNew("4111111111111111", "123", 12, 2030, "08542", null, "US", key))
    val quote = result(appObject<QuoteRepository>().requestQuote(OffsetDateTime.now(), minutes, zoneId, vehicleId, null))
    val payment = PaymentData(SessionPaymentType.CARD, card.id, card.type, null, null, null)
    return result(appObject<SessionRepository>().startSession(quote, payment, null, null))
}

/** The session as the stand-in server has it now. */
internal fun AppDriver.sessionOnServer(id: Long): Session = result(appObject<SessionRepository>().get(id))

/** Swipes the pager to [screen]. */
internal fun AppDriver.showPage(pager: PagerActivity, screen: PagerActivity.Screen) {
    pager.showScreen(screen)
    step()
}
