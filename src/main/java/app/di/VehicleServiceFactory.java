package app.di;

import io.parking.core.data.vehicle.VehicleService;

import j8.d_2;
import j8.h_2;

import retrofit2.Retrofit;

import xc.a_2;

/**
 * Builds VehicleService from the Retrofit instance that retrofitProvider supplies.
 */
public final class VehicleServiceFactory implements d_2<VehicleService> {
  private final ServiceModule module;

  private final a_2<Retrofit> retrofitProvider;

  public VehicleServiceFactory(ServiceModule module, a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public VehicleService get() {
    // Nothing is cached here, so each call asks retrofitProvider and the module again.
    return provideVehicleService(module, retrofitProvider.get());
  }

  public static VehicleServiceFactory create(ServiceModule module,
      a_2<Retrofit> retrofitProvider) {
    return new VehicleServiceFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers that already hold a Retrofit; the result passes through h_2.e.
   */
  public static VehicleService provideVehicleService(ServiceModule instance, Retrofit retrofit) {
    return h_2.e(instance.provideVehicleService(retrofit));
  }
}
