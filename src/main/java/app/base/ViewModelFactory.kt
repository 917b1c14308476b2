/*
 * Creates view models from a map of providers, first by exact class and then by the first
 * registered class assignable to the requested one, throwing IllegalArgumentException when none
 * matches.
 */
package app.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

class ViewModelFactory(
  private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel> create(modelClass: Class<T>): T {

    var creator = creators[modelClass]

    if (creator == null) {
      // When several registered subclasses match, the map's iteration order decides which provider
      // wins.
      val match = creators.entries.firstOrNull {
        modelClass.isAssignableFrom(it.key)
      }
      creator = match?.value
    }

    if (creator == null) {
      throw IllegalArgumentException("unknown model class $modelClass")
    }

    return creator.get() as T
  }
}
