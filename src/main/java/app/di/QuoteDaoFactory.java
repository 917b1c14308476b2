/*
 * Gives Dagger the QuoteDao produced by AppModule.provideQuoteDao from a ParkingDb that dbProvider
 * resolves on each get() call.
 */
package app.di;

import app.AppModule;
import io.parking.core.data.db.ParkingDb;
import io.parking.core.data.quote.QuoteDao;

public final class QuoteDaoFactory implements dagger.internal.Factory<QuoteDao> {
    private final AppModule module;

    private final javax.inject.Provider<ParkingDb> dbProvider;

    public QuoteDaoFactory(AppModule module, javax.inject.Provider<ParkingDb> dbProvider) {
        this.module = module;
        this.dbProvider = dbProvider;
    }

    @Override
    public QuoteDao get() {
        return proxyProvideQuoteDao(module, dbProvider.get());
    }

    public static QuoteDaoFactory create(AppModule module, javax.inject.Provider<ParkingDb> dbProvider) {
        return new QuoteDaoFactory(module, dbProvider);
    }

    public static QuoteDao proxyProvideQuoteDao(AppModule instance, ParkingDb db) {
        // Throws a NullPointerException rather than returning a null QuoteDao; when this proxy is
        // used directly, the caller must already have resolved the ParkingDb.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideQuoteDao(db));
    }
}
