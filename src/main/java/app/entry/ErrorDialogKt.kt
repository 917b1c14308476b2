/*
 * Shows a retry dialog for a failed step of the parking-session flow and, when its confirm button
 * is pressed, replays the step named by the passed state's retry type. The message, the optional
 * subtext and the confirm label all come from the retry count in the view model's live state, not
 * from the passed state. When that count is exactly three, the dialog becomes an out-of-service
 * notice whose confirm button closes the activity instead of retrying.
 */
package app.entry

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.transition.Scene
import app.dialog.DismissOnClickListener
import app.parking.viewmodel.CreateSessionViewModel
import app.parking.viewmodel.ParkingScreen
import app.parking.viewmodel.ParkingScreen.NotificationType
import app.parking.viewmodel.ParkingScreen.RetryType
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.parking.core.ui.widgets.LoaderBar
import park.princeton.R
import zoneselect.showNotifications

internal fun ParkingScreen.showErrorDialog(state: CreateSessionViewModel.ViewState) {
    // A function to display the error dialogs with the correct string configuration
    val msg = viewModel.viewStateLiveData.value?.let {
        // Example: retryCount 2 gives unable_to_load_data with a try_again button, and retryCount
        // 3 gives app_out_of_service with back_to_home. A null live value also falls back to
        // unable_to_load_data and try_again.
        if (it.retryCount == 3) R.string.app_out_of_service
        else R.string.unable_to_load_data
    } ?: R.string.unable_to_load_data

    val sub = viewModel.viewStateLiveData.value?.let {
        // Only the out-of-service case has subtext, and its being non-null later also decides that
        // the confirm button finishes the activity.
        if (it.retryCount == 3) R.string.vehicle_subject_to_ticketing
        else null
    }

    val ok = viewModel.viewStateLiveData.value?.let {
        if (it.retryCount == 3) R.string.back_to_home
        else R.string.try_again
    } ?: R.string.try_again

    // Build Scene
    val sceneRoot = binding.root.findViewById<ViewGroup>(R.id.sceneRoot)
    // activity!! throws if the screen is not attached to an activity; the scene is only used by
    // the retry branches to look up the loader bar under the scene root.
    val scene = Scene.getSceneForLayout(sceneRoot, R.layout.scene_enter_zone, activity!!)
    val context = activity as Context
    val inflater = LayoutInflater.from(context)
    val builder =
        MaterialAlertDialogBuilder(context)
    val view = inflater.inflate(R.layout.view_retry_dialog, null)
    val dialog = builder.setView(view).create()
    // The dialog is shown before its views are filled in, so the texts below are set on the
    // already displayed inflated view.
    dialog.show()

    val title = view.findViewById<TextView>(R.id.title)
    title.setText(R.string.error_has_occurred)

    val mainText = view.findViewById<TextView>(R.id.mainText)
    mainText.setText(msg)

    val optText = view.findViewById<TextView>(R.id.optionalText)
    // The optional text view is made visible only when there is subtext; otherwise it keeps the
    // layout's own visibility.
    sub?.let {
        optText.visibility = View.VISIBLE
        optText.setText(it)
    }

    val okButton = view.findViewById<Button>(R.id.buttonConfirm)
    okButton.setText(ok)
    okButton.setOnClickListener {
        // Dismiss the dialog
        dialog.dismiss()

        // Replay the previous state
        if (sub != null) {
            // Out-of-service case: no retry is offered and the hosting activity is closed.
            activity?.finish()
        } else when (state.retryType) {
            RetryType.RATES -> {
                val loaderBar = scene.sceneRoot.findViewById<LoaderBar>(R.id.loader)
                loaderBar.hide()

                // Trigger another fetch only if we're not already doing so
                if (state.fetchedRates) {
                    // Rates are already fetched, so only the loader is hidden and no new request
                    // is made.
                    return@setOnClickListener
                } else {
                    viewModel.triggerRetry()
                }
            }

            RetryType.SPACE -> {
                inputView?.requestFocus()
                // Resubmits whatever text is still in the space input, passing the selected zone's
                // number for analytics.
                submitSpaceNumber(state.selectedZone?.number)
            }

            RetryType.SPACE_AVAILABILITY -> {
                state.selectedSpace?.let {
                    viewModel.selectSpaceSource(it)
                }
            }

            RetryType.SPACE_LIST -> {
                state.selectedZone?.let { viewModel.selectZoneById(it) }
            }

            RetryType.VEHICLE -> {
                val loaderBar = scene.sceneRoot.findViewById<LoaderBar>(R.id.loader)
                loaderBar.hide()

                // A preloaded id above zero goes to selectZoneIdValue; otherwise selectedZone!!
                // throws if no zone is selected.
                if (args.getLong("BUNDLE_PRELOAD_VEHICLE_ID") > 0L) {
                    viewModel.selectZoneIdValue(args.getLong("BUNDLE_PRELOAD_VEHICLE_ID"))
                } else {
                    viewModel.selectZone(state.selectedZone!!)
                }


                //Show notification upon retrying zone number input
                state.selectedZone?.notifications?.let {
                    showNotifications(it, NotificationType.DEFAULT, true)
                }
            }

            else -> {
                // Do nothing
            }
        }
    }

    val cancelButton = view.findViewById<Button>(R.id.buttonCancel)
    cancelButton.setText(R.string.cancel)
    // The cancel button only hands the dialog to DismissOnClickListener, and no retry runs.
    cancelButton.setOnClickListener(
        DismissOnClickListener(
            dialog
        )
    )
}
