/*
 * Defines one step that takes an increment list and returns an adjusted list.
 */
package adjuster

import lorlavo.Increment

interface IncrementAdjuster {

    fun adjust(sourceIncrements: List<Increment>): List<Increment>
}
