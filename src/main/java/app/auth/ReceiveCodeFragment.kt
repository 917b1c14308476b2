/*
 * Shows the receive-code screen for a phone number and country ISO passed in its args Bundle. Once
 * the view is bound, it observes ReceiveCodeViewModel's loading and error LiveData to drive the
 * button state and the error message. Each tap on the text-me button then becomes a login request,
 * and a true result logs an analytics event and navigates on through LoginNavigator.
 */
package app.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.auth.ReceiveCodeViewModel.ReceiveCodeError
import app.base.PaymentController
import app.binding.controllerViewBinding
import app.events.Analytics
import app.session.ui.addOptional
import com.jakewharton.rxbinding2.view.clicks as clickEvents
import io.parking.core.data.reObserve
import app.databinding.ReceiveCodeBinding as ViewReceiveCodeBinding
import javax.inject.Inject
import login.LoginNavigator
import park.princeton.R

class ReceiveCodeFragment(args: Bundle) : PaymentController(args) {

    @Inject lateinit var viewModel: ReceiveCodeViewModel

    @Inject
    lateinit var onBoardingNavigationHandler: LoginNavigator

    override var screenName = "receive_code_screen"

    private val receiveCodeBinding: ViewReceiveCodeBinding by controllerViewBinding(ViewReceiveCodeBinding::bind)

    companion object {
        // The keys PHONE and ISO must match the reads in onViewBound. A missing PHONE leaves the
        // button with no click handler.
        fun newInstance(phone: String, iso: String) =
            ReceiveCodeFragment(
                Bundle().apply {
                    putString("PHONE", phone)
                    putString("ISO", iso)
                }
            )
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.view_receive_code, container, false)
    }

    override fun initPayments() {
        super.initPayments()
        Analytics.inject(this)
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)

        val toolbar = receiveCodeBinding.toolbar

        bindToolbar(toolbar)

        viewModel.apply {
            getLoading().reObserve(this@ReceiveCodeFragment) {
                receiveCodeBinding.textMeButton.setLoading(it ?: false)
            }
            getError().observe(this@ReceiveCodeFragment) { code ->
                when (code) {
                    ReceiveCodeError.SERVER -> showError(R.string.error_receive_code)
                    else -> {}
                }
            }
        }

        // Each click starts a new request and adds a new observer to its result. Only a true
        // result proceeds, so false from loading or errors and null are both ignored. A missing
        // ISO is passed on as an empty string.
        args.getString("PHONE")?.let { phone ->
            disposables.addOptional(
                receiveCodeBinding.textMeButton.button?.clickEvents()?.subscribe {
                    viewModel.requestPhoneLogin(phone)
                        .observe(this) { result ->
                            if (result == true) {
                                analytics.logEvent("login_type_phone")
                                onBoardingNavigationHandler.openPhoneLogin(router, phone, args.getString("ISO") ?: "")
                            }
                        }
                }
            )
        }
    }
}
