package text

/**
 * Null-safe text checks for values that may be missing: a null value counts as empty and blank.
 */
object TextUtils2 {

  /** True when the text is null or has no characters. */
  fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

  /** True when the text is null or holds only whitespace. */
  fun isBlank(text: CharSequence?): Boolean = text == null || text.isBlank()
}
