package app.di;

import android.content.Context;

import io.parking.core.data.space.SpaceService;

import j8.d_2;
import j8.h_2;

import retrofit2.Retrofit;

import xc.a_2;

/**
 * Builds SpaceService, which needs both a Context and a Retrofit, unlike the other service
 * factories here.
 */
public final class SpaceServiceFactory implements d_2<SpaceService> {
  private final ServiceModule module;

  private final a_2<Context> contextProvider;

  private final a_2<Retrofit> retrofitProvider;

  public SpaceServiceFactory(ServiceModule module, a_2<Context> contextProvider,
      a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SpaceService get() {
    // Both providers are read on every call, and this class keeps no result.
    return provideSpaceService(module, contextProvider.get(), retrofitProvider.get());
  }

  public static SpaceServiceFactory create(ServiceModule module,
      a_2<Context> contextProvider, a_2<Retrofit> retrofitProvider) {
    return new SpaceServiceFactory(module, contextProvider, retrofitProvider);
  }

  /**
   * Context and Retrofit go to the module in this order, matching
   * ServiceModule.provideSpaceService.
   */
  public static SpaceService provideSpaceService(ServiceModule instance, Context context,
      Retrofit retrofit) {
    return h_2.e(instance.provideSpaceService(context, retrofit));
  }
}
