package app.di;

import io.parking.core.data.vehicle.VehicleService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

/**
 * Builds VehicleService from the Retrofit instance that retrofitProvider supplies.
 */
public final class VehicleServiceFactory implements Factory<VehicleService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public VehicleServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public VehicleService get() {
    // Nothing is cached here, so each call asks retrofitProvider and the module again.
    return provideVehicleService(module, retrofitProvider.get());
  }

  public static VehicleServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new VehicleServiceFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers that already hold a Retrofit; the result passes through Preconditions.e.
   */
  public static VehicleService provideVehicleService(ServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideVehicleService(retrofit));
  }
}
