package androidx.room;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Stands in for room-rxjava2's androidx.room.RxRoom (room-rxjava2 2.6.1 is not served): only
 * createObservable, which the hand-written DAO implementations call.
 */
public final class RxRoom {
  private RxRoom() {}

  /**
   * Emits the callable's result on subscription and again each time one of the tables is
   * invalidated; a null result emits nothing. The query runs on the database's query executor (or
   * its transaction executor when inTransaction is set).
   */
  public static <T> Observable<T> createObservable(
      RoomDatabase database, boolean inTransaction, String[] tableNames, Callable<T> callable) {
    Scheduler scheduler = Schedulers.from(
        inTransaction ? database.getTransactionExecutor() : database.getQueryExecutor());
    Maybe<T> query = Maybe.fromCallable(callable);
    return Observable.<Set<String>>create(emitter -> {
          InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
            @Override
            public void onInvalidated(Set<String> tables) {
              emitter.onNext(tables);
            }
          };
          database.getInvalidationTracker().addObserver(observer);
          emitter.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
          emitter.onNext(Collections.emptySet());
        })
        .subscribeOn(scheduler)
        .unsubscribeOn(scheduler)
        .observeOn(scheduler)
        .flatMapMaybe(tables -> query);
  }
}
