package logdata

/** The tag a log line is filed under. */
@JvmInline
value class LogTag(val tag: String)
