/*
 * Supplies a DispatcherProvider to Dagger by asking the given AppModule's provideContextProvider
 * method for one on each get call, and rejects a null result.
 */
package app.di;

import app.AppModule;

import app.binding.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuxiliaryServiceFactory implements Factory<DispatcherProvider> {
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

  public static DispatcherProvider provideAuxiliaryService(AppModule instance) {
    // Takes no dependencies besides the module; checkNotNullFromProvides throws a
    // NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideContextProvider());
  }
}
