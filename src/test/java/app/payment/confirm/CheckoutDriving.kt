package app.payment.confirm

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import app.account.server
import app.lorvotor.showPage
import io.parking.core.ui.scenes.pager.PagerActivity
import park.princeton.AppDriver
import park.princeton.R

/** Saves a quick-park spot in zone [zone] for [minutes] on the stand-in, as a session card's save icon does. */
fun AppDriver.saveSpot(minutes: Int = 60, zone: String = "102") =
    server("v1/parking/mobile-app-uisvc/lorvotor", "POST", """{"zone_id":"$zone","duration":$minutes}""")

/**
 * From the pager (started with [app.entry.QUICK_PARK_ON]): taps the saved spot [zone] on the active-sessions
 * page; the app quotes it and opens the confirm screen, which this returns once the total shows.
 */
fun AppDriver.openConfirmScreen(zone: String = "102"): ConfirmPaymentController {
    // The pager may not be in front yet after login, so it is awaited.
    showPage(waitFor("the pager") { currentActivity as? PagerActivity }, PagerActivity.Screen.ACTIVE_SESSION)
    // The saved spot's row shows its zone number.
    clickText(zone)
    val screen = waitFor("the confirm screen") { topController as? ConfirmPaymentController }
    // The total shows only once the quote has come back.
    waitForText("Total")
    return screen
}

/** Taps the row of a list (a popup menu's, a dropdown's) that shows [text]. */
fun AppDriver.clickListRow(text: String) {
    // Hidden views are skipped; the search is depth-first and the first match wins.
    fun row(view: View): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { row(view.getChildAt(it)) }
        else -> null
    }
    // Windows are searched top-most first, so an open popup beats the screen under it.
    var view = waitFor("row \"$text\"") { windows().reversed().firstNotNullOfOrNull { row(it) } }
    // A text outside any AdapterView climbs to the window root, whose parent is not a View, and
    // the cast fails.
    while (view.parent !is AdapterView<*>) view = view.parent as View
    val list = view.parent as AdapterView<*>
    val position = list.getPositionForView(view)
    // An item click, not a view click, so the list's item listener gets the position and id.
    list.performItemClick(view, position, list.getItemIdAtPosition(position))
    step()
}
