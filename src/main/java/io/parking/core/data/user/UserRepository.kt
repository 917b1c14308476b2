/*
 * Gives access to the signed-in user's record by combining the local user table, the sessions
 * table and the remote user API. Cached reads and updates go through NetworkBoundResource or
 * NetworkUnboundResource and are observed as LiveData, while the suspend functions run on the IO
 * dispatcher and return a Resource directly. Rx-based saving replaces the stored user and clears
 * sessions. Every successful write sets the user's updated timestamp from ClockUtils.
 */
package io.parking.core.data.user

import androidx.lifecycle.LiveData
import io.parking.core.data.AppExecutors
import io.parking.core.data.NetworkBoundResource
import io.parking.core.data.NetworkUnboundResource
import io.parking.core.data.Resource
import io.parking.core.data.session.SessionDao
import io.parking.core.data.user.UserService.UserUpdates
import kotlinx.coroutines.withContext
import io.reactivex.Completable
import io.reactivex.Single
import app.binding.ClockUtils
import app.binding.DispatcherProvider
import timber.log.Timber

class UserRepository(
    private val contextProvider: DispatcherProvider,
    private val appExecutors: AppExecutors,
    private val userDao: UserDao,
    private val sessionsDao: SessionDao,
    private val service: UserService
) {

    val userId: Single<Long>
        get() = userDao.getUserId()

    val userIdLiveData: LiveData<Long>
        get() = userDao.getUserIdLiveData()

    fun load(shouldFetch: Boolean = false): LiveData<Resource<User>> =
        object : NetworkBoundResource<User, User>(appExecutors) {
            // The cached user is looked up with the cache policy's minimum valid time, so which
            // stored row counts depends on that threshold.
            override fun loadFromDb() = userDao.findUser(cachePolicy.minValidTime())
            // A network fetch happens when the caller forces it or when no usable cached user was
            // found; otherwise the cached value is served.
            override fun shouldFetch(data: User?) =
                shouldFetch || data == null

            override fun createCall() = service.getUser()

            override fun saveCallResult(item: User) {
                // The fetch time is stamped on the user before it is inserted.
                item.updated = ClockUtils.currentTimeMillis()
                userDao.insert(item)
            }
        }.asLiveData()

    /**
     * This call reads straight from the network and writes nothing to the database. A non-2xx
     * reply becomes an error that carries the HTTP code; exceptions thrown by the call reach the
     * caller.
     */
    suspend fun loadAsync(): Resource<User> = withContext(contextProvider.io) {
        val response = service.getUserAsync()
        if(!response.isSuccessful) {
            return@withContext Resource.error("Network request failed", null, Resource.Error(response.code()))
        }

        // A successful reply with an empty body passes through as success with null data.
        val content = response.body()

        return@withContext Resource.success(
            content)
    }

    fun getPayPalToken(): LiveData<Resource<PayPalToken>> =
        object : NetworkUnboundResource<PayPalToken>(appExecutors) {
            override fun createCall() = service.getPayPalToken()
        }.asLiveData()

    fun deletePayPal(): LiveData<Resource<Unit>> =
        object : NetworkUnboundResource<Unit>(appExecutors) {
            override fun createCall() = service.deletePayPal()
        }.asLiveData()

    fun deleteAccount(): LiveData<Resource<Unit>> =
        object : NetworkUnboundResource<Unit>(appExecutors) {
            override fun createCall() = service.deactivateAccount()
        }.asLiveData()

    /**
     * This returns a Completable that does nothing until it is subscribed. For each user the
     * Flowable emits, it clears the user and session tables before inserting, so only that user
     * remains, and then calls onSave.
     */
    fun save(onSave: ((User) -> Unit)? = null) =
        service.getUserFlowable().flatMapCompletable { user ->
            Completable.fromAction {
                // Replace any stored users and sessions with the fetched user
                userDao.deleteUsers()
                sessionsDao.deleteSessions()

                userDao.insert(user)
                onSave?.invoke(user)
            }
        }

    fun update(userUpdates: UserUpdates): LiveData<Resource<UserUpdates>> {
        return object : NetworkUnboundResource<UserUpdates>(appExecutors) {
            /**
             * The item here is the server's reply to the PUT; if no local user is stored, nothing
             * is cached.
             */
            override fun saveCallResult(item: UserUpdates) {
                val user = userDao.getUser()
                if (user != null) {
                    user.firstName = item.firstName
                    user.lastName = item.lastName
                    user.updated = ClockUtils.currentTimeMillis()

                    // For phone users, the email comes from the update and the stored phone is
                    // kept; for other users, it is the other way round.
                    if (user.userType == UserType.PHONE) {
                        user.phone = user.phone
                        user.email = item.email
                    } else {
                        user.phone = item.phone
                        user.email = user.email
                    }

                    // SMS preferences are overwritten only when the reply carries them; a null
                    // keeps the stored value.
                    item.userSettings?.smsReceiptPrefs?.let {
                        user.userSettings.smsReceiptPrefs = it
                    }

                    item.userSettings?.smsReminderPrefs?.let {
                        user.userSettings.smsReminderPrefs = it
                    }
                    userDao.update(user)
                }
            }

            override fun createCall() = service.updateUser(userUpdates)
        }.asLiveData()
    }

    /**
     * Any exception is caught and turned into an error with its message and no HTTP code, so
     * callers always get a Resource back.
     */
    suspend fun getPCITokenAsync() = withContext(contextProvider.io) {
        try {
            val response = service.getPCIAuthTokenAsync()
            if(!response.isSuccessful) {
                Timber.d("!!! + ${response.code()} + thrown when retrieving PCI token")
                return@withContext Resource.error("Network request failed", null, Resource.Error(response.code()))
            }

            Resource.success(response.body())
        } catch(e: Exception) {
            Timber.d(e, "!!! Caught error retrieving PCI token")
            Resource.error(e.message, null, null)
        }
    }
}
