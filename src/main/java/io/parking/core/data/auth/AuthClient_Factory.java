/*
 * Supplies AuthClient instances to Dagger from nine providers, one per AuthClient constructor
 * argument. The constructor and create only store the providers, so no dependency is resolved
 * until get() is called. Each get() asks every provider for a value, in the order the fields are
 * declared, and passes the values to newInstance, which calls the AuthClient constructor. The
 * result is a new AuthClient on every call. Whether the dependencies are shared between those
 * clients depends only on how each provider is scoped. newInstance can also be called directly
 * when the dependencies are already available.
 */
package io.parking.core.data.auth;

import io.parking.core.data.AppExecutors;
import io.parking.core.data.SchedulerPool;
import io.parking.core.data.api.AuthorizationEventProvider;
import io.parking.core.data.db.ParkingDb;
import io.parking.core.data.termsconditions.TermsAndConditionsRepository;
import io.parking.core.data.user.UserRepository;
import io.parking.core.data.usersettings.UserSettingsProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthClient_Factory implements Factory<AuthClient> {
  private final Provider<SchedulerPool> appSchedulerPoolProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<TokenClient> tokenClientProvider;

  private final Provider<ParkingDb> parkingDbProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<AuthorizationEventProvider> authEventProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserSettingsProvider> userSettingsProvider;

  private final Provider<TermsAndConditionsRepository> termsAndConditionsRepositoryProvider;

  /**
   * Only stores the providers; none is called here, so creating the factory has no side effects
   * and cannot fail on a missing dependency.
   */
  public AuthClient_Factory(Provider<SchedulerPool> appSchedulerPoolProvider,
      Provider<AuthService> authServiceProvider,
      Provider<TokenClient> tokenClientProvider,
      Provider<ParkingDb> parkingDbProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<AuthorizationEventProvider> authEventProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserSettingsProvider> userSettingsProvider,
      Provider<TermsAndConditionsRepository> termsAndConditionsRepositoryProvider) {
    this.appSchedulerPoolProvider = appSchedulerPoolProvider;
    this.authServiceProvider = authServiceProvider;
    this.tokenClientProvider = tokenClientProvider;
    this.parkingDbProvider = parkingDbProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.authEventProvider = authEventProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.termsAndConditionsRepositoryProvider = termsAndConditionsRepositoryProvider;
  }

  /**
   * Static shorthand for the constructor with the same parameters in the same order.
   */
  public static AuthClient_Factory create(
      Provider<SchedulerPool> appSchedulerPoolProvider,
      Provider<AuthService> authServiceProvider,
      Provider<TokenClient> tokenClientProvider,
      Provider<ParkingDb> parkingDbProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<AuthorizationEventProvider> authEventProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserSettingsProvider> userSettingsProvider,
      Provider<TermsAndConditionsRepository> termsAndConditionsRepositoryProvider) {
    return new AuthClient_Factory(appSchedulerPoolProvider, authServiceProvider, tokenClientProvider, parkingDbProvider, appExecutorsProvider, authEventProvider, userRepositoryProvider, userSettingsProvider, termsAndConditionsRepositoryProvider);
  }

  /**
   * Arguments are passed by position, so this order must match the AuthClient constructor exactly.
   * Two adjacent parameters of the same type would not be caught if swapped.
   */
  public static AuthClient newInstance(SchedulerPool appSchedulerPool,
      AuthService authService, TokenClient tokenClient, ParkingDb parkingDb,
      AppExecutors appExecutors, AuthorizationEventProvider authEvent,
      UserRepository userRepository, UserSettingsProvider userSettings,
      TermsAndConditionsRepository termsAndConditionsRepository) {
    return new AuthClient(appSchedulerPool, authService, tokenClient, parkingDb, appExecutors, authEvent, userRepository, userSettings, termsAndConditionsRepository);
  }

  @Override
  public AuthClient get() {
    // Each provider is queried once per call, left to right. If any provider throws, no AuthClient
    // is built and the values already obtained are dropped.
    return newInstance(appSchedulerPoolProvider.get(), authServiceProvider.get(), tokenClientProvider.get(), parkingDbProvider.get(), appExecutorsProvider.get(), authEventProvider.get(), userRepositoryProvider.get(), userSettingsProvider.get(), termsAndConditionsRepositoryProvider.get());
  }
}
