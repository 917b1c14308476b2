/*
 * Keeps one MixPanel record per merchant, country, city and cue name in an in-memory map that is
 * loaded from a JSON file on first use and rewritten after each accepted addition. New records go
 * through pendingQueue first; they are drained into the map only when no sync is running and no
 * file operation is flagged. prepareSyncFile stamps every record with one shared id and time,
 * appends any array already stored under the unique id, writes the result under that id and then
 * empties the map. Each file step reports its progress through setFileStatus, which sets the busy
 * flag and the observable fileState entry together.
 */
package mixpanel

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sylatix.sonic.utils.calendar.CalendarPart
import config2.SonicMerchant
import java.util.Calendar
import java.util.Date
import java.util.LinkedList
import java.util.Queue
import java.util.TimeZone
import java.util.UUID
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import mixpanel.model.MixPanel
import status.SonicEvent
import status.SonicEventStore
import util.SonicStorage
import storage.StorageUtils
import util.TimeUtils

class MixPanelFileHandling private constructor(
    private val context: Context
) {

    /**
     * The companion is given the private constructor, so instances are obtained through it rather
     * than built directly.
     */
    companion object : SonicStorage<MixPanelFileHandling, Context>(::MixPanelFileHandling)

    private val fileState = SonicEventStore<SonicEvent>("mix_panel_file")
    private val scope = Dispatchers.IO
    @Volatile
    private var mixPanelMap: MutableMap<String, MixPanel>? = null
    /**
     * Holds the most recent argument to addMixPanelData until enqueueMixPanel clears it; if it is
     * still set when a sync finishes, it is moved into pendingQueue.
     */
    private var lastMixPanel: MixPanel? = null
    private val pendingQueue: Queue<MixPanel> = LinkedList()

    private val readWriteDelegate = Delegates.notNull<Boolean>()
    /**
     * Reading this before it is first assigned throws, so init must call setFileStatus before
     * loadMixPanelMapIfNeeded reads it.
     */
    private var isMixPanelFileReadWriteInProgress: Boolean by readWriteDelegate
    var isSyncing: Boolean = false
        private set
    init {
        setFileStatus(false, SonicEvent.NOT_INITIALIZED)
        loadMixPanelMapIfNeeded()
    }

    private fun loadMixPanelMapIfNeeded() {
        if (mixPanelMap != null) return
        if (!isMixPanelFileReadWriteInProgress) {
            // runBlocking waits for the launched load, so the map is filled before this returns,
            // even though the file I/O runs on Dispatchers.IO.
            runBlocking {
                launch { loadMixPanelListFromFile() }
            }
        }
    }

    // Sync is due once the current date has reached the threshold derived from the earliest stored event date
    private fun isSyncDue(
        frequency: CalendarPart
    ): Boolean {
        // The earliest date is taken from all stored records, not only the one being checked.
        val earliestMixPanelDate = getEarliestMixPanelDate() ?: return false

        // Despite its name, this calendar holds the earliest event date, truncated by clearTime.
        val today = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            time = TimeUtils.parseDate(earliestMixPanelDate)
            TimeUtils.clearTime(this)
        }

        val currentCal = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            time = Date(TimeUtils.currentTimeMillis())
            TimeUtils.clearTime(this)
        }

        val threshold = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            time = when (frequency) {
                CalendarPart.QUARTER -> TimeUtils.startOfQuarter(today).time
                else -> TimeUtils.startOfMonth(today).time // default fallback
            }
            // With MONTH, the threshold is one month after the start of the earliest event's
            // month; with QUARTER it is three months after the start of its quarter.
            add(Calendar.MONTH, if (frequency == CalendarPart.QUARTER) 3 else 1)
        }

        // Not before means a sync is already due on the threshold day itself.
        return !currentCal.before(threshold)
    }


    private fun parseMixPanelJsonArray(json: String) {
        try {
            val root = JsonParser.parseString(json)
            if (root.isJsonArray) {
                for (i in 0 until root.asJsonArray.size()) {
                    val element = root.asJsonArray[i]
                    // Elements that are not objects are skipped; a later object with the same key
                    // replaces an earlier one.
                    if (element.isJsonObject) {
                        val mixPanel = parseMixPanelObject(element.asJsonObject)
                        getMixPanelMap()[buildMixPanelKey(
                            mixPanel.event.merchantId,
                            mixPanel.event.countryCode,
                            mixPanel.event.city,
                            mixPanel.event.cueName
                        )] = mixPanel
                    }
                }
            }
            Log.i(
                "MixPanelFileHandling",
                "file.json contains ${getMixPanelMap().size} MixPanel objects"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getOrCreateUniqueId(): String {
        val id = StorageUtils.getUniqueId(context)
        // Records the unique id under the main file's name, then returns that id for use as the
        // sync file name.
        StorageUtils.putValue(StorageUtils.getFileName(context), id)
        return id
    }

    private suspend fun writeMixPanelDataToFile() {
        withContext(scope) {
            setFileStatus(true, SonicEvent.OPERATION_IN_PROGRESS)
            val jsonToWrite = toJsonString(getMixPanelMap().values.toList())
            writeToFile(StorageUtils.getFileName(context), jsonToWrite)
            setFileStatus(false, SonicEvent.INITIALIZED)
        }
    }

    private suspend fun loadMixPanelListFromFile() {
        withContext(scope) {
            setFileStatus(true, SonicEvent.OPERATION_IN_PROGRESS)
            val mixPanelJson = StorageUtils.readJson(StorageUtils.getFileName(context))
            // The map is replaced before parsing, so earlier in-memory content is dropped and a
            // missing file yields an empty map.
            mixPanelMap = mutableMapOf()// start from an empty map
            mixPanelJson?.let {
                parseMixPanelJsonArray(mixPanelJson)
            }
            setFileStatus(false, SonicEvent.INITIALIZED)
        }

    }

    private suspend fun prepareSyncFileAsync(onSuccess: (String) -> Unit) {
        withContext(scope) {
            setFileStatus(true, SonicEvent.OPERATION_IN_PROGRESS)
            stampMixPanelsWithIdAndTime()
            val currentMixPanels = JsonParser.parseString(toJsonString(getMixPanelMap().values.toList()))

            val existingJson = StorageUtils.readJson(StorageUtils.getUniqueId(context))

            // Only combine if existing JSON is a non-empty JSON array
            existingJson?.let { json ->
                val parsed = JsonParser.parseString(json)
                if (parsed.isJsonArray && parsed.asJsonArray.size() > 0) {
                    // The stored records are appended after the current ones, so the current
                    // records come first in the combined array.
                    currentMixPanels.asJsonArray.addAll(parsed.asJsonArray)
                }
            }

            val fileName = getOrCreateUniqueId()
            val finalJson = currentMixPanels.toString()
            writeToFile(fileName, finalJson)
            // Only the in-memory map is emptied here; the file written by writeMixPanelDataToFile
            // is not rewritten in this step.
            mixPanelMap = mutableMapOf()// reset the in-memory map
            // A record that was never queued, because it arrived before the map was loaded, is
            // queued here for the next drain.
            lastMixPanel?.let { pendingQueue.add(it) }
            lastMixPanel = null
            isSyncing = false
            setFileStatus(false, SonicEvent.READY_FOR_SYNC)

            // The callback runs on the IO dispatcher and receives the combined array, including
            // the previously stored records.
            onSuccess(currentMixPanels.toString())

        }
    }

    private fun setFileStatus(isReadWriteInProgress: Boolean, event: SonicEvent) {
        isMixPanelFileReadWriteInProgress = isReadWriteInProgress
        fileState.set("mix_panel_file", event)
    }

    private fun writeToFile(fileName: String, json: String) {
        StorageUtils.writeJson(json, fileName)

    }



    private fun stampMixPanelsWithIdAndTime() {
        val currentTime = TimeUtils.currentTimeMillis()
        val sharedUUID = UUID.randomUUID().toString()
        // The map built by mapValues is discarded; the effect comes from apply changing each event
        // in place, so all records get the same id and time.
        getMixPanelMap().mapValues { entry ->
            entry.value.event.apply {
                eventId = sharedUUID
                timestamp = currentTime
            }
        }
    }

    private fun enqueueMixPanel(mixPanel: MixPanel) {
        synchronized(this) {
            pendingQueue.add(mixPanel) // Add to local queue
            // Clearing this stops prepareSyncFileAsync from queuing the same record a second time.
            lastMixPanel = null
        }
    }

    private fun parseMixPanelObject(mixPanelJson: JsonObject): MixPanel {
        val gson = Gson()

        val mixPanel: MixPanel = gson.fromJson(mixPanelJson, MixPanel::class.java)
        return mixPanel
    }

    private fun toJsonString(mixPanelList: List<MixPanel>): String {
        val jsonToWrite = Gson().toJson(mixPanelList)
        return jsonToWrite

    }

    private fun loadQueuedMixPanelsIntoMap() {
        synchronized(this) {
            val iterator = pendingQueue.iterator()
            while (iterator.hasNext()) {
                val mixPanel = iterator.next()
                // Requires the map to be loaded, since getMixPanelMap throws while it is null.
                getMixPanelMap()[buildMixPanelKey(
                    mixPanel.event.merchantId,
                    mixPanel.event.countryCode,
                    mixPanel.event.city,
                    mixPanel.event.cueName
                )] = mixPanel
                iterator.remove() // drop it from the queue once it is in the map
            }
        }
    }

    private fun getEarliestMixPanelDate(): String? {
        // Compares eventDate as a string, so the order is textual.
        return getMixPanelMap().entries.minByOrNull { it.value.event.eventDate }?.value?.event?.eventDate
    }


    fun getMixPanelMap(): MutableMap<String, MixPanel> =
        mixPanelMap ?: throw UninitializedPropertyAccessException("lateinit property mixPanelMap has not been initialized")

    fun buildMixPanelKey(
        merchantId: String,
        country: String,
        city: String?,
        cueName: String
    ): String {
        // For example, merchant m1, country US, no city and cue c give m1_US_null_c; a null city
        // and a literal null city give the same key.
        return "${merchantId}_${country}_${city ?: "null"}_$cueName"
    }

    fun isMixPanelUpdateNeeded(
        frequencyToSyncCalendarPart: CalendarPart,
        sonicMerchant: SonicMerchant,
        cueName: String,
        currentCcavVersion: String?
    ): Boolean {
        loadMixPanelMapIfNeeded()
        // The null check avoids the exception getMixPanelMap throws if loading did not assign a
        // map.
        if (mixPanelMap == null || getMixPanelMap().isEmpty()) return false // No MixPanelInvoked Found
        val mixPanel =
            getMixPanelMap()[buildMixPanelKey(
                sonicMerchant.merchantId,
                sonicMerchant.countryCode,
                sonicMerchant.city,
                cueName
            )]?:return false

        // Update is needed when a non-empty app version differs from the stored one, when the
        // stored SDK version is not the literal shown, or when isSyncDue says a sync period has
        // passed.
        return (currentCcavVersion != null && currentCcavVersion.isNotEmpty() && mixPanel.event.appVersion != currentCcavVersion) || ("1.5.0" != mixPanel.event.sdkVersion) ||  isSyncDue(frequencyToSyncCalendarPart)
    }

    fun prepareSyncFile(callback: (String) -> Unit): Boolean {
        // Refuses a second sync while one runs or while a file operation is flagged, and returns
        // false so callers can retry.
        if (isMixPanelFileReadWriteInProgress || isSyncing)
            return false
        isSyncing = true
        loadQueuedMixPanelsIntoMap()
        // Blocks the caller until the sync file is written and the callback has run.
        runBlocking {
            launch { prepareSyncFileAsync(callback) }
        }
        return true
    }

    fun addMixPanelData(mixPanel: MixPanel): Boolean {
        lastMixPanel = mixPanel
        if (mixPanelMap == null) {
            loadMixPanelMapIfNeeded()
            // The record is not queued here; it stays in lastMixPanel and is queued at the end of
            // the next sync.
            return false
        }
        enqueueMixPanel(mixPanel)
        if (!isSyncing && !isMixPanelFileReadWriteInProgress) {
            loadQueuedMixPanelsIntoMap()
            runBlocking {
                launch { writeMixPanelDataToFile() }
            }
            return true
        } else setFileStatus(true, SonicEvent.OPERATION_IN_PROGRESS)
        return false

    }

    fun clearMixPanelFile() {
        // Removes the value stored under the unique id, which is the key prepareSyncFileAsync
        // reads back and merges from.
        StorageUtils.removeValue(StorageUtils.getUniqueId(context))
    }

    fun getFileState() = fileState

}
