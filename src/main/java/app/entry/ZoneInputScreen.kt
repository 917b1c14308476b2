/*
 * Binds the enter-zone scene to view state. renderState hides the current loader and, when
 * changeScene is set, moves to a fresh enter-zone scene. bindZoneState then takes view references
 * from that scene, picks a text or numeric keyboard, configures the zone picker from settings and
 * state, and shows the loader again. setupZoneInput wires the hidden zone field so that the Done
 * action logs an analytics event and submits the typed value as a space number.
 */
package app.entry

import android.content.Context
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.transition.Scene
import io.parking.core.ui.widgets.LoaderBar
import io.parking.core.ui.widgets.picker.zone.ZonePicker
import park.princeton.R
import app.parking.viewmodel.CreateSessionViewModel
import app.parking.viewmodel.ParkingScreen
import app.session.ui.requestFocusAndShowKeyboard
import ui.transitionToScene

private fun ParkingScreen.setupZoneInput(inputType: Int, scene: Scene?) {
    scene?.sceneRoot?.let { root ->
        root.findViewById<EditText>(R.id.hiddenZoneText)?.let { editText ->
            editText.addTextChangedListener(zoneTextWatcher)
            editText.setTextIsSelectable(false)
            editText.inputType = inputType
            editText.visibility = View.VISIBLE
            editText.requestFocusAndShowKeyboard()
            // A tap moves the cursor to the end; with text "12A" the selection goes to 3.
            editText.setOnClickListener {
                editText.setSelection(editText.text.length)
            }
        }
    }

    // This replaces the zoneText reference set by bindZoneState just before the call, so later
    // reads use the hidden field.
    zoneText = scene?.sceneRoot?.findViewById(R.id.hiddenZoneText)
    zoneText?.setOnEditorActionListener { v, actionId, event ->
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                val zoneNumberInput = zoneText?.text.toString()
                analytics.logEvent("create_session_zone", bundleOf("zone_number" to zoneNumberInput))
                // An empty entry shows an error instead of submitting. Returning true marks Done
                // as handled, and other actions return false so default handling applies.
                if (zoneNumberInput.isEmpty()) {
                    showError(R.string.error_zone_does_not_exist)
                } else {
                    viewModel.selectSpaceNumberInput(zoneNumberInput)
                }
                true
            }

            else -> false
        }
    }
}

private fun ParkingScreen.bindZoneState(state: CreateSessionViewModel.ViewState, scene: Scene?) {
    zoneText = scene?.sceneRoot?.findViewById(R.id.zoneText)
    zoneTitle = scene?.sceneRoot?.findViewById(R.id.zoneTitleTextView)
    errorView = scene?.sceneRoot?.findViewById(R.id.errorView)

    // An explicit feature flag wins: true gives a text keyboard, false a numeric one. When the
    // flag is null, enabled nearby zones give a text keyboard and anything else a numeric one.
    if (state.appSettings?.featureFlags?.showAlphanumericForEnterZone != null) {
        if (state.appSettings?.featureFlags?.showAlphanumericForEnterZone == true) {
            setupZoneInput(InputType.TYPE_CLASS_TEXT, scene)
        } else {
            setupZoneInput(InputType.TYPE_CLASS_NUMBER, scene)
        }
    } else if (settings.isNearbyZonesEnabled) {
        setupZoneInput(InputType.TYPE_CLASS_TEXT, scene)
    } else {
        setupZoneInput(InputType.TYPE_CLASS_NUMBER, scene)
    }

    // Only screens without an operator login get the screen-name title here.
    if (!viewModel.hasOperatorLogin()) {
        zoneTitle?.text = activity?.let { activity ->
            activity.getString(R.string.select_zone, viewModel.getScreenName(activity))
        }
    }

    // locationPhrase keeps its previous value when no screen name is available.
    zonePicker = scene?.sceneRoot?.findViewById<ZonePicker>(R.id.zonePicker)?.apply {
        viewModel.getScreenName(activity as Context)?.let { locationPhrase = it }
        listener = zonePickerListener
    }

    val isSearchByAddressEnabled = settings.isSearchByAddressEnabled
    // nearbyEnabled comes from appSettings when present, otherwise from the search-by-address
    // setting.
    state.appSettings?.let { appSettings ->
        zonePicker?.nearbyEnabled = appSettings.isNearbyZonesEnabled
    } ?: run {
        zonePicker?.nearbyEnabled = isSearchByAddressEnabled
    }
    // Recent zones are cleared first so a state without them shows an empty list, not stale
    // entries.
    zonePicker?.recentZones = listOf()
    // When nearbyZones is null, neither the location flag nor the nearby list is touched.
    state.nearbyZones?.also { zones ->
        zonePicker?.locationEnabled = state.nearbyZonesAvailable
        if ((state.appSettings?.isNearbyZonesEnabled == true) || isSearchByAddressEnabled) {
            zonePicker?.nearbyZones = zones
        } else {
            zonePicker?.nearbyZones = emptyList()
        }
    }
    state.recentZones?.also { zones ->
        zonePicker?.recentZones = zones
    }

    // The loader hidden at the start of renderState is shown again once binding is done.
    scene?.sceneRoot?.findViewById<LoaderBar>(R.id.loader)?.show()
}

fun ParkingScreen.renderState(
    state: CreateSessionViewModel.ViewState,
) {
    var scene = Scene.getCurrentScene(binding.sceneRoot)
    scene?.sceneRoot?.findViewById<LoaderBar>(R.id.loader)?.hide()
    // With changeScene set, binding targets the newly entered enter-zone scene instead of the
    // current one.
    if (state.changeScene) {
        scene = Scene.getSceneForLayout(
            binding.sceneRoot,
            R.layout.scene_enter_zone,
            activity!!
        )
        transitionToScene(scene, activity)

    }
    bindZoneState(state, scene)
}
