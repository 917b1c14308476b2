/*
 * Dagger module that binds the app's shared objects. These are tuning integers told apart by
 * qualifiers, a Room database and its DAOs, token and payment repositories, preference stores,
 * dispatchers and remote config. No provider here has a scope annotation, so Dagger calls the
 * provider again for every injection. The DAO providers each depend on a ParkingDb, so they go
 * through provideDb. The preference providers take their file names and keys as plain String
 * parameters.
 */
package app

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import app.binding.DispatcherProvider
import app.binding.DispatcherProviderImpl
import app.binding.PreferencesStore
import app.crypto.EncryptedPrefs
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.UpgradeChecker
import dagger.Module
import dagger.Provides
import io.parking.core.data.AppSchedulerPool
import io.parking.core.data.SchedulerPool
import io.parking.core.data.auth.TokenRepository
import io.parking.core.data.auth.TokenRepositoryImpl
import io.parking.core.data.auth.PCITokenRepository
import io.parking.core.data.auth.PCITokenRepositoryImpl
import io.parking.core.data.db.ParkingDb
import io.parking.core.data.jurisdiction.JurisdictionDao
import io.parking.core.data.payments.PCIPaymentRepository
import io.parking.core.data.payments.PaymentTokenService
import io.parking.core.data.query.QueryDao
import io.parking.core.data.quote.QuoteDao
import io.parking.core.data.space.SpaceDao
import io.parking.core.data.wallet.OfferDao
import io.parking.core.data.session.SessionDao
import io.parking.core.data.termsconditions.TermsAndConditionsDao
import io.parking.core.data.user.UserDao
import io.parking.core.data.usersettings.SharedPrefsUserSettingsProvider
import io.parking.core.data.usersettings.UserSettingsProvider

@Module
class AppModule {

  @RetryLimit
  @Provides
  fun provideRetryLimit(): Int {
    return 6
  }

  @Provides
  fun provideDefaultOptions(): UpgradeChecker {
    return UpgradeChecker()
  }

  @MaxDownloadThreads
  @Provides
  fun provideThreadCount(): Int {
    return 3
  }

  @JobCount
  @Provides
  fun provideBatchSize(): Int {
    return 4
  }

  /**
   * Opens the Room file parking.db with the builder defaults. Each call builds a new ParkingDb
   * instance.
   */
  @Provides
  fun provideDb(application: Application): ParkingDb {
    return Room.databaseBuilder(application, ParkingDb::class.java, "parking.db").build()
  }

  @Provides
  fun provideUserDao(db: ParkingDb): UserDao = db.userDao()

  @Provides
  fun provideSessionDao(db: ParkingDb): SessionDao = db.sessionDao()

  @Provides
  fun provideTermsDao(db: ParkingDb): TermsAndConditionsDao = db.termsDao()

  @Provides
  fun provideSpaceDao(db: ParkingDb): SpaceDao = db.spaceDao()

  @Provides
  fun provideJurisdictionDao(db: ParkingDb): JurisdictionDao = db.jurisdictionDao()

  /**
   * The accessor here is offersDao, plural, while the bound type is OfferDao.
   */
  @Provides
  fun provideOfferDao(db: ParkingDb): OfferDao = db.offersDao()

  @Provides
  fun provideQueryDao(db: ParkingDb): QueryDao = db.queryDao()

  @Provides
  fun provideQuoteDao(db: ParkingDb): QuoteDao = db.quoteDao()

  /**
   * Keeps the token state in the injected SharedPreferences.
   */
  @Provides
  fun providePciTokenRepository(preferences: SharedPreferences): PCITokenRepository =
    PCITokenRepositoryImpl(preferences)

  @Provides
  fun providePciPaymentRepository(
    contextProvider: DispatcherProvider,
    service: PaymentTokenService
  ): PCIPaymentRepository = PCIPaymentRepository(contextProvider, service)

  @Provides
  fun provideSchedulerPool(): SchedulerPool = AppSchedulerPool()

  @Provides
  fun provideContextProvider(): DispatcherProvider = DispatcherProviderImpl()

  /** Name of the preferences file that holds the tokens and the user's settings. */
  @Provides
  fun getPreferencesName(): String = "parking_preferences"

  /** Password of the legacy encrypted preferences that may hold auto-login info. */
  @Provides
  fun getSecurePrefsKey(): String = "parking_secure_preferences_key"

  /** Name of the legacy encrypted preferences file. */
  @Provides
  fun getSettingsPrefsName(): String = "parking_secure_preferences"

  /**
   * MODE_PRIVATE limits the file to this app. The file name comes from the injected String.
   */
  @Provides
  fun providePreferences(context: Context, name: String): SharedPreferences =
    context.getSharedPreferences(name, Context.MODE_PRIVATE)

  /**
   * Watch the argument order: fileName is passed before key to EncryptedPrefs, the reverse of this
   * method's parameter order.
   */
  @Provides
  fun provideEncryptedPrefs(context: Context, key: String, fileName: String): EncryptedPrefs =
    EncryptedPrefs(context, fileName, key, true)

  @Provides
  fun provideTokenRepository(preferences: SharedPreferences): TokenRepository =
    TokenRepositoryImpl(preferences)

  /**
   * Wraps PreferencesStore, not the SharedPreferences bound above.
   */
  @Provides
  fun provideUserSettingsProvider(settings: PreferencesStore): UserSettingsProvider =
    SharedPrefsUserSettingsProvider(settings)

  /**
   * Returns the Remote Config singleton of the default Firebase app.
   */
  @Provides
  fun provideFirebaseRemoteConfig(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
}
