package app.config

import config.DisplayDisclaimer as DisclaimerDisplaySettings
import config.FeatureFlags
import config.LocalizedMessage
import config.SessionNotificationThreshold
import io.parking.core.data.InAppLink
import mapLegend.MapLegendPin

/**
 * Read-only snapshot of app configuration; each property is a value already resolved when the
 * settings object was built.
 */
interface AppSettings {
    val apiBaseUrl: String
    val lastSyncTime: Long
    val versionName: String
    val language: String
    val isBiometricEnabled: Boolean
    val isMaintenanceMode: Boolean
    val supportEmail: String
    val isNotificationsEnabled: Boolean
    val isRegistrationOpen: Boolean
    val isAnalyticsEnabled: Boolean
    val isSoundEnabled: Boolean
    val isLoggingEnabled: Boolean
    val defaultRate: Double
    val isLocationRequired: Boolean
    val isGuestParkingAllowed: Boolean
    val maxSessionMinutes: Int
    val isPushEnabled: Boolean
    val cacheTtl: Long
    /**
     * Pair of two doubles used as the map center.
     */
    val center: Pair<Double, Double>
    val region: DisclaimerDisplaySettings
    val isOfflineModeEnabled: Boolean
    val partnerIds: List<String>
    val allowedCountries: List<String>
    val isTicketingEnabled: Boolean
    val reservationIds: List<Long>
    val hiddenFields: List<String>
    val banners: List<MapLegendPin>
    val inAppLinks: List<InAppLink>
    val pricing: FeatureFlags
    val zones: List<SessionNotificationThreshold>
    val timeoutMillis: Long
    val featureFlags: List<String>
    val paymentMethods: List<LocalizedMessage>
    val tags: List<String>
}
