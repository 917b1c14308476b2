package app.entry

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.account.tapText
import app.lorvotor.showPage
import app.parking.viewmodel.CreateSessionViewModel.Step
import app.parking.viewmodel.ParkingScreen
import app.payment.confirm.ConfirmPaymentController
import io.parking.core.ui.scenes.pager.PagerActivity
import lorlavo.LorlaVo
import park.princeton.AppDriver
import park.princeton.R

// Steps of the create-session screen from the pager, for any test to reach the quote
// and the checkout's confirm screen.

/** Remote config that shows the active-sessions page's "new session" button (quick park on). */
val QUICK_PARK_ON = mapOf("feature_flags" to "{\"tsa_quick_park_enabled\":true}")

/** The create-session screen shown (in the top activity). */
val AppDriver.parkingScreen: ParkingScreen
    get() = waitFor("the create-session screen") {
        // Searches every router's backstack and takes the last create-session screen found.
        routers.flatMap { it.backstack }.map { it.controller }.filterIsInstance<ParkingScreen>().lastOrNull()
    }

/**
 * Null until the view state has loaded.
 */
private val AppDriver.step get() = parkingScreen.viewModel.viewStateLiveData.value?.screen

/**
 * From the pager: the active-sessions page's "new session" button (shown with [QUICK_PARK_ON]),
 * ending on the create-session screen once its zone suggestions have loaded.
 */
fun AppDriver.openCreateSession(): ParkingScreen {
    showPage(currentActivity as PagerActivity, PagerActivity.Screen.ACTIVE_SESSION)
    click(R.id.newSession)
    val screen = waitFor("the create-session screen") { topController as? ParkingScreen }
    // Waits for the zone suggestions so the zone is not typed before the screen is ready.
    waitFor("the zone suggestions") { screen.viewModel.viewStateLiveData.value?.recentZones != null }
    return screen
}

/** Types the zone number and presses the keyboard's Done. */
fun AppDriver.enterZone(number: String) {
    type(R.id.hiddenZoneText, number)
    // Done submits the zone, as the keyboard's button would.
    find<EditText>(R.id.hiddenZoneText).onEditorAction(EditorInfo.IME_ACTION_DONE)
    step()
}

/**
 * After the zone: the space typed with Done (space zones), or the vehicle tapped in the picker
 * (plate zones); a user without vehicles adds [plate] in the vehicle form the screen opens.
 * Ends when the duration picker and the park button are shown.
 */
fun AppDriver.enterSpaceOrVehicle(space: String?, plate: String = "ABC123") {
    // Space zones ask for a space, plate zones for a vehicle.
    val next = waitFor("the space or vehicle step") { step?.takeIf { it == Step.ENTER_SPACE || it == Step.ENTER_VEHICLE } }
    if (next == Step.ENTER_SPACE) {
        type(R.id.hiddenSpaceText, checkNotNull(space) { "zone asks for a space" })
        find<EditText>(R.id.hiddenSpaceText).onEditorAction(EditorInfo.IME_ACTION_DONE)
    } else {
        // The picker counts only while the create-session screen is on top. Otherwise the vehicle
        // form may still be opening.
        val form = waitFor("the vehicle picker or form") {
            findOrNull<View>(R.id.licensePlateEditText) ?: findOrNull<View>(R.id.vehiclePicker)?.takeIf { topController is ParkingScreen }
        }
        if (form.id == R.id.licensePlateEditText) {
            type(R.id.licensePlateEditText, plate)
            // The zone's state is filled in once the jurisdictions have loaded; saving needs it.
            waitForText("New Jersey (NJ), US")
            click(R.id.save)
            // Back on the vehicle step once the form has closed.
            waitFor("back on the vehicle step") { topController is ParkingScreen && step == Step.ENTER_VEHICLE }
        }
        // The vehicle is tapped by its plate, whether it already existed or was just added.
        tapText(plate)
    }
    // Ends only when both the wheel and the park button exist.
    waitFor("the duration picker") { lorlaVo()?.takeIf { findOrNull<View>(R.id.parkButton) != null } }
}

/** The duration wheel shown, once its rates are laid out. */
fun AppDriver.lorlaVo(): LorlaVo? = findOrNull<View>(R.id.lorlaVo)?.let { (it as android.view.ViewGroup).getChildAt(0) as? LorlaVo }

/**
 * Drags the duration wheel as a finger does, [dx] pixels at a time (positive: longer), until
 * [done] says so or [maxMoves] moves were made, then lifts the finger and lets it settle.
 */
fun AppDriver.dragDuration(dx: Int, maxMoves: Int = 400, done: () -> Boolean) {
    val wheel = checkNotNull(lorlaVo()) { "no duration wheel" }
    // Starts at the centre of the wheel.
    var x = wheel.width / 2f
    val y = wheel.height / 2f
    val downTime = SystemClock.uptimeMillis()
    var time = downTime
    // Every event shares downTime, so together they form one gesture.
    fun send(action: Int) = wheel.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, x, y, 0).also { it.source = android.view.InputDevice.SOURCE_TOUCHSCREEN })
    send(MotionEvent.ACTION_DOWN)
    var moves = 0
    // done is checked before each move, and moving stops after maxMoves.
    while (!done() && moves++ < maxMoves) {
        time += 50
        // The finger moves left for a positive dx.
        x -= dx
        send(MotionEvent.ACTION_MOVE)
    }
    // A still move one second later leaves no velocity at lift-off, so the wheel snaps instead of
    // flinging.
    time += 1000
    send(MotionEvent.ACTION_MOVE)
    send(MotionEvent.ACTION_UP)
    // Snapping is finished once the wheel is idle.
    waitFor("the wheel at rest") { wheel.scrollState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE }
}

/** The duration chosen on the screen, in minutes. */
val AppDriver.chosenMinutes: Long? get() = parkingScreen.duration

/** Sets the duration wheel to [minutes] as a user drags it. */
fun AppDriver.chooseDuration(minutes: Long) {
    waitFor("an initial duration") { chosenMinutes }
    // Four pixels per move; the sign sets the drag direction.
    val direction = if (minutes > chosenMinutes!!) 4 else -4
    dragDuration(direction) { chosenMinutes == minutes }
    // Checked again after the wheel settles, since snapping may have moved it.
    waitFor("$minutes minutes chosen") { chosenMinutes == minutes }
}

/** Taps the park button (and the disclaimer's Continue when shown): ends when the new quote is in. */
fun AppDriver.requestQuote() {
    val before: Any? = parkingScreen.viewModel.viewStateLiveData.value?.quote
    // A quote counts only if it is a new object, not the one shown before the tap.
    val quoted: () -> Boolean = { parkingScreen.viewModel.viewStateLiveData.value?.quote.let { it != null && it !== before } }
    click(R.id.parkButton)
    // Either the disclaimer appears or the quote arrives directly.
    waitFor<Boolean>("the quote or the disclaimer") { findOrNull<View>(R.id.continueButton) != null || quoted() }
    if (findOrNull<View>(R.id.continueButton) != null) click(R.id.continueButton)
    waitFor<Boolean>("the quote") { quoted() }
}

/** Closes the confirm screen with its toolbar's back arrow: back on the create-session screen. */
fun AppDriver.closeCheckout() {
    val confirm = waitFor("the confirm screen") { topController as? ConfirmPaymentController }
    val toolbar: ViewGroup = confirm.view!!.findViewById(R.id.toolbar)
    for (i in 0 until toolbar.childCount) {
        val child: View = toolbar.getChildAt(i)
        // Clicks every ImageButton in the toolbar, and the back arrow is among them.
        if (child is ImageButton) child.performClick()
    }
    waitFor("the create-session screen") { topController as? ParkingScreen }
}

/**
 * From the pager (the app started with [QUICK_PARK_ON] and logged in) to the checkout: new
 * session, [zone], its [space] (space zones) or a vehicle (plate zones: the user's first, or
 * one added through the vehicle form), the duration [minutes] (else the wheel's first), Park.
 * Ends with the confirm screen (ConfirmPaymentController) on top, showing the stand-in's quote.
 */
fun AppDriver.openCheckout(zone: String = "104", space: String? = null, minutes: Long? = null): ConfirmPaymentController {
    openCreateSession()
    enterZone(zone)
    enterSpaceOrVehicle(space)
    // The wheel's first duration must be set before any drag.
    waitFor("an initial duration") { chosenMinutes }
    minutes?.let { chooseDuration(it) }
    requestQuote()
    return waitFor("the confirm screen") { topController as? ConfirmPaymentController }
}
