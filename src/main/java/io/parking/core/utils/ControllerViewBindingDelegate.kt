package io.parking.core.utils

import android.view.View
import androidx.lifecycle.LifecycleObserver
import com.bluelinelabs.conductor.Controller
import androidx.viewbinding.ViewBinding

class ControllerViewBindingDelegate<T: ViewBinding>(controller: Controller, private val viewBinder: (View) -> T): LifecycleObserver {
    private var binding: T? = null
    init {
        // Registers the reset listener at construction, so a binding cached for one view is never
        // handed out for a later one.
        controller.addLifecycleListener(object : Controller.LifecycleListener() {
            override fun postDestroyView(controller: Controller) {
                // Drop the cached binding so it is created again for the next view
                binding = null
            }
        })
    }
    operator fun getValue(thisRef: Controller, property: kotlin.reflect.KProperty<*>): T {
        // Builds the binding on first access and reuses it; the `!!` throws if thisRef.view is
        // null.
        return binding ?: viewBinder(thisRef.view!!).also { binding = it }
    }
}
