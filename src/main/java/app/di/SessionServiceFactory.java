package app.di;

import io.parking.core.data.session.SessionService;

import j8.d_2;
import j8.h_2;

import retrofit2.Retrofit;

import xc.a_2;

/**
 * Builds SessionService from the Retrofit instance that retrofitProvider supplies.
 */
public final class SessionServiceFactory implements d_2<SessionService> {
  private final ServiceModule module;

  private final a_2<Retrofit> retrofitProvider;

  public SessionServiceFactory(ServiceModule module, a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SessionService get() {
    // This class keeps no result, so each call asks retrofitProvider and the module again.
    return provideSessionService(module, retrofitProvider.get());
  }

  public static SessionServiceFactory create(ServiceModule module,
      a_2<Retrofit> retrofitProvider) {
    return new SessionServiceFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers that already hold a Retrofit; the result passes through h_2.e.
   */
  public static SessionService provideSessionService(ServiceModule instance, Retrofit retrofit) {
    return h_2.e(instance.provideSessionService(retrofit));
  }
}
