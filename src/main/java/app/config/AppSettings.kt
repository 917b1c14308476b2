/*
 * Declares the read-only settings contract that AppSettingsProvider supplies and
 * AppSettingsRepository passes on to callers. Every member is an abstract val with no default, so
 * each implementation must provide all of them.
 */
package app.config

import config.DisplayDisclaimer as DisclaimerDisplaySettings
import config.FeatureFlags
import config.LocalizedMessage
import config.SessionNotificationThreshold
import io.parking.core.data.InAppLink
import mapLegend.MapLegendPin

interface AppSettings {
    val countryCode: String
    val notificationBannerShowDuration: Long
    val mapboxStyleUrl: String
    val mapboxPoiJson: String
    val isNearbyZonesEnabled: Boolean
    val isWalletTransactionConvenienceFeeMessageEnabled: Boolean
    val locationPhrase: String
    val showMultipleWalletOffers: Boolean
    val isAppReviewsEnabled: Boolean
    val isWalletCardBackgroundImageHidden: Boolean
    val isZoneDetailStatusEnabled: Boolean
    val isSearchByAddressEnabled: Boolean
    val findParkingDefaultRadius: Double
    val isFindParkingEnabled: Boolean
    val isHelpshiftContactUsEnabled: Boolean
    val nearbyZonesDefaultRadius: Int
    val isVehicleLicensePlateValidationEnabled: Boolean
    val minVersion: Long
    /**
     * Exposed as an unnamed Pair of doubles, so the order of its two elements is a convention
     * between implementations and readers, not enforced by the type.
     */
    val center: Pair<Double, Double>
    /**
     * Its type is config.DisplayDisclaimer, imported under the alias DisclaimerDisplaySettings.
     */
    val displayDisclaimer: DisclaimerDisplaySettings
    val isEvPinStationEnabled: Boolean
    val hiddenShortcutSources: List<String>
    val enabledLocales: List<String>
    val isInAppLinksEnabled: Boolean
    val forceUpgradeVersions: List<Long>
    val quickParkDisabledZoneIds: List<String>
    val mapLegendPins: List<MapLegendPin>
    val inAppLinks: List<InAppLink>
    val featureFlags: FeatureFlags
    val sessionNotificationThresholds: List<SessionNotificationThreshold>
    val timeoutMillis: Long
    val allowedVehicleCountries: List<String>
    val sessionScreenMessages: List<LocalizedMessage>
    val commonCountries: List<String>
}
