/*
 * Handles sign-in, account creation, PIN reset, code requests and logout by pairing calls on
 * AuthService with token storage in TokenClient. Verification or creation returns a user id and
 * password, which TokenClient exchanges for tokens before UserRepository saves the user and
 * AuthorizationEventProvider announces completion. Server errors are remapped into app exception
 * types before the token step. Rx methods run on the io scheduler and deliver on the main thread,
 * while the code-request methods return LiveData built from NetworkUnboundResource.
 */
package io.parking.core.data.auth

import account.AccountService
import account.CompletionCallback
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.Transformations
import com.helpshift.Helpshift as HelpshiftSdk
import io.parking.core.data.AbsentLiveData
import io.parking.core.data.AppExecutors
import io.parking.core.data.NetworkUnboundResource
import io.parking.core.data.Resource
import io.parking.core.data.SchedulerPool
import io.parking.core.data.api.ApiResponse
import io.parking.core.data.api.AuthorizationEventProvider
import io.parking.core.data.api.BasicErrorParser
import io.parking.core.data.db.ParkingDb
import io.parking.core.data.termsconditions.TermsAndConditionsRepository
import io.parking.core.data.user.User
import io.parking.core.data.user.UserRepository
import io.parking.core.data.user.UserService
import io.parking.core.data.usersettings.UserSettingsProvider
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import retrofit2.HttpException
import app.dialog.UserStore

class AuthClient(
  private val appSchedulerPool: SchedulerPool,
  private val authService: AuthService,
  private val tokenClient: TokenClient,
  private val parkingDb: ParkingDb,
  private val appExecutors: AppExecutors,
  private val authEventProvider: AuthorizationEventProvider,
  private val userRepository: UserRepository,
  private val userSettingsProvider: UserSettingsProvider,
  private val termsAndConditionsRepository: TermsAndConditionsRepository
) {

  private val userStore = UserStore


  /**
   * Input check run before any network call, and callable without an instance. The mismatch test
   * comes first: input "1234", acceptedInput "1235", digits 4 throws MismatchedInputException.
   * Input "123", no acceptedInput, digits 4 throws InvalidInputException with desiredLength 4.
   */
  companion object LocalCredentialValidator {

    @Throws(InvalidInputException::class, MismatchedInputException::class)
    fun validate(input: String, acceptedInput: String? = null, digits: Int) {
      if (acceptedInput != null && input != acceptedInput) {
        throw MismatchedInputException()
      }
      if (input.length != digits) {
        throw InvalidInputException(desiredLength = digits)
      }
    }
  }

  /**
   * Nothing runs until the returned Completable is subscribed. The chain is verify, then error
   * remapping, then token request with the returned credentials, then saving the user (which
   * identifies them to UserStore), then the AUTHORIZATION_COMPLETE event.
   */
  fun authenticate(type: AuthService.Method, value: String, pin: String, tempPassword: String?): Completable {
    val verification = authService.verify(if (type == AuthService.Method.EMAIL) {
      io.parking.core.data.auth.AuthService.VerifyPinBody(email = value, tempPassword = tempPassword, pin = pin)
    } else {
      AuthService.VerifyPinBody(phone = value, tempPassword = tempPassword, pin = pin)
    })

    val credentialSwap = verification.onErrorResumeNext { e: Throwable ->
      when {
        // This branch tests only the arguments, not e, so any failure with a non-empty value, an
        // empty pin and a tempPassword other than an empty string (null included) becomes
        // "pinNotAvailable".
        value.isNotEmpty() && tempPassword != "" && pin.isEmpty() -> {
          Single.error(Exception("pinNotAvailable"))
        }

        (e.message == "Invalid PIN") -> {
          Single.error(Exception("Invalid PIN"))
        }

        // A 422 response gets a fixed message. Other HTTP errors with a body have that body parsed
        // into a WrongCredentialException.
        e is HttpException && e.response()?.errorBody() != null -> {
          if (e.response()?.code() == 422) {
            Single.error(Exception("Failed to retrieve account information for parker"))
          } else {
            val errorParser = BasicErrorParser()
            Single.error(WrongCredentialException(errorParser.getError(e.response()?.errorBody()?.string() ?: "")))
          }
        }

        else -> Single.error(UnknownErrorException())
      }
    }

    // The event is pushed only after both the token request and the user save complete, so
    // listeners see stored tokens.
    val saveTokens = credentialSwap.flatMapCompletable { userToken: AuthService.VerificationResponse ->
      tokenClient.requestTokens(userToken.userId, userToken.password).andThen(userRepository.save {
        helpshiftLogin(it)
      }).doOnComplete {
        authEventProvider.push(AuthorizationEventProvider.Event.AUTHORIZATION_COMPLETE)
      }
    }

    return saveTokens.subscribeOn(appSchedulerPool.io).observeOn(appSchedulerPool.mainThread)
  }

  fun confirm(
    type: AuthService.Method,
    value: String,
    code: String): LiveData<Resource<AuthService.ConfirmationResponse>> {

    // The request body sets email or phone depending on type. Every method other than EMAIL, VOICE
    // included, sends the value as a phone.
    return object : NetworkUnboundResource<AuthService.ConfirmationResponse>(appExecutors) {
      override fun createCall(): LiveData<ApiResponse<AuthService.ConfirmationResponse>> {
        return authService.confirm(if (type == AuthService.Method.EMAIL) {
          AuthService.ConfirmationBody(email = value, code = code)
        } else {
          AuthService.ConfirmationBody(phone = value, code = code)
        })
      }
    }.asLiveData()
  }

  /**
   * Follows the same token and save path as authenticate. The save callback also marks terms as
   * accepted for the new user id and flags all terms documents as updated, so a new account is not
   * asked to accept them again.
   */
  fun createUser(
    type: AuthService.Method,
    value: String,
    pin: String,
    tempPassword: String?
  ): Completable {
    return authService.createUser(if (type == AuthService.Method.EMAIL) {
      io.parking.core.data.user.UserService.CreateUserBody(email = value, token = tempPassword, pin = pin)
    } else {
      UserService.CreateUserBody(phone = value, token = tempPassword, pin = pin)
    }).onErrorResumeNext {
      when (it) {
        is HttpException -> {
          // An HTTP error without a body, and any non-HTTP error, becomes UnknownErrorException.
          if (it.response()?.errorBody() != null) {
            val errorParser = BasicErrorParser()
            Single.error(WrongCredentialException(errorParser.getError(it.response()?.errorBody()?.string() ?: "")))
          } else {
            Single.error(UnknownErrorException())
          }
        }

        else -> {
          Single.error(UnknownErrorException())
        }
      }
    }.flatMapCompletable {
      tokenClient.requestTokens(it.userId, it.password).andThen(userRepository.save {
        helpshiftLogin(it)
        it.id?.let {
          userSettingsProvider.setTermsUpdated(it.toLong(), true)
        }
        termsAndConditionsRepository.updateAllDocuments(true)
      }).doOnComplete {
        authEventProvider.push(AuthorizationEventProvider.Event.AUTHORIZATION_COMPLETE)
      }
    }.doOnComplete {}
      .subscribeOn(appSchedulerPool.io)
      .observeOn(appSchedulerPool.mainThread)
  }

  /**
   * Emits one value: true when a stored "id_token" loads, false when loading fails for any reason.
   */
  fun isLoggedIn(): Flowable<Boolean> {
    return tokenClient
      .load("id_token")
      .toFlowable()
      .map {
      true
    }
      .onErrorReturn {
      false
    }
  }

  /**
   * Fire-and-forget on the io scheduler. Tokens are cleared synchronously first, then all database
   * tables are cleared, then the UNAUTHORIZED event is pushed and the Helpshift and account
   * sessions are cleared. The session clear result is ignored.
   */
  fun logout() {
    Completable
      .fromAction {
        tokenClient.clear().blockingAwait()
        parkingDb.clearAllTables()
        authEventProvider.push(AuthorizationEventProvider.Event.UNAUTHORIZED)
        HelpshiftSdk.logout()
        AccountService.getInstance().getSession().clear(object : CompletionCallback<Unit> {
          override fun onComplete(unit: Unit) {
          }

          override fun onError(exception: Exception) {
          }
        })
      }
      .subscribeOn(appSchedulerPool.io)
      .subscribe()
  }

  fun requestCode(
    type: AuthService.Method, value: String): LiveData<Resource<Void>> {
    return object : NetworkUnboundResource<Void>(appExecutors) {
      override fun createCall(): LiveData<ApiResponse<Void>> {
        // AUTHORIZATION_PENDING is pushed each time createCall runs, before the request is sent.
        authEventProvider.push(AuthorizationEventProvider.Event.AUTHORIZATION_PENDING)
        return authService.request(
          when (type) {
            AuthService.Method.EMAIL -> {
              AuthService.RequestBody(email = value)
            }

            AuthService.Method.PHONE -> {
              AuthService.RequestBody(phone = value)
            }

            // VOICE sends the value as a phone number with useVoice set.
            AuthService.Method.VOICE -> {
              AuthService.RequestBody(phone = value, useVoice = true)
            }
          })
      }
    }.asLiveData()
  }

  fun requestInitialToken(
    type: AuthService.Method, value: String): LiveData<Resource<Void>> {
    return object : NetworkUnboundResource<Void>(appExecutors) {
      override fun createCall(): LiveData<ApiResponse<Void>> {
        authEventProvider.push(AuthorizationEventProvider.Event.AUTHORIZATION_PENDING)
        return try {
          // The auth request is built only after requestInitial emits, and the emitted value
          // itself is ignored. A new emission replaces the previous request through switchMap.
          val request = Transformations.switchMap(
            LiveDataReactiveStreams.fromPublisher(tokenClient.requestInitial().subscribeOn(appSchedulerPool.io))
          ) {
              authService.request(when (type) {
                AuthService.Method.EMAIL -> {
                  AuthService.RequestBody(email = value)
                }

                AuthService.Method.PHONE -> {
                  AuthService.RequestBody(phone = value)
                }

                AuthService.Method.VOICE -> {
                  AuthService.RequestBody(phone = value, useVoice = true)
                }
              })
            }

          request
        } catch (e: Exception) {
          AbsentLiveData.create<ApiResponse<Void>>()
        }
      }
    }.asLiveData()
  }

  /**
   * A null tempPassword is sent as an empty string. A 409 maps to CANNOT_RESET and any other HTTP
   * code maps to UNKNOWN. On success, the new pin is used to sign in through authenticate. That
   * Completable is built eagerly but subscribes only after the reset completes.
   */
  fun resetPin(type: AuthService.Method, value: String, pin: String, tempPassword: String?): Completable {
    return authService
      .resetPin(AuthService.ResetPinBody(pin = pin, tempPassword = tempPassword ?: ""))
      .onErrorResumeNext { t: Throwable ->
        if (t is HttpException) {
          val reason: AuthException.Reason =
            if (t.code() == 409) AuthException.Reason.CANNOT_RESET else AuthException.Reason.UNKNOWN
          Completable.error(AuthException(t.code(), t.message(), reason))
        } else {
          Completable.error(Exception())
        }
      }
      .andThen(authenticate(type, value, pin, tempPassword))
      .subscribeOn(appSchedulerPool.io)
      .observeOn(appSchedulerPool.mainThread)
  }

  /**
   * Called from the user save callbacks in authenticate and createUser.
   */
  fun helpshiftLogin(user: User) {
    userStore.identifyUser(user)
  }

  fun helpshiftLogout() {
    userStore.resetUser()
  }
}
