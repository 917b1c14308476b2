/*
 * Builds SpaceRepository objects for Dagger from five providers: executors, the space DAO, a space
 * service, a query DAO and the ParkingDb database. get() resolves each provider and passes the
 * results to newInstance, which calls the constructor in the same order.
 */
package io.parking.core.data.space;

import io.parking.core.data.AppExecutors;
import io.parking.core.data.db.ParkingDb;
import io.parking.core.data.query.QueryDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpaceRepository_Factory implements Factory<SpaceRepository> {
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<SpaceDao> daoProvider;

  private final Provider<SpaceService> serviceProvider;

  private final Provider<QueryDao> queryDaoProvider;

  private final Provider<ParkingDb> dbProvider;

  public SpaceRepository_Factory(Provider<AppExecutors> appExecutorsProvider,
      Provider<SpaceDao> daoProvider, Provider<SpaceService> serviceProvider,
      Provider<QueryDao> queryDaoProvider, Provider<ParkingDb> dbProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.daoProvider = daoProvider;
    this.serviceProvider = serviceProvider;
    this.queryDaoProvider = queryDaoProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public SpaceRepository get() {
    // Each call asks every provider again and builds a new repository, so whether instances are
    // shared depends only on what the providers return.
    return newInstance(appExecutorsProvider.get(), daoProvider.get(), serviceProvider.get(), queryDaoProvider.get(), dbProvider.get());
  }

  public static SpaceRepository_Factory create(
      Provider<AppExecutors> appExecutorsProvider, Provider<SpaceDao> daoProvider,
      Provider<SpaceService> serviceProvider, Provider<QueryDao> queryDaoProvider,
      Provider<ParkingDb> dbProvider) {
    return new SpaceRepository_Factory(appExecutorsProvider, daoProvider, serviceProvider, queryDaoProvider, dbProvider);
  }

  public static SpaceRepository newInstance(AppExecutors appExecutors, SpaceDao dao, SpaceService service,
      QueryDao queryDao, ParkingDb db) {
    // Argument order matches the constructor: executors, space DAO, service, query DAO, then the
    // database; the two DAOs have different types, so swapping them does not compile.
    return new SpaceRepository(appExecutors, dao, service, queryDao, db);
  }
}
