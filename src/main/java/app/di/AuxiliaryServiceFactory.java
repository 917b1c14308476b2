package app.di;

import app.binding.DispatcherProvider;

import j8.d_2;
import j8.h_2;

/**
 * Supplies the DispatcherProvider binding, which needs only the module and no other dependency.
 */
public final class AuxiliaryServiceFactory implements d_2<DispatcherProvider> {
  private final AppModule module;

  public AuxiliaryServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DispatcherProvider get() {
    return provideAuxiliaryService(module);
  }

  public static AuxiliaryServiceFactory create(AppModule module) {
    return new AuxiliaryServiceFactory(module);
  }

  /**
   * Delegates to AppModule.provideContextProvider even though the method and class are named
   * differently.
   */
  public static DispatcherProvider provideAuxiliaryService(AppModule instance) {
    return h_2.e(instance.provideContextProvider());
  }
}
