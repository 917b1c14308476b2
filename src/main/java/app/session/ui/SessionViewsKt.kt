/*
 * Helpers for the session and history screens: they bind a session into a history row, order
 * sessions by end time, format remaining time and fee labels, and adjust keyboard, focus, status
 * bar, app bar and transition behaviour. Most are standalone extension functions. The few that
 * work together are the row binding, which routes taps through notifyRowTap into the caller's
 * PublishSubject, the keyboard chain of requestFocusAndShowKeyboard, showKeyboardWhenFocused and
 * forceShowKeyboard, and the two time-left formatters, which share the same arithmetic.
 */
package app.session.ui

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.ColorRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import app.binding.ClockUtils
import app.databinding.HistoryListItemBinding
import app.dialog.decapitalize
import app.dialog.formatCurrency
import app.dialog.formatDateTime
import app.dialog.getLocale
import app.history.SessionHistoryAdapter.Event
import app.history.SessionHistoryAdapter.EventType
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.visa.SensoryBrandingView
import com.jakewharton.rxbinding2.view.RxView
import io.parking.core.data.lineitem.LineItem
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.session.Session
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.TextStyle
import park.princeton.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.disposables.Disposable as DisposableHandle
import io.reactivex.disposables.CompositeDisposable as DisposableScope
import androidx.transition.Scene
import androidx.transition.Transition
import androidx.transition.TransitionInflater
import androidx.transition.TransitionManager

/**
 * Colours the whole text, from index 0 to length, with one foreground span resolved from the
 * colour resource; flags are 0.
 */
fun SpannableString.applyColorSpan(ctx: Context, @ColorRes color: Int) {
    setSpan(
            ForegroundColorSpan(ContextCompat.getColor(ctx, color)),
            0,
            length,
            0
    )
}

/**
 * Fills one history row from a session; when listener is null the row gets no click handler.
 */
fun HistoryListItemBinding.bind(data: Session,
                                language: String,
                                country: String,
                                locationPhrase: String,
                                showUnderline: Boolean,
                                listener: PublishSubject<Event>?, showAddress: Boolean) {

    listItemCost.text = data.formatTotal(language, country)
    historyListWeekDay.text = data.startDayOfWeek(root.context)
    startTime.text = formatDateTime(data.startTime, root.context, ZoneId.of(data.zone.timeZone))
    historyListMonthDayNumber.text = data.startTime.dayOfMonth.toString()
    // With showAddress, "space" and "single" zones show the space number and every other type
    // shows the zone's street address; without it, the row shows locationPhrase plus the zone
    // number.
    if(showAddress) {
        zoneNumber.text = if(data.zone.type != "space" && data.zone.type != "single") {
            data.zone.location.address
        }else {
            root.context.getString(R.string.space_number,data.space?.number)
        }
    }else{
        zoneNumber.text = root.context.getString(R.string.location_type_zone_number, locationPhrase, data.zone.number)
    }

    // The underline is only hidden here and never set back to visible.
    if (!showUnderline) underline.visibility = View.GONE

    listener?.run {
        rowContainer.setOnClickListener { notifyRowTap(this, data, it) }
    }
}

/**
 * Returns sessions whose end time is still after now, soonest ending first, followed by ended
 * sessions, most recently ended first. Example: with ends now+10m, now+2m, now-5m and now-1h, the
 * order is +2m, +10m, -5m, -1h.
 */
val List<Session>.sortByEndTime: List<Session>
    get() {
        val aParking = mutableListOf<Session>()


        //add active parking
        map {
            // Only a strictly positive remaining time counts as active; a session ending exactly
            // now lands in the expired group.
            if (it.endTime.toEpochSecond() - OffsetDateTime.now().toEpochSecond() > 0)
                aParking += it

        }

        val EndTimeAscending: (Session, Session) -> Int =
                { a: Session, b: Session -> (a.endTime.toEpochSecond() - b.endTime.toEpochSecond()).toInt() }

        val result = aParking.sortedWith(Comparator { a, b -> EndTimeAscending(a, b) })
        val expiredParking = mutableListOf<Session>()
        map {

            if (it.endTime.toEpochSecond() - OffsetDateTime.now().toEpochSecond() <= 0)
                expiredParking += it
        }

        val EndTimeDescending: (Session, Session) -> Int =
                { a: Session, b: Session -> (b.endTime.toEpochSecond() - a.endTime.toEpochSecond()).toInt() }

        return result + expiredParking.sortedWith(Comparator { a, b -> EndTimeDescending(a, b) })

    }

/**
 * Emits a ROW_TAP event carrying only the session id.
 */
private fun notifyRowTap(listener: PublishSubject<Event>,
                         data: Session,
                         view: View) =
        listener.onNext(Event(EventType.ROW_TAP, data.id))

/**
 * Emits the first click, then drops further clicks for windowDuration milliseconds (1000 by
 * default).
 */
fun View.throttledClicks(windowDuration: Long = 1000): Observable<Unit> =
    RxView.clicks(this).map { Unit }.throttleFirst(windowDuration, TimeUnit.MILLISECONDS)

/**
 * Returns null both for empty text and for the literal text "null"; any other content, whitespace
 * included, is returned unchanged.
 */
fun Editable.textOrNull(): String? {
    val t = toString()
    return if (t.isEmpty() || t == "null") null else t
}

fun Scene.navigateWithListener(activity: Activity?,
                              destinationResId: Int?,
                              listener: Transition.TransitionListener? = null) {
    activity?.let {
        when (destinationResId) {
            // A null destination goes through enter() instead of navigating to a resource id. Nothing
            // happens at all when activity is null.
            null -> enter()
            else -> {
                // Inflates the transition resource, attaches the optional listener, then runs the
                // transition into this scene.
                TransitionInflater.from(it).inflateTransition(destinationResId).apply {
                    listener?.let{
                        addListener(it)
                    }
                }.run { TransitionManager.go(this@navigateWithListener, this) }
            }
        }
    }
}

/**
 * Sets the top padding to the system status bar height so content sits below it; the other three
 * paddings are kept. If the system dimension is not found, the top padding becomes 0.
 */
fun View.applyStatusBarPadding() {
    val statusBarHeightId =
            resources.getIdentifier("status_bar_height", "dimen", "android")

    val statusBarHeight =
            if (statusBarHeightId > 0) resources.getDimensionPixelSize(statusBarHeightId)
            else 0

    setPadding(paddingLeft, statusBarHeight, paddingRight, paddingBottom)
}

/**
 * Reassigning layoutParams after changing the height makes the view request a new layout; changing
 * the field alone would not.
 */
fun View.setMatchParentHeight(useMatchParent: Boolean) {
    val params = layoutParams
    if (useMatchParent) {
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams = params
    } else {
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams = params
    }
}

/**
 * Example: header "args" with one key id=5 gives "args: \n{\nid: 5 \n}"; an empty bundle gives
 * "args: \n{\n}".
 */
fun describeBundle(h: String, b: Bundle): String {
    // formats bundle contents as text
    var s = h + ": \n{"
    for (key in b.keySet()) {
        s += "\n" + key + ": " + b.get(key) + " "
    }
    s += "\n}"
    return s
}

/**
 * Maps a line item type to its localized label; any unlisted type gets the generic "other" label.
 */
fun LineItem.feeLabel(context: Context) = when (type) {
    "convenience" -> context.getString(R.string.fee_convenience)
    "validation" -> context.getString(R.string.fee_validation)
    "fee" -> context.getString(R.string.fee_parking)
    "sms" -> context.getString(R.string.fee_sms)
    "tax" -> context.getString(R.string.fee_tax)
    "surcharge" -> context.getString(R.string.fee_surcharge)
    "original" -> context.getString(R.string.fee_original)
    else -> context.getString(R.string.fee_other)
}

/**
 * Requests focus and shows the soft keyboard once the window has focus.
 */
fun View.requestFocusAndShowKeyboard() {
    requestFocus()
    if (hasWindowFocus()) {
        showKeyboardWhenFocused()
    } else {
        // We need to wait until the window gets focus.
        viewTreeObserver.addOnWindowFocusChangeListener(
            object : ViewTreeObserver.OnWindowFocusChangeListener {
                override fun onWindowFocusChanged(hasFocus: Boolean) {
                    if (hasFocus) {
                        showKeyboardWhenFocused()
                        // Removing the listener after the first focus gain keeps the keyboard from
                        // reopening on later focus changes.
                        viewTreeObserver.removeOnWindowFocusChangeListener(this)
                    }
                }
            }
        )
    }
}

private fun View.showKeyboardWhenFocused() {
    // Does nothing if the view has lost focus in the meantime; posting defers the show until after
    // the current message.
    if (isFocused) post { forceShowKeyboard() }
}

private fun View.forceShowKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // SHOW_IMPLICIT marks the request as not explicitly asked for by the user.
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun Session.formatTotal(language: String, country: String): String =
    formatCurrency(total, currency, language, country)

fun OffsetDateTime.timeLeftShort(c: Context, end: OffsetDateTime): String {
    val res = c.resources
    // The difference is absolute, so an end before the start gives the same text as the same gap
    // ahead. Example: 3725 s gives min 62, hour 1, day 0, restMin 2, restSec 5, so the
    // hours-and-minutes branch runs with 1 and 2.
    val diff = abs(end.toEpochSecond() - toEpochSecond())

    val secInMin = TimeUnit.MINUTES.toSeconds(1)
    val minInHour = TimeUnit.HOURS.toMinutes(1)
    val hrInDay = TimeUnit.DAYS.toHours(1)

    val min = diff / secInMin
    val hour = min / minInHour
    val day = hour / hrInDay

    val restMin = min % secInMin
    val restHour = hour % hrInDay
    val restSec = diff % secInMin

    // Each plural form is picked from the remainder that is actually displayed next to it, not
    // from the total.
    val hrStr = res.getQuantityString(R.plurals.hrStrShort, restHour.toInt())
    val minStr = res.getQuantityString(R.plurals.minuteStrShort, restMin.toInt())
    val secStr = res.getQuantityString(R.plurals.secStrShort, restSec.toInt())

    return when {
        // From one full day upward, the end's short month name in lowercase and its day of month
        // are shown instead of a duration.
        day > 0 ->
            res.getString(R.string.time_left_month_day_short,
                end.month.getDisplayName(TextStyle.SHORT, getLocale(c)).decapitalize(),
                end.dayOfMonth)

        restHour in 1..23 ->
            res.getString(R.string.time_left_hrs_mins_short, restHour, hrStr, restMin, minStr)

        // Example: 600 s gives restMin 10, shown as minutes only; 300 s gives restMin 5 and
        // restSec 0, shown as minutes and seconds; 45 s falls through to seconds only.
        restMin in 10..59 ->
            res.getString(R.string.time_left_mins_short, restMin, minStr)

        restMin in 1..9 ->
            res.getString(R.string.time_left_mins_secs_short, restMin, minStr, restSec, secStr)

        else ->
            res.getString(R.string.time_left_secs_short, restSec, secStr)

    }
}

/**
 * Same arithmetic and branch order as timeLeftShort, but with the long plural and string
 * resources.
 */
fun OffsetDateTime.timeLeft(c: Context, end: OffsetDateTime): String {
    val res = c.resources
    val diff = abs(end.toEpochSecond() - toEpochSecond())

    val secInMin = TimeUnit.MINUTES.toSeconds(1)
    val minInHour = TimeUnit.HOURS.toMinutes(1)
    val hrInDay = TimeUnit.DAYS.toHours(1)

    val min = diff / secInMin
    val hour = min / minInHour
    val day = hour / hrInDay

    val restMin = min % secInMin
    val restHour = hour % hrInDay
    val restSec = diff % secInMin

    val hrStr = res.getQuantityString(R.plurals.hrStr, restHour.toInt())
    val minStr = res.getQuantityString(R.plurals.minuteStr, restMin.toInt())
    val secStr = res.getQuantityString(R.plurals.secStr, restSec.toInt())

    return when {
        day > 0 ->
            res.getString(R.string.time_left_month_day,
                end.month.getDisplayName(TextStyle.SHORT, getLocale(c)).decapitalize(),
                end.dayOfMonth)

        restHour in 1..23 ->
            res.getString(R.string.time_left_hrs_mins, restHour, hrStr, restMin, minStr)

        restMin in 10..59 ->
            res.getString(R.string.time_left_mins, restMin, minStr)

        restMin in 1..9 ->
            res.getString(R.string.time_left_mins_secs, restMin, minStr, restSec, secStr)

        else ->
            res.getString(R.string.time_left_secs, restSec, secStr)

    }
}

/**
 * Short weekday name in the app's locale, uppercased with the device default locale.
 */
fun Session.startDayOfWeek(c: Context) =
        startTime.dayOfWeek
                .getDisplayName(TextStyle.SHORT, getLocale(c))
                .toUpperCase(Locale.getDefault())

// Plays the sensory branding for Visa cards, then calls finished; other cards call finished at once.
fun SensoryBrandingView.showVisaBranding(
        activity: Activity?,
        card: Card?,
        finished: () -> Unit
) {
    if (card?.type == "visa" && activity != null) {
        val window = activity.window
        val decorView = window.decorView
        val initialStatusBarColor = window.statusBarColor

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Clears the light-status-bar flag so the icons turn light over the backdrop colour;
            // the flag only exists from API 23 (M), hence the version check.
            decorView.systemUiVisibility = decorView.systemUiVisibility.and(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
            window.statusBarColor = backdropColor
        }

        visibility = View.VISIBLE
        setSoundEnabled(true)
        // When the animation ends, the view is hidden, the saved status bar colour comes back, the
        // light-status-bar flag is set, and finished runs.
        animate { e ->
                    visibility = View.INVISIBLE

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        window.statusBarColor = initialStatusBarColor
                        decorView.systemUiVisibility = decorView.systemUiVisibility.or(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                    }

                    finished.invoke()
                }
    } else {
        finished.invoke()
    }

}

fun View.hideKeyboard(context: Context) {
    val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Uses this view's window token, so the view must be attached for the keyboard to be hidden
    // from its window.
    manager.hideSoftInputFromWindow(this.windowToken, 0)
}

/**
 * True only while the end time is strictly after ClockUtils.now().
 */
fun Session.isNotEnded() = endTime > ClockUtils.now()

/**
 * Forwards only onTextChanged, with text, start, the number of characters replaced and the number
 * of new characters; null text arrives as the string "null".
 */
fun EditText.onTextChanged2(onTextChanged: (String, Int, Int, Int) -> Unit) {
    val watcher = object : TextWatcher {
        override fun afterTextChanged(p0: Editable?) {}
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) =
            onTextChanged.invoke(p0.toString(), p1, p2, p3)
    }

    addTextChangedListener(watcher)
}

/**
 * A null disposable is skipped instead of being added.
 */
infix fun DisposableScope.addOptional(disposable: DisposableHandle?) {
    disposable?.let { add(it) }
}

/**
 * Inserts xs at the front in their own order: [3, 4] prepended with [1, 2] becomes [1, 2, 3, 4].
 */
fun <T> MutableList<T>.prependAll(xs: List<T>) {
    addAll(0, xs)
}

/**
 * Removes every whitespace character that the regex class \s matches, such as spaces, tabs and
 * line breaks.
 */
fun String.removeWhitespace(): String =
        Regex("\\s").replace(this, "")

/**
 * Installs a new Behavior on each call, whose drag callback allows dragging the app bar only when
 * dragEnabled is true. Throws ClassCastException if the app bar is not inside a CoordinatorLayout.
 */
fun AppBarLayout.setAppBarDragEnabled(dragEnabled: Boolean) {
    val appBarLayoutParams = layoutParams as CoordinatorLayout.LayoutParams
    val behavior = AppBarLayout.Behavior().apply {
        setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout) = dragEnabled
        })
    }

    appBarLayoutParams.behavior = behavior
}

fun CollapsingToolbarLayout.setToolbarScrollFlags(scrollable: Boolean) {
    // When scrollable, the toolbar scrolls off and collapses until it reaches its minimum height;
    // otherwise it is pinned with NO_SCROLL.
    if (scrollable) {
        (layoutParams as AppBarLayout.LayoutParams).scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
    } else {
        (layoutParams as AppBarLayout.LayoutParams).scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
    }
}
