/*
 * Exposes the zone, saved cards and wallets for a checkout screen as LiveData chains driven by one
 * zone id. setZoneId posts the id. switchMap then swaps in the zone source for that id and reloads
 * the wallet list. Each value the zone source emits in turn reloads the card list. Nothing is
 * emitted until an id has been set and the LiveData is observed.
 */
package app.payment.confirm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import io.parking.core.data.AbsentLiveData
import io.parking.core.data.Resource
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.payments.cards.CardRepository
import io.parking.core.data.user.User
import io.parking.core.data.user.UserRepository
import io.parking.core.data.wallet.Wallet
import io.parking.core.data.wallet.WalletRepository
import io.parking.core.data.zone.Zone
import io.parking.core.data.zone.ZoneRepository

class CheckoutDataViewModel(zoneRepository: ZoneRepository
    , private val cardRepository: CardRepository
    , private val walletRepository: WalletRepository
    , private val userRepository: UserRepository) : ViewModel() {
	private val zoneId = MutableLiveData<Long>()
	private val zone: LiveData<Resource<Zone>>
	private val cards: LiveData<io.parking.core.data.Resource<List<Card>>>
	private val wallets: LiveData<io.parking.core.data.Resource<List<Wallet>>>

	private fun cardsForZone(resource: Resource<Zone>?): LiveData<io.parking.core.data.Resource<List<Card>>> {
		return cardRepository.getAll()
	}

	private fun walletsForZone(id: Long?): LiveData<io.parking.core.data.Resource<List<Wallet>>> {
		return walletRepository.getWallets(true)
	}

	private fun zoneForId(zoneRepository: ZoneRepository, id: Long?): LiveData<Resource<Zone>> {
		// A null id maps to AbsentLiveData instead of calling the repository.
		return if (id == null) AbsentLiveData.create() else zoneRepository.getZoneById(id)
	}

	val cardsResource: LiveData<io.parking.core.data.Resource<List<Card>>>
		get() = cards

	val walletsResource: LiveData<io.parking.core.data.Resource<List<Wallet>>>
		get() = wallets


	fun getUser(refresh: Boolean): LiveData<io.parking.core.data.Resource<User>> {
		return userRepository.load(refresh)
	}

	val zoneResource: LiveData<Resource<Zone>>
		get() = zone

	fun setZoneId(zoneId: Long) {
		// postValue delivers the id later on the main thread, so the zone, wallet and card sources
		// switch after this call returns.
		this.zoneId.postValue(zoneId)
	}

	init {
		zone =
			Transformations.switchMap<Long, Resource<Zone>>(zoneId) { id -> zoneForId(zoneRepository, id) }
		wallets =
			Transformations.switchMap<Long, io.parking.core.data.Resource<List<Wallet>>>(zoneId) { id ->
				walletsForZone(id)
			}
		// cards switches on zone, not zoneId, so it must be built after zone is assigned. Each
		// zone emission starts a fresh getAll() call.
		cards = Transformations.switchMap<Resource<Zone>, io.parking.core.data.Resource<List<Card>>>(
				zone) { resource -> cardsForZone(resource) }
	}
}
