package io.parking.core.data.session;

import android.content.Context;

import dagger.internal.Factory;

import io.parking.core.data.AppExecutors;
import io.parking.core.data.session.notifications.SessionNotifier;

import javax.inject.Provider;

/**
 * Supplies SessionRepository, which also needs a SessionManager. The manager comes from its own
 * provider, so whether it is shared depends on how that provider is bound.
 */
public final class SessionRepository_Factory implements Factory<SessionRepository> {
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<SessionDao> daoProvider;

  private final Provider<SessionService> serviceProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SessionNotifier> notificationSchedulerProvider;

  public SessionRepository_Factory(Provider<AppExecutors> appExecutorsProvider,
      Provider<SessionDao> daoProvider, Provider<SessionService> serviceProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<Context> contextProvider,
      Provider<SessionNotifier> notificationSchedulerProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.daoProvider = daoProvider;
    this.serviceProvider = serviceProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.contextProvider = contextProvider;
    this.notificationSchedulerProvider = notificationSchedulerProvider;
  }

  @Override
  public SessionRepository get() {
    // All six providers are resolved left to right on each call, and a new repository is built
    // every time.
    return newInstance(appExecutorsProvider.get(), daoProvider.get(), serviceProvider.get(), sessionManagerProvider.get(), contextProvider.get(), notificationSchedulerProvider.get());
  }

  public static SessionRepository_Factory create(
      Provider<AppExecutors> appExecutorsProvider, Provider<SessionDao> daoProvider,
      Provider<SessionService> serviceProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<Context> contextProvider,
      Provider<SessionNotifier> notificationSchedulerProvider) {
    return new SessionRepository_Factory(appExecutorsProvider, daoProvider, serviceProvider, sessionManagerProvider, contextProvider, notificationSchedulerProvider);
  }

  /**
   * Parameter order mirrors the SessionRepository constructor: executors, DAO, service, manager,
   * context.
   */
  public static SessionRepository newInstance(AppExecutors appExecutors, SessionDao dao, SessionService service,
      SessionManager sessionManager, Context context, SessionNotifier notificationScheduler) {
    return new SessionRepository(appExecutors, dao, service, sessionManager, context, notificationScheduler);
  }
}
