package app.account

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import io.parking.core.ui.activities.controller.ControllerActivity
import io.parking.core.ui.scenes.pager.PagerActivity
import park.princeton.AppDriver
import java.net.HttpURLConnection
import java.net.URL

/** Turns the pager to the account page and taps the menu row [title]; ends in its ControllerActivity. */
fun AppDriver.openAccountRow(title: String): ControllerActivity {
    (currentActivity as PagerActivity).showScreen(PagerActivity.Screen.ACCOUNT)
    tapText(title)
    // Ends when the top activity is a ControllerActivity.
    return waitFor("the $title screen") { currentActivity as? ControllerActivity }
}

/** Taps what shows [text] (exactly, or within when not [whole]): the row or button holding it, top-most window first. */
fun AppDriver.tapText(text: String, whole: Boolean = true) {
    fun find(view: View): View? = when {
        !view.isShown -> null
        view is TextView && (view.text.toString() == text || !whole && view.text.contains(text)) -> view
        // Children last to first, so a view drawn on top is found first.
        view is ViewGroup -> (view.childCount - 1 downTo 0).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    // Windows in reverse order, so a dialog above the activity is searched first.
    var view = waitFor("\"$text\" shown") { windows().reversed().firstNotNullOfOrNull { find(it) } }
    // Climbs to the nearest clickable ancestor, since the text view itself may not take clicks.
    while (!view.isClickable) view = view.parent as View
    view.performClick()
    step()
}

/** A call to the stand-in server as the signed-in user (the id token the app keeps): what it holds, or a set-up. */
fun AppDriver.server(path: String, method: String = "GET", body: String? = null): JsonElement {
    // Fails at once when no user is signed in.
    val stored = app.getSharedPreferences("parking_preferences", 0).getString("id_token", null)!!
    // The stored token is JSON; its value field is the bearer token.
    val token = JsonParser.parseString(stored).asJsonObject["value"].asString
    // The path is appended to server.url() without its leading slash.
    val connection = URL(server.url() + path.removePrefix("/")).openConnection() as HttpURLConnection
    connection.requestMethod = method
    connection.setRequestProperty("Authorization", "Bearer $token")
    if (body != null) {
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toByteArray()) }
    }
    // HttpURLConnection throws on an error status here, which fails the test.
    return connection.inputStream.reader().use { JsonParser.parseReader(it) }
}
