/*
 * Supplies the CrashReporter returned by ServiceModule.provideCrashReporter. It needs no other
 * dependency and stores no instance, so each get() asks the module anew.
 */
package app.di;

import crashreport.CrashReporter;

public final class ThirdPartyClientFactory implements dagger.internal.Factory<CrashReporter> {
    private final ServiceModule module;

    public ThirdPartyClientFactory(ServiceModule module) {
        this.module = module;
    }

    @Override
    public CrashReporter get() {
        return proxyProvideThirdPartyClient(module);
    }

    public static ThirdPartyClientFactory create(ServiceModule module) {
        return new ThirdPartyClientFactory(module);
    }

    public static CrashReporter proxyProvideThirdPartyClient(ServiceModule instance) {
        // A null CrashReporter becomes a NullPointerException here.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideCrashReporter());
    }
}
