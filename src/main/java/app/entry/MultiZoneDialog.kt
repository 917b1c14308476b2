/*
 * Shows a dialog that lists several zones matching the typed zone number and lets the user pick
 * one. showMultiZoneOptions skips the call while the screen's isDialogShowing flag is set.
 * showMultiZoneDialog inflates the layout and logs an analytics event, and
 * setUpMultiZoneOptionDialog wires the list and buttons. The chosen zone lives in one
 * Ref.ObjectRef shared by the row listener and the confirm listener. Confirm hands the zone to the
 * view model, and cancel asks it to retry.
 */
package app.entry

import android.content.DialogInterface
import android.graphics.PorterDuff
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.parking.viewmodel.CreateSessionViewModel
import app.parking.viewmodel.ParkingScreen
import zoneselect.ZoneOptionAdapter
import zoneselect.ZoneSelection
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.parking.core.data.zone.Zone
import kotlin.jvm.internal.Ref
import park.princeton.R

object MultiZoneDialog {

    /**
     * Reverses both flags cleared at setup; it is called only from onZoneSelected, so confirm
     * becomes usable after the first row tap.
     */
    private fun enableButton(confirmButton: Button) {
        confirmButton.apply {
            isEnabled = true
            isClickable = true
        }
    }

    private fun setUpMultiZoneOptionDialog(
        thisSetUpMultiZoneOptionDialog: ParkingScreen,
        currentLocationZoneNumber: String,
        zones: ArrayList<Zone>,
        alertView: View,
        alertDialog: AlertDialog
    ) {
        val zoneListAdapter: ZoneOptionAdapter
        val zoneListView: ListView
        val confirmButton: Button
        val cancelButton: Button
        val subtitle: TextView
        val title: TextView
        // Shared holder, written by the row listener and read by confirm; element stays null until
        // a row is tapped.
        var selectedZone = Ref.ObjectRef<ZoneSelection>()

        confirmButton = alertView.findViewById(R.id.buttonConfirm)
        cancelButton = alertView.findViewById(R.id.buttonCancel)
        title = alertView.findViewById(R.id.zoneMultiOptionTitle)
        subtitle = alertView.findViewById(R.id.zoneMultiOptionSubtitle)
        zoneListView = alertView.findViewById(R.id.zoneMultliZoneListView)
        title.text = thisSetUpMultiZoneOptionDialog.resources?.getString(
            R.string.multiple_zone_results_title,
            currentLocationZoneNumber
        )
        subtitle.text = thisSetUpMultiZoneOptionDialog.resources?.getString(R.string.select_desired_location)

        // Each zone is wrapped unselected; these wrappers are the adapter's data, so flipping
        // isSelected and calling notifyDataSetChanged redraws the checks.
        val zoneOptions = ArrayList(zones.map { ZoneSelection(it, false) })
        zoneListAdapter = ZoneOptionAdapter(
            thisSetUpMultiZoneOptionDialog.activity as AppCompatActivity,
            zoneOptions
        )

        // Rows are 76dp high; longer lists show two and a half rows and scroll
        val layoutParams: ViewGroup.LayoutParams = zoneListView.layoutParams
        val height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 76.0f,
            thisSetUpMultiZoneOptionDialog.resources?.displayMetrics
        )
        // Example at density 2 (152px per row): five options give 152 × 2.5 = 380px, three give
        // 456px, and zero options give a 0px list.
        if (zoneOptions.size > 3) {
            layoutParams.height = (height * 2.5).toInt()
        } else {
            // The row height is truncated before multiplying; at density 2.625 a 199.5px row
            // counts as 199px.
            layoutParams.height = (zoneOptions.size * height.toInt())
        }

        zoneListView.layoutParams = layoutParams
        zoneListView.requestLayout()
        zoneListView.adapter = zoneListAdapter
        zoneListView.choiceMode = ListView.CHOICE_MODE_SINGLE
        zoneListView.setOnItemClickListener { parent, view, position, id ->
            onZoneSelected(
                selectedZone,
                zoneOptions,
                zoneListAdapter,
                thisSetUpMultiZoneOptionDialog,
                confirmButton,
                parent,
                view,
                position,
                id
            )
        }

        // Confirm starts disabled and unclickable, so it cannot run before a zone is chosen.
        confirmButton?.isEnabled = false
        confirmButton?.isClickable = false
        confirmButton.setOnClickListener { view ->
            onConfirmClicked(
                thisSetUpMultiZoneOptionDialog,
                currentLocationZoneNumber,
                selectedZone,
                alertDialog,
                view
            )
        }

        cancelButton.setOnClickListener { view ->
            onCancelClicked(
                thisSetUpMultiZoneOptionDialog,
                currentLocationZoneNumber,
                alertDialog,
                view
            )
        }

        // Fires on back press or an outside touch; dismiss() from the buttons does not call this
        // listener, so those handlers clear the flag themselves.
        alertDialog.setOnCancelListener { dialog ->
            onDialogDismissed(
                thisSetUpMultiZoneOptionDialog,
                dialog
            )
        }
    }

    private fun onZoneSelected(
        selectedZone: Ref.ObjectRef<ZoneSelection>,
        zoneOptions: ArrayList<ZoneSelection>,
        zoneListAdapter: ZoneOptionAdapter,
        thisSetUpMultiZoneOptionDialog: ParkingScreen,
        confirmButton: Button,
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long
    ) {
        // Unchecks the earlier pick, found by indexOf, before marking the new row, so only one
        // wrapper is selected at a time.
        selectedZone.element?.let {
            zoneOptions[zoneOptions.indexOf(it)].isSelected = false
        }
        selectedZone.element = zoneOptions[position]
        zoneOptions[position].isSelected = true
        zoneListAdapter.notifyDataSetChanged()

        // The tapped row's image is also set to the accent-tinted check icon at once, on top of
        // the adapter redraw; activity!! throws if the screen has no activity.
        val selectedZoneView: ImageView = view.findViewById(R.id.zoneSelectCheckBoxImage)
        selectedZoneView.setImageDrawable(ContextCompat.getDrawable(thisSetUpMultiZoneOptionDialog.activity!!, R.drawable.ic_check))
        selectedZoneView.setColorFilter(
            ContextCompat.getColor(thisSetUpMultiZoneOptionDialog.activity!!, R.color.colorAccent),
            PorterDuff.Mode.SRC_IN
        )
        enableButton(confirmButton)
    }

    private fun onConfirmClicked(
        thisSetUpMultiZoneOptionDialog: ParkingScreen,
        currentLocationZoneNumber: String,
        selectedZone: Ref.ObjectRef<ZoneSelection>,
        alertDialog: AlertDialog,
        view: View
    ) {
        // Logged on every click; the zone is only applied and the dialog only closed when a
        // selection exists.
        thisSetUpMultiZoneOptionDialog.analytics.logEvent(
            "create_session_zone_from_mutli_zones_confirm",
            bundleOf("zone_number" to currentLocationZoneNumber)
        )
        selectedZone.element?.let {
            thisSetUpMultiZoneOptionDialog.viewModel.selectZoneInput(it.zone)
            alertDialog.dismiss()
            thisSetUpMultiZoneOptionDialog.isDialogShowing = false
        }
    }

    private fun onCancelClicked(
        thisSetUpMultiZoneOptionDialog: ParkingScreen,
        currentLocationZoneNumber: String,
        alertDialog: AlertDialog,
        view: View
    ) {
        thisSetUpMultiZoneOptionDialog.analytics.logEvent(
            "create_session_zone_from_mutli_zones_cancel",
            bundleOf("zone_number" to currentLocationZoneNumber)
        )
        // Cancel chooses no zone and instead asks the view model to retry.
        thisSetUpMultiZoneOptionDialog.viewModel.triggerRetry()
        alertDialog.dismiss()
        thisSetUpMultiZoneOptionDialog.isDialogShowing = false
    }

    private fun onDialogDismissed(
        thisSetUpMultiZoneOptionDialog: ParkingScreen,
        dialog: DialogInterface?
    ) {
        thisSetUpMultiZoneOptionDialog.isDialogShowing = false
    }

    fun showMultiZoneOptions(
        thisShowMultiZoneOptions: ParkingScreen,
        state: CreateSessionViewModel.ViewState
    ) {
        if (!thisShowMultiZoneOptions.isDialogShowing) {
            // A null multiOptionZones list becomes an empty one.
            showMultiZoneDialog(thisShowMultiZoneOptions, state.multiOptionZones.orEmpty())
        }
    }


    private fun showMultiZoneDialog(
        thisShowMultiZoneDialog: ParkingScreen,
        zones: List<Zone>
    ) {
        // Nothing is shown, and the flag stays false, when the screen has no activity.
        thisShowMultiZoneDialog.activity?.let { activity ->
            val currentLocationZoneNumber = thisShowMultiZoneDialog.zoneText?.text.toString()
            val alertBuilder =
                MaterialAlertDialogBuilder(activity)
            val inflater = activity.layoutInflater
            val alertView = inflater.inflate(
                R.layout.view_zone_multi_option_alert,
                thisShowMultiZoneDialog.view as ViewGroup,
                false
            )
            val alertDialog =
                alertBuilder.setView(alertView).create()
            thisShowMultiZoneDialog.analytics.logEvent(
                "create_session_zone_from_mutli_zones_alert",
                bundleOf("zone_number" to currentLocationZoneNumber)
            )
            setUpMultiZoneOptionDialog(
                thisShowMultiZoneDialog,
                currentLocationZoneNumber,
                zones as ArrayList<Zone>,
                alertView,
                alertDialog
            )
            alertDialog.show()
            // Set after show(); cleared by the confirm or cancel button or the dialog's cancel listener.
            thisShowMultiZoneDialog.isDialogShowing = true
        }
    }

}
