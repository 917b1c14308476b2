/*
 * Shows the review layout and passes the user id from its arguments bundle to the injected
 * AppReviewController. Create it through newInstance so the id is in the bundle before onCreate
 * reads it.
 */
package app.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.ToolbarController
import app.nav.handler.RouterNavigator
import javax.inject.Inject
import park.princeton.R

class AppReviewDialog : ToolbarController() {

    companion object {
        fun newInstance(userId: Long): AppReviewDialog {
            val bundle = Bundle()
            bundle.putLong("KEY_USER_ID", userId)
            val dialog = AppReviewDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    @Inject
    lateinit var viewModel: AppReviewController

    @Inject
    lateinit var navigationHandler: RouterNavigator

    override val screenName = "app_review"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null arguments bundle makes onCreate return without setting the id. If the bundle
        // lacks the key, Bundle.getLong returns 0, so userId becomes 0 rather than staying null.
        val userId = arguments?.getLong("KEY_USER_ID") ?: return
        viewModel.userId = userId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.view_app_review, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
