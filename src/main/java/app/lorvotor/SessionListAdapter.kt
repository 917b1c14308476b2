/*
 * Feeds a RecyclerView with parking-session cards whose row layout is picked by the mode passed
 * in. Mode 2 splits each session into a live or an ended card, any other mode gives one layout for
 * every row, and a null mode gives the loading row. Items come from sessions, or from
 * savedSessions when mode is 7, and a null list still yields one row. Holders never act on taps
 * themselves: they push SessionEvent values into clickSubject for an outside observer. Each
 * timeSubject tick redraws countdown text, and a false on savedStatusSubject ends a pending save
 * or remove and refreshes the save control from the view model.
 */
package app.lorvotor

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import android.content.Context
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ClockUtils
import app.databinding.ActiveSessionBinding
import app.databinding.ExpiredSessionBinding
import app.databinding.LoadingBinding
import app.databinding.NoActiveSessionsBinding
import app.databinding.LorvoTorBinding
import app.databinding.SessionInstructionalTileBinding
import app.dialog.formatDateTime
import app.dialog.formatDurationShort
import io.reactivex.subjects.PublishSubject
import io.parking.core.data.session.Session
import io.parking.core.data.session.SessionService.QPSavedSessionResponse
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.temporal.ChronoUnit
import park.princeton.R
import app.lorvotor.SessionEvents.SessionEvent
import io.reactivex.disposables.Disposable
import app.session.ui.isNotEnded
import app.session.ui.timeLeft
import app.session.ui.timeLeftShort
import vehicle.displayName

/**
 * Built once per list state: mode fixes the row layout, and saveEnabled switches both the card
 * width and the save control on active and ended cards. The three subjects are optional. With
 * clickSubject null no tap sends an event, and with timeSubject null no countdown runs.
 */
class SessionListAdapter(
    private val mode: Int?,
    private val activityContext: Context,
    private val saveEnabled: Boolean,
    private val sessions: List<Session>?,
    private val emptyMessage: String?,
    val viewModel: ActiveSessionViewModel?,
    val clickSubject: PublishSubject<SessionEvent>?,
    val timeSubject: PublishSubject<OffsetDateTime>?,
    val savedStatusSubject: PublishSubject<Boolean>?,
    private val savedSessions: List<QPSavedSessionResponse>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Asks for confirmation before removing a saved entry. Cancel only closes the dialog and
     * leaves the save control as it was. Remove swaps the control for its loading spinner and
     * emits DELETE_QUICK_PARK with id, which may be null when no saved entry was found. Nothing
     * here swaps the spinner back; the calling holder's savedStatusSubject subscription or a
     * rebind does.
     */
    private fun showRemoveLorvoTorDialog(
        id: String?,
        saveInclude: View,
        saveLoading: View,
        clickSubject: PublishSubject<SessionEvent>
    ) {
        val message = activityContext.getString(R.string.remove_quick_park_alert_message)
        AlertDialogBuilder(activityContext)
            .setMessage(message)
            .setNegativeButton(R.string.cancel) { alertDialog, _ ->
                alertDialog.cancel()
            }
            .setPositiveButton(R.string.remove) { dialog, _ ->
                dialog.dismiss()
                saveInclude.visibility = View.INVISIBLE
                saveLoading.visibility = View.VISIBLE
                clickSubject.onNext(SessionEvent(SessionEvent.Action.DELETE_QUICK_PARK, id))
            }
            .show()
    }

    /**
     * Maps a session id to the id of its saved entry in the view model's current state. get(0)
     * throws when nothing matches, including the empty fallback used when there is no view model
     * or no state yet, and the catch turns every such case into null. With several matches the
     * first in list order wins.
     */
    private fun lookupSavedSessionId(sessionId: String?): String? {
        try {
            val savedSessions =
                viewModel?.getViewStateLiveData()?.value?.savedLorvoTorSessions ?: listOf()
            val savedSession = savedSessions.filter { it.sessionId == sessionId }.get(0)
            return savedSession.id
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Finds a session in the view model's full session list by comparing its numeric id as a
     * string, so id 42 matches "42". No match, no view model or no state gives null through the
     * same catch.
     */
    private fun lookupSessionById(sessionId: String?): Session? {
        try {
            val sessions = viewModel?.getViewStateLiveData()?.value?.allSessions ?: listOf()
            return sessions.filter { it.id.toString() == sessionId }.get(0)
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * True when any saved entry in the current view state refers to this session. Ids are compared
     * as strings, so 42L matches an entry whose sessionId is "42". With no view model or state the
     * list is empty and the answer is false.
     */
    fun isSessionSaved(sessionId: Long): Boolean {
        val savedSessions =
                viewModel?.getViewStateLiveData()?.value?.savedLorvoTorSessions ?: listOf()
        return savedSessions.count { it.sessionId == sessionId.toString() } > 0
    }

    /**
     * Mode 7 counts saved entries and every other mode counts sessions. A null list still gives
     * one row, so a lone loading or empty-message row can be shown, while an empty list gives zero
     * rows.
     */
    override fun getItemCount(): Int =
            if (mode != null && mode == 7) {
                savedSessions?.size ?: 1
            } else {
                sessions?.size ?: 1
            }

    // View types: 1 no sessions, 2 active session, 3 quick park, 4 loading,
    // 5 expired session, 6 information tile, 7 saved quick park
    override fun getItemViewType(position: Int): Int {
        // Any mode other than 2 puts the same type on every row, and a null mode shows loading.
        // Mode 2 decides per row: a session that isNotEnded rejects becomes type 5, while an
        // active or missing one becomes type 2. Example: mode 2 with a null list has one row, and
        // position 0 gives a null session and so type 2, whose holder returns at once on null.
        if (mode == null || mode != 2) {
            return mode ?: 4
        } else {
            val session = sessions?.get(position)
            return when (session != null && !session.isNotEnded()) {
                true -> 5
                false -> 2
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // itemViewType is the type the holder was created with, so each cast matches the mapping
        // in onCreateViewHolder. A type missing from this when, such as an unlisted mode number,
        // gets the empty-message holder but binds nothing.
        when (holder.itemViewType) {
            1 -> (holder as NoActiveSessionsViewHolder).bind(emptyMessage)
            // Types 2, 3 and 5 index sessions by adapter position, and when the list is null the
            // holder receives null.
            2 -> (holder as ActiveSessionViewHolder).bind(sessions?.get(position))
            3 -> (holder as LorvoTorViewHolder).bind(sessions?.get(position))
            4 -> (holder as LoadingViewHolder).bind()
            5 -> (holder as ExpiredSessionViewHolder).bind(
                    sessions?.get(
                        position
                    )
            )
            6 -> (holder as InformationViewHolder).bind()
            // Saved quick parks are read from savedSessions and not from sessions. Types 7 and 3
            // share LorvoTorBinding but use different holders and data.
            7 -> (holder as SaveLorvoTorViewHolder).bind(savedSessions?.get(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Type 1 and every unlisted type fall to the else branch and get the empty-message row.
        return when (viewType) {
            2 -> {
                val binding = ActiveSessionBinding.inflate(inflater, parent, false)
                ActiveSessionViewHolder(binding)
            }
            5 -> {
                val binding = ExpiredSessionBinding.inflate(inflater, parent, false)
                ExpiredSessionViewHolder(binding)
            }
            3 -> {
                val binding = LorvoTorBinding.inflate(inflater, parent, false)
                LorvoTorViewHolder(binding)
            }
            4 -> {
                val binding = LoadingBinding.inflate(inflater, parent, false)
                LoadingViewHolder(binding)
            }
            6 -> {
                val binding = SessionInstructionalTileBinding.inflate(inflater, parent, false)
                InformationViewHolder(binding)
            }
            7 -> {
                val binding = LorvoTorBinding.inflate(inflater, parent, false)
                SaveLorvoTorViewHolder(binding)
            }
            else -> {
                val binding = NoActiveSessionsBinding.inflate(inflater, parent, false)
                NoActiveSessionsViewHolder(binding)
            }
        }
    }

    /**
     * Row for an already saved entry in mode 7. It always shows the saved icon, title and accent
     * colour, because every row here comes from the saved list. Tapping the save control offers
     * removal, and tapping the row sends QUICK_PARK with the saved entry itself.
     */
    inner class SaveLorvoTorViewHolder(val saveLorvoTorBinding: LorvoTorBinding) :
        RecyclerView.ViewHolder(saveLorvoTorBinding.root) {

        /**
         * Holds the subscription made in bind, so the save control can be restored when a remove
         * finishes.
         */
        private var saveSubscription: Disposable? = null

        fun bind(savedSession: QPSavedSessionResponse?) {
            lookupSessionById(savedSession?.sessionId)
            val resources = itemView.context.resources
            val spaceText = resources?.getString(R.string.space) ?: "Space"

            // Vehicle text is built only when the entry has a vehicle whose id is not 0. An id of
            // 0 or a missing vehicle falls back to the space label below, e.g. the localized word
            // for space followed by 12.
            val vehicleText =
                savedSession?.vehicle?.id
                        ?.takeIf { !(savedSession?.vehicle?.id == 0L) }
                        ?.let {
                            resources.getString(
                                R.string.vehicle_display_text,
                                savedSession?.vehicle?.jurisdiction?.countryCode,
                                savedSession?.vehicle?.displayName()
                            )
                        }

            // With no duration on the entry the text is set to null, which leaves the label blank.
            saveLorvoTorBinding.duration.text = savedSession?.duration?.let { formatDurationShort(it, itemView.context) }
            saveLorvoTorBinding.vehicle.text = vehicleText ?: "$spaceText ${savedSession?.space?.number}"
            saveLorvoTorBinding.zone.text = savedSession?.zone?.number

            saveLorvoTorBinding.saveInclude.ivSave.setImageDrawable(
                ContextCompat.getDrawable(itemView.context, R.drawable.ic_saved_session)
            )
            saveLorvoTorBinding.saveInclude.tvTitle.setText(R.string.saved)
            saveLorvoTorBinding.saveInclude.tvTitle.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.accent
                )
            )

            // Only a false emission acts: it shows the save control again and hides the spinner
            // that the remove dialog turned on. True emissions are ignored.
            saveSubscription = savedStatusSubject?.subscribe { isSaving ->
                if (!isSaving) {
                    saveLorvoTorBinding.saveInclude.clSave.visibility = View.VISIBLE
                    saveLorvoTorBinding.saveInclude.saveLoading.visibility = View.INVISIBLE
                }
            }

            // Without a clickSubject the tap does nothing, since the dialog needs somewhere to
            // send DELETE_QUICK_PARK. The saved entry's own id is passed, not its session id.
            saveLorvoTorBinding.saveInclude.clSave.setOnClickListener {
                clickSubject?.let {
                    showRemoveLorvoTorDialog(
                        savedSession?.id,
                        saveLorvoTorBinding.saveInclude.clSave,
                        saveLorvoTorBinding.saveInclude.saveLoading,
                        it
                    )
                }
            }

            saveLorvoTorBinding.root.setOnClickListener {
                clickSubject?.onNext(SessionEvent(SessionEvent.Action.QUICK_PARK, savedSession))
            }
        }
    }

    /**
     * Instruction tile. Both buttons send events with no payload and leave removing the tile or
     * opening history to the observer.
     */
    inner class InformationViewHolder(private val informationBinding: SessionInstructionalTileBinding) :
            RecyclerView.ViewHolder(informationBinding.root) {

        fun bind() {
            informationBinding.removeButton.setOnClickListener {
                clickSubject?.onNext(SessionEvent(SessionEvent.Action.REMOVE_INFORMATION_TILE, null))
            }

            informationBinding.viewParkingHistory.setOnClickListener {
                clickSubject?.onNext(SessionEvent(SessionEvent.Action.VIEW_PARKING_HISTORY, null))
            }
        }
    }

    /**
     * The loading row has nothing to bind; its layout is static.
     */
    class LoadingViewHolder(loadingBinding: LoadingBinding) :
            RecyclerView.ViewHolder(loadingBinding.root) {
        fun bind() {}
    }

    /**
     * Row in mode 3 that offers a session to park again or to save. bind picks the end time,
     * derives a duration in minutes, wraps the session in the same response type that saved
     * entries use, and wires the save control and the row.
     */
    inner class LorvoTorViewHolder(private val lorvoTorBinding: LorvoTorBinding) :
            RecyclerView.ViewHolder(lorvoTorBinding.root) {

        fun bind(session: Session?) {
            val originalPurchasedEndTime = session?.initialPurchasedEndTime
            // The initially purchased end time replaces endTime only when it exists, the settings
            // feature flag is true and it falls after the start. Otherwise, or with no view model,
            // the session's endTime is used.
            val endTime =
                if (originalPurchasedEndTime != null &&
                    viewModel?.getSettingsRepo()?.getSettings()?.featureFlags?.lorvoTorUsePurchasedEndTime == true &&
                    originalPurchasedEndTime.isAfter(session?.startTime)) {
                    originalPurchasedEndTime
                } else {
                    session?.endTime
                }

            val resources = itemView.context.resources
            val spaceText = resources?.getString(R.string.space) ?: "Space"
            viewModel?.getZoneLabel(lorvoTorBinding.root.context)
            // Whole minutes between the start and the chosen end, truncated by Long division:
            // 10:00 to 11:30 gives 5400 / 60 = 90, and 5459 seconds also gives 90. A missing start
            // or end gives 0.
            val duration =
                session?.startTime?.toEpochSecond()?.let { start ->
                    (endTime?.toEpochSecond()?.minus(start))?.div(60)
                }
                        ?: 0L

            // Wraps the session in the saved-entry type with its first and fourth arguments null
            // and the session id as a string. A row tap therefore sends QUICK_PARK with the same
            // payload type as a mode 7 row. A null session sends null.
            val response =
                    if (session != null) {
                        QPSavedSessionResponse(
                            null,
                            duration,
                            session.id.toString(),
                            null,
                            session.zone,
                            session.vehicle,
                            session.space
                        )
                    } else null

            // The duration label spans from start to the chosen end, formatted by timeLeftShort.
            // Without an end time it is null and the label is blank.
            lorvoTorBinding.duration.text = endTime?.let { session?.startTime?.timeLeftShort(itemView.context, it) }
            // With no vehicle, the space number is shown after the localized word for space.
            lorvoTorBinding.vehicle.text = session?.vehicle?.displayName() ?: ("$spaceText ${session?.space?.number}")
            lorvoTorBinding.zone.text = session?.zone?.number
            // Every bind resets the save control to visible with no spinner, so a recycled row
            // does not keep a spinner left by an earlier tap.
            lorvoTorBinding.saveInclude.clSave.visibility = View.VISIBLE
            lorvoTorBinding.saveInclude.saveLoading.visibility = View.INVISIBLE

            // The tap switches to the spinner and emits SAVE_QUICK_PARK with the Session itself,
            // not the wrapped response. Nothing in this holder switches back until the row is
            // bound again.
            lorvoTorBinding.saveInclude.clSave.setOnClickListener {
                lorvoTorBinding.saveInclude.clSave.visibility = View.INVISIBLE
                lorvoTorBinding.saveInclude.saveLoading.visibility = View.VISIBLE
                clickSubject?.onNext(SessionEvent(SessionEvent.Action.SAVE_QUICK_PARK, session))
            }

            lorvoTorBinding.root.setOnClickListener {
                clickSubject?.onNext(SessionEvent(SessionEvent.Action.QUICK_PARK, response))
            }
        }
    }

    /**
     * Card for an ended session in mode 2. It shares the layout steps of the active card and adds
     * a ticking caption that says how long ago the session ended.
     */
    inner class ExpiredSessionViewHolder(val expiredSessionBinding: ExpiredSessionBinding) :
            RecyclerView.ViewHolder(expiredSessionBinding.root) {

        private var timerSubscription: Disposable? = null
        private var saveSubscription: Disposable? = null
        /**
         * Resolved once when the holder is created and reused for every session bound to it.
         */
        private val zoneName = viewModel?.getZoneLabel(expiredSessionBinding.root.context)

        fun bind(session: Session?) {
            // A null session leaves the card as it was. Without a clickSubject, bindSession is
            // skipped entirely, so layout, texts and listeners are not set, but the caption still
            // ticks.
            if (session == null) return
            clickSubject?.let { bindSession(session, it) }

            // Each tick rewrites the "ended" text. The previous timerSubscription is disposed
            // before it is replaced.
            timerSubscription?.dispose()
            timerSubscription = timeSubject?.subscribe { this.refreshEndTime(session.endTime) }
        }

        private fun bindSession(q: Session, clickSubject: PublishSubject<SessionEvent>) {

            // With saving on, the card fills the width with an end margin that leaves room for the
            // save control; the cast requires the card's layout params to carry margins. With
            // saving off, the card gets the fixed active_session_width.
            if (saveEnabled) {
                val layoutParams = (expiredSessionBinding.card.layoutParams as ViewGroup.MarginLayoutParams)
                layoutParams.apply {
                    width = ConstraintLayout.LayoutParams.MATCH_PARENT
                    marginEnd = activityContext.resources
                            .getDimension(R.dimen.padding_end)
                            .toInt()
                }
                expiredSessionBinding.card.layoutParams = layoutParams
            } else {
                val layoutParams = expiredSessionBinding.card.layoutParams
                layoutParams.width =
                        activityContext.resources.getDimension(R.dimen.active_session_width).toInt()
            }

            // Both calls format the same end time in the zone's own time zone, so the two strings
            // have equal length and the span end below stays in range.
            val endTimeString = formatDateTime(q.endTime, expiredSessionBinding.root.context, ZoneId.of(q.zone.timeZone))
            val str = formatDateTime(q.endTime, expiredSessionBinding.root.context, ZoneId.of(q.zone.timeZone))
            SpannableString(str).apply span@{
                // The first "on" anywhere in the text starts a span to the end that draws that
                // part at half size, and with no "on" the text is shown unstyled. Example: in
                // "5:30 PM on Monday", the part "on Monday" is halved.
                val index = this.toString().indexOf("on")
                if (index != -1) {
                    setSpan(
                            RelativeSizeSpan(0.5f),
                            index,
                            endTimeString.length,
                            0
                    )
                }
                expiredSessionBinding.include.endTime.apply {
                    text = this@span
                    setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.white
                        )
                    )
                }
            }

            // The label joins the zone name resolved at construction with the zone number through
            // card_zone_label.
            expiredSessionBinding.zoneLabel.apply {
                text = itemView.context.resources.getString(
                    R.string.card_zone_label,
                    zoneName,
                    q.zone.number
                )
            }

            expiredSessionBinding.include.timerCaption.apply {
                setTextColor(ContextCompat.getColor(expiredSessionBinding.root.context, R.color.white))
            }

            // Prefers the formatted space number, then the vehicle nickname, then the plate. When
            // all are missing or the result is empty, the view keeps whatever text it had.
            val spaceVehicleText = q.space?.number?.let { itemView.context.resources.getString(R.string.space_format, it) }
                    ?: if (q.vehicle?.nickname != null) q.vehicle?.nickname
                    else q.vehicle?.licensePlateNumber
            if (!spaceVehicleText.isNullOrEmpty()) expiredSessionBinding.spaceVehicle.text = spaceVehicleText
            // Zones of type "single" show the space or vehicle text in the zone label and hide the
            // separate line.
            if (q.zone.type == "single") {
                expiredSessionBinding.zoneLabel.text = expiredSessionBinding.spaceVehicle.text
                expiredSessionBinding.spaceVehicle.visibility = View.GONE
            }

            expiredSessionBinding.card.setOnClickListener {
                clickSubject.onNext(SessionEvent(SessionEvent.Action.SESSION_DETAIL_REQ, q.id))
            }

            // With saving off, the whole save area is removed from layout. With it on, the control
            // starts hidden behind a spinner until savedStatusSubject sends false.
            if (!saveEnabled) {
                expiredSessionBinding.expiredSaveInclude.root.visibility = View.GONE
            } else {
                expiredSessionBinding.expiredSaveInclude.root.visibility = View.VISIBLE
                expiredSessionBinding.expiredSaveInclude.clSave.visibility = View.INVISIBLE

                // This flag is shared by the subscription and the click listener below. The
                // subscription rereads it from the view model on every false emission, and the
                // click listener reads and replaces it.
                var savedLorvoTorStatus = false
                expiredSessionBinding.expiredSaveInclude.saveLoading.visibility = View.VISIBLE
                savedLorvoTorStatus = isSessionSaved(q.id)


                // Handle save status
                saveSubscription?.dispose()
                // The dispose just before this keeps one subscription per holder, so a recycled
                // card does not react for a session it no longer shows. On false, the icon, title
                // and colour follow isSessionSaved: a saved session gets ic_saved_session, saved
                // and accent, and an unsaved one gets the grey icon, save_profile and
                // save_grey_400.
                saveSubscription = savedStatusSubject?.subscribe { isSaving ->
                    if (!isSaving) {
                        expiredSessionBinding.expiredSaveInclude.clSave.visibility = View.VISIBLE
                        expiredSessionBinding.expiredSaveInclude.saveLoading.visibility = View.INVISIBLE

                        savedLorvoTorStatus = isSessionSaved(q.id)
                        expiredSessionBinding.expiredSaveInclude.ivSave.setImageDrawable(
                            ContextCompat.getDrawable(
                                expiredSessionBinding.root.context,
                                if (savedLorvoTorStatus) {
                                    R.drawable.ic_saved_session
                                } else {
                                    R.drawable.ic_save_session_gray
                                }
                            )
                        )
                        expiredSessionBinding.expiredSaveInclude.tvTitle.setText(
                            if (savedLorvoTorStatus) {
                                R.string.saved
                            } else {
                                R.string.save_profile
                            }
                        )

                        expiredSessionBinding.expiredSaveInclude.tvTitle.setTextColor(
                            ContextCompat.getColor(
                                expiredSessionBinding.root.context,
                                if (savedLorvoTorStatus) R.color.accent else R.color.save_grey_400
                            )
                        )
                    }
                }

                // A tap on a saved session looks up its saved entry id and opens the remove
                // dialog, and the flag then takes the save area's visibility. A tap on an unsaved
                // session shows the spinner, sends SAVE_QUICK_PARK with the session and sets the
                // flag true until the next false emission rereads it.
                expiredSessionBinding.expiredSaveInclude.clSave.setOnClickListener {
                    savedLorvoTorStatus =
                        if (savedLorvoTorStatus) {
                            val savedSessionId = lookupSavedSessionId(q.id.toString())
                            showRemoveLorvoTorDialog(savedSessionId,
                                expiredSessionBinding.expiredSaveInclude.clSave,
                                expiredSessionBinding.expiredSaveInclude.saveLoading,
                                clickSubject)

                            expiredSessionBinding.expiredSaveInclude.root.visibility == View.VISIBLE
                        } else {
                            expiredSessionBinding.expiredSaveInclude.clSave.visibility = View.INVISIBLE
                            expiredSessionBinding.expiredSaveInclude.saveLoading.visibility = View.VISIBLE
                            clickSubject.onNext(
                                SessionEvent(
                                    SessionEvent.Action.SAVE_QUICK_PARK,
                                    q
                                )
                            )
                            true
                        }
                }
            }
        }


        /**
         * Measures from the current clock to the end time with timeLeftShort and places the result
         * in the session_ended_short text.
         */
        private fun formatEndedText(time: OffsetDateTime): String {
            return itemView.context.resources.getString(
                R.string.session_ended_short,
                ClockUtils.now().timeLeftShort(itemView.context, time)
            )
        }

        /**
         * Called on each timeSubject tick. invalidate asks the caption to redraw with the new
         * text.
         */
        private fun refreshEndTime(time: OffsetDateTime) {
            expiredSessionBinding.include.timerCaption.apply {
                text = formatEndedText(time)
                invalidate()
            }
        }
    }

    /**
     * Card for a running session in mode 2. bind lays out the card, then subscribes to timeSubject
     * so every tick recomputes the seconds left, reports expiry and redraws the countdown.
     */
    inner class ActiveSessionViewHolder(val activeSessionBinding: ActiveSessionBinding) :
            RecyclerView.ViewHolder(activeSessionBinding.root) {

        /**
         * Seconds left as of the last tick. addTime taps are ignored while it is 0 or less, which
         * includes a fresh holder before its first tick.
         */
        private var remainingSeconds = 0L
        private var timerSubscription: Disposable? = null
        private var saveSubscription: Disposable? = null
        /**
         * Copied from the zone settings in bindActiveSession and read by updateTime whenever it
         * repaints addTime.
         */
        private var extensionsEnabled = false
        private var accentColor: Int =
                ContextCompat.getColor(activeSessionBinding.root.context, R.color.black)

        /**
         * Resolved once per holder and reused for every session bound to it.
         */
        private val zoneName = viewModel?.getZoneLabel(activeSessionBinding.root.context)
        fun bind(session: Session?) {

            if (session == null) return
            // bindActiveSession runs before the timer subscribes, so extensionsEnabled is set
            // before the first updateTime reads it.
            clickSubject?.let { bindActiveSession(session, it) }

            timerSubscription?.dispose()
            timerSubscription =
                    timeSubject?.subscribe { now ->
                        remainingSeconds =
                                computeRemainingSeconds(
                                        session.endTime,
                                        session.zone.timeZone,
                                        now
                                )
                        // Emits SESSION_EXPIRED on every tick where the count is 0 or below, so
                        // the observer can receive it more than once for one session.
                        if (remainingSeconds <= 0L && clickSubject != null) {
                            clickSubject.onNext(
                                    SessionEvent(SessionEvent.Action.SESSION_EXPIRED, session.id)
                            )
                        }
                        updateTime(session.endTime)
                    }
        }

        /**
         * Seconds from now to the end, with both instants read as local times in the zone's time
         * zone. Example: an end of 12:00:00 and a now of 11:58:30 give 90, and once now passes the
         * end the result is negative. An unknown zone id makes ZoneId.of throw.
         */
        private fun computeRemainingSeconds(
            endTime: OffsetDateTime,
            timeZone: String,
            now: OffsetDateTime
        ): Long {
            val zoneId = ZoneId.of(timeZone)
            val endTimeInLocal = endTime.atZoneSameInstant(zoneId).toLocalDateTime()
            val currentTimeInLocal = now.atZoneSameInstant(zoneId).toLocalDateTime()

            return ChronoUnit.SECONDS.between(currentTimeInLocal, endTimeInLocal)
        }

        private fun bindActiveSession(q: Session, clickSubject: PublishSubject<SessionEvent>) {
            // Same width rule as the ended card: full width with an end margin when saving is on,
            // fixed active_session_width otherwise.
            if (saveEnabled) {
                val layoutParams = (activeSessionBinding.card.layoutParams as ViewGroup.MarginLayoutParams)
                layoutParams.apply {
                    width = ConstraintLayout.LayoutParams.MATCH_PARENT
                    marginEnd = activityContext.resources
                            .getDimension(R.dimen.padding_end)
                            .toInt()
                }
                activeSessionBinding.card.layoutParams = layoutParams
            } else {
                val layoutParams = activeSessionBinding.card.layoutParams
                layoutParams.width =
                        activityContext.resources.getDimension(R.dimen.active_session_width).toInt()
            }

            // As on the ended card, both strings come from the same call, and the text from the
            // first "on" to the end is drawn at half size.
            val endTimeString = formatDateTime(q.endTime, itemView.context, ZoneId.of(q.zone.timeZone))
            SpannableString(formatDateTime(q.endTime, itemView.context, ZoneId.of(q.zone.timeZone)))
                    .apply span@{
                        val index = this.toString().indexOf("on")
                        if (index != -1) {
                            setSpan(
                                    RelativeSizeSpan(0.5f),
                                    index,
                                    endTimeString.length,
                                    0
                            )
                        }
                        activeSessionBinding.include.endTime.apply {
                            text = this@span
                            setTextColor(
                                ContextCompat.getColor(
                                    itemView.context,
                                    R.color.white
                                )
                            )
                        }
                    }

            activeSessionBinding.zone.apply {
                text = itemView.context.resources.getString(
                    R.string.card_zone_label,
                    zoneName,
                    q.zone.number
                )
            }

            activeSessionBinding.include.timerCaption.apply {
                setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.white
                    )
                )
            }

            // Prefers the space number, then the nickname, then the plate. An empty result leaves
            // the view's previous text in place.
            val spaceVehicleText = q.space?.number?.let { itemView.context.resources.getString(R.string.space_format, it) }
                    ?: if (q.vehicle?.nickname != null) q.vehicle?.nickname
                    else q.vehicle?.licensePlateNumber
            if (!spaceVehicleText.isNullOrEmpty()) activeSessionBinding.spaceVehicle.text = spaceVehicleText
            if (q.zone.type == "single") {
              activeSessionBinding.zone.text = activeSessionBinding.spaceVehicle.text
              activeSessionBinding.spaceVehicle.visibility = View.GONE
            }


            // The tap is dropped unless the last tick left time on the clock.
            activeSessionBinding.addTime.setOnClickListener {
                if (remainingSeconds > 0) {
                    clickSubject.onNext(SessionEvent(SessionEvent.Action.ADD_TIME, q.id))
                }
            }

            // The button stays INVISIBLE and not GONE when extensions are off, so the layout keeps
            // its place, and updateTime keeps it hidden while extensions are off.
            extensionsEnabled = q.zone.settings.extensionsEnabled
            activeSessionBinding.addTime.visibility =
                    if (q.zone.settings.extensionsEnabled) View.VISIBLE else View.INVISIBLE

            activeSessionBinding.card.setOnClickListener {
                clickSubject.onNext(SessionEvent(SessionEvent.Action.SESSION_DETAIL_REQ, q.id))
            }

            // Same save flow as the ended card: the control is hidden behind a spinner until a
            // false arrives on savedStatusSubject, then the icon, title and colour follow
            // isSessionSaved.
            if (!saveEnabled) {
                activeSessionBinding.activeSaveInclude.root.visibility = View.GONE
            } else {
                activeSessionBinding.activeSaveInclude.root.visibility = View.VISIBLE
                activeSessionBinding.activeSaveInclude.clSave.visibility = View.INVISIBLE

                var savedLorvoTorStatus : Boolean
                activeSessionBinding.activeSaveInclude.saveLoading.visibility = View.VISIBLE
                savedLorvoTorStatus = isSessionSaved(q.id)


                saveSubscription?.dispose()
                saveSubscription = savedStatusSubject?.subscribe { isSaving ->
                    if (!isSaving) {
                        activeSessionBinding.activeSaveInclude.clSave.visibility = View.VISIBLE
                        activeSessionBinding.activeSaveInclude.saveLoading.visibility = View.INVISIBLE

                        savedLorvoTorStatus = isSessionSaved(q.id)
                        activeSessionBinding.activeSaveInclude.ivSave.setImageDrawable(
                            ContextCompat.getDrawable(
                                itemView.context,
                                if (savedLorvoTorStatus) {
                                    R.drawable.ic_saved_session
                                } else {
                                    R.drawable.ic_save_session_gray
                                }
                            )
                        )
                        activeSessionBinding.activeSaveInclude.tvTitle.setText(
                            if (savedLorvoTorStatus) {
                                R.string.saved
                            } else {
                                R.string.save_profile
                            }
                        )

                        activeSessionBinding.activeSaveInclude.tvTitle.setTextColor(
                            ContextCompat.getColor(
                                itemView.context,
                                if (savedLorvoTorStatus) R.color.accent else R.color.save_grey_400
                            )
                        )
                    }
                }

                // A tap on a saved session opens the remove dialog with the looked-up saved id. A
                // tap on an unsaved one shows the spinner, emits SAVE_QUICK_PARK with the session
                // and sets the flag true.
                activeSessionBinding.activeSaveInclude.clSave.setOnClickListener {
                    savedLorvoTorStatus =
                        if (savedLorvoTorStatus) {
                            val savedSessionId = lookupSavedSessionId(q.id.toString())
                            showRemoveLorvoTorDialog(savedSessionId,
                                activeSessionBinding.activeSaveInclude.clSave,
                                activeSessionBinding.activeSaveInclude.saveLoading,
                                clickSubject)
                            activeSessionBinding.activeSaveInclude.root.visibility == View.VISIBLE
                        } else {
                            activeSessionBinding.activeSaveInclude.clSave.visibility = View.INVISIBLE
                            activeSessionBinding.activeSaveInclude.saveLoading.visibility = View.VISIBLE
                            clickSubject.onNext(
                                SessionEvent(
                                    SessionEvent.Action.SAVE_QUICK_PARK,
                                    q
                                )
                            )
                            true
                        }
                }
            }
        }

        /**
         * Repaints colours only when needed, then rewrites the countdown caption and redraws the
         * card and the button.
         */
        private fun updateTime(endTime: OffsetDateTime) {

            // accentColor starts as black, so the first tick paints the accent colour and shows
            // addTime if extensions are on. Later ticks skip this block until the resolved colour changes.
            val accentColorResource =
                    ContextCompat.getColor(
                            activeSessionBinding.root.context,
                            R.color.accent
                    )

            if (accentColor != accentColorResource) {
                activeSessionBinding.colorView.setBackgroundColor(accentColorResource)
                activeSessionBinding.addTime.setBackgroundColor(accentColorResource)
                activeSessionBinding.addTime.visibility =
                        if (extensionsEnabled) View.VISIBLE else View.INVISIBLE
                accentColor = accentColorResource
            }

            // On each tick the caption shows the time left from the current clock to the end.
            activeSessionBinding.include.timerCaption.apply {
                text = formatEndTime(endTime)
                invalidate()
            }
            activeSessionBinding.card.invalidate()
            activeSessionBinding.addTime.invalidate()
        }

        /**
         * Reads ClockUtils.now() rather than the tick value, so this text follows that clock while
         * computeRemainingSeconds uses the emitted time.
         */
        fun formatEndTime(endTime: OffsetDateTime): String {
            return ClockUtils.now().timeLeft(itemView.context, endTime)
        }
    }

    /**
     * Empty-state row that shows the given message inside its own scroll view.
     */
    class NoActiveSessionsViewHolder(private val noActiveSessionsBinding: NoActiveSessionsBinding) :
            RecyclerView.ViewHolder(noActiveSessionsBinding.root) {

        fun bind(message: String?) {
            noActiveSessionsBinding.instructionTextView.text = message
            // Asks the parent not to intercept touches, so the inner scroll view can scroll inside
            // the list. Returning false lets the scroll view handle the event itself.
            noActiveSessionsBinding.scrollView.setOnTouchListener { view, motionEvent ->
                view.parent.requestDisallowInterceptTouchEvent(true)
                false
            }

            // The shadow shows whenever the content is scrolled away from the top and hides at
            // scrollY 0.
            noActiveSessionsBinding.scrollView.setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                    noActiveSessionsBinding.shadow.visibility = if (scrollY != 0) View.VISIBLE else View.INVISIBLE
                }
            )
        }
    }
}
