package app.di;

import io.parking.core.data.db.ParkingDb;
import io.parking.core.data.wallet.OfferDao;

/**
 * Gives out an OfferDao taken from the ParkingDb supplied by dbProvider.
 */
public final class OfferDaoFactory implements j8.d_2<OfferDao> {
    private final AppModule module;

    private final xc.a_2<ParkingDb> dbProvider;

    public OfferDaoFactory(AppModule module, xc.a_2<ParkingDb> dbProvider) {
        this.module = module;
        this.dbProvider = dbProvider;
    }

    @Override
    public OfferDao get() {
        return proxyProvideOfferDao(module, dbProvider.get());
    }

    public static OfferDaoFactory create(AppModule module, xc.a_2<ParkingDb> dbProvider) {
        return new OfferDaoFactory(module, dbProvider);
    }

    /**
     * The DAO is built from whichever database the caller passes in.
     */
    public static OfferDao proxyProvideOfferDao(AppModule instance, ParkingDb db) {
        return j8.h_2.e(instance.provideOfferDao(db));
    }
}
