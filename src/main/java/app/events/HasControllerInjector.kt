/*
 * Exposes a Dagger injector that dispatches injection to Conductor Controller instances.
 */
package app.events

import com.bluelinelabs.conductor.Controller
import dagger.android.DispatchingAndroidInjector

interface HasControllerInjector {
    fun controllerInjector(): DispatchingAndroidInjector<Controller>
}
