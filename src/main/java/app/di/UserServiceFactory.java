/*
 * Provides UserService to Dagger. get resolves a Retrofit from its provider and passes it, with
 * the ServiceModule, to provideUserService, which calls the module and throws on null.
 */
package app.di;

import io.parking.core.data.user.UserService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

public final class UserServiceFactory implements Factory<UserService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public UserServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserService get() {
    // This factory keeps no instance of its own, so any scoping must come from elsewhere in the
    // graph.
    return provideUserService(module, retrofitProvider.get());
  }

  public static UserServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new UserServiceFactory(module, retrofitProvider);
  }

  public static UserService provideUserService(ServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserService(retrofit));
  }
}
