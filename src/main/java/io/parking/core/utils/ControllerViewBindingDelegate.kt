package io.parking.core.utils

import android.view.View
import androidx.lifecycle.LifecycleObserver as i_2
import com.bluelinelabs.conductor.Controller as c_2
import androidx.viewbinding.ViewBinding as a_2

class ControllerViewBindingDelegate<T: a_2>(controller: c_2, private val viewBinder: (View) -> T): i_2 {
    private var binding: T? = null
    init {
        // Registers the reset listener at construction, so a binding cached for one view is never
        // handed out for a later one.
        controller.addLifecycleListener(object : c_2.LifecycleListener() {
            override fun postDestroyView(controller: c_2) {
                // Drop the cached binding so it is created again for the next view
                binding = null
            }
        })
    }
    operator fun getValue(thisRef: c_2, property: kotlin.reflect.KProperty<*>): T {
        // Builds the binding on first access and reuses it; the `!!` throws if thisRef.view is
        // null.
        return binding ?: viewBinder(thisRef.view!!).also { binding = it }
    }
}
