package io.parking.core.data.quote

/**
 * Positions in Quote.walletFlags, in the order that list is built.
 */
enum class WalletFlagsOrder {
    /**
     * Reordering these constants changes which list position each one names.
     */
    AUTO_RECHARGE_ENABLED, HAS_FUNDING_SOURCE, RECHARGE_REQUIRED
}
