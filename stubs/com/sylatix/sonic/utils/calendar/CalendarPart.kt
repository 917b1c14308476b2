// Stand-in for the Sonic SDK's calendar part (not served here): how often analytics are sent,
// read from the frequency text of the version config ("MONTH", "QUARTER"; anything else is
// QUARTER).
package com.sylatix.sonic.utils.calendar

enum class CalendarPart {
  MONTH,
  QUARTER;

  companion object {
    fun from(config: String?): CalendarPart =
      values().firstOrNull { it.name.equals(config?.trim(), ignoreCase = true) } ?: QUARTER
  }
}
