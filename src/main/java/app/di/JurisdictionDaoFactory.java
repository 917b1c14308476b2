/*
 * Gives Dagger the JurisdictionDao that AppModule.provideJurisdictionDao obtains from a ParkingDb.
 * get() first resolves the database through dbProvider, so the DAO can only be built once the
 * ParkingDb binding succeeds.
 */
package app.di;

import app.AppModule;
import io.parking.core.data.db.ParkingDb;
import io.parking.core.data.jurisdiction.JurisdictionDao;

public final class JurisdictionDaoFactory implements dagger.internal.Factory<JurisdictionDao> {
    private final AppModule module;

    private final javax.inject.Provider<ParkingDb> dbProvider;

    public JurisdictionDaoFactory(AppModule module, javax.inject.Provider<ParkingDb> dbProvider) {
        this.module = module;
        this.dbProvider = dbProvider;
    }

    @Override
    public JurisdictionDao get() {
        return proxyProvideJurisdictionDao(module, dbProvider.get());
    }

    public static JurisdictionDaoFactory create(AppModule module,
            javax.inject.Provider<ParkingDb> dbProvider) {
        return new JurisdictionDaoFactory(module, dbProvider);
    }

    public static JurisdictionDao proxyProvideJurisdictionDao(AppModule instance, ParkingDb db) {
        // A null DAO from the module becomes a NullPointerException instead of being injected.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideJurisdictionDao(db));
    }
}
