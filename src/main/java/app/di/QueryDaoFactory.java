package app.di;

import io.parking.core.data.db.ParkingDb;
import io.parking.core.data.query.QueryDao;

/**
 * Gives out a QueryDao taken from the ParkingDb supplied by dbProvider.
 */
public final class QueryDaoFactory implements j8.d_2<QueryDao> {
    private final AppModule module;

    private final xc.a_2<ParkingDb> dbProvider;

    public QueryDaoFactory(AppModule module, xc.a_2<ParkingDb> dbProvider) {
        this.module = module;
        this.dbProvider = dbProvider;
    }

    @Override
    public QueryDao get() {
        return proxyProvideQueryDao(module, dbProvider.get());
    }

    public static QueryDaoFactory create(AppModule module, xc.a_2<ParkingDb> dbProvider) {
        return new QueryDaoFactory(module, dbProvider);
    }

    /**
     * The DAO comes from the module given the database, so it is tied to that ParkingDb.
     */
    public static QueryDao proxyProvideQueryDao(AppModule instance, ParkingDb db) {
        return j8.h_2.e(instance.provideQueryDao(db));
    }
}
