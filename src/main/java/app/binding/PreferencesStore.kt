/*
 * Wraps a SharedPreferences instance with typed properties and keyed flags for profile, payment,
 * terms, onboarding and notification state. Every setter writes at once through preferences.edit,
 * and every getter reads again on each access, so this object caches nothing. String properties
 * read a missing key as an empty string, while several boolean flags default to true, so an unset
 * flag reads as completed or updated. Some keys are built by joining a fixed prefix with an id or
 * page name, and the matching getter and setter must build them the same way.
 */
package app.binding

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.parking.core.data.session.notifications.SessionNotification

class PreferencesStore(private val preferences: SharedPreferences) {

  /**
   * A missing value reads as "", so callers cannot tell an unset language from an explicitly empty
   * one.
   */
  var selectedLanguage
    get() = preferences.getString(SELECTED_LANGUAGE_PREFERENCE, null) ?: ""
    set(value) = preferences.edit { putString(SELECTED_LANGUAGE_PREFERENCE, value) }

  var accountKey
    get() = preferences.getString(ACCOUNT_KEY_PREFERENCE, null) ?: ""
    set(value) = preferences.edit { putString(ACCOUNT_KEY_PREFERENCE, value) }

  var email
    get() = preferences.getString(EMAIL_PREFERENCE, null) ?: ""
    set(value) = preferences.edit { putString(EMAIL_PREFERENCE, value) }

  var iso
    get() = preferences.getString(ISO_PREFERENCE, null) ?: ""
    set(value) = preferences.edit { putString(ISO_PREFERENCE, value) }

  var phone
    get() = preferences.getString(PHONE_PREFERENCE, null) ?: ""
    set(value) = preferences.edit { putString(PHONE_PREFERENCE, value) }

  fun setLorlaVoShown(rideId: Long, shown: Boolean?) {
    // shown only chooses the page part of the key, and the stored value is always true. Both null
    // and false choose the slider page.
    val studentPage = if (shown == true) RATE_PICKER_COUNTERS else RATE_PICKER_SLIDER
    // Key for the counters page and ride 42: "lorlaVoShownForUser: lorlaVoCounters 42".
    val key = java.lang.String.format(RATE_PICKER_SHOWN_PREFERENCE_FOR_USER, studentPage, rideId)
    preferences.edit { putBoolean(key, true) }
  }

  /**
   * Must build the same key as setLorlaVoShown, so null also maps to the slider key.
   */
  fun isLorlaVoShown(rideId: Long, studentPage: Boolean?): Boolean {
    val key = java.lang.String.format(RATE_PICKER_SHOWN_PREFERENCE_FOR_USER,
      if (studentPage == true) RATE_PICKER_COUNTERS else RATE_PICKER_SLIDER, rideId)
    return preferences.getBoolean(key, false)
  }

  /**
   * -1 marks the absence of a card: a stored -1 reads as null, and assigning null writes -1, so a
   * real card id of -1 reads back as null.
   */
  var lastUsedCard
    get() = if (preferences.getLong(LAST_USED_CARD_PREFERENCE, -1L) == -1L) null else preferences.getLong(LAST_USED_CARD_PREFERENCE, -1L)
    set(value) = preferences.edit { putLong(LAST_USED_CARD_PREFERENCE, value ?: -1L) }

  var isTermsAndConditionsApproved
    get() = preferences.getBoolean(APPROVED_TERMS_AND_CONDITIONS, false)
    set(value) = preferences.edit { putBoolean(APPROVED_TERMS_AND_CONDITIONS, value) }

  /**
   * Unset users default to true. The key is the prefix followed directly by the id, so userId 7
   * gives "completedFlow7".
   */
  fun isFlowCompleted(userId: Long): Boolean {
    return preferences.getBoolean("$COMPLETED_FLOW$userId", true)
  }

  var isGooglePreferredPaymentMethod
    get() = preferences.getBoolean(GOOGLE_PREFERRED_PAYMENT_METHOD, false)
    set(value) = preferences.edit { putBoolean(GOOGLE_PREFERRED_PAYMENT_METHOD, value) }

  /**
   * Reads as "" rather than null when nothing has been stored.
   */
  private var notificationsJson
    get() = preferences.getString(NOTIFICATION_JSON_PREFERENCE, "")
    set(value) = preferences.edit { putString(NOTIFICATION_JSON_PREFERENCE, value) }

  var notifications: List<SessionNotification>
    get() = try {
      // When the string is empty or missing, Gson returns null, which becomes an empty list.
      // Malformed JSON throws, and the catch also returns an empty list.
      Gson().fromJson<List<SessionNotification>>(notificationsJson, object : TypeToken<List<SessionNotification?>?>() {}.type) ?: listOf()
    } catch (e: Exception) {
      listOf()
    }
    set(value) {
      // Stores the whole list as one JSON string, replacing any earlier list.
      notificationsJson = Gson().toJson(value)
    }

  var isLorvoTorSaved
    get() = preferences.getBoolean("$IS_QUICK_PARK_SAVED", false)
    set(value) = preferences.edit{putBoolean(IS_QUICK_PARK_SAVED, value)}

  var isLorvoTorTileVisible
    get() = preferences.getBoolean("$IS_QUICK_PARK_TILE_VISIBLE", true)
    set(value) = preferences.edit{putBoolean(IS_QUICK_PARK_TILE_VISIBLE, value)}

  /**
   * Takes the id as a String, so it matches isFlowCompleted only when s is the decimal form of
   * that Long, such as "7".
   */
  fun setFlowCompleted(s: String, newState: Boolean) {
    preferences.edit {
      putBoolean("$COMPLETED_FLOW$s", newState)
    }
  }

  fun isTermsUpdated(it: Long): Boolean {
    // Defaults to true, so an unset id reads as updated. The key is "updatedTerms" followed by the
    // id.
    return preferences.getBoolean("$TERMS_UPDATED$it", true)
  }

  /**
   * Like setFlowCompleted, this matches isTermsUpdated only when s equals the Long id written in
   * decimal.
   */
  fun setTermsUpdated(s: String, newState: Boolean) {
    preferences.edit {
      putBoolean("$TERMS_UPDATED$s", newState)
    }
  }

  companion object {
    const val SELECTED_LANGUAGE_PREFERENCE = "selectedLanguage"

    const val RATE_PICKER_COUNTERS = "lorlaVoCounters"
    const val RATE_PICKER_SLIDER = "lorlaVoSlider"

    private const val ACCOUNT_KEY_PREFERENCE = "accountKey"
    private const val EMAIL_PREFERENCE = "email"
    private const val ISO_PREFERENCE = "iso"
    private const val PHONE_PREFERENCE = "phone"

    /**
     * Has two %s slots, filled first with the page name and then with the ride id.
     */
    private const val RATE_PICKER_SHOWN_PREFERENCE_FOR_USER = "lorlaVoShownForUser: %s %s"
    private const val LAST_USED_CARD_PREFERENCE = "lastUsedCard"
    private const val APPROVED_TERMS_AND_CONDITIONS = "isTermsAndConditionsApproved"
    private const val COMPLETED_FLOW = "completedFlow"
    private const val GOOGLE_PREFERRED_PAYMENT_METHOD = "googleIsPreferredPaymentMethod"
    private const val TERMS_UPDATED = "updatedTerms"
    private const val NOTIFICATION_JSON_PREFERENCE = "notifications"
    private const val IS_QUICK_PARK_SAVED = "isLorvoTorSaved"
    private const val IS_QUICK_PARK_TILE_VISIBLE = "isLorvoTorTileVisible"


  }
}
