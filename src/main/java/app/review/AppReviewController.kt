package app.review

import app.dialog.ContextDecorator

class AppReviewController(
        private val appReviewPreferences: AppReviewPreferences,
        private val contextDecorator: ContextDecorator
) {

    companion object

    /**
     * The userId stays null until a screen copies it from its arguments.
     */
    var userId: Long? = null
}
