/*
 * Supplies JurisdictionRepository to Dagger from providers of AppExecutors, JurisdictionDao and
 * JurisdictionService. The providers are only stored until get() is called. Then get() resolves
 * them in that order and hands them to newInstance, which constructs a new repository each time.
 */
package io.parking.core.data.jurisdiction;

import io.parking.core.data.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JurisdictionRepository_Factory implements Factory<JurisdictionRepository> {
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<JurisdictionDao> daoProvider;

  private final Provider<JurisdictionService> serviceProvider;

  public JurisdictionRepository_Factory(Provider<AppExecutors> appExecutorsProvider,
      Provider<JurisdictionDao> daoProvider,
      Provider<JurisdictionService> serviceProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.daoProvider = daoProvider;
    this.serviceProvider = serviceProvider;
  }

  public static JurisdictionRepository_Factory create(
      Provider<AppExecutors> appExecutorsProvider,
      Provider<JurisdictionDao> daoProvider,
      Provider<JurisdictionService> serviceProvider) {
    return new JurisdictionRepository_Factory(appExecutorsProvider, daoProvider, serviceProvider);
  }

  /**
   * Arguments are positional: executors, DAO, then service, matching the repository constructor.
   */
  public static JurisdictionRepository newInstance(AppExecutors appExecutors,
      JurisdictionDao dao, JurisdictionService service) {
    return new JurisdictionRepository(appExecutors, dao, service);
  }

  @Override
  public JurisdictionRepository get() {
    // A new repository per call. Whether the DAO or service is shared depends on the providers'
    // scoping.
    return newInstance(appExecutorsProvider.get(), daoProvider.get(), serviceProvider.get());
  }
}
