/*
 * Keeps one MixPanel aggregate of counters per merchant and cue, updates it as tracked events
 * arrive, and hands it to MixPanelFileHandling for storage and upload. trackEvent picks between
 * reusing the in-memory aggregate, restoring one from the file map, or building a new one, then
 * counts the event through recordEvent and its helpers before writing the aggregate back.
 * File-state listener registration and sync requests come both from trackEvent and from
 * onSonicEvent callbacks. Construction also starts a sync when the file handler reports an update
 * is due.
 */
package mixpanel

import android.content.Context
import com.sylatix.sonic.utils.calendar.CalendarPart as SonicCalendar
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mixpanel.model.MixPanel
import mixpanel.model.MixPanelEvent
import mixpanel.model.TrackEvent
import app.network.ResponseChecker
import sonic.SonicEnvironment
import sonic.TrackSoundType
import status.SonicEvent
import sonic.events.SonicEventListener
import storage.SdkInfo
import util.TimeUtils
import config2.SonicMerchant

class MixPanelAnalyticsManager(context: Context, sonicMerchant: SonicMerchant, cueName: String, eventName: String?, sonicEnvironment: SonicEnvironment) : SonicEventListener<SonicEvent> {
    private val dispatcher: CoroutineDispatcher
    private val context: Context
    /**
     * Set only by createMixPanel or restoreMixPanel; any code that reads it before either has run
     * throws, which is why isMixPanelCurrent checks isInitialized first.
     */
    private lateinit var mixPanel: MixPanel
    private var sonicMerchant: SonicMerchant
    private var cueName: String
    private var eventName: String?
    private val sonicEnvironment: SonicEnvironment
    private val sdkInfo: SdkInfo
    /**
     * Built once from the SdkInfo config and passed to every isMixPanelUpdateNeeded call, so all
     * update checks share one calendar.
     */
    private val calendar: SonicCalendar
    fun setMerchant(sonicMerchant: SonicMerchant) {
        this.sonicMerchant = sonicMerchant
    }

    /**
     * cueName and eventName are overwritten first because isMixPanelCurrent, restoreMixPanel and
     * createMixPanel all read these fields rather than the argument.
     */
    fun trackEvent(trackEvent: TrackEvent) {
        eventName = trackEvent.getEventName()
        cueName = trackEvent.getCueName()
        val fileHandling: MixPanelFileHandling = MixPanelFileHandling.Companion.get(context)
        val fileUpdate: Boolean = fileHandling.isMixPanelUpdateNeeded(calendar, sonicMerchant, cueName, eventName)
        val current = isMixPanelCurrent
        // A restore happens only when an aggregate already exists in memory or in the file, no
        // sync is running, and no file update is due. Otherwise a new MixPanelEvent is built, so
        // counting restarts on it even if an aggregate already existed.
        val needsRestore = !current && !fileUpdate
        if (needsRestore) {
            restoreMixPanel()
        } else {
            createMixPanel()
        }
        // Runs after restore or create so mixPanel is set; the listener is registered and a sync
        // requested only after the counters include this event.
        recordEvent(trackEvent)
        registerFileListener()
        if (fileUpdate) {
            requestSync()
        }
        // Stores the aggregate after counting, so the file copy includes the event just recorded.
        MixPanelFileHandling.Companion.get(context).addMixPanelData(mixPanel)
    }

    /**
     * INITIALIZED rebuilds or restores the aggregate and may request a sync. READY_FOR_SYNC only
     * detaches this listener, so file-state changes during the upload do not reach it.
     */
    override fun onSonicEvent(eventType: String, event: SonicEvent) {
        if (event === SonicEvent.INITIALIZED) {
            unregisterFileListener()
            // True here means a new aggregate is needed (see isMixPanelCurrent), so one is
            // created, listened for and stored.
            if (isMixPanelCurrent) {
                createMixPanel()
                registerFileListener()
                MixPanelFileHandling.Companion.get(context).addMixPanelData(mixPanel)
            } else {
                restoreMixPanel()
            }
            if (MixPanelFileHandling.Companion.get(context).isMixPanelUpdateNeeded(calendar, sonicMerchant, cueName, this.eventName)) {
                requestSync()
            }
        } else if (event === SonicEvent.READY_FOR_SYNC) {
            unregisterFileListener()
        }
    }

    /**
     * Rechecks whether an update is due and creates a fresh aggregate if so. When the key is
     * missing from the file map, mixPanel keeps its in-memory value, e.g. an aggregate present in
     * memory but not yet written.
     */
    private fun restoreMixPanel() {
        val fileHandling: MixPanelFileHandling = MixPanelFileHandling.Companion.get(context)
        if (fileHandling.isMixPanelUpdateNeeded(calendar, sonicMerchant, cueName, eventName)) {
            createMixPanel()
        } else {
            // The key combines merchant id, country code, city and cue name, so two event names
            // under the same cue map to one stored entry.
            val key: String = fileHandling.buildMixPanelKey(sonicMerchant.getMerchantId(), sonicMerchant.getCountryCode(), sonicMerchant.getCity(), cueName)
            val restored: MixPanel? = fileHandling.getMixPanelMap().get(key)
            if (restored != null) {
                mixPanel = restored
            }
        }
    }

    // True when a new MixPanel has to be created: it is neither in memory nor in the file, or a sync is running.
    private val isMixPanelCurrent: Boolean
        private get() {
            var isInMemory = false
            if (this::mixPanel.isInitialized) {
                isInMemory = (mixPanel.getEvent().getCueName() == cueName
                        && mixPanel.getEvent().getEventName() == eventName
                        && mixPanel.getEvent().getMerchantId() == sonicMerchant.getMerchantId())
            }
            val fileHandling: MixPanelFileHandling = MixPanelFileHandling.Companion.get(context)
            val key: String = fileHandling.buildMixPanelKey(sonicMerchant.getMerchantId(), sonicMerchant.getCountryCode(), sonicMerchant.getCity(), cueName)
            val isInFile: Boolean = fileHandling.getMixPanelMap().containsKey(key)
            // Example: an aggregate found in memory while isSyncing is true still yields true,
            // forcing a new one.
            return !((isInMemory || isInFile) && !fileHandling.isSyncing)
        }

    /**
     * The token depends only on the environment: PRODUCTION takes one value and every other
     * environment takes the other. Merchant fields and cueName are copied in, and eventName must
     * be non-null or the !! throws.
     */
    private fun createMixPanel() {
        val time: Long = TimeUtils.currentTime()
        val timeString: String = TimeUtils.format(time)
        val token: String
        token = when (sonicEnvironment) {
            SonicEnvironment.PRODUCTION -> "YOUR_MIXPANEL_PRODUCTION_TOKEN"
            else -> "YOUR_MIXPANEL_SANDBOX_TOKEN"
        }
        val mixPanelEvent: MixPanelEvent = MixPanelEvent.Builder()
                .token(token)
                .timestamp(time)
                .sdkVersion(sdkInfo.getVersion())
                .distinctId("")
                .sessionId(timeString)
                .sessionStartTime(timeString)
                .appVersion("1.5.0")
                .packageName(context.getPackageName())
                .merchantName(sonicMerchant.getMerchantName())
                .merchantId(sonicMerchant.getMerchantId())
                .categoryCodes(sonicMerchant.getMerchantCategoryCodes())
                .countryCode(sonicMerchant.getCountryCode())
                .city(sonicMerchant.getCity())
                .cueName(cueName)
                .eventName(eventName!!)
                .build()
        mixPanel = MixPanel(mixPanelEvent)
    }

    private fun registerFileListener() {
        val fileHandling: MixPanelFileHandling = MixPanelFileHandling.Companion.get(context)
        // Removes this listener first whenever the key has any listener counted, so repeated
        // trackEvent calls do not stack registrations of this instance.
        if (fileHandling.getFileState().getCount("mix_panel_file") > 0) {
            unregisterFileListener()
        }
        fileHandling.getFileState().registerListener("mix_panel_file", this)
    }

    private fun unregisterFileListener() {
        val fileHandling: MixPanelFileHandling = MixPanelFileHandling.Companion.get(context)
        if (fileHandling.getFileState().getCount("mix_panel_file") > 0) {
            fileHandling.getFileState().unregisterListener("mix_panel_file", this)
        }
    }

    /**
     * Does nothing unless sync is enabled; the upload starts only if prepareSyncFile hands back a
     * non-null file.
     */
    private fun requestSync() {
        if (SdkInfo(context).isSyncEnabled()) {
            MixPanelFileHandling.Companion.get(context).prepareSyncFile { requestFile: String? ->
                if (requestFile != null) {
                    syncFileToMixPanel(requestFile)
                }
            }
        }
    }

    private fun syncFileToMixPanel(requestFile: String) {
        // runBlocking holds the calling thread until the launched post on the Default dispatcher
        // finishes. The file is cleared only when postToMixPanel returns 200, so any other result
        // leaves the data for a later sync.
        runBlocking {
            launch(dispatcher) {
                if (200 == ResponseChecker.Companion.postToMixPanel(sdkInfo.getServerUrl(), requestFile)) {
                    MixPanelFileHandling.Companion.get(context).clearMixPanelFile()
                }
            }
        }
    }

    /**
     * Every non-800 event raises eventCount. Codes 904 and 908 add to the pending count instead of
     * any type counter.
     */
    private fun countEvent(trackEvent: TrackEvent) {
        mixPanel.getEvent().setEventCount(mixPanel.getEvent().getEventCount() + 1)
        if (904 == trackEvent.getCode() || 908 == trackEvent.getCode()) {
            mixPanel.getEvent().setPendingCount(mixPanel.getEvent().getPendingCount() + 1)
        } else {
            countEventType(trackEvent)
        }
    }

    private fun countSession() {
        mixPanel.getEvent().setSessionCount(mixPanel.getEvent().getSessionCount() + 1)
    }

    /**
     * Example: 905 with SOUND_ONLY counts as an alert, 905 with ANIMATION_ONLY as an animation,
     * and 905 with SOUND_AND_ANIMATION falls through to general.
     */
    private fun countEventType(trackEvent: TrackEvent) {
        val code = trackEvent.getCode()
        if (906 == code || (905 == code && TrackSoundType.SOUND_ONLY == trackEvent.getSoundType())) {
            mixPanel.getEvent().setAlertCount(mixPanel.getEvent().getAlertCount() + 1)
        } else if (907 == code || (905 == code && TrackSoundType.ANIMATION_ONLY == trackEvent.getSoundType())) {
            mixPanel.getEvent().setAnimationCount(mixPanel.getEvent().getAnimationCount() + 1)
        } else {
            mixPanel.getEvent().setGeneralCount(mixPanel.getEvent().getGeneralCount() + 1)
        }
    }

    /**
     * trackCount rises for every event. The code then sends it either to media counting (800) or
     * to event counting, never both.
     */
    private fun recordEvent(trackEvent: TrackEvent) {
        mixPanel.getEvent().setEventName(trackEvent.getEventName())
        val time: String = TimeUtils.format(TimeUtils.currentTime())
        mixPanel.getEvent().setTimestamp(time)
        mixPanel.getEvent().setFirst(trackEvent.getFlags().isFirst())
        mixPanel.getEvent().setLast(trackEvent.getFlags().isLast())
        countSoundEvent(trackEvent)
        mixPanel.getEvent().setTrackCount(mixPanel.getEvent().getTrackCount() + 1)
        if (800 == trackEvent.getCode()) {
            countMediaType(trackEvent)
        } else {
            countEvent(trackEvent)
        }
        // This test reads the code on the flags, not the event code used above. A session is
        // counted only when that code is 800 and the event is both first and last.
        if (800 == trackEvent.getFlags().getCode()
                && trackEvent.getFlags().isFirst()
                && trackEvent.getFlags().isLast()) {
            countSession()
        }
    }

    /**
     * Only sound-bearing types with a duration of zero or less count as silent; ANIMATION_ONLY
     * events never do.
     */
    private fun countSoundEvent(trackEvent: TrackEvent) {
        if (trackEvent.getDuration() <= 0
                && (TrackSoundType.SOUND_AND_ANIMATION == trackEvent.getSoundType() || TrackSoundType.SOUND_ONLY == trackEvent.getSoundType())) {
            mixPanel.getEvent().setSilentSoundCount(mixPanel.getEvent().getSilentSoundCount() + 1)
        }
    }

    /**
     * Any sound type other than SOUND_ONLY or ANIMATION_ONLY, including SOUND_AND_ANIMATION, lands
     * in the default count.
     */
    private fun countMediaType(trackEvent: TrackEvent) {
        mixPanel.getEvent().setMediaCount(mixPanel.getEvent().getMediaCount() + 1)
        when (trackEvent.getSoundType()) {
            TrackSoundType.SOUND_ONLY -> {
                mixPanel.getEvent().setSoundOnlyCount(mixPanel.getEvent().getSoundOnlyCount() + 1)
            }
            TrackSoundType.ANIMATION_ONLY -> {
                mixPanel.getEvent().setAnimationOnlyCount(mixPanel.getEvent().getAnimationOnlyCount() + 1)
            }
            else -> {
                mixPanel.getEvent().setDefaultCount(mixPanel.getEvent().getDefaultCount() + 1)
            }
        }
    }

    init {
        this.context = context
        this.sonicMerchant = sonicMerchant
        this.cueName = cueName
        this.eventName = eventName
        this.sonicEnvironment = sonicEnvironment
        dispatcher = Dispatchers.Default
        sdkInfo = SdkInfo(context)
        calendar = SonicCalendar.from(sdkInfo.getConfig())
        val fileHandling: MixPanelFileHandling = MixPanelFileHandling.Companion.get(context)
        // requestSync here never touches mixPanel, so a sync can start before any aggregate
        // exists.
        val fileUpdate: Boolean = fileHandling.isMixPanelUpdateNeeded(calendar, sonicMerchant, cueName, eventName)
        if (fileUpdate) {
            requestSync()
        }
    }
}
