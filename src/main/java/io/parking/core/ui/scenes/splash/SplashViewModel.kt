/*
 * Chooses what the splash screen shows by combining two separate async results: whether the app
 * settings demand an upgrade, and whether stored auto-login credentials work. Both feed a
 * MediatorLiveData that starts at LOADING. Each callback stores its result in a nullable field and
 * calls updateSplashState, which waits until enough fields are known. Auto-login reads encrypted
 * prefs once the initial token request emits, then flags Facebook, tries an email login with the
 * stored pin and temporary password, or reports missing keys. Analytics events go out through a
 * separate LiveData, and checkLoggedIn separately refreshes terms documents.
 */
package io.parking.core.ui.scenes.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.auth.AuthClient
import io.parking.core.data.auth.AuthService
import io.parking.core.data.auth.TokenClient
import io.parking.core.data.termsconditions.TermsAndConditionsRepository
import io.parking.core.data.user.User
import io.parking.core.data.user.UserRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.config.AppSettingsRepository
import config.UpgradeChecker
import app.crypto.EncryptedPrefs
import app.crypto.EncryptedPrefs.AutoLoginInfo
import io.parking.core.logging.Logger2 as Logger

class SplashViewModel(
    appSettingsRepository: AppSettingsRepository,
    private val termsRepository: TermsAndConditionsRepository,
    private val updateChecker: UpgradeChecker,
    private val authClient: AuthClient,
    private val userRepository: UserRepository,
    tokenClient: TokenClient,
    securePreferences: EncryptedPrefs
) : ViewModel() {

    private val _splashState = MediatorLiveData<SplashState>()

    val splashState: MediatorLiveData<SplashState>
        get() = _splashState


    private var loggedInDisposable: Disposable? = null
    private var autoLoginDisposable: Disposable? = null
    /**
     * Null means not known yet, so updateSplashState can tell a pending result from a real false.
     */
    private var updateRequired: Boolean? = null
    private var autoLoginSuccess: Boolean? = null
    private var facebookLogin: Boolean? = null

    private var pinRequired: Boolean? = null
    /**
     * Set only in the authenticate error handler, and only that call passes it on to
     * updateSplashState.
     */
    private var pinFailed: Boolean? = null

    var authMethod = AuthService.Method.PHONE
        private set

    var pin = ""
        private set

    var temporaryPassword = ""
        private set


    val events = MutableLiveData<AutoLoginEvent>()

    /**
     * Only AUTO_LOGIN_MISSING_KEYS carries params, and all four of its entries start as false.
     */
    enum class AutoLoginEvent(val event: String, val params: MutableMap<String, Boolean>? = null) {
        FACEBOOK_LOGIN("upgrade_auto_login_facebook"),
        AUTO_LOGIN_SUCCESS("upgrade_auto_login_success"),
        AUTO_LOGIN_FAIL("upgrade_auto_login_failed"),
        AUTO_LOGIN_MISSING_KEYS(
            "upgrade_auto_login_missing_keys",
            mutableMapOf(
                Pair("pp_verified_parker", false),
                Pair("user_pin", false),
                Pair("phone", false),
                Pair("email", false)
            )
        );
    }

    /**
     * Each read calls userRepository.load() again rather than returning a stored LiveData.
     */
    val user: LiveData<Resource<User>>
        get() = userRepository.load()


    fun updateSplashState(
        updateRequired: Boolean?,
        autoLoginSuccess: Boolean?,
        useFacebook: Boolean?,
        requiresPin: Boolean?,
        pinFailed: Boolean? = false
    ) {
        // A failed pin overrides every other outcome, including a required upgrade.
        if (pinFailed ?: false) {
            _splashState.value = SplashState.PASS_PIN_FAILED
            return
        }
        // nothing is decided until both flags are known
        requiresPin ?: return
        useFacebook ?: return
        // If updateRequired is still null, no branch matches and the state stays LOADING until
        // settings arrive. For example, with no upgrade, a failed auto-login, no Facebook and
        // requiresPin true, the result is ENTER_PIN.
        when {
            updateRequired == true && autoLoginSuccess != null -> _splashState.value =
                SplashState.UPDATE_REQUIRED
            // Facebook is checked before the pin, so a Facebook user never reaches ENTER_PIN.
            updateRequired == false && autoLoginSuccess == false -> if (useFacebook) {
                _splashState.value = SplashState.PASS_FB
                events.postValue(AutoLoginEvent.FACEBOOK_LOGIN)
            } else {
                if (requiresPin) {
                    _splashState.value = SplashState.ENTER_PIN
                } else {
                    _splashState.value = SplashState.PASS
                }
            }
            updateRequired == false && autoLoginSuccess == true -> {
                _splashState.value = SplashState.PASS
                events.postValue(AutoLoginEvent.AUTO_LOGIN_SUCCESS)
            }
        }
    }

    enum class SplashState {
        PASS, PASS_FB, PASS_PIN_FAILED, LOADING, UPDATE_REQUIRED, ENTER_PIN
    }

    init {
        // Stays in place until one of the when branches in updateSplashState sets a final state.
        _splashState.value = SplashState.LOADING

        val observable = appSettingsRepository.observeSettings()
        _splashState.addSource(observable) { resource ->
            if (resource?.status == Status.SUCCESS && resource.data != null) {
                updateRequired =
                    updateChecker.isUpgradeRequired(
                        resource.data.minVersion,
                        resource.data.timeoutMillis,
                        resource.data.forceUpgradeVersions
                    )
                // Settings may arrive before or after the auto-login result, and whichever arrives
                // second yields the final state.
                updateSplashState(updateRequired, autoLoginSuccess, facebookLogin, pinRequired)

            } else if (resource?.status == Status.ERROR) {
                // A settings error counts as no upgrade required, so the splash can still move
                // past LOADING.
                updateRequired = false
                updateSplashState(
                    updateRequired,
                    autoLoginSuccess,
                    facebookLogin,
                    pinRequired
                )
            }
        }

        // once the initial token request emits, read the stored auto-login info
        val autoLoginInfoData = Transformations.switchMap(
            LiveDataReactiveStreams.fromPublisher(
                tokenClient.requestInitial()
                    .subscribeOn(Schedulers.io())
            )
        ) { securePreferences.getAuthInfo() }
        _splashState.addSource(autoLoginInfoData) { autoLoginInfo ->

            if (autoLoginInfo.isFacebook) {
                autoLoginSuccess = false
                facebookLogin = true
                pinRequired = false
                updateSplashState(updateRequired, autoLoginSuccess, facebookLogin, pinRequired)
            } else if (autoLoginInfo.pin.isNotBlank() && autoLoginInfo.temporaryPassword.isNotBlank()) {
                facebookLogin = false
                loginWithTemporaryPassword(autoLoginInfo)
            } else {
                // With incomplete credentials pinRequired is false, so the state becomes PASS once
                // no upgrade is required.
                autoLoginSuccess = false
                facebookLogin = false
                pinRequired = false
                updateSplashState(updateRequired, autoLoginSuccess, facebookLogin, pinRequired)

                handleMissingKeys(autoLoginInfo)
            }

        }
    }


    @Suppress("MagicNumber")
    private fun loginWithTemporaryPassword(autoLoginInfo: AutoLoginInfo) {
        temporaryPassword = autoLoginInfo.temporaryPassword
        // Results are observed on the main thread, which setting _splashState.value needs.
        autoLoginDisposable = authClient.authenticate(
            AuthService.Method.EMAIL,
            "",
            autoLoginInfo.pin,
            autoLoginInfo.temporaryPassword
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                {//onComplete
                    autoLoginSuccess = true
                    pinRequired = false
                    updateSplashState(updateRequired, autoLoginSuccess, facebookLogin, pinRequired)
                },
                { e ->
                    autoLoginSuccess = false

                    // The error message text picks the outcome. "pinNotAvailable" sets
                    // pinRequired, which leads to ENTER_PIN when no upgrade is needed. The
                    // account-information message sets pinFailed, which gives PASS_PIN_FAILED at
                    // once. Any other error sets pinRequired to true, because this path runs only
                    // with a non-blank temporary password.
                    when {
                        e.message == "pinNotAvailable" -> pinRequired = true
                        e.message == "Failed to retrieve account information for parker" -> pinFailed =
                            true
                        else -> pinRequired = autoLoginInfo.temporaryPassword.isNotBlank()
                    }
                    // The failure event is posted before the state is updated, on every error
                    // path.
                    events.postValue(AutoLoginEvent.AUTO_LOGIN_FAIL)
                    updateSplashState(
                        updateRequired,
                        autoLoginSuccess,
                        facebookLogin,
                        pinRequired,
                        pinFailed
                    )

                }
            )
    }

    /**
     * The params map belongs to the enum constant itself, so entries set to true here stay on that
     * constant.
     */
    private fun handleMissingKeys(autoLoginInfo: AutoLoginInfo) {
        if (autoLoginInfo.pin == "") {
            AutoLoginEvent.AUTO_LOGIN_MISSING_KEYS.params?.put(
                "user_pin",
                true
            )
        }
        if (autoLoginInfo.temporaryPassword == "") {
            AutoLoginEvent.AUTO_LOGIN_MISSING_KEYS.params?.put(
                "pp_verified_parker",
                true
            )
        }
        // Posted whether or not a key was marked, so any incomplete credentials send this event.
        events.postValue(AutoLoginEvent.AUTO_LOGIN_MISSING_KEYS)
    }

    /**
     * The login status is passed to termsRepository.updateAllDocuments; errors are only logged.
     */
    fun checkLoggedIn() {
        val loggedIn = authClient.isLoggedIn()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnCancel {
                // Disposing the stored subscription on cancel ends the work started in the
                // subscribe call below.
                loggedInDisposable?.dispose()
            }
        loggedInDisposable = loggedIn.subscribe({ isLoggedIn ->
            termsRepository.updateAllDocuments(isLoggedIn)
        }, { e ->
            Logger.d(e)
        })
    }

}
