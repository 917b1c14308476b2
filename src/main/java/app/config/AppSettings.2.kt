package app.config

import config.DisclaimerDisplaySettings
import config.FeatureFlags
import config.LocalizedMessage
import config.SessionNotificationThreshold
import io.parking.core.data.InAppLink
import mapLegend.MapLegendPin

/**
 * Read-only view of remote app settings; property names often differ from the remote keys they
 * read, so check the provider before relying on a name.
 */
interface AppSettings {

    val lastSyncTime: Long
    val isNotificationsEnabled: Boolean
    val isLoggingEnabled: Boolean
    val isRegistrationOpen: Boolean
    val isMaintenanceMode: Boolean
    val isTicketingEnabled: Boolean
    val inAppLinks: List<InAppLink>
    val isGuestParkingAllowed: Boolean
    val defaultRate: Double
    val pricing: FeatureFlags
    val isLocationRequired: Boolean
    val isSoundEnabled: Boolean
    val banners: List<MapLegendPin>
    val region: DisclaimerDisplaySettings
    val tags: List<String>
    val paymentMethods: List<LocalizedMessage>
    /**
     * Declared with nullable parts, but the provider always returns two parsed numbers or a fixed
     * fallback.
     */
    val center: Pair<Double?, Double?>
    val zones: List<SessionNotificationThreshold>
    val maxSessionMinutes: Int
    val isBiometricEnabled: Boolean
    val isOfflineModeEnabled: Boolean
    val featureFlags: List<String>
    val isAnalyticsEnabled: Boolean
    val allowedCountries: List<String>
    val hiddenFields: List<String>
    val partnerIds: List<String>
    val reservationIds: List<Long?>
    val isPushEnabled: Boolean

    val versionName: String // mapbox string url
    val timeoutMillis: Long
    val language: String
    val cacheTtl: Long
    val supportEmail: String //location_phrase
    val apiBaseUrl: String //country_code
}
