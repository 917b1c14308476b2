/*
 * Shows the PayPal edit screen and lets the user delete the linked PayPal account. initPayments
 * injects the delete view model and fetches the activity-scoped PaymentsViewModel, and onViewBound
 * wires the delete button to deletePaypal. That method observes the repository-backed LiveData and
 * maps each status to the button's loading state or an error message. On success it flags the
 * shared model as expanded and pops this controller.
 */
package app.ui.paypal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.base.PaymentController
import app.binding.controllerViewBinding
import app.events.Analytics as Injector
import app.events.Analytics
import app.payments.PaymentsViewModel
import app.session.ui.hideKeyboard
import io.parking.core.data.Status
import app.databinding.PaypalEditBinding as ViewEditPaypalBinding
import javax.inject.Inject
import park.princeton.R

class EditPaypalFragment(args: Bundle) : PaymentController(args) {

    /**
     * Filled by Injector.inject in initPayments; reading it earlier fails as an uninitialized
     * lateinit.
     */
    @Inject
    lateinit var viewModel: PayPalDeleteViewModel

    private lateinit var cardListSharedViewModel: PaymentsViewModel

    override val screenName: String
        get() = "account_edit_paypal"

    private val editPaypalBinding: ViewEditPaypalBinding by controllerViewBinding(ViewEditPaypalBinding::bind)

    private fun setupDeleteButton(view: View) {
        editPaypalBinding.deleteButton.getButton()?.setOnClickListener {
            deletePaypal()
        }
    }

    fun deletePaypal() {
        analytics.logEvent("account_edit_paypal_delete")
        // Each tap adds a new observer bound to this controller's lifecycle; a null resource is
        // ignored.
        viewModel.deletePaypal().observe(this,{
            when (it?.status ?: return@observe) {
                Status.SUCCESS -> {
                    // Set on the activity-shared model before popping, so the screen beneath can
                    // read it.
                    cardListSharedViewModel.expanded.value = true
                    popCurrentController()
                }
                Status.ERROR -> {
                    editPaypalBinding.deleteButton.setLoading(false)
                    showError(R.string.delete_paypal_error)
                }
                Status.LOADING -> {
                    editPaypalBinding.deleteButton.setLoading(true)
                    activity?.let { editPaypalBinding.paypalEditText.hideKeyboard(it) }
                }
            }
        })
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)
        editPaypalBinding.title.text = activity?.getString(R.string.edit_paypal)
        bindToolbar(editPaypalBinding.toolbar)
        setupDeleteButton(view)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.view_edit_paypal, container, false)
    }

    override fun initPayments() {
        super.initPayments()
        Injector.inject(this)
        // Pans the window instead of resizing it when the keyboard opens.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Needs an attached activity; without one this throws "Invalid Activity".
        cardListSharedViewModel = activity?.let { ViewModelProvider(it as FragmentActivity).get(PaymentsViewModel::class.java) }
                ?: throw Exception("Invalid Activity")
    }

    companion object {
        fun newInstance() = EditPaypalFragment(Bundle())
    }

}
