/*
 * A Gson TypeToken subclass that keeps List<SessionNotificationThreshold> as the element type for
 * deserialization.
 */
package app.config

import com.google.gson.reflect.TypeToken
import config.SessionNotificationThreshold

class SessionNotificationsToken : TypeToken<List<SessionNotificationThreshold>>()
