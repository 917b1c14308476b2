/*
 * Declares the read-only configuration the app consumes: feature toggles, search radii, string
 * lists, JSON-derived objects, map style data, version limits and a location phrase and country
 * code. Implementations may compute each value on every read, so callers should not assume two
 * reads return the same value.
 */
package app.config

import config.DisclaimerDisplaySettings
import config.FeatureFlags
import config.LocalizedMessage
import config.SessionNotificationThreshold
import io.parking.core.data.InAppLink
import mapLegend.MapLegendPin

interface AppSettings {

    val notificationBannerShowDuration: Long
    val showMultipleWalletOffers: Boolean
    val isSearchByAddressEnabled: Boolean
    val isAppReviewsEnabled: Boolean
    val isWalletTransactionConvenienceFeeMessageEnabled: Boolean
    val isInAppLinksEnabled: Boolean
    val inAppLinks: List<InAppLink>
    val isHelpshiftContactUsEnabled: Boolean
    val findParkingDefaultRadius: Double
    val featureFlags: FeatureFlags
    val isFindParkingEnabled: Boolean
    val isZoneDetailStatusEnabled: Boolean
    val mapLegendPins: List<MapLegendPin>
    val displayDisclaimer: DisclaimerDisplaySettings
    val commonCountries: List<String>
    val sessionScreenMessages: List<LocalizedMessage>
    /**
     * Both coordinates are nullable here, while an implementing class may narrow the type to
     * non-null doubles.
     */
    val center: Pair<Double?, Double?>
    val sessionNotificationThresholds: List<SessionNotificationThreshold>
    /**
     * Whole-number radius; the Firebase implementation returns its configured value multiplied by
     * 5280.
     */
    val nearbyZonesDefaultRadius: Int
    val isNearbyZonesEnabled: Boolean
    val isEvPinStationEnabled: Boolean
    val allowedVehicleCountries: List<String>
    val isWalletCardBackgroundImageHidden: Boolean
    val enabledLocales: List<String>
    val quickParkDisabledZoneIds: List<String>
    val hiddenShortcutSources: List<String>
    /**
     * Nullable elements are allowed here; the Firebase implementation narrows this to non-null
     * longs.
     */
    val forceUpgradeVersions: List<Long?>
    val isVehicleLicensePlateValidationEnabled: Boolean

    val mapboxStyleUrl: String // mapbox string url
    val timeoutMillis: Long
    val mapboxPoiJson: String
    val minVersion: Long
    val locationPhrase: String //location_phrase
    val countryCode: String //country_code
}
