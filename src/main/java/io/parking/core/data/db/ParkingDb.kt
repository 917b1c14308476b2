/*
 * Declares the app's Room database as an abstract RoomDatabase whose only members are thirteen
 * accessors, one per data-access object. They cover cards, jurisdictions, offers, queries, quotes,
 * sessions, spaces, users, vehicles, wallets, wallet transactions, zones and terms.
 */
package io.parking.core.data.db

import androidx.room.RoomDatabase

import io.parking.core.data.jurisdiction.JurisdictionDao
import io.parking.core.data.payments.cards.CardDao
import io.parking.core.data.query.QueryDao
import io.parking.core.data.quote.QuoteDao
import io.parking.core.data.session.SessionDao
import io.parking.core.data.space.SpaceDao
import io.parking.core.data.termsconditions.TermsAndConditionsDao
import io.parking.core.data.user.UserDao
import io.parking.core.data.vehicle.VehicleDao
import io.parking.core.data.wallet.OfferDao
import io.parking.core.data.wallet.WalletDao
import io.parking.core.data.wallet.WalletTransactionDao
import io.parking.core.data.zone.ZoneDao

/**
 * Room supplies the concrete subclass that implements these abstract methods, and each call
 * returns the DAO for one kind of stored data.
 */
abstract class ParkingDb : RoomDatabase() {
    abstract fun cardDao(): CardDao
    abstract fun jurisdictionDao(): JurisdictionDao
    /**
     * OfferDao comes from the wallet package, next to WalletDao and WalletTransactionDao.
     */
    abstract fun offersDao(): OfferDao
    abstract fun queryDao(): QueryDao
    abstract fun quoteDao(): QuoteDao
    abstract fun sessionDao(): SessionDao
    abstract fun spaceDao(): SpaceDao
    abstract fun userDao(): UserDao
    abstract fun vehicleDao(): VehicleDao
    abstract fun walletsDao(): WalletDao
    abstract fun walletTransactionDao(): WalletTransactionDao
    abstract fun zoneDao(): ZoneDao
    abstract fun termsDao(): TermsAndConditionsDao
}
