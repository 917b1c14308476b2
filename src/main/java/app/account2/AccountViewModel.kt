/*
 * Exposes the signed-in user's account data to the UI and forwards account actions (delete,
 * logout, card loading, profile update) to the repositories. The user property maps the
 * repository's load stream down to the resource's data. updateUser sets loading to true and maps
 * the update stream through handleUpdateResult. That method clears loading, posts an UpdateError
 * for known HTTP failure codes, and turns each emission into a success flag.
 */
package app.account2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.config.AppSettingsRepository
import app.config.ResourceConfig
import io.parking.core.data.AbsentLiveData
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.auth.AuthClient
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.payments.cards.CardRepository
import io.parking.core.data.user.User
import io.parking.core.data.user.UserRepository
import io.parking.core.data.user.UserService
import io.parking.core.data.usersettings.UserSettingsProvider

class AccountViewModel(
    private val authClient: AuthClient,
    private val userRepository: UserRepository,
    private val userSettings: UserSettingsProvider,
    private val preferences: ResourceConfig,
    private val cardRepository: CardRepository,
    private val settingsRepo: AppSettingsRepository
) : ViewModel() {

    val loading = MutableLiveData<Boolean>()

    /**
     * Emits null whenever the resource carries no data, such as while loading or after an error.
     * As a mapped LiveData, it only holds a value while something observes it.
     */
    val user: LiveData<User> = Transformations.map(
        userRepository.load()
    ) { extractUser(it) }

    val errors = MutableLiveData<UpdateError>()

    val countryIso: String
        get() = preferences.getCountryIso()

    /**
     * Falls back to the configured country ISO when the user settings return null.
     */
    val userIso: String
        get() = userSettings.getUserIso() ?: preferences.getCountryIso()

    var ready = true


    /**
     * Requests deletion of the current user's account.
     */
    fun deleteAccount() = userRepository.deleteAccount()

    /**
     * Loads the user's cards.
     *
     * @return the list of the user's cards.
     */
    fun getCards() : LiveData<Resource<List<Card>>> {
        return cardRepository.getAll()
    }

    fun logout() = authClient.logout()


    /**
     * Precondition: user must already hold a value, which requires an active observer of user. If
     * it holds none, an AbsentLiveData is returned and no update is requested.
     */
    fun updateUser(userUpdates: UserService.UserUpdates): LiveData<Boolean> {
        loading.postValue(true)

        return if (user.value == null) {
            AbsentLiveData.create()
        } else {
            Transformations.map(
                userRepository.update(userUpdates)
            ) { resource -> handleUpdateResult(resource) }
        }
    }

    private fun extractUser(resource: Resource<User>) = resource.data

    private fun handleUpdateResult(resource: Resource<UserService.UserUpdates>): Boolean {
        // Runs on every emission of the update stream, including intermediate ones, so loading is
        // cleared as soon as the first emission arrives.
        loading.postValue(false)
        // Maps 400 to INVALID_INPUT, 403 to SPLIT_ACCOUNT_ERROR and 500 to SERVER_ERROR. Any other
        // code, or a null error, posts nothing. For example, a 403 posts SPLIT_ACCOUNT_ERROR and
        // returns false.
        if (resource.status == Status.ERROR) {
            val errorCode = resource.error?.code
            when {
                errorCode == 400 -> errors.postValue(UpdateError.INVALID_INPUT)
                errorCode == 403 -> errors.postValue(UpdateError.SPLIT_ACCOUNT_ERROR)
                errorCode == 500 -> errors.postValue(UpdateError.SERVER_ERROR)
            }
        }
        // Any status other than SUCCESS, including LOADING, yields false.
        return resource.status == Status.SUCCESS
    }


    enum class UpdateError {
        INVALID_INPUT, SPLIT_ACCOUNT_ERROR, SERVER_ERROR;
    }

}
