package io.parking.core.utils

import android.view.View
import androidx.lifecycle.i_2
import com.bluelinelabs.conductor.c_2
import y0.a_2

class ControllerViewBindingDelegate<T: a_2>(controller: c_2, private val viewBinder: (View) -> T): i_2 {
    private var binding: T? = null
    init {
        // Registers the reset listener at construction, so a binding cached for one view is never
        // handed out for a later one.
        controller.j(object : c_2.f_2 {
            override fun l(controller: c_2) {
                // Drop the cached binding so it is created again for the next view
                binding = null
            }
        })
    }
    operator fun getValue(thisRef: c_2, property: sd.i_2<*>): T {
        // Builds the binding on first access and reuses it; the `!!` throws if thisRef.O() returns
        // null.
        return binding ?: viewBinder(thisRef.O()!!).also { binding = it }
    }
}
