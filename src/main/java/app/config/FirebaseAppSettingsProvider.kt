/*
 * Serves AppSettings backed by Firebase Remote Config. The constructor applies config settings and
 * an XML defaults resource, and createSettings returns an object whose getters read remote config
 * on every access, so values follow whatever is currently activated rather than a snapshot.
 * JSON-valued keys are parsed with Gson into lists or objects, falling back to empty lists or
 * default-constructed objects when blank or unparseable. observeSettings and loadSettings either
 * build settings at once when useCached is true, or fetch and activate first; getSettings never
 * fetches.
 */
package app.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import config.DisplayDisclaimer as DisclaimerDisplaySettings
import config.FeatureFlags
import config.LocalizedMessage
import config.SessionNotificationThreshold
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import io.parking.core.data.InAppLink
import app.coroutines.tasks.asDeferred
import app.dialog.isNumeric
import mapLegend.MapLegendPin
import park.princeton.R
import io.reactivex.Single
import io.reactivex.SingleEmitter

class FirebaseAppSettingsProvider(
    private val remoteConfig: FirebaseRemoteConfig
) : AppSettingsProvider {

    /**
     * Built with no overrides, so the Builder's own defaults are what gets applied.
     */
    private val settings = FirebaseRemoteConfigSettings.Builder().build()

    init {
        // Neither task is awaited; the XML defaults supply values for keys that have no fetched,
        // activated value.
        this.remoteConfig.setConfigSettingsAsync(settings)
        this.remoteConfig.setDefaultsAsync(R.xml.config_defaults)
    }

    /**
     * Each call makes a new object, but every instance reads the same remoteConfig, so creating
     * one is cheap and holds no state of its own.
     */
    private fun createSettings(): AppSettings {
        return object : AppSettings {

            override val notificationBannerShowDuration: Long
                get() = remoteConfig.getLong("notification_banner_show_duration")

            override val showMultipleWalletOffers: Boolean
                get() = remoteConfig.getBoolean("show_multiple_wallet_offers")

            override val isSearchByAddressEnabled: Boolean
                get() = remoteConfig.getBoolean("is_search_by_address_enabled")

            override val isAppReviewsEnabled: Boolean
                get() = remoteConfig.getBoolean("app_reviews_enabled")

            override val isWalletTransactionConvenienceFeeMessageEnabled: Boolean
                get() = remoteConfig.getBoolean("is_wallet_transaction_convenience_fee_message_enabled")

            override val isInAppLinksEnabled: Boolean
                get() = remoteConfig.getBoolean("in_app_links_enabled")

            /**
             * A blank string skips Gson entirely, and the trailing elvis also covers Gson
             * returning null (for example when the JSON text is null), so the result is never
             * null.
             */
            override val inAppLinks: List<InAppLink>
                get() = remoteConfig.getString("in_app_links_json")
                    .takeIf { it.isNotEmpty() }
                    ?.let {
                        try {
                            // The TypeToken subclass carries the generic List<InAppLink> type that
                            // a plain class literal would lose.
                            Gson().fromJson(it, InAppLinksToken().type)
                        } catch (ex: Exception) { emptyList<InAppLink>() }
                    }
                    ?: emptyList()

            override val isHelpshiftContactUsEnabled: Boolean
                get() = remoteConfig.getBoolean("helpshift_contact_us_enabled")

            override val findParkingDefaultRadius: Double
                get() = remoteConfig.getDouble("find_parking_default_radius")

            /**
             * Same blank-or-failure fallback as inAppLinks, but it yields a default-constructed
             * FeatureFlags instead of a list.
             */
            override val featureFlags: FeatureFlags
                get() = remoteConfig.getString("feature_flags")
                    .takeIf { it.isNotEmpty() }
                    ?.let {
                        try {
                            Gson().fromJson(it, FeatureFlags::class.java)
                        } catch (ex: Exception) { FeatureFlags() }
                    }
                    ?: FeatureFlags()


            override val isFindParkingEnabled: Boolean
                get() = remoteConfig.getBoolean("find_parking_enabled")

            override val isZoneDetailStatusEnabled: Boolean
                get() = remoteConfig.getBoolean("zone_detail_status_enabled")

            override val mapLegendPins: List<MapLegendPin>
                get() = remoteConfig.getString("map_legend_poi_json")
                    .takeIf { it.isNotEmpty() }
                    ?.let {
                        // Only JsonSyntaxException is caught here, so other exceptions from Gson
                        // propagate to the caller, unlike the sibling properties, which catch
                        // Exception.
                        try {
                            Gson().fromJson(it, MapLegendPoisToken().type)
                        } catch (ex: JsonSyntaxException) { emptyList<MapLegendPin>() }
                    }
                    ?: emptyList()

            override val displayDisclaimer: DisclaimerDisplaySettings
                get() = remoteConfig.getString("display_disclaimer")
                    .takeIf { it.isNotEmpty() }
                    ?.let {
                        try {
                            Gson().fromJson(it, DisclaimerDisplaySettings::class.java)
                        } catch (ex: Exception) { DisclaimerDisplaySettings() }
                    }
                    ?: DisclaimerDisplaySettings()

            /**
             * All whitespace is stripped before splitting, so "US, CA" gives ["US", "CA"]; an
             * empty value gives a one-element list holding an empty string.
             */
            override val commonCountries: List<String>
                get() = remoteConfig.getString("common_countries")
                    .replace("\\s".toRegex(), "")
                    .split(",")

            override val sessionScreenMessages: List<LocalizedMessage>
                get() = remoteConfig.getString("session_screen_messages_json")
                    .takeIf { it.isNotEmpty() }
                    ?.let {
                        try {
                            Gson().fromJson(it, SessionScreenMessagesToken().type)
                        } catch (ex: Exception) { emptyList<LocalizedMessage>() }
                    }
                    ?: emptyList()

            /**
             * Example: " 40.7 , -74.0 " trims to two parts that each trim to numbers, giving
             * Pair(40.7, -74.0); one part, three parts, or a non-numeric part returns
             * DEFAULT_CENTER.
             */
            override val center: Pair<Double , Double>
                get() {
                    val center = remoteConfig.getString("parking_city_center").trim()
                    // "latitude,longitude"
                    val latlng =
                        center.split(",")
                    if (latlng.size == 2
                        && latlng[0].trim().isNumeric()
                        && latlng[1].trim().isNumeric()
                    ) {
                        return Pair(
                            latlng[0].trim().toDouble(),
                            latlng[1].trim().toDouble()
                        )
                    }
                    return DEFAULT_CENTER
                }

            override val sessionNotificationThresholds: List<SessionNotificationThreshold>
                get() {
                    // Empty input, unparseable JSON, an empty parsed list, or a null result (whose
                    // isNotEmpty call throws inside the try) all end in the single default
                    // threshold.
                    val notificationPeriods = remoteConfig.getString("session_notification_json")
                    val default = listOf(SessionNotificationThreshold(0L, 600L))
                    if (notificationPeriods.isNotEmpty()) {
                        //parse json string to object
                        try {
                            val output =
                                Gson().fromJson<List<SessionNotificationThreshold>>(
                                    notificationPeriods, SessionNotificationsToken().type)
                            if (output.isNotEmpty())
                                return output
                        } catch (ex: Exception) { default }
                    }
                    return  default
                }


            override val nearbyZonesDefaultRadius: Int
                get() {
                    // The Long is truncated to Int, and any value that is zero or negative becomes
                    // 5; for example, 3 gives 3 * 5280 = 15840, and 0 gives 26400.
                    val radius = remoteConfig.getLong("nearby_zones_default_radius").toInt()
                    return (if (radius > 0) radius else 5) * 5280
                }

            override val isNearbyZonesEnabled: Boolean
                get() = remoteConfig.getBoolean("nearby_zones_enabled")

            override val isEvPinStationEnabled: Boolean
                get() = remoteConfig.getBoolean("is_ev_pin_station_enabled")

            /**
             * Parsed like commonCountries: all whitespace is removed, then the text is split on
             * commas.
             */
            override val allowedVehicleCountries: List<String>
                get() = remoteConfig.getString("allowed_vehicle_countries")
                    .replace("\\s".toRegex(), "")
                    .split(",")

            override val isWalletCardBackgroundImageHidden: Boolean
                get() = remoteConfig.getBoolean("is_wallet_card_background_image_hidden")

            /**
             * Only the outer ends are trimmed, so "en, fr" gives ["en", " fr"], keeping the inner
             * space.
             */
            override val enabledLocales: List<String>
                get() = remoteConfig.getString("enabled_locales").trim().split(",")

            override val quickParkDisabledZoneIds: List<String>
                get() = remoteConfig.getString("quick_park_disabled_zone_ids").trim().split(",")

            /**
             * Expects a JSON array of strings; blank or unparseable input gives an empty list.
             */
            override val hiddenShortcutSources: List<String>
                get() = remoteConfig.getString("hide_shortcut_source_list")
                    .takeIf { it.isNotEmpty() }
                    ?.let {
                        try {
                            Gson().fromJson(it, HiddenShortcutSourcesToken().type)
                        } catch (ex: Exception) { emptyList<String>() }
                    }
                    ?: emptyList()

            /**
             * The whole list is dropped if any piece fails toLong; "1,2" gives [1, 2], but "1, 2"
             * gives an empty list because toLong does not trim the leading space.
             */
            override val forceUpgradeVersions: List<Long>
                get() {
                    val bookingIDs = remoteConfig.getString("force_upgrade").trim()
                    return if (bookingIDs.isEmpty()) {
                        emptyList()
                    } else {
                        try {
                            bookingIDs.split(",").map { it.toLong() }
                        } catch (ex: Exception) {
                            emptyList<Long>()
                        }
                    }
                }

            /**
             * Returned raw; no JSON parsing happens here.
             */
            override val mapboxPoiJson: String
                get() = remoteConfig.getString("mapbox_poi_json")

            /**
             * An empty remote value falls back to the fixed style URL below.
             */
            override val mapboxStyleUrl: String
                get() = remoteConfig.getString("mapbox_style_url").takeIf {
                    it.isNotEmpty()
                } ?: "mapbox://styles/example-user/cjs0u0n4h09vd1ftb8qpht0au"

            override val isVehicleLicensePlateValidationEnabled: Boolean
                get() = remoteConfig.getBoolean("vehicle_license_plate_validation")

            /**
             * A constant that does not read remote config.
             */
            override val timeoutMillis: Long
                get() = 231

            override val minVersion: Long
                get() = remoteConfig.getLong("min_version")

            override val locationPhrase: String
                get() = remoteConfig.getString("location_phrase")

            override val countryCode: String
                get() = remoteConfig.getString("country_code")

        }
    }

    /**
     * With useCached true, settings are emitted at once. Otherwise fetch is called with a minimum
     * fetch interval of 10800 seconds (three hours), so cached values younger than that can
     * satisfy the fetch without a network request.
     */
    private fun emitSettings(useCached: Boolean, emitter: SingleEmitter<AppSettings>) {
        when (useCached) {
            true -> emitter.onSuccess(createSettings())
            false -> {
                try {
                    remoteConfig.fetch(10800)
                        .addOnCompleteListener {
                            when (it.isSuccessful) {
                                true -> {
                                    // activate() is started but not awaited; because the getters
                                    // read lazily, reads made after activation completes see the
                                    // new values.
                                    remoteConfig.activate()
                                    emitter.onSuccess(createSettings())
                                }
                                // An unsuccessful fetch is reported as an error, while the catch
                                // below covers only exceptions thrown synchronously when fetch is
                                // called.
                                false -> emitter.onError(Exception("Remote app settings fetch failed"))
                            }
                        }
                } catch (e: Exception) {
                    emitter.onSuccess(createSettings()) //fallback
                }
            }
        }
    }

    override fun observeSettings(useCached: Boolean): Single<AppSettings> {
        // Single.create runs emitSettings once per subscription, so each subscriber with useCached
        // false starts its own fetch.
        return Single.create { emitter -> emitSettings(useCached, emitter) }
    }

    /**
     * Never fetches; returns the currently activated or default values.
     */
    override fun getSettings() = createSettings()

    /**
     * Fetch and activate are awaited in order. Any exception thrown along the way falls back to
     * the current values, so this method returns settings where observeSettings would emit an
     * error.
     */
    override suspend fun loadSettings(useCached: Boolean): AppSettings {
        return when (useCached) {
            true -> createSettings()
            false -> {
                try {
                    remoteConfig.fetch(10800)
                        .asDeferred()
                        .await()
                    remoteConfig.activate()
                        .asDeferred()
                        .await()
                    return createSettings()
                } catch (e: Exception) {
                    createSettings() //fallback
                }
            }
        }
    }

    companion object {
        /**
         * Returned by center when parking_city_center is missing or not a valid two-number pair.
         */
        private val DEFAULT_CENTER = Pair(35.2271, -80.8431)
    }
}
