/*
 * Builds Conductor router transactions that wrap a controller with one animation style, using the
 * same change-handler type for push and pop so a screen leaves the way it arrived.
 */
package app.base

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler

/**
 * Holds no state, so each call builds fresh handler instances and a new transaction.
 */
abstract class ControllerTransitions {

  fun fadeTransaction(controller: Controller): RouterTransaction {
    return RouterTransaction.with(controller)
      .pushChangeHandler(FadeChangeHandler())
      .popChangeHandler(FadeChangeHandler())
  }

  fun horizontalTransaction(controller: Controller): RouterTransaction {
    return RouterTransaction.with(controller)
      .pushChangeHandler(HorizontalChangeHandler())
      .popChangeHandler(HorizontalChangeHandler())
  }

  fun verticalTransaction(controller: Controller): RouterTransaction {
    return RouterTransaction.with(controller)
      .pushChangeHandler(VerticalChangeHandler())
      .popChangeHandler(VerticalChangeHandler())
  }
}
