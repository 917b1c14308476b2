/*
 * Gives Dagger the OfferDao that AppModule.provideOfferDao derives from a ParkingDb, resolving the
 * database through dbProvider on every get() call.
 */
package app.di;

import app.AppModule;
import io.parking.core.data.db.ParkingDb;
import io.parking.core.data.wallet.OfferDao;

public final class OfferDaoFactory implements dagger.internal.Factory<OfferDao> {
    private final AppModule module;

    private final javax.inject.Provider<ParkingDb> dbProvider;

    public OfferDaoFactory(AppModule module, javax.inject.Provider<ParkingDb> dbProvider) {
        this.module = module;
        this.dbProvider = dbProvider;
    }

    @Override
    public OfferDao get() {
        // If dbProvider throws, the module is never reached; if the module returns null, the proxy
        // throws a NullPointerException.
        return proxyProvideOfferDao(module, dbProvider.get());
    }

    public static OfferDaoFactory create(AppModule module, javax.inject.Provider<ParkingDb> dbProvider) {
        return new OfferDaoFactory(module, dbProvider);
    }

    public static OfferDao proxyProvideOfferDao(AppModule instance, ParkingDb db) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideOfferDao(db));
    }
}
