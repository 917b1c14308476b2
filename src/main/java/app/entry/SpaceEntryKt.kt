/*
 * Drives the space-entry step of session creation: it moves to the space scene, wires the space
 * picker and a hidden text field, and sends the typed space number to the view model.
 * renderSpaceState is the entry point; a state with changeScene builds the whole scene, while a
 * state with newPageLoaded only refills the picker already on screen. The hidden field is kept in
 * the shared inputView property, which submitSpaceNumber reads when Enter or Done is pressed or
 * when the error dialog retries a space.
 */
package app.entry

import android.content.Context
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.transition.Scene
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import app.parking.viewmodel.CreateSessionViewModel
import app.parking.viewmodel.ParkingScreen
import app.session.ui.navigateWithListener
import app.session.ui.requestFocusAndShowKeyboard
import io.parking.core.ui.widgets.picker.space.SpacePicker
import notification.NotificationConfig
import park.princeton.R
import sessionui.setUpResetDialogs
import sessionui.setUpZoneNumber

internal fun ParkingScreen.submitSpaceNumber(zoneNumber: String?) {
    // Example: "007" becomes "7", "000" trims to an empty string and becomes "0", and "A01" is
    // left as it is because only leading zeros are removed.
    val rawSpaceNumber = inputView?.text.toString()
    // Trim the leading 0 from numeric values unless they provide one
    val spaceNumber = rawSpaceNumber.trimStart('0').ifEmpty { "0" }

    // Log analytics
    analytics.logEvent("create_session_space", bundleOf(
        "zone_number" to zoneNumber,
        "space_number" to spaceNumber
    ))

    // The normalised number, not the raw text, goes to the view model, so "07" and "7" select the
    // same space.
    viewModel.selectSpaceNumber(spaceNumber)
}

/**
 * Attach all the listeners for the hidden text space input
 */
private fun ParkingScreen.setupSpaceInput(state: CreateSessionViewModel.ViewState, scene: Scene) {
    // Configure the hidden space input for the zone's space format
    scene.sceneRoot.findViewById<EditText>(R.id.hiddenSpaceText)?.apply {
        // Text input is used only when the zone explicitly enables alphanumeric spaces; a missing
        // zone or settings falls back to numeric input.
        inputType = if (state.selectedZone?.settings?.alphaNumericSpacesEnabled == true) {
            InputType.TYPE_CLASS_TEXT
        } else {
            InputType.TYPE_CLASS_NUMBER
        }
        addTextChangedListener(spaceTextWatcher)

        setTextIsSelectable(false)
        visibility = View.VISIBLE
        requestFocusAndShowKeyboard()
        // Tapping the field moves the caret to the end, so further typing appends to the existing
        // text.
        setOnClickListener { _ -> setSelection(text.length) }
    }

    // Keep the input view so other functions can use it
    inputView = scene.sceneRoot.findViewById(R.id.hiddenSpaceText)

    // Enter is handled on key release only, where the event is consumed; the key-down event
    // returns false, so one press submits once.
    inputView?.setOnKeyListener { _, keyCode, event ->
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.action == KeyEvent.ACTION_UP)) {
            submitSpaceNumber(state.selectedZone?.number)
            true
        } else {
            false
        }
    }

    // The IME Done action submits the same way as Enter; any other editor action returns false and
    // is left to default handling.
    inputView?.setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            inputView?.requestFocus()
            submitSpaceNumber(state.selectedZone?.number)
            true
        } else {
            false
        }
    }
}

private fun ParkingScreen.setupSpaceEntry(state: CreateSessionViewModel.ViewState) {
    val sceneRoot = binding.sceneRoot
    // The scene is built on the sceneRoot child, like the other renderers, so the toolbar stays.
    val scene = Scene.getSceneForLayout(sceneRoot, R.layout.scene_enter_space, activity!!)
    // This runs when the scene is entered; with an operator login, the zone text views keep their
    // layout values.
    scene.setEnterAction {
        // Dynamically update the text views
        if (!viewModel.hasOperatorLogin()) {
            scene.sceneRoot.findViewById<TextView?>(R.id.zoneText)?.apply {
                this.text = state.selectedZone?.number
            }

            scene.sceneRoot.findViewById<TextView?>(R.id.zoneTitleTextView)?.apply {
                // Fall back to the entered zone label when the zone has no name
                val label = activity?.getString(
                    R.string.entered_zone_label,
                    viewModel.getScreenName(activity as Context)
                )
                // Example: a zone named "North Lot" shows that name, while a zone with a null name
                // shows the entered_zone_label string built from the screen name.
                this.text = state.selectedZone?.name ?: label
            }
        }

        // These views are looked up in the entered scene and stored on the screen for later use.
        spaceTitleView = scene.sceneRoot.findViewById(R.id.spaceTitleTextView)
        errorView = scene.sceneRoot.findViewById(R.id.errorView)
    }

    scene.navigateWithListener(activity, R.transition.transition_space_scene, object : TransitionListenerAdapter() {
        override fun onTransitionStart(transition: Transition) {
            super.onTransitionStart(transition)

            // Capture and set the current picker
            val picker = scene.sceneRoot.findViewById<SpacePicker>(R.id.spacePicker)

            // Picker items are replaced only when the state has a space list; a null list keeps
            // whatever the picker already holds.
            state.spaces?.let { items ->
                if (picker != null) {
                    picker.items = items
                }
            }

            picker?.listener = spacePickerListener
            // currentPicker is updated at transition start so it points at this scene's picker;
            // selectedZone!! in the next call throws if no zone is selected.
            currentPicker = picker


            // Show Zone Number
            setUpZoneNumber(this@setupSpaceEntry, state.selectedZone!!, scene)
        }
    })

    // Input setup follows the navigation call and finds the hidden field under the same scene
    // root.
    setupSpaceInput(state, scene)

    // Show dialogs
    setUpResetDialogs(this, scene)
}

fun ParkingScreen.renderSpaceState(state: CreateSessionViewModel.ViewState) {
    // Hide the loader
    setProgressVisible(false)

    // changeScene takes precedence, so such a state rebuilds the whole scene even if newPageLoaded
    // is also set; a state with neither flag only hides the loader.
    if (state.changeScene) {
        setupSpaceEntry(state)
    } else if (state.newPageLoaded) {
        // The commercial-zone flag comes from the live state (!! throws if it holds no value),
        // while the spaces come from the state passed in.
        val currentState = viewModel.viewStateLiveData.value!!

        val isCommercialZone = currentState.selectedZone?.settings?.isCommercial == true
        val sceneRoot = binding.sceneRoot


        // Populate space list
        val picker = sceneRoot.findViewById<SpacePicker>(R.id.spacePicker)
        // A null spaces list is passed as an empty list.
        picker?.setSpaces(state.spaces.orEmpty(), isCommercialZone)

        // When a page load found no new page, an info notification tells the user that all spaces
        // are shown.
        if (!state.newPageFound) {
            resources?.getString(R.string.all_spaces_shown)?.let {
                showNotifications(NotificationConfig.info(it))
            }
        }
    }
}
