package app.di

import io.parking.core.data.api.AddAuthCodesHeaderInterceptor
import io.parking.core.data.api.AddAuthorizationHeaderInterceptor
import io.parking.core.data.api.AddErrorLoggingInterceptor
import io.parking.core.data.api.AddPCITokenAuthHeaderInterceptor
import io.parking.core.data.api.CheckAuthorizationInterceptor
import io.parking.core.data.api.GlobalHeaderInterceptor

import okhttp3.Cache
import okhttp3.OkHttpClient

/**
 * Builds the OkHttp clients the Retrofit instances of [ServiceModule] run on. Every client shares
 * the HTTP cache and the global header interceptor (locale parameter, User-Agent); each adds the
 * credential its services need.
 */
class NetworkModule {

  /**
   * No credentials: for the identity (token) service, whose calls must not loop back through the
   * token refresh.
   */
  fun provideBasicClient(cache: Cache, globalInterceptor: GlobalHeaderInterceptor): OkHttpClient {
    // Every client here takes the component's single Cache and the same GlobalHeaderInterceptor.
    // Only the credential interceptors differ between them.
    return OkHttpClient.Builder()
      .cache(cache)
      .addInterceptor(globalInterceptor)
      .build()
  }

  /**
   * Sends the access token, as the login-code calls (request, confirm, verify, create user) want.
   */
  fun provideAuthCodesClient(
    cache: Cache,
    globalInterceptor: GlobalHeaderInterceptor,
    authCodesInterceptor: AddAuthCodesHeaderInterceptor
  ): OkHttpClient {
    return OkHttpClient.Builder()
      .cache(cache)
      .addInterceptor(globalInterceptor)
      .addInterceptor(authCodesInterceptor)
      .build()
  }

  /**
   * Sends the PCI token, for the card services on pciUrl.
   */
  fun providePciTokenClient(
    cache: Cache,
    globalInterceptor: GlobalHeaderInterceptor,
    pciInterceptor: AddPCITokenAuthHeaderInterceptor
  ): OkHttpClient {
    return OkHttpClient.Builder()
      .cache(cache)
      .addInterceptor(globalInterceptor)
      .addInterceptor(pciInterceptor)
      .build()
  }

  /**
   * The signed-in user's client: sends the id token, refreshes it on a 401-403 and retries once,
   * and logs error responses.
   */
  fun provideApiClient(
    cache: Cache,
    globalInterceptor: GlobalHeaderInterceptor,
    authorizationInterceptor: AddAuthorizationHeaderInterceptor,
    checkAuthorizationInterceptor: CheckAuthorizationInterceptor,
    errorLoggingInterceptor: AddErrorLoggingInterceptor
  ): OkHttpClient {
    // Interceptors run in the order added, with the first one outermost. The global and id-token
    // headers are set before CheckAuthorizationInterceptor sees the request. Error logging, added
    // last, sits nearest the network and sees each response before the others do.
    return OkHttpClient.Builder()
      .cache(cache)
      .addInterceptor(globalInterceptor)
      .addInterceptor(authorizationInterceptor)
      .addInterceptor(checkAuthorizationInterceptor)
      .addInterceptor(errorLoggingInterceptor)
      .build()
  }
}
