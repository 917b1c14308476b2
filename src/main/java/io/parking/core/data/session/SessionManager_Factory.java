/*
 * Builds SessionManager objects for Dagger from four providers held since construction; get()
 * resolves them and hands the executors, session service, session DAO and crash reporter to
 * newInstance, which calls the constructor.
 */
package io.parking.core.data.session;

import crashreport.CrashReporter;

import dagger.internal.Factory;

import io.parking.core.data.AppExecutors;

import javax.inject.Provider;

public final class SessionManager_Factory implements Factory<SessionManager> {
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<SessionService> serviceProvider;

  private final Provider<SessionDao> daoProvider;

  private final Provider<CrashReporter> crashReporterProvider;

  public SessionManager_Factory(Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionService> serviceProvider, Provider<SessionDao> daoProvider,
      Provider<CrashReporter> crashReporterProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.serviceProvider = serviceProvider;
    this.daoProvider = daoProvider;
    this.crashReporterProvider = crashReporterProvider;
  }

  @Override
  public SessionManager get() {
    // Providers are resolved in constructor-parameter order, one get() each, and a new
    // SessionManager results on every call.
    return newInstance(appExecutorsProvider.get(), serviceProvider.get(), daoProvider.get(), crashReporterProvider.get());
  }

  public static SessionManager_Factory create(Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionService> serviceProvider, Provider<SessionDao> daoProvider,
      Provider<CrashReporter> crashReporterProvider) {
    return new SessionManager_Factory(appExecutorsProvider, serviceProvider, daoProvider, crashReporterProvider);
  }

  /**
   * Callers already holding the four objects can build a SessionManager here without providers,
   * using the same argument order as the constructor.
   */
  public static SessionManager newInstance(AppExecutors appExecutors, SessionService service, SessionDao dao,
      CrashReporter crashReporter) {
    return new SessionManager(appExecutors, service, dao, crashReporter);
  }
}
