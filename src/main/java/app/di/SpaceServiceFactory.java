/*
 * Provides SpaceService from a ServiceModule using both a Context and a Retrofit. Each is drawn
 * from its own provider on every get call, and the static provideSpaceService forwards both to the
 * module and fails on a null result.
 */
package app.di;

import android.content.Context;

import io.parking.core.data.space.SpaceService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

public final class SpaceServiceFactory implements Factory<SpaceService> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Retrofit> retrofitProvider;

  public SpaceServiceFactory(ServiceModule module, Provider<Context> contextProvider,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SpaceService get() {
    // Java evaluates arguments left to right, so the Context provider is called before the
    // Retrofit provider.
    return provideSpaceService(module, contextProvider.get(), retrofitProvider.get());
  }

  public static SpaceServiceFactory create(ServiceModule module,
      Provider<Context> contextProvider, Provider<Retrofit> retrofitProvider) {
    return new SpaceServiceFactory(module, contextProvider, retrofitProvider);
  }

  public static SpaceService provideSpaceService(ServiceModule instance, Context context,
      Retrofit retrofit) {
    // Unlike get, this takes arguments that are already resolved, so no provider is consulted
    // here.
    return Preconditions.checkNotNullFromProvides(instance.provideSpaceService(context, retrofit));
  }
}
