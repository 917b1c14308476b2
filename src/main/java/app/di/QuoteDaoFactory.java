package app.di;

import io.parking.core.data.db.ParkingDb;
import io.parking.core.data.quote.QuoteDao;

/**
 * Gives out a QuoteDao taken from the ParkingDb supplied by dbProvider.
 */
public final class QuoteDaoFactory implements j8.d_2<QuoteDao> {
    private final AppModule module;

    private final xc.a_2<ParkingDb> dbProvider;

    public QuoteDaoFactory(AppModule module, xc.a_2<ParkingDb> dbProvider) {
        this.module = module;
        this.dbProvider = dbProvider;
    }

    @Override
    public QuoteDao get() {
        return proxyProvideQuoteDao(module, dbProvider.get());
    }

    public static QuoteDaoFactory create(AppModule module, xc.a_2<ParkingDb> dbProvider) {
        return new QuoteDaoFactory(module, dbProvider);
    }

    /**
     * The DAO is built from whichever database the caller passes in.
     */
    public static QuoteDao proxyProvideQuoteDao(AppModule instance, ParkingDb db) {
        return j8.h_2.e(instance.provideQuoteDao(db));
    }
}
