/*
 * A Gson TypeToken subclass that keeps List<InAppLink> as the element type for deserialization.
 */
package app.config

import com.google.gson.reflect.TypeToken
import io.parking.core.data.InAppLink

class InAppLinksToken :  TypeToken<List<InAppLink>>()
