package io.parking.core.data.wallet

/**
 * One amount an offer lets a wallet be charged with: value is the amount credited to the wallet,
 * fee the amount paid for it.
 */
data class ChargeOptions(
    val value: Float,
    val fee: Float
)
