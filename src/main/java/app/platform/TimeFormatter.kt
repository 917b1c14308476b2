package app.platform

/**
 * Turns times into text; TimestampFormatter is the form that reads its time from a TimeProvider.
 */
interface TimeFormatter
