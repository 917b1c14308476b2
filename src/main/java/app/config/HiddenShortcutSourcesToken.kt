/*
 * A Gson TypeToken subclass that keeps List<String> as the element type at runtime.
 */
package app.config

import com.google.gson.reflect.TypeToken

class HiddenShortcutSourcesToken :  TypeToken<List<String>>()
