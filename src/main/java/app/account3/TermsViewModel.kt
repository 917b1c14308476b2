/*
 * Passes terms-and-conditions and user requests through to two repositories for the UI. Documents
 * and the user come back as LiveData, the terms status as a Single, and acceptance as a Disposable
 * that the caller must keep or dispose.
 */
package app.account3

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import io.parking.core.data.Resource
import io.parking.core.data.termsconditions.TermsAndConditions
import io.parking.core.data.termsconditions.TermsAndConditionsRepository
import io.parking.core.data.user.User
import io.parking.core.data.user.UserRepository
import io.reactivex.Single
import io.reactivex.disposables.Disposable

class TermsViewModel(
    private val userRepository: UserRepository,
    private val termsRepository: TermsAndConditionsRepository
) : ViewModel() {

    /**
     * Each read calls getDocuments again instead of holding one LiveData.
     */
    val documents: LiveData<Resource<List<TermsAndConditions>>>
        get() = termsRepository.getDocuments()

    var acceptance: Disposable? = null

    fun fetchTermsStatus(): Single<Boolean> {
        // Runs the query on the io scheduler and delivers the result on the main thread.
        return termsRepository.getTermsStatus()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }

    fun acceptDocs(docs: List<String>): Disposable {
        return termsRepository.acceptDocs(docs)
    }

    val user: LiveData<User>
    get() = Transformations.map(userRepository.load()) { resource ->
        toUser(resource)
    }

    private fun toUser(resource: Resource<*>): User? {
        return resource.data as User?
    }
}
