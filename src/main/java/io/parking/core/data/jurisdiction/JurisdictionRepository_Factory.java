package io.parking.core.data.jurisdiction;

import io.parking.core.data.AppExecutors;

import j8.d_2;

import xc.a_2;

/**
 * Factory for JurisdictionRepository, combining executors, the local DAO and the remote service.
 */
public final class JurisdictionRepository_Factory implements d_2<JurisdictionRepository> {
  private final a_2<AppExecutors> appExecutorsProvider;

  private final a_2<JurisdictionDao> daoProvider;

  private final a_2<JurisdictionService> serviceProvider;

  public JurisdictionRepository_Factory(a_2<AppExecutors> appExecutorsProvider,
      a_2<JurisdictionDao> daoProvider,
      a_2<JurisdictionService> serviceProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.daoProvider = daoProvider;
    this.serviceProvider = serviceProvider;
  }

  public static JurisdictionRepository_Factory create(
      a_2<AppExecutors> appExecutorsProvider,
      a_2<JurisdictionDao> daoProvider,
      a_2<JurisdictionService> serviceProvider) {
    return new JurisdictionRepository_Factory(appExecutorsProvider, daoProvider, serviceProvider);
  }

  /**
   * The argument order must match the JurisdictionRepository constructor: executors, dao, service.
   */
  public static JurisdictionRepository newInstance(AppExecutors appExecutors,
      JurisdictionDao dao, JurisdictionService service) {
    return new JurisdictionRepository(appExecutors, dao, service);
  }

  @Override
  public JurisdictionRepository get() {
    // Each call resolves the providers again, so repository instances are not cached here.
    return newInstance(appExecutorsProvider.get(), daoProvider.get(), serviceProvider.get());
  }
}
