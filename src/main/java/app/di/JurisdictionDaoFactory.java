package app.di;

import io.parking.core.data.db.ParkingDb;
import io.parking.core.data.jurisdiction.JurisdictionDao;

/**
 * Gives out a JurisdictionDao taken from the ParkingDb supplied by dbProvider.
 */
public final class JurisdictionDaoFactory implements j8.d_2<JurisdictionDao> {
    private final AppModule module;

    private final xc.a_2<ParkingDb> dbProvider;

    public JurisdictionDaoFactory(AppModule module, xc.a_2<ParkingDb> dbProvider) {
        this.module = module;
        this.dbProvider = dbProvider;
    }

    @Override
    public JurisdictionDao get() {
        return proxyProvideJurisdictionDao(module, dbProvider.get());
    }

    public static JurisdictionDaoFactory create(AppModule module,
            xc.a_2<ParkingDb> dbProvider) {
        return new JurisdictionDaoFactory(module, dbProvider);
    }

    /**
     * The DAO comes from the module given the database, so it is tied to that ParkingDb instance.
     */
    public static JurisdictionDao proxyProvideJurisdictionDao(AppModule instance, ParkingDb db) {
        return j8.h_2.e(instance.provideJurisdictionDao(db));
    }
}
