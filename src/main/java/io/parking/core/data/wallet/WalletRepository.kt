/*
 * Turns wallet, offer and transaction queries into LiveData streams of Resource values by handing
 * each one to a NetworkBoundResource or NetworkUnboundResource built on the shared AppExecutors.
 * Reads pair a DAO query from loadFromDb with a WalletService call from createCall, and
 * saveCallResult writes the response back through the DAOs. The two writes, createWallet and
 * updateWallet, only call the service. Offers, wallets and transactions each live in their own
 * DAO, so the methods share no state beyond those tables.
 */
package io.parking.core.data.wallet

import androidx.lifecycle.LiveData

import io.parking.core.data.AppExecutors
import io.parking.core.data.NetworkBoundResource
import io.parking.core.data.NetworkUnboundResource
import io.parking.core.data.Resource
import io.parking.core.data.api.ApiResponse
import io.parking.core.data.session.SessionRepository
import io.parking.core.data.wallet.Wallet.Transaction

/**
 * Repository to support wallet, offer and transaction queries
 */
class WalletRepository(
        val appExecutors: AppExecutors,
        val walletDao: WalletDao,
        val offerDao: OfferDao,
        val walletTransactionDao: WalletTransactionDao,
        val service: WalletService
) {


    /**
     * Returning true from shouldFetch whatever the cache holds means the offers endpoint is
     * requested on every call, with offerDao.all as the local side.
     */
    fun getOffers() = object : NetworkBoundResource<List<Offer>, List<Offer>>(appExecutors) {

        override fun saveCallResult(item: List<Offer>) {
            // The table is cleared before inserting, so offers missing from the latest response do
            // not linger in later reads of offerDao.all.
            offerDao.deleteAll()
            for (offer in item) {
                offerDao.insert(offer)
            }
        }

        override fun shouldFetch(data: List<Offer>?): Boolean {
            return true
        }

        override fun loadFromDb(): LiveData<List<Offer>> {
            return offerDao.all
        }

        override fun createCall(): LiveData<ApiResponse<List<Offer>>> {
            return service.offers
        }
    }.asLiveData()


    /**
     * There is no saveCallResult override here, so this code does not write the new wallet to
     * walletDao; a later getWallets or getWallet call stores it.
     */
    fun createWallet(offerId: Long, paymentData: SessionRepository.PaymentData, initialAmount: Float, rechargeAmount: Float) = object : NetworkUnboundResource<Wallet>(appExecutors) {
        override fun createCall(): LiveData<ApiResponse<Wallet>> {
            return service.createWallet(WalletService.CreateWalletBody(offerId, paymentData.toSessionPayment(), initialAmount, rechargeAmount))
        }

    }.asLiveData()

    /**
     * Fetches on every call; the response is inserted and loadFromDb watches the row with this id.
     */
    fun getWallet(id: Long) = object : NetworkBoundResource<Wallet, Wallet>(appExecutors) {


        override fun saveCallResult(item: Wallet) {
            walletDao.insert(item)
        }

        override fun shouldFetch(data: Wallet?): Boolean {
            return true
        }

        override fun loadFromDb(): LiveData<Wallet> {
            return walletDao.get(id)
        }

        override fun createCall(): LiveData<ApiResponse<Wallet>> {
            return service.get(id)
        }

    }.asLiveData()


    fun getWallets(shouldFetch: Boolean) = object : NetworkBoundResource<List<Wallet>, List<Wallet>>(appExecutors) {

        // Unlike offers and transactions, nothing is deleted first, so cached wallets that are
        // absent from the response stay in walletDao.
        override fun saveCallResult(item: List<Wallet>) {
            for (wallet in item) {
                // Each wallet is rebuilt from its listed fields before insertion, so only those
                // eight fields reach the DAO.
                walletDao.insert(Wallet(wallet.id, wallet.autoRecharge,
                        wallet.balance, wallet.card, wallet.paypal_id, wallet.offer, wallet.rechargeAmount, wallet.thirdParty))
            }
        }

        override fun shouldFetch(data: List<Wallet>?): Boolean {
            // The caller's flag forces a fetch, and so does a null or empty cache. For example,
            // shouldFetch = false with two cached wallets gives false, while the same flag with an
            // empty list gives true.
            return shouldFetch || data == null || data.isEmpty()
        }

        override fun loadFromDb(): LiveData<List<Wallet>> {
            return walletDao.all
        }

        override fun createCall(): LiveData<ApiResponse<List<Wallet>>> {
            return service.all
        }

    }.asLiveData()


    fun updateWallet(walletId: Long, paymentData: SessionRepository.PaymentData, autoRecharge: Boolean, rechargeAmount: Float?) = object : NetworkUnboundResource<Wallet>(appExecutors) {
        override fun createCall(): LiveData<ApiResponse<Wallet>> {
            // Gson serializes rechargeAmount as null when the caller passes none, and the updated
            // wallet returned by the server is inserted into walletDao.
            return service.updateWallet(walletId, WalletService.UpdateWalletBody(paymentData.toSessionPayment(), autoRecharge, rechargeAmount))
        }

        override fun saveCallResult(item: Wallet) {
            walletDao.insert(item)
        }


    }.asLiveData()

    fun getTransactions(walletId:Long)= object : NetworkBoundResource<List<Transaction>, List<Transaction>>(appExecutors) {

        override fun saveCallResult(item: List<Transaction>) {
            // deleteAll clears every cached transaction, not only this wallet's rows, so the table
            // holds just the list last fetched for any wallet.
            walletTransactionDao.deleteAll()
            for (transaction in item) {
                walletTransactionDao.insert(transaction)
            }

      }

        override fun shouldFetch(data: List<Transaction>?): Boolean {
           return true
        }

        override fun loadFromDb(): LiveData<List<Transaction>> {
          // This reads all rows without filtering by walletId and relies on the clearing in
          // saveCallResult to scope the list.
          return  walletTransactionDao.all
        }

        override fun createCall(): LiveData<ApiResponse<List<Transaction>>> {
            return service.getTransactions(walletId)
        }

    }.asLiveData()
}
