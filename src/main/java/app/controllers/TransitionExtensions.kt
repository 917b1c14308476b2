/*
 * Adds horizontal slide change handlers to a transaction; `animate` reaches only the push handler,
 * and the pop handler is always the default one.
 */
package app.controllers

import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.RouterTransaction

fun RouterTransaction.withHorizontalTransition(animate: Boolean = true): RouterTransaction = this
    .pushChangeHandler(HorizontalChangeHandler(animate))
    .popChangeHandler(HorizontalChangeHandler())
