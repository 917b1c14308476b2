/*
 * Builds the networking objects: one Gson converter with custom type adapters, call adapter
 * factories, an HTTP cache, several Retrofit instances and the service interfaces created from
 * them. The converter, call adapter factories and OkHttpClient must exist before any Retrofit
 * provider can run, and every service provider needs a ready Retrofit. The Retrofit instances
 * differ only in the string resource that gives their base URL and in which call adapter factories
 * they register. Zone and space services pick their implementation from the same ResourceConfig
 * flag.
 */
package app.di

import android.app.Application
import android.content.Context

import com.google.gson.GsonBuilder

import crashreport.CrashReporter
import crashreport.CrashlyticsReporter

import io.parking.core.data.api.AuthorizationEventProvider
import io.parking.core.data.api.LiveDataCallAdapterFactory
import io.parking.core.data.api.OffsetDateTimeTypeAdapter
import io.parking.core.data.api.RxAuthorizationEventProvider
import io.parking.core.data.api.SingleCallAdapterFactory
import io.parking.core.data.auth.AuthService
import io.parking.core.data.auth.TokenService
import io.parking.core.data.jurisdiction.JurisdictionService
import io.parking.core.data.payments.PaymentTokenService
import io.parking.core.data.payments.cards.CardPCIService
import io.parking.core.data.payments.cards.CardService
import io.parking.core.data.quote.QuoteService
import io.parking.core.data.rate.RateService
import io.parking.core.data.session.SessionService
import io.parking.core.data.session.Transaction
import io.parking.core.data.session.TransactionTypeTypeAdapter
import io.parking.core.data.space.SpaceService
import io.parking.core.data.space.SpaceServiceLegacy
import io.parking.core.data.space.SpaceServiceUisvc
import io.parking.core.data.termsconditions.TermsAndConditionsService
import io.parking.core.data.user.SmsPreferences
import io.parking.core.data.user.SmsPreferencesTypeAdapter
import io.parking.core.data.user.UserService
import io.parking.core.data.vehicle.VehicleService
import io.parking.core.data.wallet.WalletService
import io.parking.core.data.zone.ZoneService
import io.parking.core.data.zone.ZoneServiceLegacy
import io.parking.core.data.zone.ZoneServiceUisvc

import app.config.ResourceConfig

import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import retrofit2.Retrofit

import org.threeten.bp.OffsetDateTime

import park.princeton.R

/**
 * Creates objects to talk to and from the server.
 */
class ServiceModule {
  /**
   * Reads ResourceConfig(context).hasUisvcZones() on every call and creates one of two interfaces
   * from the same Retrofit, both returned as ZoneService, so callers never see which variant they
   * got.
   */
  fun provideZoneService(context: Context, retrofit: Retrofit): ZoneService {
    return if (ResourceConfig(context).hasUisvcZones()) {
      retrofit.create(ZoneServiceUisvc::class.java)
    } else {
      retrofit.create(ZoneServiceLegacy::class.java)
    }
  }

  /**
   * The Retrofit passed in fixes the base URL and the call adapters, so the same interface can
   * reach a different host depending on which Retrofit the caller supplies.
   */
  fun provideAuthService(retrofit: Retrofit): AuthService {
    return retrofit.create(AuthService::class.java)
  }

  fun provideCardPciService(retrofit: Retrofit): CardPCIService {
    return retrofit.create(CardPCIService::class.java)
  }

  fun provideCardService(retrofit: Retrofit): CardService {
    return retrofit.create(CardService::class.java)
  }

  fun provideJurisdictionService(retrofit: Retrofit): JurisdictionService {
    return retrofit.create(JurisdictionService::class.java)
  }

  fun providePaymentTokenService(retrofit: Retrofit): PaymentTokenService {
    return retrofit.create(PaymentTokenService::class.java)
  }

  /**
   * The base URL is read from the apiUrl string resource, and Retrofit rejects a base URL whose
   * path does not end in a slash. Call adapter factories are tried in the order added, so the
   * LiveData factory gets the first chance at each return type and RxJava2 only sees the types it
   * declines.
   */
  fun provideApiRetrofit(
    context: Context,
    gson: GsonConverterFactory,
    liveDataCallAdapterFactory: LiveDataCallAdapterFactory,
    rxJava2CallAdapterFactory: RxJava2CallAdapterFactory,
    okHttpClient: OkHttpClient
  ): Retrofit {
    return Retrofit.Builder()
      .baseUrl(context.getString(R.string.apiUrl))
      .addConverterFactory(gson)
      .addCallAdapterFactory(liveDataCallAdapterFactory)
      .addCallAdapterFactory(rxJava2CallAdapterFactory)
      .client(okHttpClient)
      .build()
  }

  fun provideAuthorizationEventProvider(): AuthorizationEventProvider =
    RxAuthorizationEventProvider()

  fun provideCrashReporter(): CrashReporter = CrashlyticsReporter()

  /**
   * The registered adapters replace Gson's default reflective handling for OffsetDateTime,
   * Transaction.TransactionType and SmsPreferences. Every Retrofit built here receives this
   * converter, so they all parse these types the same way.
   */
  fun provideGson(): GsonConverterFactory {
    val gsonBuilder = GsonBuilder()
      .registerTypeAdapter(OffsetDateTime::class.java, OffsetDateTimeTypeAdapter())
      .registerTypeAdapter(Transaction.TransactionType::class.java, TransactionTypeTypeAdapter())
      .registerTypeAdapter(SmsPreferences::class.java, SmsPreferencesTypeAdapter())
    return GsonConverterFactory.create(gsonBuilder.create())
  }

  /**
   * 10 * 1024 * 1024 gives 10,485,760 bytes, stored under the app's cache directory, which the
   * system may clear. Nothing in this class attaches the cache to a client.
   */
  fun provideHttpCache(application: Application): Cache {
    val cacheSize: Long = 10 * 1024 * 1024 // 10 MiB
    return Cache(application.cacheDir, cacheSize)
  }

  fun provideLiveDataCallAdapterFactory(): LiveDataCallAdapterFactory =
    LiveDataCallAdapterFactory()

  /**
   * The same setup as the API Retrofit, but the base URL comes from the pciUrl resource.
   */
  fun providePciRetrofit(
    context: Context,
    gson: GsonConverterFactory,
    liveDataCallAdapterFactory: LiveDataCallAdapterFactory,
    rxJava2CallAdapterFactory: RxJava2CallAdapterFactory,
    okHttpClient: OkHttpClient
  ): Retrofit {
    return Retrofit.Builder()
      .baseUrl(context.getString(R.string.pciUrl))
      .addConverterFactory(gson)
      .addCallAdapterFactory(liveDataCallAdapterFactory)
      .addCallAdapterFactory(rxJava2CallAdapterFactory)
      .client(okHttpClient)
      .build()
  }

  /**
   * Registers no call adapter factories, so interfaces created from it can only use Retrofit's
   * built-in return types such as Call.
   */
  fun providePciRetrofitPlain(
    context: Context,
    gson: GsonConverterFactory,
    okHttpClient: OkHttpClient
  ): Retrofit {
    return Retrofit.Builder()
      .baseUrl(context.getString(R.string.pciUrl))
      .addConverterFactory(gson)
      .client(okHttpClient)
      .build()
  }

  /**
   * The base URL matches the API Retrofit. SingleCallAdapterFactory is added last, so it is only
   * asked about return types that both the LiveData and RxJava2 factories decline.
   */
  fun provideApiRetrofitWithSingle(
    context: Context,
    gson: GsonConverterFactory,
    liveDataCallAdapterFactory: LiveDataCallAdapterFactory,
    rxJava2CallAdapterFactory: RxJava2CallAdapterFactory,
    singleCallAdapterFactory: SingleCallAdapterFactory,
    okHttpClient: OkHttpClient
  ): Retrofit {
    return Retrofit.Builder()
      .baseUrl(context.getString(R.string.apiUrl))
      .addConverterFactory(gson)
      .addCallAdapterFactory(liveDataCallAdapterFactory)
      .addCallAdapterFactory(rxJava2CallAdapterFactory)
      .addCallAdapterFactory(singleCallAdapterFactory)
      .client(okHttpClient)
      .build()
  }

  /**
   * create() sets no scheduler, so each request runs synchronously on whichever thread subscribes.
   */
  fun provideRxJava2CallAdapterFactory(): RxJava2CallAdapterFactory {
    return RxJava2CallAdapterFactory.create()
  }

  fun provideSingleCallAdapterFactory(): SingleCallAdapterFactory = SingleCallAdapterFactory()

  /**
   * The same setup as the API Retrofit, but the base URL comes from the identityUrl resource.
   */
  fun provideIdentityRetrofit(
    context: Context,
    gson: GsonConverterFactory,
    liveDataCallAdapterFactory: LiveDataCallAdapterFactory,
    rxJava2CallAdapterFactory: RxJava2CallAdapterFactory,
    okHttpClient: OkHttpClient
  ): Retrofit {
    return Retrofit.Builder()
      .baseUrl(context.getString(R.string.identityUrl))
      .addConverterFactory(gson)
      .addCallAdapterFactory(liveDataCallAdapterFactory)
      .addCallAdapterFactory(rxJava2CallAdapterFactory)
      .client(okHttpClient)
      .build()
  }

  fun provideQuoteService(retrofit: Retrofit): QuoteService {
    return retrofit.create(QuoteService::class.java)
  }

  fun provideRateService(retrofit: Retrofit): RateService {
    return retrofit.create(RateService::class.java)
  }

  fun provideSessionService(retrofit: Retrofit): SessionService {
    return retrofit.create(SessionService::class.java)
  }

  /**
   * Uses the same hasUisvcZones flag as the zone provider, so with an unchanged config the space
   * and zone implementations always come from matching families.
   */
  fun provideSpaceService(context: Context, retrofit: Retrofit): SpaceService {
    return if (ResourceConfig(context).hasUisvcZones()) {
      retrofit.create(SpaceServiceUisvc::class.java)
    } else {
      retrofit.create(SpaceServiceLegacy::class.java)
    }
  }

  fun provideTermsAndConditionsService(retrofit: Retrofit): TermsAndConditionsService {
    return retrofit.create(TermsAndConditionsService::class.java)
  }

  fun provideTokenService(retrofit: Retrofit): TokenService {
    return retrofit.create(TokenService::class.java)
  }

  fun provideUserService(retrofit: Retrofit): UserService {
    return retrofit.create(UserService::class.java)
  }

  fun provideVehicleService(retrofit: Retrofit): VehicleService {
    return retrofit.create(VehicleService::class.java)
  }

  fun provideWalletService(retrofit: Retrofit): WalletService {
    return retrofit.create(WalletService::class.java)
  }
}
