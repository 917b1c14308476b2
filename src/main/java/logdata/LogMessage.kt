package logdata

/** The text of one log line. */
@JvmInline
value class LogMessage(val message: String)
