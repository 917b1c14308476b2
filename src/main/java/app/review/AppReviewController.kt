/*
 * Holds the review preferences, a context wrapper and a nullable user id set by screens.
 */
package app.review

import android.content.ContextWrapper as ContextDecorator

class AppReviewController(
        private val appReviewPreferences: AppReviewPreferences,
        private val contextDecorator: ContextDecorator
) {

    companion object

    var userId: Long? = null
}
