package app.di;

import io.parking.core.data.session.SessionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

/**
 * Builds SessionService from the Retrofit instance that retrofitProvider supplies.
 */
public final class SessionServiceFactory implements Factory<SessionService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public SessionServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SessionService get() {
    // This class keeps no result, so each call asks retrofitProvider and the module again.
    return provideSessionService(module, retrofitProvider.get());
  }

  public static SessionServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new SessionServiceFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers that already hold a Retrofit; the result passes through Preconditions.e.
   */
  public static SessionService provideSessionService(ServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideSessionService(retrofit));
  }
}
