package app.events

import com.bluelinelabs.conductor.Controller

/**
 * The controller injector: screens call it from initPayments(), once their activity is attached,
 * and it fills their injected fields through the application's [HasControllerInjector].
 */
object Analytics {

  fun inject(controller: Controller) {
    // Throws if the controller has no activity yet. It also throws ClassCastException if the
    // application does not implement HasControllerInjector.
    val application = controller.activity!!.application as HasControllerInjector
    application.controllerInjector().inject(controller)
  }
}
