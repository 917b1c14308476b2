/*
 * Hands Dagger the AuthorizationEventProvider returned by
 * ServiceModule.provideAuthorizationEventProvider; it needs no other dependency, and each get()
 * call asks the module anew instead of reusing an earlier result.
 */
package app.di;

import io.parking.core.data.api.AuthorizationEventProvider;

public final class AuthorizationEventProviderFactory implements dagger.internal.Factory<AuthorizationEventProvider> {
    private final ServiceModule module;

    public AuthorizationEventProviderFactory(ServiceModule module) {
        this.module = module;
    }

    @Override
    public AuthorizationEventProvider get() {
        return proxyProvideAuthorizationEventProvider(module);
    }

    public static AuthorizationEventProviderFactory create(ServiceModule module) {
        return new AuthorizationEventProviderFactory(module);
    }

    public static AuthorizationEventProvider proxyProvideAuthorizationEventProvider(
            ServiceModule instance) {
        // A null from the module becomes a NullPointerException here rather than being injected.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAuthorizationEventProvider());
    }
}
