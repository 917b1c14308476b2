package app.di;

import io.parking.core.data.user.UserService;

import j8.d_2;
import j8.h_2;

import retrofit2.Retrofit;

import xc.a_2;

/**
 * Builds UserService from the Retrofit instance that retrofitProvider supplies.
 */
public final class UserServiceFactory implements d_2<UserService> {
  private final ServiceModule module;

  private final a_2<Retrofit> retrofitProvider;

  public UserServiceFactory(ServiceModule module, a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserService get() {
    // This class keeps no result, so each call asks retrofitProvider and the module again.
    return provideUserService(module, retrofitProvider.get());
  }

  public static UserServiceFactory create(ServiceModule module,
      a_2<Retrofit> retrofitProvider) {
    return new UserServiceFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers that already hold a Retrofit.
   */
  public static UserService provideUserService(ServiceModule instance, Retrofit retrofit) {
    return h_2.e(instance.provideUserService(retrofit));
  }
}
