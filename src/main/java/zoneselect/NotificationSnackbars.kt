/*
 * Turns zone notifications into styled notification configs and shows them on a ParkingScreen.
 * Notifications with empty messages are dropped, and the rest can be merged into one HTML message.
 * Each message is rendered from HTML to plain text, and the type chooses the icon and accent
 * colour. Tapping any notification opens zone info for the currently selected zone and then
 * animates that notification out.
 */
package zoneselect

import androidx.core.text.HtmlCompat
import io.parking.core.data.zone.Notification
import notification.NotificationConfig
import notification.NotificationView
import park.princeton.R
import sessionui.showZoneInfo
import app.parking.viewmodel.ParkingScreen

fun ParkingScreen.showNotifications(notifications: List<Notification>,
                      type: ParkingScreen.NotificationType = ParkingScreen.NotificationType.DEFAULT,
                      merge: Boolean = false, timeout: Long? = 4) {

    // Empty messages are removed before merging, so they never add a blank line.
    var validNotifications = notifications.filter { it.message.isNotEmpty() }

    // Combine all messages into the first notification, separated by line breaks
    if (merge && validNotifications.size > 1) {
        // Messages are joined with <br>, so A, B and C become "A<br>B<br>C". The first message
        // gets no leading break because msg is still empty when it is read, and later ones cannot
        // hit that case since empty messages were filtered out.
        var msg = ""
        validNotifications.map {
            if (msg == "") msg = msg.plus(it.message)
            else msg = msg.plus("<br>${it.message}") }

        // This keeps only the first notification and writes the merged text into it. That mutates
        // the same Notification object held in the caller's list.
        validNotifications = validNotifications.slice(0..0)
        validNotifications[0].message = msg
    }

    val notificationConfigs = validNotifications.map {
        // HTML is parsed so the <br> joins become line breaks. toString keeps only the text,
        // dropping any styling spans.
        val message = HtmlCompat.fromHtml(it.message, HtmlCompat.FROM_HTML_MODE_LEGACY)

        when (type) {
            ParkingScreen.NotificationType.DEFAULT -> {
                // Only DEFAULT sets a duration. timeout is in seconds, so the default 4 becomes
                // 4000 ms, and null also falls back to 4000 ms. WARNING and ERROR leave the
                // config's own duration.
                NotificationConfig(
                        message = message.toString(),
                        backgroundRes = R.drawable.notification_background_primary,
                        iconRes = R.drawable.ic_info_black_24dp,
                        accentColor = R.color.success,
                        textColor = R.color.onAccent,
                        durationMillis = timeout?.let { it * 1000 } ?: 4000L,
                        onTap = { notificationView: NotificationView ->
                            showZoneInfo(this, viewModel.viewStateLiveData.value?.selectedZone)
                            notificationView.animateOut()
                        }
                )
            }
            ParkingScreen.NotificationType.WARNING -> {
                NotificationConfig(
                        message = message.toString(),
                        backgroundRes = R.drawable.notification_background_primary,
                        iconRes = R.drawable.ic_warning,
                        accentColor = R.color.warn,
                        textColor = R.color.onAccent,
                        onTap = { notificationView: NotificationView ->
                            showZoneInfo(this, viewModel.viewStateLiveData.value?.selectedZone)
                            notificationView.animateOut()
                        }
                )
            }
            ParkingScreen.NotificationType.ERROR -> {
                NotificationConfig(
                        message = message.toString(),
                        backgroundRes = R.drawable.notification_background_primary,
                        iconRes = R.drawable.ic_warning,
                        accentColor = R.color.error,
                        textColor = R.color.onAccent,
                        onTap = { notificationView: NotificationView ->
                            showZoneInfo(this, viewModel.viewStateLiveData.value?.selectedZone)
                            notificationView.animateOut()
                        }
                )
            }
        }
    }

    // The configs are spread into the screen's NotificationConfig vararg overload, not back into
    // this extension.
    showNotifications(*notificationConfigs.toTypedArray())
}
