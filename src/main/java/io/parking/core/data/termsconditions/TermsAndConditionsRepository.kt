/*
 * Keeps the local copy of legal documents and a per-user "terms updated" flag in step with the
 * server. Every fetched list reaches the database through insertDocuments, which stamps each row
 * with the current time so the DAO's 30-day cutoff can hide stale rows. The unaccepted-documents
 * check sets the flag when the server returns any and clears it when none remain, a successful
 * acceptance also clears it, and getTermsStatus reads it back. Rx chains subscribe and observe on
 * the network executor, and failures are only logged.
 */
package io.parking.core.data.termsconditions

import androidx.lifecycle.LiveData
import io.parking.core.data.AppExecutors
import io.parking.core.data.CachePolicy
import io.parking.core.data.NetworkBoundResource
import io.parking.core.data.NetworkUnboundResource
import io.parking.core.data.Resource
import io.parking.core.data.toScheduler
import io.parking.core.data.auth.AuthService
import io.parking.core.data.auth.TokenClient
import io.parking.core.data.user.UserDao
import io.parking.core.data.usersettings.UserSettingsProvider
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import timber.log.Timber

class TermsAndConditionsRepository constructor(
    private val appExecutors: AppExecutors,
    private val dao: TermsAndConditionsDao,
    private val userDao: UserDao,
    private val service: TermsAndConditionsService,
    private val settingsProvider: UserSettingsProvider,
    private val tokenClient: TokenClient,
    private val authService: AuthService
) {
    /**
     * Handle to the running full-list download, so that download's own doFinally can dispose it.
     */
    private var updateDocsDisposable: Disposable? = null

    /**
     * The caller owns the returned Disposable; the fetched list decides the terms flag and, if
     * non-empty, is stored.
     */
    fun updateUnacceptedDocuments(): Disposable =
        service.getUnacceptedDocumentsAsync()
            .toFlowable()
            .subscribeOn(appExecutors.networkIO().toScheduler())
            .observeOn(appExecutors.networkIO().toScheduler())
            .subscribe({ insertUnacceptedDocuments(it) }, { Timber.e("Getting documents failed ${it.message}") })

    /**
     * An empty list means everything is accepted, so the flag is cleared and nothing is saved; a
     * non-empty list sets the flag and stores the documents.
     */
    fun insertUnacceptedDocuments(unacceptedDocs: List<TermsAndConditions>) {
        if (unacceptedDocs.isEmpty()) {
            // The flag is only written when a stored user with an id exists; otherwise nothing
            // changes.
            userDao.getUser()?.id?.toLong()?.let { userId ->
                settingsProvider.setTermsUpdated(userId, false)
            }
        } else {
            userDao.getUser()?.id?.toLong()?.let { userId ->
                settingsProvider.setTermsUpdated(userId, true)
            }
            insertDocuments(unacceptedDocs)
        }
    }
    fun getDocuments() =
        object : NetworkBoundResource<List<TermsAndConditions>, List<TermsAndConditions>>(appExecutors) {
            // Always asks for a network fetch, whatever the cache holds.
            override fun shouldFetch(data: List<TermsAndConditions>?) = true

            override fun saveCallResult(item: List<TermsAndConditions>) =
                insertDocuments(item)

            // Only rows stamped after CachePolicy.DAYS_30.minValidTime() are returned.
            override fun loadFromDb() =
                dao.getDocuments(CachePolicy.DAYS_30.minValidTime())

            override fun createCall() = service.getDocuments()
        }.asLiveData()

    private fun insertDocuments(list: List<TermsAndConditions>) {
        list.forEach {
            // All rows in one call get a stamp from the same moment, and later reads filter on it,
            // so this stamp decides how long a row stays visible.
            it.updated = System.currentTimeMillis()
        }
        dao.insert(*list.toTypedArray())
    }

    /**
     * Not cached; the result comes straight from the service.
     */
    fun getUnacceptedDocuments(): LiveData<Resource<List<TermsAndConditions>>> =
        object : NetworkUnboundResource<List<TermsAndConditions>>(appExecutors) {
            override fun createCall() = service.getUnacceptedDocuments()
        }.asLiveData()

    /**
     * The flag is cleared only when the server accepts the request; on failure it is logged and
     * the flag stays set.
     */
    fun acceptDocs(ids: List<String>): Disposable =
        service.postAccepted(AcceptedDocs(ids))
            .subscribeOn(appExecutors.networkIO().toScheduler())
            .observeOn(appExecutors.networkIO().toScheduler())
            .subscribe({
                userDao.getUser()?.id?.toLong()?.let { userId ->
                    settingsProvider.setTermsUpdated(userId, false)
                }
            }, {
                Timber.e("Accepting documents failed: ${it.message}")
            })

    private fun updateDocuments(refresh: Boolean) {
        // With refresh the download starts at once; without it, a token is requested first and the
        // download is chained onto that result.
        updateDocsDisposable = if (refresh) {
            authService.getDocumentsAsync().toFlowable()
        } else {
            tokenClient.requestInitial().flatMap { authService.getDocumentsAsync().toFlowable() }
        }.subscribeOn(appExecutors.networkIO().toScheduler())
            .observeOn(appExecutors.networkIO().toScheduler())
            .doFinally {
                // Runs on completion, error or cancellation and releases the stored handle.
                updateDocsDisposable?.dispose()
            }
            .subscribe({ insertDocuments(it) },
                { Timber.e("Getting documents failed ${it.message}") }
            )
    }

    /**
     * Unaccepted documents are rechecked only on refresh; the full list is downloaded in both
     * cases, and neither Disposable is returned.
     */
    fun updateAllDocuments(refresh: Boolean) {
        if (refresh) {
            updateUnacceptedDocuments()
        }
        updateDocuments(refresh)
    }

    /**
     * Emits the stored terms flag for the current user's id.
     */
    fun getTermsStatus(): Single<Boolean> =
        userDao.getUserId()
            .map {
                settingsProvider.getTermsUpdated(it)
            }
}
