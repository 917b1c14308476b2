/*
 * Builds the duration-entry scene of the parking flow: it picks a scene layout and transition from
 * the V3 flag and whether a space is selected, fills the zone, vehicle and space views, and wires
 * the duration controls to the duration texts and continue button. Control enters at
 * setupParkButton and runs through transitionToEnterScene. For non-V3 rates with scrollable
 * increments, it first builds a LorlaVo picker whose onRatesReady callback starts
 * runEnterTransition. The scene's enter action then calls transitionIntoEnterRate, which uses
 * either a DurationSelectionFragment (V3) or the ShortcutPicker and LorlaVo pair. State is shared
 * through the screen's view model, its duration field and the hint notification tag.
 */
package app.entry

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.children
import zoneselect.showNotifications
import alvibex.ui.AlviBex
import app.parking.viewmodel.CreateSessionViewModel
import app.parking.viewmodel.ParkingScreen
import app.session.ui.addOptional
import com.jakewharton.rxbinding2.view.clicks
import app.session.ui.navigateWithListener
import app.dialog.durationLabel
import io.parking.core.data.rate.Rate
import io.parking.core.ui.widgets.LoadingButton
import io.parking.core.ui.widgets.picker.shortcut.ShortcutPicker
import notification.NotificationConfig
import app.payment.confirm.PaymentFlowViewModel
import lorlavo.Increment
import lorlavo.LogLevel
import lorlavo.Rate as PickerRate
import lorlavo.LorlaVo
import lorlavo.RateState
import app.duration.DurationSelectionFragment
import app.duration.toRate2
import app.duration.toShortcut2
import sessionui.setUpZoneNumber
import sessionui.setUpResetDialogs
import sessionui.updateContinueButton
import timber.log.Timber
import vehicle.displayName
import androidx.transition.Scene
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

fun ParkingScreen.setupParkButton(state: CreateSessionViewModel.ViewState) {
    setProgressVisible(false)
    // The scene is read before any transition starts, so the click subscription below targets the
    // park button of the scene that is current now; each ?. step yields null when the scene or
    // button is missing.
    val scene = Scene.getCurrentScene(binding.sceneRoot)
    // The enter transition is only started while no quote has been shown; once showedQuote is true
    // the current scene is kept and only its park button is rewired.
    if (!state.showedQuote) {
        transitionToEnterScene(this, state)
    }
    disposables.addOptional(
        scene?.sceneRoot?.findViewById<LoadingButton>(park.princeton.R.id.parkButton)?.getButton()?.clicks()?.subscribe {
            viewModel.triggerMultiZone()
            clearLorlaVoHint(this)
        }
    )
}

private fun showLorlaVoHint(screen: ParkingScreen) {
    // Both branches use the same tag, so clearLorlaVoHint dismisses the hint whichever layout was
    // shown.
    val description = if (screen.appSettingsFlags().isV3) {
        NotificationConfig(
            layoutRes = park.princeton.R.layout.v3_rate_picker_hint,
            tag = "BUNDLE_RATE_PICKER_NOTIFICATION_TAG"
        )
    } else {
        NotificationConfig(
            layoutRes = park.princeton.R.layout.rate_picker_hint,
            tag = "BUNDLE_RATE_PICKER_NOTIFICATION_TAG"
        )
    }
    screen.showNotifications(description)
}

private fun runEnterTransition(
    screen: ParkingScreen,
    scene: Scene,
    state: CreateSessionViewModel.ViewState,
    picker: LorlaVo?,
    transition: Int
) {
    // The enter action is registered before navigation so the scene's views are filled when the
    // scene is entered; the fade-in and picker animation wait for the transition's end.
    scene.setEnterAction { transitionIntoEnterRate(screen, state, scene, picker) }
    scene.navigateWithListener(
        screen.activity,
        transition,
        object : TransitionListenerAdapter() {
            // Runs when the enter transition ends. The zone is bound a second time here, so
            // state.selectedZone must still be non-null at that point or the !! throws.
            override fun onTransitionEnd(transition: Transition) {
                super.onTransitionEnd(transition)
                picker?.animateIn()
                scene.fadeInViews(screen)
                setUpZoneNumber(screen, state.selectedZone!!, scene)
            }
        })
}

private fun transitionIntoEnterRate(
    screen: ParkingScreen,
    state: CreateSessionViewModel.ViewState,
    scene: Scene,
    picker: LorlaVo?
) {
    // The zone must be selected and, outside V3, the rate must be non-null, or the !! calls throw.
    // Text, dialogs, notifications and state are bound before the duration controls, and
    // navigateAfterRate runs last because it may move straight on to payment.
    setUpZoneNumber(screen, state.selectedZone!!, scene)
    populateSceneText(screen, state, scene)
    setUpResetDialogs(screen, scene)
    updateSpaceNotifications(screen, state, scene)
    screen.updateForState(state, scene)
    if (screen.appSettingsFlags().isV3) {
        showLorlaVoFragment(screen, state, scene)
    } else {
        updatePickerVisibility(screen, state, scene)
        attachLorlaVo(screen, picker, scene)
        setupShortcutListener(screen, state, state.rate!!, scene)
    }
    navigateAfterRate(screen, state, scene)
}

private fun updateDurationTexts(screen: ParkingScreen, duration: Long, scene: Scene) {
    // The chosen duration is stored on the screen as well as shown. The view state and its rate
    // must both be non-null, because createdAt and timezone feed durationLabel, which returns the
    // "for" and "until" texts as a pair.
    screen.duration = duration
    val rateData = screen.viewModel.viewStateLiveData.value!!.rate!!
    val (forText, untilText) = durationLabel(
        screen.activity as Context,
        duration,
        rateData.createdAt,
        rateData.timezone
    )
    scene.sceneRoot.findViewById<TextView>(park.princeton.R.id.durationTextFor)?.text = forText
    scene.sceneRoot.findViewById<TextView>(park.princeton.R.id.durationTextUntil)?.text = untilText
}

private fun clearLorlaVoHint(screen: ParkingScreen) {
    screen.dismissNotification("BUNDLE_RATE_PICKER_NOTIFICATION_TAG")
}

private fun Scene.fadeInViews(screen: ParkingScreen) {
    val root = sceneRoot

    // Only views still at alpha 0 are animated; alphaBy(1f) from 0 ends at 1 over one second, so a
    // view that is already visible is left alone on a repeat call.
    root.findViewById<TextView>(park.princeton.R.id.durationTextFor)?.takeIf { it.alpha == 0f }?.let {
        it.animate().setDuration(1000).alphaBy(1f).setInterpolator(FastOutSlowInInterpolator())?.start()
    }

    root.findViewById<TextView>(park.princeton.R.id.durationTextUntil)?.takeIf { it.alpha == 0f }?.let {
        it.animate().setDuration(1000).alphaBy(1f).setInterpolator(FastOutSlowInInterpolator())?.start()
    }

    root.findViewById<LoadingButton>(park.princeton.R.id.parkButton)?.takeIf { it.alpha == 0f }?.let {
        it.animate().setDuration(1000).alphaBy(1f).setInterpolator(FastOutSlowInInterpolator())?.start()
    }

    root.findViewById<FrameLayout>(park.princeton.R.id.lorlaVo)?.takeIf { it.alpha == 0f }?.let {
        it.animate().setDuration(1000).alphaBy(1f).setInterpolator(FastOutSlowInInterpolator())?.start()
    }

    // In V3 the hour and minute counters are animated on the next global layout pass, and the
    // listener removes itself, so the fade runs once.
    if (screen.appSettingsFlags().isV3) {
        root.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    root.findViewById<CardView>(park.princeton.R.id.hoursCounter)?.takeIf { it.alpha == 0f }?.let {
                        it.animate().setDuration(1000).alphaBy(1f).setInterpolator(FastOutSlowInInterpolator())?.start()
                    }
                    root.findViewById<CardView>(park.princeton.R.id.minutesCounter)?.takeIf { it.alpha == 0f }?.let {
                        it.animate().setDuration(1000).alphaBy(1f).setInterpolator(FastOutSlowInInterpolator())?.start()
                    }

                    root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        )
    }
}

/**
 * Installs the working listener for the scroll picker, keeping the ShortcutPicker pills, duration
 * texts and continue button in step with the picked increment.
 */
private fun setupLorlaVoListener(screen: ParkingScreen, picker: LorlaVo, scene: Scene) {
    val shortcutPicker = scene.sceneRoot.findViewById<ShortcutPicker>(park.princeton.R.id.shortcutPicker)
    // Bails out before any listener is set when the activity is gone; the picker then keeps
    // whatever listener it had, which attachLorlaVo clears to null first.
    if (screen.activity?.resources == null) return
    picker.listener = object : LorlaVo.Listener {
        override fun onShortcut(shortcut: PickerRate.Shortcut) {
            shortcutPicker?.setDuration(shortcut.duration)
        }

        override fun onItemSelected(increment: Increment) {
            // A total duration of 0 is ignored. Otherwise the texts and fee follow the increment,
            // any selected pill is reset, and the pill picker is set to 0 when the increment
            // carries no shortcuts.
            if (screen.activity != null &&
                increment.totalDuration != 0L
            ) {
                updateDurationTexts(screen, increment.totalDuration, scene)
                updateContinueButton(screen, increment.totalFee, scene)
                shortcutPicker?.reset()
                if (increment.shortcuts.isEmpty()) {
                    shortcutPicker?.setDuration(0)
                }
                screen.analytics.logEvent("create_session_picker_change")
            }
        }

        override fun onItemUnselected(increment: Increment) {
            println("We hit our min: $increment")
        }

        override fun onScrollStarted() {
            clearLorlaVoHint(screen)
        }

        override fun onItemLocked(increment: Increment) {
            // Shows the max-duration error, then falls back to the last increment that is paid and
            // not skipped. At least one such increment must exist or last throws. If it differs
            // from the locked one, it is selected and scrolled to, and a negative indexOf skips
            // the scroll.
            screen.activity?.let { activity ->
                screen.showNotifications(
                    NotificationConfig.Presets.error(
                        activity.getString(park.princeton.R.string.max_duration_reached)
                    )
                )
                picker.increments.last { it.isPaid() && !it.shouldSkip }.let { lastGoodIncrement ->
                    if (lastGoodIncrement != increment) {
                        onItemSelected(lastGoodIncrement)
                        picker.increments
                            .indexOf(lastGoodIncrement)
                            .takeIf { it >= 0 }
                            ?.let { index -> picker.scrollToIndex(index) }
                    }
                }
            }
        }

        // Left empty, so a later ratesReady signal does not start the enter transition again once
        // this listener replaces the one from createLorlaVo.
        override fun onRatesReady() {
        }

    }
}

private fun setupShortcutListener(
    screen: ParkingScreen,
    state: CreateSessionViewModel.ViewState,
    rate: Rate,
    scene: Scene
) {
    scene.sceneRoot.findViewById<ShortcutPicker>(park.princeton.R.id.shortcutPicker)?.let { picker ->
        picker.listener = object : AlviBex.PickerListener<Rate.Shortcut> {
            override fun onItemPicked(item: Rate.Shortcut) {
                clearLorlaVoHint(screen)
                screen
                    .analytics
                    .logEvent(
                        "create_session_shortcut_pill",
                        bundleOf(
                            "zone_number" to state.selectedZone?.number,
                            "shortcut_description" to item.description,
                            "shortcut_label" to item.label,
                            "shortcut_name" to item.name,
                            "shortcut_duration" to item.duration
                        )
                    )
                picker.setDuration(item.duration)
                updateDurationTexts(screen, item.duration, scene)
                updateContinueButton(screen, item.parkingFee, scene)

                // Only when a scrolling picker exists is it kept in sync with the chosen pill; it
                // is found as the first child of the lorlaVo container.
                if (!rate.isShortcutsOnly) {
                    (scene.sceneRoot.findViewById<FrameLayout?>(park.princeton.R.id.lorlaVo)
                        ?.children
                        ?.firstOrNull() as? LorlaVo)
                        ?.scrollToShortcut(item.toShortcut2())
                }
            }

            override fun onSelectionCleared() {
            }
        }
    }
}

private fun updateDurationDisplay(screen: ParkingScreen, scene: Scene) {
    // With no view state this does nothing; with no rate it also does nothing.
    val state = screen.viewModel.viewStateLiveData.value ?: return
    state.rate?.let { rate ->
        if (rate.isShortcutsOnly) {
            // Shortcuts-only rates preselect the first shortcut's duration; an empty or null
            // shortcut list leaves the picker and texts unchanged but still fades in the park
            // button.
            rate.shortcuts?.getOrNull(0)?.let { shortcut ->
                scene.sceneRoot
                    .findViewById<ShortcutPicker>(park.princeton.R.id.shortcutPicker)
                    ?.setDuration(shortcut.duration)
                updateDurationTexts(screen, shortcut.duration, scene)
            }

            // Fade in the park button for shortcuts-only rates
            scene.sceneRoot.findViewById<LoadingButton>(park.princeton.R.id.parkButton)
                ?.takeIf { it.alpha == 0f }
                ?.let {
                    it.animate().setDuration(1000).alphaBy(1f).setInterpolator(FastOutSlowInInterpolator())?.start()
                }
        } else {
            val picker = scene.sceneRoot
                .findViewById<FrameLayout>(park.princeton.R.id.lorlaVo)
                ?.children
                ?.firstOrNull() as? LorlaVo
            // A quote's span is converted to whole minutes; for example, start 10:00 and end 11:30
            // give 5400 seconds and 90 minutes, and the picker scrolls there. Without a quote it
            // scrolls to its initial position.
            val elapsedMinutes = (screen.viewModel.viewStateLiveData.value?.quote?.let { quote ->
                val seconds = quote.endTime.toEpochSecond() - quote.startTime.toEpochSecond()
                seconds / 60
            })
            if (elapsedMinutes != null) {
                picker?.scrollToTimestamp(elapsedMinutes, true)
            } else {
                picker?.scrollToInitialPosition(true)
            }
        }
    }
}

private fun navigateAfterRate(
    screen: ParkingScreen,
    state: CreateSessionViewModel.ViewState,
    scene: Scene
) {
    // A shortcuts-only rate with exactly one shortcut leaves nothing to choose, so the flow skips
    // the park button and moves to the create-session screen at once. Every other rate waits for a
    // park button click, and a null rate does nothing.
    state.rate?.let { rate ->
        when {
            rate.isShortcutsOnly &&
                rate.shortcuts?.size == 1 -> {
                screen.viewModel.triggerMultiZone()
                screen.paymentFlowViewModel.updateScreen(PaymentFlowViewModel.ScreenType.CREATE_SESSION_SCREEN)
            }

            else -> {
                screen.observeParkButton(scene)
            }
        }
    }
}

private fun transitionToEnterScene(
    screen: ParkingScreen,
    state: CreateSessionViewModel.ViewState,
) {
    val isV3 = screen.appSettingsFlags().isV3
    // The layout depends on the V3 flag and on whether a space is selected; for example, non-V3
    // with no space gives scene_enter_duration_vehicle. The transition depends only on the space.
    val sceneLayout = when {
        isV3 && state.selectedSpace == null -> park.princeton.R.layout.scene_enter_duration_vehicle_v3
        isV3 && state.selectedSpace != null -> park.princeton.R.layout.scene_enter_duration_space_v3
        state.selectedSpace == null -> park.princeton.R.layout.scene_enter_duration_vehicle
        else -> park.princeton.R.layout.scene_enter_duration_space
    }
    val transition = when (state.selectedSpace) {
        null -> park.princeton.R.transition.transition_enter_duration_plate_scene
        else -> park.princeton.R.transition.transition_enter_duration_space_scene
    }
    val scene = Scene.getSceneForLayout(screen.binding.sceneRoot, sceneLayout, screen.activity!!)
    // V3 scenes and shortcuts-only rates need no scroll picker, so the transition runs at once
    // with a null picker; otherwise it waits until createLorlaVo's picker reports its rates ready.
    if (isV3 || state.rate!!.isShortcutsOnly) {
        runEnterTransition(screen, scene, state, null, transition)
    } else {
        createLorlaVo(screen, scene, state, transition)
    }
}

private fun populateSceneText(screen: ParkingScreen, state: CreateSessionViewModel.ViewState, scene: Scene) {
    val zoneTextView = scene.sceneRoot.findViewById<TextView>(park.princeton.R.id.zoneText)
    val titleTextView = scene.sceneRoot.findViewById<TextView>(park.princeton.R.id.zoneTitleTextView)

    // Hide the zone views
    if (screen.viewModel.hasOperatorLogin()) {
        zoneTextView?.visibility = View.GONE
        titleTextView?.visibility = View.GONE
        scene.sceneRoot.findViewById<View>(park.princeton.R.id.zoneDivider)?.visibility = View.GONE
        scene.sceneRoot.findViewById<ImageButton>(park.princeton.R.id.infoButton)?.visibility = View.GONE
    }

    // Set the vehicle and space titles
    scene.sceneRoot.findViewById<TextView>(park.princeton.R.id.plateTitleTextView)?.let { topTitle ->
        topTitle.text = screen.activity?.getString(park.princeton.R.string.vehicle)
    }
    scene.sceneRoot.findViewById<TextView>(park.princeton.R.id.spaceTitleTextView)?.let { bottomTitle ->
        bottomTitle.text = screen.activity?.getString(park.princeton.R.string.space)
    }

    // Set zone, space and plate text
    zoneTextView?.let { it.text = state.selectedZone?.number }
    scene.sceneRoot.findViewById<TextView>(park.princeton.R.id.spaceTextView)?.let { spaceTextView ->
        spaceTextView.text = state.selectedSpace?.number
    }
    scene.sceneRoot.findViewById<TextView>(park.princeton.R.id.plateText)?.let { plateTextView ->
        plateTextView.text = state.selectedVehicle?.let { it.displayName() }
    }

    titleTextView?.let { it.text = screen.zoneTitleFor(state) }
}

private fun updateSpaceNotifications(
    screen: ParkingScreen,
    state: CreateSessionViewModel.ViewState,
    scene: Scene
) {
    // The button is shown only for a non-empty space policy, while the warning icon and colour are
    // applied only when the space has notifications. INVISIBLE keeps the button's layout space
    // when hidden.
    val shouldShowButton = !state.selectedSpace?.spacePolicy.isNullOrEmpty()
    val spaceButton = scene.sceneRoot.findViewById<ImageButton>(park.princeton.R.id.spaceNotificationButton)
    val notifications = state.selectedSpace?.notifications
    if (!notifications.isNullOrEmpty()) {
        screen.showNotifications(
            notifications,
            ParkingScreen.NotificationType.WARNING
        )
        spaceButton?.setImageResource(park.princeton.R.drawable.ic_warning)
        spaceButton?.setColorFilter(ContextCompat.getColor(screen.activity as Context, park.princeton.R.color.warn))
    }
    spaceButton?.visibility = if (shouldShowButton) View.VISIBLE else View.INVISIBLE
}

private fun ParkingScreen.observeParkButton(scene: Scene) {
    // Each value from userIdLiveData is passed on as the last hint time, observed with the screen
    // as lifecycle owner; null values are ignored in onHintTimeChanged.
    viewModel.userIdLiveData().observe(this) { lastHintTime ->
        onHintTimeChanged(screen = this, lastHintTime = lastHintTime)
    }
    disposables.addOptional(
        scene.sceneRoot.findViewById<LoadingButton>(park.princeton.R.id.parkButton)
            ?.getButton()
            ?.clicks()
            ?.subscribe {
                viewModel.triggerMultiZone()
                clearLorlaVoHint(screen = this)
            }
    )
}

private fun onHintTimeChanged(screen: ParkingScreen, lastHintTime: Long?) {
    if (lastHintTime == null) return
    val isV3 = screen.appSettingsFlags().isV3
    // The view model decides from the last hint time and the V3 flag whether the hint is due.
    val shouldShowLorlaVoHint = screen.viewModel.checkLorlaVoHint(lastHintTime, isV3)
    if (shouldShowLorlaVoHint) {
        showLorlaVoHint(screen)
    }
}

private fun attachLorlaVo(screen: ParkingScreen, picker: LorlaVo?, scene: Scene) {
    // The display is positioned before the picker is added, so the scroll calls act on any picker
    // already in the container.
    updateDurationDisplay(screen, scene)

    picker?.let {
        scene.sceneRoot.findViewById<FrameLayout>(park.princeton.R.id.lorlaVo)?.addView(it)
        // Clearing the listener drops the one from createLorlaVo, whose onRatesReady would start
        // runEnterTransition again, before the working listener is installed.
        it.listener = null
        setupLorlaVoListener(screen, it, scene)
    }
}

private fun showLorlaVoFragment(screen: ParkingScreen, state: CreateSessionViewModel.ViewState, scene: Scene) {
    val rate = state.rate!!
    // Without increments the fragment is never created or attached, and the duration stays unset.
    val increments = rate.increments ?: return

    val incrementList = increments.rates
        .map { it.increment }
        .toLongArray()

    val appSettings = state.appSettings
    val disabled = appSettings?.hiddenShortcutSources ?: emptyList()
    // Shortcuts whose source is listed in hiddenShortcutSources are removed before the list goes
    // to the fragment.
    val shortcutsOnlyShortcuts = rate.shortcuts?.filter { it.source !in disabled } as? ArrayList<Rate.Shortcut>

    val fragment = DurationSelectionFragment.create(
        incrementList,
        shortcutsOnlyShortcuts,
        state.selectedZone!!.settings.isCommercial,
        true
    )

    val activity = screen.activity as? AppCompatActivity
    activity?.supportFragmentManager?.let { fragmentManager ->
        val containerId = scene.sceneRoot.findViewById<ViewGroup?>(
            park.princeton.R.id.durationSelectionContainer
        )?.id

        // The fragment is only committed when the scene has a durationSelectionContainer view, but
        // its duration is observed either way.
        if (containerId != null) {
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(containerId, fragment, "RATE_PICKER_V3_FRAGMENT")
            transaction.commit()
        }
    }

    fragment.getDuration().observe(screen) { selectedMinutes ->
        selectedMinutes?.let { minutes ->
            clearLorlaVoHint(screen = screen)
            // The picked minutes are matched against increment values; for example, increments 30,
            // 60 and 120 with 60 picked use the 60-minute fees. A value with no matching increment
            // changes nothing.
            val selectedRate = increments.rates.find { it.increment == minutes }
            selectedRate?.let { rateItem ->
                updateDurationTexts(screen, rateItem.increment, scene)
                updateContinueButton(screen, rateItem.fees.parkingFee, scene)
            }
        }
    }
}

private fun createLorlaVo(
    screen: ParkingScreen,
    scene: Scene,
    state: CreateSessionViewModel.ViewState,
    transition: Int
) {
    // Without an activity no picker is made and no enter transition runs.
    val context = screen.activity ?: return
    val picker = LorlaVo(context)
    picker.logLevel = LogLevel.VERBOSE
    // This listener exists only to start the enter transition when the picker reports its rates
    // ready; attachLorlaVo later clears it.
    picker.listener = object : LorlaVo.Listener {
        override fun onRatesReady() {
            runEnterTransition(screen, scene, state, picker, transition)
        }

        override fun onShortcut(shortcut: PickerRate.Shortcut) {
        }

        override fun onItemSelected(increment: Increment) {
        }

        override fun onItemUnselected(increment: Increment) {
        }

        override fun onItemLocked(increment: Increment) {
        }
    }
    try {
        // If converting the rate throws, the error is logged with the zone number and an error is
        // shown; in this branch the enter transition then never starts, since it is only reached
        // through onRatesReady.
        picker.rateState = RateState(state.rate!!.toRate2(), null)
    } catch (e: Exception) {
        Timber.e(
            e,
            LorlaVo::class.java.simpleName,
            "Unable to parse rate for zone %s",
            screen.viewModel.viewStateLiveData.value!!.selectedZone?.number
        )
        screen.showError(park.princeton.R.string.error_rates)
    }
}

private fun updatePickerVisibility(
    screen: ParkingScreen,
    state: CreateSessionViewModel.ViewState,
    scene: Scene
) {
    val rate = state.rate
    // Invalid or missing rates show the rates error instead of any picker.
    if (rate != null && rate.hasValidRates) {
        val picker = scene.sceneRoot.findViewById<ShortcutPicker>(park.princeton.R.id.shortcutPicker)
        // When the rate has shortcuts, the pills are shown and the scroll picker hidden. A rate
        // with shortcuts that is not shortcuts-only then has the scroll picker made visible again
        // below, so both controls show.
        if (rate.isShortcutsOnly || rate.hasShortcuts) {
            val shortcuts = state.rate!!.shortcuts ?: emptyList()
            val appSettings = state.appSettings
            val disabled = appSettings?.hiddenShortcutSources ?: emptyList()

            picker?.updateItems(
                shortcuts.filter { it.source !in disabled },
                state.selectedZone!!.settings.isCommercial
            )
            picker?.visibility = View.VISIBLE
            scene.sceneRoot.findViewById<FrameLayout>(park.princeton.R.id.lorlaVo)?.visibility = View.GONE
        } else {
            picker?.visibility = View.GONE
        }

        when {
            rate.isShortcutsOnly -> {
                // Shortcuts-only rates start on the first unfiltered shortcut, setting the pill,
                // duration texts and continue fee together.
                rate.shortcuts?.firstOrNull()?.let { shortcut ->
                    picker?.setDuration(shortcut.duration)
                    updateDurationTexts(screen, shortcut.duration, scene)
                    updateContinueButton(screen, shortcut.parkingFee, scene)
                }
            }

            else -> {
                scene.sceneRoot.findViewById<FrameLayout?>(park.princeton.R.id.lorlaVo)?.visibility = View.VISIBLE
            }
        }

    } else {
        Timber.d(
            Throwable("Rate for zone: ${screen.viewModel.viewStateLiveData.value!!.selectedZone?.number} is not valid")
        )
        screen.showError(park.princeton.R.string.error_rates)
    }
}
