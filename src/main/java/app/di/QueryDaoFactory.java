/*
 * Gives Dagger the QueryDao that AppModule.provideQueryDao takes from a ParkingDb, fetched through
 * dbProvider on each get() call.
 */
package app.di;

import app.AppModule;
import io.parking.core.data.db.ParkingDb;
import io.parking.core.data.query.QueryDao;

public final class QueryDaoFactory implements dagger.internal.Factory<QueryDao> {
    private final AppModule module;

    private final javax.inject.Provider<ParkingDb> dbProvider;

    public QueryDaoFactory(AppModule module, javax.inject.Provider<ParkingDb> dbProvider) {
        this.module = module;
        this.dbProvider = dbProvider;
    }

    @Override
    public QueryDao get() {
        // The database is resolved before the module runs, so a failing ParkingDb binding prevents
        // the DAO from being built; a null DAO becomes a NullPointerException in the proxy.
        return proxyProvideQueryDao(module, dbProvider.get());
    }

    public static QueryDaoFactory create(AppModule module, javax.inject.Provider<ParkingDb> dbProvider) {
        return new QueryDaoFactory(module, dbProvider);
    }

    public static QueryDao proxyProvideQueryDao(AppModule instance, ParkingDb db) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideQueryDao(db));
    }
}
