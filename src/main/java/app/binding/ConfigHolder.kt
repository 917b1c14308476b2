/*
 * Declares a top-level property whose value is always Unit.
 */
package app.binding

val instance = Unit
