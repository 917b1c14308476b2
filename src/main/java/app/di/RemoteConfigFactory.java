package app.di;

/**
 * Supplies the remote config object straight from the module, with no inputs of its own.
 */
public final class RemoteConfigFactory implements j8.d_2<com.google.firebase.remoteconfig.a_2> {
    private final AppModule module;

    public RemoteConfigFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public com.google.firebase.remoteconfig.a_2 get() {
        return proxyProvideRemoteConfig(module);
    }

    public static RemoteConfigFactory create(AppModule module) {
        return new RemoteConfigFactory(module);
    }

    public static com.google.firebase.remoteconfig.a_2 proxyProvideRemoteConfig(AppModule instance) {
        // The module result passes through j8.h_2.e before it is returned.
        return j8.h_2.e(instance.provideFirebaseRemoteConfig());
    }
}
