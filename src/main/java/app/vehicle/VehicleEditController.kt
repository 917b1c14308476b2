/*
 * Drives a screen that adds a new vehicle or edits and deletes an existing one, on top of
 * PaymentController. Bundle arguments set the mode: a positive ID loads that vehicle and shows
 * delete, the commercial flag picks the layout and accent colour, and the country and state
 * prefill the jurisdiction. Keyboard actions, button clicks and the jurisdiction picker pushed on
 * the router all lead to validateInput and then to save or delete calls on VehicleViewModel, whose
 * LiveData results show messages and pop the controller. zoneColor and the shared view model are
 * only assigned in initPayments, and Rx subscriptions are collected in disposables.
 */
package app.vehicle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.widget.editorActions
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.reObserve
import io.parking.core.data.vehicle.Vehicle
import app.databinding.AddVehicleBinding as ViewVehicleBinding
import io.parking.core.ui.widgets.LoadingButton
import app.base.PaymentController
import app.binding.AccentColors
import app.binding.controllerViewBinding
import app.config.AppSettings
import app.config.ResourceConfig
import app.controllers.withHorizontalTransition
import app.events.Analytics
import app.session.ui.addOptional
import com.jakewharton.rxbinding2.view.clicks
import app.session.ui.hideKeyboard
import app.session.ui.removeWhitespace
import app.session.ui.requestFocusAndShowKeyboard
import app.session.ui.textOrNull
import javax.inject.Inject
import ralvomex.JurisdictionResult
import ralvomex.RalvoMexFragment
import io.parking.core.logging.Logger2
import notification.NotificationConfig.Presets
import park.princeton.R
import ui.vehicle.SharedVehicleViewModel

class VehicleEditController(bundle: Bundle) : PaymentController(bundle) {

    @Inject
    lateinit var viewModel: VehicleViewModel

    @Inject
    lateinit var preferences: ResourceConfig


    /**
     * Obtained from the activity's ViewModelProvider, so the saved vehicle id and loading flag
     * written here are visible to other screens in the same activity.
     */
    private lateinit var vehicleSharedViewModel: SharedVehicleViewModel
    /**
     * Null means add mode; it is set only when the ID argument is greater than zero.
     */
    private var vehicleId: Long? = null
    /**
     * Holds 0 until initPayments computes the accent colour from the commercial flag.
     */
    private var zoneColor: Int = 0
    private lateinit var licensePlateEditText: TextInputEditText
    private lateinit var nicknameEditText: TextInputEditText
    private lateinit var licensePlateTextInput: TextInputLayout
    private lateinit var stateProvinceTextView: TextView

    companion object Factory {
        /**
         * The default id of 0 means add mode, and a null countryCode makes prefillJurisdiction
         * fall back to the stored preferences.
         */
        fun newInstance(countryCode: String? = null, state: String? = null, id: Long = 0, isCommercialZoneSelected: Boolean = false): VehicleEditController {
            val bundle = Bundle()
            bundle.putString("COUNTRY_CODE", countryCode)
            bundle.putString("STATE", state)
            bundle.putLong("ID", id)
            bundle.putBoolean("isCommercialZoneSelected", isCommercialZoneSelected)
            return VehicleEditController(bundle)
        }
    }

    override val screenName = "account_add_vehicle"

    private val vehicleBinding by controllerViewBinding(ViewVehicleBinding::bind)

    override fun onViewBound(view: View) {
        super.onViewBound(view)

        val toolBar = view.findViewById<MaterialToolbar>(R.id.toolbar)
        val delete = view.findViewById<LoadingButton>(R.id.delete)
        val save = view.findViewById<LoadingButton>(R.id.save)
        licensePlateEditText = view.findViewById(R.id.licensePlateEditText)
        val stateProvince = view.findViewById<LinearLayout>(R.id.stateProvince)
        nicknameEditText = view.findViewById(R.id.nicknameEditText)
        stateProvinceTextView = view.findViewById(R.id.stateProvinceTextView)
        licensePlateTextInput = view.findViewById(R.id.licensePlateTextInput)

        bindToolbar(toolBar)
        // The add title is the default and is replaced below when an existing vehicle is edited.
        toolbar?.title = activity?.getString(R.string.add_vehicle)
        // a positive ID means an existing vehicle is being edited
        if (args.getLong("ID") > 0) {
            vehicleId = args.getLong("ID")
        }
        if (vehicleId != null) {
            toolbar?.title = activity?.getString(R.string.edit_vehicle)
            delete.isVisible = true
            // Delete is wired only in edit mode, because deleteVehicle does nothing without a
            // vehicleId.
            disposables.addOptional(delete.button?.clicks()?.subscribe {
                deleteVehicle()
            })
            loadVehicle()
        }
        if (args.getBoolean("isCommercialZoneSelected")) {
            // Uses the accent colour computed in initPayments for the back icon and the save
            // button.
            toolbar?.navigationIcon?.setTint(zoneColor)
            save.setButtonColor(zoneColor)
        }

        // The Next action on the plate field simulates a click on the jurisdiction row, which runs
        // the stateProvince clicks subscription below and opens the picker.
        disposables.addOptional(licensePlateEditText.editorActions().subscribe {
            if (it == EditorInfo.IME_ACTION_NEXT) {
                stateProvince.performClick()
            }
        })
        // The Done action on the nickname hides the keyboard and then follows the same save path
        // as the button.
        disposables.addOptional(nicknameEditText.editorActions().subscribe {
            if (it == EditorInfo.IME_ACTION_DONE) {
                nicknameEditText.hideKeyboard(activity!!)
                saveVehicle()
            }
        })
        disposables.addOptional(save.button?.clicks()?.subscribe {
            saveVehicle()
        })


        disposables.addOptional(stateProvince.clicks().subscribe {
            openRalvoMex()
        })

        // The view model's loading LiveData toggles the spinner on the save button.
        viewModel.getLoading().observe(this) {
            save?.loading = it
        }

        viewModel.getErrorType().observe(this) {
            handleError(it)
        }

        // Mirrors the chosen jurisdiction into the text view; validateInput checks both this text
        // and the selection value.
        viewModel.getSelection().observe(this) {
            stateProvinceTextView.text = it.toString()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hideKeyboard()
    }

    private fun handleError(errorType: VehicleViewModel.ErrorType?) {
        // Only SERVER errors are shown to the user; every other type, including null, clears the
        // field errors and is logged.
        when (errorType) {
            VehicleViewModel.ErrorType.SERVER -> showServerError()
            else -> {
                clearErrors()
                Logger2.log(VehicleEditController::class.java.simpleName, "Unhandled Error")
            }
        }
    }

    private fun clearErrors() {
        vehicleBinding.licensePlateEditText.error = null
        vehicleBinding.stateProvinceError.text = null

        //restore the background color of the state province error line
        vehicleBinding.errorLine.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.colorControlNormal))
    }

    /**
     * The commercial flag selects the layout, so both layouts must provide every view id looked up
     * in onViewBound, or the lateinit fields cannot be assigned.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup) =
        if (args.getBoolean("isCommercialZoneSelected")) {
            inflater.inflate(R.layout.view_vehicle_commercial, container, false)
        } else {
            inflater.inflate(R.layout.view_vehicle, container, false)
        }

    override fun initPayments() {
        super.initPayments()
        Analytics.inject(this)
        prefillJurisdiction()
        // Throws if the controller has no activity, since the shared view model must be scoped to
        // one.
        vehicleSharedViewModel = activity?.let {
            ViewModelProvider(it as FragmentActivity).get(SharedVehicleViewModel::class.java)
        } ?: throw Exception("Invalid Activity")
        zoneColor = AccentColors.getAccentColor(activity!!, args.getBoolean("isCommercialZoneSelected"))
        // getSaveSucceeded here holds the plate-validation setting, so the settings are requested
        // only while that flag is still null.
        if (viewModel.getSaveSucceeded() == null) {
            viewModel.getSettings().reObserve(this, vehicleResourceObserver)
        }
    }

    private val vehicleResourceObserver = Observer<Resource<AppSettings>> {
        onViewModelResource(it)
    }

    /**
     * An explicit country argument wins; otherwise the preferences are used, but only when both
     * the country and the state are non-empty.
     */
    private fun prefillJurisdiction() {
        val countryCode = args.getString("COUNTRY_CODE")
        if (countryCode != null) {
            loadJurisdictions(countryCode, args.getString("STATE"))
        } else {
            //If Country Code null check country code and state code from preferences

            if (!preferences.getCountryCode().isNullOrEmpty() && !preferences.getStateCode().isNullOrEmpty()) {
                loadJurisdictions(preferences.getCountryCode(), preferences.getStateCode())
            }
        }
    }

    private fun loadJurisdictions(countryCode: String?, state: String?) {
        // The selection is applied only once the jurisdiction list reports SUCCESS, so a loading
        // or failed result leaves the selection unchanged.
        viewModel.getJurisdictions().observe(this) { result ->
            if (result?.status == Status.SUCCESS) {
                viewModel.selectJurisdiction(countryCode, state)
            }
        }
    }

    private fun loadVehicle() {
        vehicleId?.let {
            // SUCCESS binds the vehicle. A 404 error means the vehicle no longer exists, so a
            // message is shown and the screen closes. Other errors still bind any data the result
            // carries, and only without data show a server error and close. Loading states are
            // ignored.
            viewModel.getVehicle(it).observe(this) { result ->
                when (result.status) {
                    Status.SUCCESS -> {
                        result.data?.let {
                            bindVehicle(it)
                        }
                    }
                    Status.ERROR -> {
                        if (result.error?.code == 404) {
                            showError(R.string.error_vehicle_deleted)
                            popCurrentController()
                        } else {
                            var errorHandled = false
                            result.data?.let {
                                bindVehicle(it)
                                errorHandled = true
                            }
                            if (!errorHandled) {
                                showServerError()
                                popCurrentController()
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    private fun onViewModelResource(result: Resource<AppSettings>) {
        when (result.status) {
            Status.SUCCESS -> {
                // Missing data returns early and leaves the flag null, so the next initPayments
                // requests the settings again. A true value turns on the alphanumeric plate check
                // in validateInput.
                val isPlateValidationEnabled = result.data?.isVehicleLicensePlateValidationEnabled ?: return
                viewModel.setSaveSucceeded(isPlateValidationEnabled)
            }
            else -> {}
        }
    }

    private fun bindVehicle(vehicle: Vehicle) {
        val jurisdiction = vehicle.jurisdiction
        // Without a subdivision, the country code goes in the second argument and the third is
        // null. With one, the code is split on "-" and its second part goes second, with the
        // country code third. For example, "US-CA" gives "CA", while a value with no dash gives
        // "".
        viewModel.setSelection(if (jurisdiction.subdivision == null) {
            JurisdictionResult(jurisdiction.name, jurisdiction.countryCode, null)
        } else {
            val subdivision = jurisdiction.subdivision!!.split("-")
            JurisdictionResult(jurisdiction.name,
                if (subdivision.size > 1) subdivision[1] else "", jurisdiction.countryCode)
        })

        licensePlateEditText.setText(vehicle.licensePlateNumber)
        nicknameEditText.setText(vehicle.nickname)
    }

    private fun openRalvoMex() {
        val ralvoMexController =
            RalvoMexFragment.newInstance(args.getString("COUNTRY_CODE"))

        val transaction = RouterTransaction.with(ralvoMexController)
        router.pushController(transaction.withHorizontalTransition(false))

        // When the picker reports a choice, the selection is stored, the picker is popped and
        // focus returns to the nickname field.
        disposables.addOptional(ralvoMexController.resultClicks.subscribe { result ->
            nicknameEditText.requestFocusAndShowKeyboard()
            viewModel.setSelection(result)
            ralvoMexController.popCurrentController()
            nicknameEditText.requestFocus()
        })
    }

    fun saveVehicle() {
        // Nothing is logged or sent if any field fails validation.
        if (!validateInput()) return
        val screenName = if (vehicleId != null) "account_edit_vehicle_save" else "account_add_vehicle_save"
        analytics.logEvent(screenName)
        // Whitespace is stripped from the plate before sending, and a null vehicleId makes the
        // view model create a vehicle instead of updating one.
        val result = viewModel.saveVehicle(nicknameEditText.text?.textOrNull(),
            licensePlateEditText.text.toString().removeWhitespace(), vehicleId)
        result.observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    // The shared view model is updated before popping, so the previous screen can
                    // pick up the saved vehicle's id.
                    vehicleSharedViewModel.loadingState.value = true
                    vehicleSharedViewModel.selectedVehicleId = it.data?.id
                    activity?.let { activity ->
                        val message =
                            activity.resources.getString(if (vehicleId != null) R.string.vehicle_edited else R.string.vehicle_added)
                        showNotifications(Presets.info(message))
                    }
                    popCurrentController()
                }
                Status.ERROR -> {
                    showError(R.string.vehicle_update_failed)
                }
                else -> {}
            }
        }
    }

    fun deleteVehicle() {
        // This does nothing in add mode, because vehicleId is null there.
        vehicleId?.let { id ->
            analytics.logEvent("account_edit_vehicle_delete")
            viewModel.deleteVehicle(id).observe(this) { result ->
                when (result?.status) {
                    Status.SUCCESS -> {
                        activity?.let { activity ->
                            val message =
                                activity.resources.getString(R.string.vehicle_deleted)
                            showNotifications(Presets.info(message))
                        }
                        popCurrentController()
                    }
                    Status.ERROR -> {
                        showError(R.string.vehicle_deleting_failed)
                    }
                    else -> {}
                }
            }
        }
    }

    fun validateInput(): Boolean {
        // Clears earlier messages first, so a field that is now valid no longer shows a stale
        // error.
        clearErrors()
        if (licensePlateEditText.text.isNullOrEmpty()) {
            // Commercial zones use a different text style for the plate error.
            if (args.getBoolean("isCommercialZoneSelected")) {
                licensePlateTextInput.setErrorTextAppearance(R.style.TextStyleSmall_TextInputCommercialError)
            }
            licensePlateTextInput.error =
                activity?.getString(R.string.error_license_plate_empty)
            return false
        }

        try {
            // When the settings flag is true, the raw text must contain only ASCII letters and
            // digits. The check runs before whitespace is stripped, so "AB 123" is rejected for
            // its space even though the save would have removed it.
            if (viewModel.getSaveSucceeded() == true) {
                val string = vehicleBinding.licensePlateEditText.text.toString()
                val pattern = "[a-zA-Z0-9]*"
                if (string.matches(pattern.toRegex())) {
                    vehicleBinding.licensePlateTextInput.error = ""
                } else {
                    vehicleBinding.licensePlateTextInput.error =
                        activity?.getString(R.string.error_license_plate_symbols_spaces)
                    return false
                }
            }
        } catch (exception: Exception) {
            // The stack trace is printed and validation carries on to the jurisdiction check.
            exception.printStackTrace()
        }


        // Both the displayed text and the view model's selection must be present, so a label with
        // no stored selection still fails.
        if (vehicleBinding.stateProvinceTextView.text.isNullOrEmpty() || viewModel.getSelection().value == null) {
            vehicleBinding.stateProvinceError.text =
                activity?.getString(R.string.error_state_province_empty)

            //change the background color of the state province error line
            vehicleBinding.errorLine.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.error))
            return false
        }
        return true
    }
}
