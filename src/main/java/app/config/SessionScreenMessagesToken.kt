/*
 * A Gson TypeToken subclass that keeps List<LocalizedMessage> as the element type for
 * deserialization.
 */
package app.config

import com.google.gson.reflect.TypeToken
import config.LocalizedMessage

class SessionScreenMessagesToken :  TypeToken<List<LocalizedMessage>>()
