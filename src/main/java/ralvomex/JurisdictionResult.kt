/*
 * Holds one search result from a name, a code and an optional parent code, giving display text, a
 * parent-joined code and equality over all three values.
 */
package ralvomex

/**
 * This is holder for the search result to display in a holder
 */
class JurisdictionResult(private val first: String, private val second: String, private val code: String?) {

  val displayName = code ?: second

  /**
   * For code "US" and second "CA" this gives "US-CA"; it is null without a parent code.
   */
  val qualifiedCode: String?
    get() = code?.let { "$it-$second" }

  override fun toString(): String {
    return code?.let { "$first ($second), $it" } ?: "$first, $second"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is JurisdictionResult) return false

    if (first != other.first) return false
    if (second != other.second) return false
    if (code != other.code) return false

    return true
  }

  override fun hashCode(): Int {
    var result = first.hashCode()
    result = 31 * result + second.hashCode()
    result = 31 * result + (code?.hashCode() ?: 0)
    return result
  }

}
