package controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.bluelinelabs.conductor.Controller

/**
 * The Conductor controller every screen builds on. Its view is made in [onCreateView] and then
 * handed to [onViewBound]; the view-less callbacks ([onDestroyView], [onSaveViewState],
 * [onRestoreViewState]) follow Conductor's. It is a [LifecycleOwner] whose lifecycle follows the
 * controller: created with its first view, started and resumed while attached, destroyed with the
 * controller, so LiveData observed with it delivers only while the screen is shown.
 */
abstract class BaseController : Controller, LifecycleOwner {

  private val lifecycleRegistry = LifecycleRegistry(this)

  constructor() : super()

  constructor(args: Bundle?) : super(args)

  init {
    addLifecycleListener(object : LifecycleListener() {
      override fun preCreateView(controller: Controller) {
        // Conductor can make the view again after destroying it, so only the first view moves the
        // lifecycle to CREATED.
        if (lifecycleRegistry.currentState == Lifecycle.State.INITIALIZED) {
          lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        }
      }

      override fun postCreateView(controller: Controller, view: View) {
        // Conductor holds the new view by now, so bindings that read the controller's view work.
        onViewBound(view)
      }

      override fun postAttach(controller: Controller, view: View) {
        // START, then RESUME: the registry moves one state at a time, so this order is needed.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
      }

      override fun preDetach(controller: Controller, view: View) {
        // Reverses postAttach and leaves the lifecycle CREATED until the next attach.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
      }

      override fun preDestroy(controller: Controller) {
        // A controller destroyed before it ever made a view is still INITIALIZED, and no
        // ON_DESTROY is sent for it.
        if (lifecycleRegistry.currentState != Lifecycle.State.INITIALIZED) {
          lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        }
      }
    })
  }

  override fun getLifecycle(): Lifecycle = lifecycleRegistry

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
    // onStart runs every time the view is made, before the subclass builds it. The saved view
    // state is not passed on here.
    onStart()
    return onCreateView(inflater, container)
  }

  abstract fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View

  /** Runs each time the view is about to be made, before [onCreateView] and [onViewBound]. */
  open fun onStart() {}

  open fun onViewBound(view: View) {}

  override fun onDestroyView(view: View) {
    // Conductor's own teardown runs first, then the subclass hook.
    super.onDestroyView(view)
    onDestroyView()
  }

  open fun onDestroyView() {}

  override fun onSaveViewState(view: View, outState: Bundle) {
    super.onSaveViewState(view, outState)
    // Super first, so Conductor's view state is saved before the subclass adds its own.
    onSaveViewState(outState)
  }

  open fun onSaveViewState(outState: Bundle) {}

  override fun onRestoreViewState(view: View, savedViewState: Bundle) {
    super.onRestoreViewState(view, savedViewState)
    onRestoreViewState(savedViewState)
  }

  open fun onRestoreViewState(savedInstanceState: Bundle) {}
}
