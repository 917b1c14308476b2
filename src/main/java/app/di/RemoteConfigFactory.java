/*
 * Exposes the FirebaseRemoteConfig returned by AppModule.provideFirebaseRemoteConfig as a Dagger
 * binding, with no other dependency. No instance is stored here, so any reuse of a single
 * FirebaseRemoteConfig comes from the module or the binding's scope, not from this factory.
 */
package app.di;

import app.AppModule;

public final class RemoteConfigFactory implements dagger.internal.Factory<com.google.firebase.remoteconfig.FirebaseRemoteConfig> {
    private final AppModule module;

    public RemoteConfigFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public com.google.firebase.remoteconfig.FirebaseRemoteConfig get() {
        return proxyProvideRemoteConfig(module);
    }

    public static RemoteConfigFactory create(AppModule module) {
        return new RemoteConfigFactory(module);
    }

    public static com.google.firebase.remoteconfig.FirebaseRemoteConfig proxyProvideRemoteConfig(AppModule instance) {
        // The module result passes through dagger.internal.Preconditions.checkNotNullFromProvides before it is returned.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideFirebaseRemoteConfig());
    }
}
