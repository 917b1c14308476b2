/*
 * Shows the same review layout on a PaymentController base, which receives its arguments through
 * the constructor. The user id moves to the injected controller during initPayments, not at
 * creation, under the key "userid".
 */
package app.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.PaymentController
import app.events.Analytics
import app.nav.handler.RouterNavigator
import javax.inject.Inject
import park.princeton.R

class AppReviewFragment(args: Bundle) : PaymentController(args) {

    companion object {
        fun newInstance(userId: Long): AppReviewFragment {
            val bundle = Bundle()
            bundle.putLong("userid", userId)
            return AppReviewFragment(bundle)
        }
    }

    @Inject
    lateinit var viewModel: AppReviewController

    @Inject
    lateinit var navigationHandler: RouterNavigator

    override val screenName = "app_review"

    override fun onAttach(view: View) {
        super.onAttach(view)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.view_app_review, container, false)
    }

    override fun initPayments() {
        super.initPayments()

        Analytics.inject(this)

        // Checking the key first leaves userId null when no id was passed, instead of storing the
        // 0 that getLong would return.
        if (args.containsKey("userid")) {
            viewModel.userId = args.getLong("userid")
        }
    }
}
