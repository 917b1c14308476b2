package lorlavo

import lorlavo.Rate as Rate2

/**
 * What LorlaVo shows: the rate to build increments from and, optionally, the duration in minutes
 * to scroll to once they are built.
 */
data class RateState(val rate: Rate2, val timestamp: Long?)
