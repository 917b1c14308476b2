package app.binding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.bluelinelabs.conductor.Controller
import io.parking.core.utils.ControllerViewBindingDelegate

/**
 * Creates a [ControllerViewBindingDelegate] that builds this controller's view binding with
 * [bindingFactory].
 */
fun <T : ViewBinding> Controller.controllerViewBinding(
  bindingFactory: (view: View) -> T
) = ControllerViewBindingDelegate(
  viewBinder = bindingFactory,
  controller = this
)
