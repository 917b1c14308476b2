/*
 * Describes one on-screen notification as text, drawable, color and layout resource ids, plus
 * timing and an optional tap callback, which NotificationView.create reads to build and style a
 * view. Equality and hashing use only message and layoutRes, so NotificationQueue treats two
 * configs with the same text and layout as duplicates even when their icons or colors differ. The
 * Presets factories fill in the background, accent color, icon and text color for common
 * severities.
 */
package notification

import park.princeton.R

/**
 * A durationMillis of 0 turns off auto-dismiss in NotificationView, and each null resource field
 * leaves the inflated layout's own value in place.
 */
class NotificationConfig(
    val message: String? = null,
    val backgroundRes: Int? = null,
    val accentColor: Int = R.color.notificationIconColor,
    val iconRes: Int? = null,
    val durationMillis: Long = 4000L,
    val onTap: ((NotificationView) -> Unit)? = null,
    val textColor: Int = R.color.notificationTextColorNormal,
    val layoutRes: Int = R.layout.view_notification,
    val tag: String? = null
) {

    override fun equals(other: Any?): Boolean = other is NotificationConfig && message == other.message && layoutRes == other.layoutRes

    override fun hashCode(): Int {
        var result = message?.hashCode() ?: 0
        result = 31 * result + layoutRes
        return result
    }

    companion object Presets {
        fun info(message: String) = NotificationConfig(
            message = message, backgroundRes = R.drawable.notification_background_primary,
            accentColor = R.color.success, iconRes = R.drawable.ic_info_black_24dp,
            textColor = R.color.onAccent,
        )

        fun success(message: String) = NotificationConfig(
            message = message, backgroundRes = R.drawable.notification_background_primary,
            accentColor = R.color.success, iconRes = R.drawable.ic_success_circle,
            textColor = R.color.onAccent,
        )

        fun warning(message: String) = NotificationConfig(
            message = message, backgroundRes = R.drawable.notification_background_primary,
            accentColor = R.color.warn, iconRes = R.drawable.ic_warning,
            textColor = R.color.onAccent
        )

        fun error(message: String) = NotificationConfig(
            message = message, backgroundRes = R.drawable.notification_background_error,
            accentColor = R.color.error, iconRes = R.drawable.ic_warning,
            textColor = R.color.onAccent
        )
    }
}
