/*
 * Caches the user's payment cards in the local database and keeps them in step with the card API.
 * Reads are built on NetworkBoundResource, which is given a DAO lookup, a service call and a save
 * step. Writes are built on NetworkUnboundResource, which only calls and saves. Each insert stamps
 * updated with the current time first, and getAll also records the returned ids under the cards
 * query key.
 */
package io.parking.core.data.payments.cards

import androidx.lifecycle.LiveData
import io.parking.core.data.AppExecutors
import io.parking.core.data.CachePolicy
import io.parking.core.data.NetworkBoundResource
import io.parking.core.data.NetworkUnboundResource
import io.parking.core.data.Resource
import io.parking.core.data.api.ApiResponse
import io.parking.core.data.db.ParkingDb
import io.parking.core.data.payments.cards.CardPCIService.AddCard
import io.parking.core.data.payments.cards.CardService.UpdateCard
import io.parking.core.data.query.QueryDao
import io.parking.core.data.query.QueryResult
import java.util.ArrayList

class CardRepository(
    val appExecutors: AppExecutors,
    val dao: CardDao,
    val service: CardService,
    val pciService: CardPCIService,
    val queryDao: QueryDao,
    val db: ParkingDb
) {

    /**
     * Used as both key fields of the QueryResult that getAll writes.
     */
    val queryKey = "cards"

    fun getAll(shouldFetch: Boolean = true): LiveData<Resource<List<Card>>> =
        object : NetworkBoundResource<List<Card>, List<Card>>(appExecutors, CachePolicy.DAY) {

            // Fetches when the caller asks for it, and also when the cache is null or empty, even
            // if shouldFetch is false.
            override fun shouldFetch(data: List<Card>?) = shouldFetch || data == null || data.isEmpty()

            override fun createCall() = service.getCards()

            // The DAO read is given the minimum valid time from the DAY cache policy.
            override fun loadFromDb() = dao.getCards(cachePolicy.minValidTime())

            override fun saveCallResult(item: List<Card>) {
                // Gson never fills the transient updated field, so the fetch time is set here
                // before the rows are stored.
                item.forEach { it.updated = System.currentTimeMillis() }
                dao.insert(*item.toTypedArray())

                // The query record is written only when apiResponse is non-null.
                apiResponse?.let {
                    val totalCount = it.totalCount ?: item.size
                    // When totalCount is missing it falls back to the list size, so next equals
                    // the size. For example, 3 cards with totalCount 10 give next 3, while 5 cards
                    // with totalCount 2 give null.
                    val next = if (item.size <= totalCount) item.size else null

                    queryDao.insert(
                        QueryResult(
                            queryKey,
                            queryKey,
                            ArrayList<Long>().apply { addAll(item.map { it.id }.toTypedArray()) },
                            totalCount,
                            next
                        )
                    )
                }
            }
        }.asLiveData()

    fun getCardById(cardId: Long) =
        object : NetworkBoundResource<Card, Card>(appExecutors, CachePolicy.DAY) {

            // Refetches on every call, whatever is cached.
            override fun shouldFetch(card: Card?) = true

            override fun createCall(): LiveData<ApiResponse<Card>> = service.getCardById(cardId)

            override fun loadFromDb() = dao.findById(cardId, cachePolicy.minValidTime())

            override fun saveCallResult(item: Card) {
                item.updated = System.currentTimeMillis()
                dao.insert(item)
            }

            override fun onFetchFailed(error: Resource.Error) {
                super.onFetchFailed(error)
                // A 404 means the card no longer exists on the server, so the cached copy is
                // removed after the base handling.
                if (error.code == 404) {
                    dao.deleteCard(cardId)
                }
            }
        }.asLiveData()

    fun delete(cardId: Long) = object : NetworkUnboundResource<Card>(appExecutors) {

        override fun createCall() = service.delete(cardId)

        // A successful delete removes the local row as well.
        override fun saveCallResult(item: Card) {
            dao.deleteCard(cardId)
        }

        override fun onFetchFailed(error: Resource.Error) {
            // A 404 counts as already deleted, so the local row is removed. Other errors leave it
            // in place.
            if (error.code == 404) {
                dao.deleteCard(cardId)
            }
        }
    }.asLiveData()

    fun addNew(
        cardNumber: String,
        cvv: String?,
        month: Int,
        year: Int,
        postalCode: String?,
        nickname: String?,
        region: String,
        accountKey: String?
    ) = object : NetworkUnboundResource<Card>(appExecutors) {

        // The raw number and cvv go only through the PCI service, with the region in the path. The
        // created card it returns is then stored locally.
        override fun createCall() = pciService.addCard(
            region,
            AddCard(
                cardNumber,
                month,
                year,
                cvv,
                postalCode,
                nickname,
                accountKey
            )
        )

        override fun saveCallResult(item: Card) {
            item.updated = System.currentTimeMillis()
            dao.insert(item)
        }
    }.asLiveData()

    fun update(
        cardId: Long,
        month: Int?,
        year: Int?,
        postalCode: String?,
        nickname: String?
    ) = object : NetworkUnboundResource<Card>(appExecutors) {

        // Fields passed as null are forwarded as null inside UpdateCard. The card returned by the
        // server replaces the cached row.
        override fun createCall() = service.updateCard(
            cardId,
            UpdateCard(
                cardId,
                month,
                year,
                postalCode,
                nickname
            )
        )

        override fun saveCallResult(item: Card) {
            item.updated = System.currentTimeMillis()
            dao.insert(item)
        }
    }.asLiveData()
}
