/*
 * Reads per-build settings from string resources that it looks up by name at runtime in the app's
 * own package. Each getter resolves the resource identifier with getIdentifier and treats 0 as
 * absent, returning a fixed default in that case. Otherwise it parses the string into a nullable
 * string, number, boolean or enum. Getters share no state beyond the context and re-read resources
 * on every call, so they can be called in any order.
 */
package app.config

import android.content.Context
import park.princeton.R

class ResourceConfig(private val context: Context) {

  /**
   * Returns null rather than a default when the build defines no countryCode resource.
   */
  fun getCountryCode(): String? {
    val identifier = context.resources.getIdentifier("countryCode", "string", context.packageName)
    return if (identifier == 0) null else context.resources.getString(identifier)
  }

  fun getCountryIso(): String {
    val identifier = context.resources.getIdentifier("countryIso", "string", context.packageName)
    return if (identifier == 0) "US" else context.resources.getString(identifier)
  }

  /**
   * Both the lookup and the label text come from the passed context, which defaults to the one
   * held by this class; a missing resource or any value other than lot, location_id or location
   * yields the zone label.
   */
  fun getLocationType(context: Context = this.context): String {
    val identifier = context.resources.getIdentifier("locationType", "string", context.packageName)
    return if (identifier == 0)
      context.getString(R.string.zone)
    else when (context.resources.getString(identifier)) {
      "lot" -> context.getString(R.string.lot)

      "location_id" -> context.getString(R.string.location_id)

      "location" -> context.getString(R.string.location)

      else -> context.getString(R.string.zone)
    }
  }

  /**
   * Defaults to 1 when absent; a present value that is not a valid number makes toFloat throw
   * NumberFormatException.
   */
  fun getMoneyRoundingNearestValue(): Float {
    val identifier = context.resources.getIdentifier("moneyRoundingNearestValue", "string", context.packageName)
    return if (identifier == 0) 1f else context.resources.getString(identifier).toFloat()
  }

  fun getMoneyRoundingType(): MoneyRoundingType {
    val identifier = context.resources.getIdentifier("moneyRoundingType", "string", context.packageName)
    // An absent resource and an unknown string both end as NONE, the latter through fromValue's
    // else branch.
    return if (identifier == 0) MoneyRoundingType.NONE else MoneyRoundingType.fromValue(context.resources.getString(identifier))
  }

  /**
   * Unlike the other flags here, this one defaults to true when the resource is missing.
   */
  fun isNearbyZonesDefault(): Boolean {
    val identifier = context.resources.getIdentifier("nearbyZonesDefaultValue", "string", context.packageName)
    // The comparison is exact and case-sensitive, so a value such as True reads as false.
    return if (identifier == 0) true else context.resources.getString(identifier) == "true"
  }

  fun getPciRegion(): String {
    val identifier = context.resources.getIdentifier("pciRegion", "string", context.packageName)
    return if (identifier == 0) "us" else context.resources.getString(identifier)
  }

  fun getLoginType(): LoginType {
    val identifier = context.resources.getIdentifier("loginType", "string", context.packageName)
    // A missing resource and an unrecognised value both give BOTH.
    return if (identifier == 0) LoginType.BOTH else LoginType.fromValue(context.resources.getString(identifier))
  }

  fun isShowAlphanumericForEnterZone(): Boolean {
    val identifier = context.resources.getIdentifier("showAlphanumericForEnterZoneDefaultValue", "string", context.packageName)
    return if (identifier == 0) false else context.resources.getString(identifier) == "true"
  }

  fun isShowReceiveCodeScreen(): Boolean {
    val identifier = context.resources.getIdentifier("showReceiveCodeScreen", "string", context.packageName)
    return if (identifier == 0) false else context.resources.getString(identifier) == "true"
  }

  fun getSingleZone(): Long? {
    val identifier = context.resources.getIdentifier("singleZone", "string", context.packageName)
    // toLong throws NumberFormatException if the resource holds anything other than an integer.
    return if (identifier == 0) null else context.resources.getString(identifier).toLong()
  }

  fun getStateCode(): String? {
    val identifier = context.resources.getIdentifier("stateCode", "string", context.packageName)
    return if (identifier == 0) null else context.resources.getString(identifier)
  }

  fun hasUisvcRates(): Boolean {
    val identifier = context.resources.getIdentifier("hasUisvcRates", "string", context.packageName)
    // toBoolean ignores case, so TRUE counts as true here, while the flags compared with == need
    // exactly true.
    return if (identifier == 0) false else context.resources.getString(identifier).toBoolean()
  }

  fun hasUisvcZones(): Boolean {
    val identifier = context.resources.getIdentifier("hasUisvcZones", "string", context.packageName)
    return if (identifier == 0) false else context.resources.getString(identifier).toBoolean()
  }

  fun isRetryPopupEnabled(): Boolean {
    val identifier = context.resources.getIdentifier("isRetryPopupEnabled", "string", context.packageName)
    return if (identifier == 0) false else context.resources.getString(identifier) == "true"
  }

  fun isTermsScreenBeforeGetStarted(): Boolean {
    val identifier = context.resources.getIdentifier("isTermsScreenBeforeGetStartedScreen", "string", context.packageName)
    return if (identifier == 0) false else context.resources.getString(identifier) == "true"
  }

  fun isSkipPrivacyPolicyScreen(): Boolean {
    val identifier = context.resources.getIdentifier("skipPrivacyPolicyScreen", "string", context.packageName)
    return if (identifier == 0) false else context.resources.getString(identifier) == "true"
  }

  fun isSetupProfileScreenDuringOnboarding(): Boolean {
    val identifier = context.resources.getIdentifier("setupProfileScreenDuringOnboarding", "string", context.packageName)
    return if (identifier == 0) false else context.resources.getString(identifier) == "true"
  }

  fun isUseSeparateTermsAndPolicyScreens(): Boolean {
    val identifier = context.resources.getIdentifier("useSeparateTermsAndPolicyScreens", "string", context.packageName)
    return if (identifier == 0) false else context.resources.getString(identifier) == "true"
  }

  companion object
}
