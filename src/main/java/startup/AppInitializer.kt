package startup

import android.app.Application
import org.threeten.bp.zone.ZoneRulesProvider

/**
 * Readies the ThreeTen backport at start-up, before any screen reads a date: the time-zone rules
 * (the TZDB that threetenbp carries) are loaded here once rather than on the first date parsed.
 */
object AppInitializer {

  fun init(application: Application) {
    // Called for its effect: the zone rules load now rather than on the first date parsed.
    ZoneRulesProvider.getAvailableZoneIds()
  }
}
