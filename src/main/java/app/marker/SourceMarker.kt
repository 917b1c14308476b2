/*
 * Marks classes with an annotation that is dropped at compile time.
 */
package app.marker

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS)
annotation class SourceMarker
