/*
 * Hands Dagger the SchedulerPool returned by AppModule.provideSchedulerPool. It takes no other
 * dependency and caches nothing, so each get() reaches the module again.
 */
package app.di;

import app.AppModule;

import io.parking.core.data.SchedulerPool;

public final class SchedulerPoolFactory implements dagger.internal.Factory<SchedulerPool> {
    private final AppModule module;

    public SchedulerPoolFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public SchedulerPool get() {
        return proxyProvideSchedulerPool(module);
    }

    public static SchedulerPoolFactory create(AppModule module) {
        return new SchedulerPoolFactory(module);
    }

    public static SchedulerPool proxyProvideSchedulerPool(AppModule instance) {
        // A null pool becomes a NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSchedulerPool());
    }
}
