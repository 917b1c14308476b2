/*
 * Maps Session objects to and from rows of the sessions table through Room, turning each nested
 * object, date and list into a text column with static converters and rebuilding them on read. The
 * writes run synchronously on the caller's thread, each inside its own transaction, using
 * statement adapters and shared statements built once in the constructor. The reads return
 * LiveData or an RxJava Observable whose callable reruns the bound query whenever Room's
 * invalidation tracker reports a change to sessions, so a committed write to that table leads to a
 * fresh query and a new result. All five reads share one column-to-field mapping, and the insert
 * and update adapters share one field-to-column binding order.
 */
package io.parking.core.data.session;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.parking.core.data.db.DateTypeConverter;
import io.parking.core.data.db.SessionTypeConverter;
import io.parking.core.data.lineitem.LineItem;
import io.parking.core.data.lineitem.LineItemArrayListTypeConverter;
import io.parking.core.data.payments.cards.Card;
import io.parking.core.data.space.Space;
import io.parking.core.data.vehicle.Vehicle;
import io.parking.core.data.wallet.Wallet;
import io.parking.core.data.zone.Zone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.threeten.bp.OffsetDateTime;

import io.reactivex.Observable;

/**
 * Implements the abstract queries and writes of SessionDao; every method works through the one
 * RoomDatabase passed to the constructor, so a single instance serves all callers of that
 * database.
 */
@SuppressWarnings("unchecked")
public final class SessionDao_Impl extends SessionDao {
  /**
   * Database that every adapter, shared statement and query below is bound to; the writes open
   * their transactions on it and the reads register with its invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * Holds the 16-column INSERT OR REPLACE and its binding; save and both insert overloads go
   * through it, so a change to the column list made here applies to all three.
   */
  private final EntityInsertionAdapter<Session> __insertionAdapterOfSession;

  /**
   * Deletes by id alone; every other field of the Session passed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Session> __deletionAdapterOfSession;

  /**
   * Rewrites all 16 columns of the row whose id equals the session's id; a field whose converted
   * value is null overwrites the stored value with NULL.
   */
  private final EntityDeletionOrUpdateAdapter<Session> __updateAdapterOfSession;

  /**
   * Cached statement for deleteSessions; acquire and release must pair so the cached instance can
   * be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSessions;

  /**
   * Cached statement for deleteById, keyed by a bare long rather than by a whole Session as the
   * deletion adapter is.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Builds the adapters and shared statements without compiling anything; each SQL string is
   * compiled against __db on its first acquire, so constructing this class does no database work.
   */
  public SessionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholder n receives the nth column named in createQuery, so adding or moving a column
    // means renumbering every bind call below and the matching ones in the update adapter.
    this.__insertionAdapterOfSession = new EntityInsertionAdapter<Session>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row colliding with an existing one on a uniqueness constraint is
        // deleted and replaced by the new one instead of the insert failing, so writing a Session
        // whose key is already stored overwrites it.
        return "INSERT OR REPLACE INTO `sessions` (`card`,`wallet`,`thirdParty`,`currency`,`endTime`,`fees`,`id`,`initialPurchasedEndTime`,`purchasedEndTime`,`space`,`startTime`,`total`,`transactions`,`user_id`,`zone`,`vehicle`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each object field goes through its converter first and the null check is made on the
      // converter's output, so SQL NULL is written whenever the converter yields null, not only
      // when the field itself is null.
      @Override
      public void bind(SupportSQLiteStatement stmt, Session value) {
        // Card, wallet, space, zone and vehicle each become one text value from
        // SessionTypeConverter; the read path rebuilds them with the matching FromJson methods, so
        // the two directions must change together or stored rows stop reading back.
        final String _tmp = SessionTypeConverter.fromCard(value.getCard());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1 = SessionTypeConverter.fromWallet(value.getWallet());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        // thirdParty and currency are plain strings needing no converter; only Java null becomes
        // SQL NULL.
        if (value.getThirdParty() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThirdParty());
        }
        if (value.getCurrency() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCurrency());
        }
        // Dates are stored as text from DateTypeConverter; the queries below compare them through
        // SQLite's datetime(), so the stored form must be one that function parses, or datetime()
        // yields NULL and the time filters leave the row out.
        final String _tmp_2 = DateTypeConverter.fromOffsetDateTime(value.getEndTime());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        // The whole fee list is serialized into a single text value, so SQL cannot filter or sort
        // on individual line items.
        final String _tmp_3 = LineItemArrayListTypeConverter.fromArrayList(value.getFees());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        // id is a primitive long bound with no NULL case and without nullif, so the value is
        // written as is and a zero id is stored as zero rather than left for the database to
        // assign.
        stmt.bindLong(7, value.getId());
        final String _tmp_4 = DateTypeConverter.fromOffsetDateTime(value.getInitialPurchasedEndTime());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_4);
        }
        final String _tmp_5 = DateTypeConverter.fromOffsetDateTime(value.getPurchasedEndTime());
        if (_tmp_5 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_5);
        }
        final String _tmp_6 = SessionTypeConverter.fromSpace(value.getSpace());
        if (_tmp_6 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_6);
        }
        final String _tmp_7 = DateTypeConverter.fromOffsetDateTime(value.getStartTime());
        if (_tmp_7 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_7);
        }
        // total is widened from float to double for binding; the widening is exact and reads
        // narrow it back with getFloat, so 0.1f is stored as 0.10000000149011612 and reads back as
        // exactly 0.1f.
        stmt.bindDouble(12, value.getTotal());
        // Transactions, like fees, are serialized as a whole list into one text column and rebuilt
        // on read by the same converter's fromString.
        final String _tmp_8 = TransactionArrayListTypeConverter.fromArrayList(value.getTransactions());
        if (_tmp_8 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_8);
        }
        // user_id is a primitive long like id and is always written, never NULL.
        stmt.bindLong(14, value.getUser_id());
        final String _tmp_9 = SessionTypeConverter.fromZone(value.getZone());
        if (_tmp_9 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_9);
        }
        final String _tmp_10 = SessionTypeConverter.fromVehicle(value.getVehicle());
        if (_tmp_10 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_10);
        }
      }
    };
    // Binds only the id, so deleting a Session whose id matches no row changes nothing and raises
    // no error.
    this.__deletionAdapterOfSession = new EntityDeletionOrUpdateAdapter<Session>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sessions` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Session value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Binds the same 16 values in the same order as the insertion adapter, plus a 17th for the
    // WHERE clause; the two bind methods must be edited together.
    this.__updateAdapterOfSession = new EntityDeletionOrUpdateAdapter<Session>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation undo this statement's change and throw, which
        // skips setTransactionSuccessful in update and rolls the transaction back. A session whose
        // id matches no row updates nothing and does not throw.
        return "UPDATE OR ABORT `sessions` SET `card` = ?,`wallet` = ?,`thirdParty` = ?,`currency` = ?,`endTime` = ?,`fees` = ?,`id` = ?,`initialPurchasedEndTime` = ?,`purchasedEndTime` = ?,`space` = ?,`startTime` = ?,`total` = ?,`transactions` = ?,`user_id` = ?,`zone` = ?,`vehicle` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Session value) {
        final String _tmp = SessionTypeConverter.fromCard(value.getCard());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1 = SessionTypeConverter.fromWallet(value.getWallet());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        if (value.getThirdParty() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThirdParty());
        }
        if (value.getCurrency() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCurrency());
        }
        final String _tmp_2 = DateTypeConverter.fromOffsetDateTime(value.getEndTime());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        final String _tmp_3 = LineItemArrayListTypeConverter.fromArrayList(value.getFees());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        // Position 7 sets id to the same value the row is matched on, so an update rewrites the
        // key with itself and cannot move a row to a new id.
        stmt.bindLong(7, value.getId());
        final String _tmp_4 = DateTypeConverter.fromOffsetDateTime(value.getInitialPurchasedEndTime());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_4);
        }
        final String _tmp_5 = DateTypeConverter.fromOffsetDateTime(value.getPurchasedEndTime());
        if (_tmp_5 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_5);
        }
        final String _tmp_6 = SessionTypeConverter.fromSpace(value.getSpace());
        if (_tmp_6 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_6);
        }
        final String _tmp_7 = DateTypeConverter.fromOffsetDateTime(value.getStartTime());
        if (_tmp_7 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_7);
        }
        stmt.bindDouble(12, value.getTotal());
        final String _tmp_8 = TransactionArrayListTypeConverter.fromArrayList(value.getTransactions());
        if (_tmp_8 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_8);
        }
        stmt.bindLong(14, value.getUser_id());
        final String _tmp_9 = SessionTypeConverter.fromZone(value.getZone());
        if (_tmp_9 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_9);
        }
        final String _tmp_10 = SessionTypeConverter.fromVehicle(value.getVehicle());
        if (_tmp_10 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_10);
        }
        // Placeholder 17 is the WHERE id and comes from the same getter as placeholder 7, so a
        // Session can only update the row it already identifies.
        stmt.bindLong(17, value.getId());
      }
    };
    // No WHERE clause: every row is removed, and after the next refresh the list reads return
    // empty lists and getSession returns null.
    this.__preparedStmtOfDeleteSessions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sessions";
        return _query;
      }
    };
    // Placeholder 1 receives the id bound in deleteById; the clause matches the same column the
    // deletion and update adapters use.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sessions WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns no classes because every converter here is called statically, so nothing has to be
   * registered with the database builder for this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Runs the shared id delete in its own transaction; an id that matches no row affects zero rows
   * and the call still commits normally.
   */
  @Override
  public void deleteById(final long id) {
    // Room throws here when the calling thread carries a suspending transaction's context without
    // being inside that transaction, so this blocking write cannot run outside the transaction it
    // belongs to.
    __db.assertNotSuspendingTransaction();
    // acquire hands back the cached statement when no other caller holds it and compiles a fresh
    // one otherwise; the finally block releases it so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The id is the only argument; rebinding position 1 on each call replaces the id left from the
    // previous use.
    _stmt.bindLong(_argIndex, id);
    // The transaction starts after acquiring but before executing, so a failure in
    // executeUpdateDelete leaves setTransactionSuccessful unreached and endTransaction rolls back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran; the statement is released
      // after the transaction closes, and both steps happen even when the delete throws.
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Empties the table in one statement inside its own transaction; on an already empty table it
   * removes nothing and still commits.
   */
  @Override
  public void deleteSessions() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSessions.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, which this method discards.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSessions.release(_stmt);
    }
  }

  /**
   * Returns sessions ending after currentDate, latest start first, as LiveData that reruns on each
   * change to sessions. currentDate is converted and bound once, here, so every refresh compares
   * against that same instant: a session passing its end time with no write to the table stays in
   * the list.
   */
  @Override
  public LiveData<List<Session>> getActiveSessions(OffsetDateTime currentDate) {
    // datetime() turns each time string into UTC text cut to whole seconds: a 10:00 end at offset
    // +02:00 becomes 08:00:00 and counts as earlier than a 09:00 end at +00:00, though its raw
    // text sorts later. Because of the cut, an end of 12:00:00.9 against a current time of
    // 12:00:00.1 compares equal, and the strict > leaves that session out.
    final String _sql = "\n"
            + "        SELECT * FROM sessions\n"
            + "        WHERE datetime(sessions.endTime) > datetime(?)\n"
            + "        ORDER BY datetime(startTime) DESC\n"
            + "        ";
    // Takes a pooled query sized for one argument; it is held for the LiveData's lifetime and
    // returned to the pool only in finalize below, since the callable reruns it on every refresh.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // If the converter returns null, SQL NULL is bound; datetime(NULL) is NULL, every comparison
    // with it fails, and the list comes back empty.
    final String _tmp = DateTypeConverter.fromOffsetDateTime(currentDate);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // The table array names what to watch: a committed change to sessions marks this LiveData
    // stale, and it reruns the callable on a background executor while it has active observers.
    // The false flag runs the query without wrapping it in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"sessions"}, false, new Callable<List<Session>>() {
      @Override
      public List<Session> call() throws Exception {
        // With maybeCopy false the cursor is read in place rather than copied into memory first;
        // it stays open only until the finally block below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once per run, outside the row loop; a renamed or
          // dropped column throws here instead of reading the wrong field.
          final int _cursorIndexOfCard = CursorUtil.getColumnIndexOrThrow(_cursor, "card");
          final int _cursorIndexOfWallet = CursorUtil.getColumnIndexOrThrow(_cursor, "wallet");
          final int _cursorIndexOfThirdParty = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdParty");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfFees = CursorUtil.getColumnIndexOrThrow(_cursor, "fees");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfInitialPurchasedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "initialPurchasedEndTime");
          final int _cursorIndexOfPurchasedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasedEndTime");
          final int _cursorIndexOfSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "space");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfTransactions = CursorUtil.getColumnIndexOrThrow(_cursor, "transactions");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfZone = CursorUtil.getColumnIndexOrThrow(_cursor, "zone");
          final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
          // Presized to the row count; on an empty result the loop never runs and an empty list,
          // not null, is returned.
          final List<Session> _result = new ArrayList<Session>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Session _item;
            final Card _tmpCard;
            final String _tmp_1;
            // Each text column is checked for NULL before reading, so the converter receives Java
            // null for a stored NULL; what a null input becomes is left to the converter.
            if (_cursor.isNull(_cursorIndexOfCard)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfCard);
            }
            // The FromJson converters mirror the from-methods used when binding; the stored text
            // form must change on both sides at once or existing rows stop reading back.
            _tmpCard = SessionTypeConverter.cardFromJson(_tmp_1);
            final Wallet _tmpWallet;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfWallet)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfWallet);
            }
            _tmpWallet = SessionTypeConverter.walletFromJson(_tmp_2);
            final String _tmpThirdParty;
            if (_cursor.isNull(_cursorIndexOfThirdParty)) {
              _tmpThirdParty = null;
            } else {
              _tmpThirdParty = _cursor.getString(_cursorIndexOfThirdParty);
            }
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final OffsetDateTime _tmpEndTime;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfEndTime);
            }
            _tmpEndTime = DateTypeConverter.toOffsetDateTime(_tmp_3);
            final ArrayList<LineItem> _tmpFees;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfFees)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfFees);
            }
            _tmpFees = LineItemArrayListTypeConverter.fromString(_tmp_4);
            final long _tmpId;
            // id and user_id are read with getLong and no NULL check, since the Session fields
            // they fill are primitive longs.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final OffsetDateTime _tmpInitialPurchasedEndTime;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfInitialPurchasedEndTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfInitialPurchasedEndTime);
            }
            _tmpInitialPurchasedEndTime = DateTypeConverter.toOffsetDateTime(_tmp_5);
            final OffsetDateTime _tmpPurchasedEndTime;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPurchasedEndTime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPurchasedEndTime);
            }
            _tmpPurchasedEndTime = DateTypeConverter.toOffsetDateTime(_tmp_6);
            final Space _tmpSpace;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfSpace)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfSpace);
            }
            _tmpSpace = SessionTypeConverter.spaceFromJson(_tmp_7);
            final OffsetDateTime _tmpStartTime;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfStartTime);
            }
            _tmpStartTime = DateTypeConverter.toOffsetDateTime(_tmp_8);
            final float _tmpTotal;
            // total is read as float to match the Session field; a value bound as a widened float
            // comes back unchanged.
            _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
            final ArrayList<Transaction> _tmpTransactions;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfTransactions)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfTransactions);
            }
            _tmpTransactions = TransactionArrayListTypeConverter.fromString(_tmp_9);
            final long _tmpUser_id;
            _tmpUser_id = _cursor.getLong(_cursorIndexOfUserId);
            final Zone _tmpZone;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfZone)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfZone);
            }
            _tmpZone = SessionTypeConverter.zoneFromJson(_tmp_10);
            final Vehicle _tmpVehicle;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfVehicle)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfVehicle);
            }
            _tmpVehicle = SessionTypeConverter.vehicleFromJson(_tmp_11);
            // Session's constructor takes the 16 values positionally in column order, so swapping
            // two same-typed arguments, such as endTime and startTime, would compile and silently
            // mix the fields.
            _item = new Session(_tmpCard,_tmpWallet,_tmpThirdParty,_tmpCurrency,_tmpEndTime,_tmpFees,_tmpId,_tmpInitialPurchasedEndTime,_tmpPurchasedEndTime,_tmpSpace,_tmpStartTime,_tmpTotal,_tmpTransactions,_tmpUser_id,_tmpZone,_tmpVehicle);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a converter throws mid-row; the
          // exception propagates out of call and no partial list is returned.
          _cursor.close();
        }
      }

      // Returns the pooled query when this callable is garbage collected, because the LiveData may
      // rerun the query at any time while the callable is still reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same filter, binding and row mapping as getActiveSessions, delivered as an RxJava Observable;
   * currentDate is again fixed at the moment this method is called.
   */
  @Override
  public Observable<List<Session>> getActiveSessionsFlowable(OffsetDateTime currentDate) {
    final String _sql = "\n"
            + "        SELECT * FROM sessions\n"
            + "        WHERE datetime(sessions.endTime) > datetime(?)\n"
            + "        ORDER BY datetime(startTime) DESC\n"
            + "        ";
    // Each call acquires its own pooled query, so two Observables built with different dates do
    // not share bindings.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = DateTypeConverter.fromOffsetDateTime(currentDate);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // On subscription RxRoom registers an observer for sessions with the invalidation tracker,
    // runs the callable for a first emission and again after each change, and removes the observer
    // on dispose. Queries run on a scheduler built from the database's query executor, not on the
    // subscriber's thread.
    return RxRoom.createObservable(__db, false, new String[] {"sessions"}, new Callable<List<Session>>() {
      @Override
      public List<Session> call() throws Exception {
        // The cursor handling matches the LiveData read exactly, so a change to the row mapping
        // has to be made in all five read methods.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCard = CursorUtil.getColumnIndexOrThrow(_cursor, "card");
          final int _cursorIndexOfWallet = CursorUtil.getColumnIndexOrThrow(_cursor, "wallet");
          final int _cursorIndexOfThirdParty = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdParty");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfFees = CursorUtil.getColumnIndexOrThrow(_cursor, "fees");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfInitialPurchasedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "initialPurchasedEndTime");
          final int _cursorIndexOfPurchasedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasedEndTime");
          final int _cursorIndexOfSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "space");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfTransactions = CursorUtil.getColumnIndexOrThrow(_cursor, "transactions");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfZone = CursorUtil.getColumnIndexOrThrow(_cursor, "zone");
          final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
          final List<Session> _result = new ArrayList<Session>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Session _item;
            final Card _tmpCard;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCard)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfCard);
            }
            _tmpCard = SessionTypeConverter.cardFromJson(_tmp_1);
            final Wallet _tmpWallet;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfWallet)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfWallet);
            }
            _tmpWallet = SessionTypeConverter.walletFromJson(_tmp_2);
            final String _tmpThirdParty;
            if (_cursor.isNull(_cursorIndexOfThirdParty)) {
              _tmpThirdParty = null;
            } else {
              _tmpThirdParty = _cursor.getString(_cursorIndexOfThirdParty);
            }
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final OffsetDateTime _tmpEndTime;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfEndTime);
            }
            _tmpEndTime = DateTypeConverter.toOffsetDateTime(_tmp_3);
            final ArrayList<LineItem> _tmpFees;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfFees)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfFees);
            }
            _tmpFees = LineItemArrayListTypeConverter.fromString(_tmp_4);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final OffsetDateTime _tmpInitialPurchasedEndTime;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfInitialPurchasedEndTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfInitialPurchasedEndTime);
            }
            _tmpInitialPurchasedEndTime = DateTypeConverter.toOffsetDateTime(_tmp_5);
            final OffsetDateTime _tmpPurchasedEndTime;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPurchasedEndTime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPurchasedEndTime);
            }
            _tmpPurchasedEndTime = DateTypeConverter.toOffsetDateTime(_tmp_6);
            final Space _tmpSpace;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfSpace)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfSpace);
            }
            _tmpSpace = SessionTypeConverter.spaceFromJson(_tmp_7);
            final OffsetDateTime _tmpStartTime;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfStartTime);
            }
            _tmpStartTime = DateTypeConverter.toOffsetDateTime(_tmp_8);
            final float _tmpTotal;
            _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
            final ArrayList<Transaction> _tmpTransactions;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfTransactions)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfTransactions);
            }
            _tmpTransactions = TransactionArrayListTypeConverter.fromString(_tmp_9);
            final long _tmpUser_id;
            _tmpUser_id = _cursor.getLong(_cursorIndexOfUserId);
            final Zone _tmpZone;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfZone)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfZone);
            }
            _tmpZone = SessionTypeConverter.zoneFromJson(_tmp_10);
            final Vehicle _tmpVehicle;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfVehicle)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfVehicle);
            }
            _tmpVehicle = SessionTypeConverter.vehicleFromJson(_tmp_11);
            // An exception thrown while building a Session makes call throw, which reaches
            // subscribers as onError and ends the stream.
            _item = new Session(_tmpCard,_tmpWallet,_tmpThirdParty,_tmpCurrency,_tmpEndTime,_tmpFees,_tmpId,_tmpInitialPurchasedEndTime,_tmpPurchasedEndTime,_tmpSpace,_tmpStartTime,_tmpTotal,_tmpTransactions,_tmpUser_id,_tmpZone,_tmpVehicle);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As with the LiveData read, the pooled query returns to the pool only when this callable is
      // collected, after the Observable is no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Lists sessions whose end time has passed, latest start first. It takes no argument because
   * SQLite evaluates 'now' afresh on each run, so each refresh uses its own current time, but a
   * refresh happens only after a change to sessions.
   */
  @Override
  public LiveData<List<Session>> getExpiredSessions() {
    // 'now' is the current UTC time in SQLite, matching the UTC form datetime() gives the stored
    // end time. With the strict <, an end time in the same whole second as the query is neither
    // expired here nor, for an equal currentDate, active in getActiveSessions.
    final String _sql = "\n"
            + "        SELECT * FROM sessions\n"
            + "        WHERE datetime(sessions.endTime) < datetime('now')\n"
            + "        ORDER BY datetime(startTime) DESC\n"
            + "        ";
    // Zero arguments, so nothing is bound, but the pooled query is still held until finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"sessions"}, false, new Callable<List<Session>>() {
      @Override
      public List<Session> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCard = CursorUtil.getColumnIndexOrThrow(_cursor, "card");
          final int _cursorIndexOfWallet = CursorUtil.getColumnIndexOrThrow(_cursor, "wallet");
          final int _cursorIndexOfThirdParty = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdParty");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfFees = CursorUtil.getColumnIndexOrThrow(_cursor, "fees");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfInitialPurchasedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "initialPurchasedEndTime");
          final int _cursorIndexOfPurchasedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasedEndTime");
          final int _cursorIndexOfSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "space");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfTransactions = CursorUtil.getColumnIndexOrThrow(_cursor, "transactions");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfZone = CursorUtil.getColumnIndexOrThrow(_cursor, "zone");
          final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
          final List<Session> _result = new ArrayList<Session>(_cursor.getCount());
          // Local names here start one lower than in getActiveSessions, where _tmp holds the bound
          // date; card reads into _tmp, and the mapping itself is the same.
          while (_cursor.moveToNext()) {
            final Session _item;
            final Card _tmpCard;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfCard)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfCard);
            }
            _tmpCard = SessionTypeConverter.cardFromJson(_tmp);
            final Wallet _tmpWallet;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfWallet)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfWallet);
            }
            _tmpWallet = SessionTypeConverter.walletFromJson(_tmp_1);
            final String _tmpThirdParty;
            if (_cursor.isNull(_cursorIndexOfThirdParty)) {
              _tmpThirdParty = null;
            } else {
              _tmpThirdParty = _cursor.getString(_cursorIndexOfThirdParty);
            }
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final OffsetDateTime _tmpEndTime;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfEndTime);
            }
            _tmpEndTime = DateTypeConverter.toOffsetDateTime(_tmp_2);
            final ArrayList<LineItem> _tmpFees;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfFees)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfFees);
            }
            _tmpFees = LineItemArrayListTypeConverter.fromString(_tmp_3);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final OffsetDateTime _tmpInitialPurchasedEndTime;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfInitialPurchasedEndTime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfInitialPurchasedEndTime);
            }
            _tmpInitialPurchasedEndTime = DateTypeConverter.toOffsetDateTime(_tmp_4);
            final OffsetDateTime _tmpPurchasedEndTime;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPurchasedEndTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPurchasedEndTime);
            }
            _tmpPurchasedEndTime = DateTypeConverter.toOffsetDateTime(_tmp_5);
            final Space _tmpSpace;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfSpace)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfSpace);
            }
            _tmpSpace = SessionTypeConverter.spaceFromJson(_tmp_6);
            final OffsetDateTime _tmpStartTime;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfStartTime);
            }
            _tmpStartTime = DateTypeConverter.toOffsetDateTime(_tmp_7);
            final float _tmpTotal;
            _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
            final ArrayList<Transaction> _tmpTransactions;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfTransactions)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfTransactions);
            }
            _tmpTransactions = TransactionArrayListTypeConverter.fromString(_tmp_8);
            final long _tmpUser_id;
            _tmpUser_id = _cursor.getLong(_cursorIndexOfUserId);
            final Zone _tmpZone;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfZone)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfZone);
            }
            _tmpZone = SessionTypeConverter.zoneFromJson(_tmp_9);
            final Vehicle _tmpVehicle;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfVehicle)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfVehicle);
            }
            _tmpVehicle = SessionTypeConverter.vehicleFromJson(_tmp_10);
            _item = new Session(_tmpCard,_tmpWallet,_tmpThirdParty,_tmpCurrency,_tmpEndTime,_tmpFees,_tmpId,_tmpInitialPurchasedEndTime,_tmpPurchasedEndTime,_tmpSpace,_tmpStartTime,_tmpTotal,_tmpTransactions,_tmpUser_id,_tmpZone,_tmpVehicle);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Looks up one session by id as LiveData; the value is null while no row has that id and becomes
   * the session once one is stored, since each change to sessions reruns the query.
   */
  @Override
  public LiveData<Session> getSession(final long id) {
    final String _sql = "SELECT * FROM sessions WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound before the LiveData exists, so the returned LiveData follows that one id for
    // its whole life.
    _statement.bindLong(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[] {"sessions"}, false, new Callable<Session>() {
      @Override
      public Session call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCard = CursorUtil.getColumnIndexOrThrow(_cursor, "card");
          final int _cursorIndexOfWallet = CursorUtil.getColumnIndexOrThrow(_cursor, "wallet");
          final int _cursorIndexOfThirdParty = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdParty");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfFees = CursorUtil.getColumnIndexOrThrow(_cursor, "fees");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfInitialPurchasedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "initialPurchasedEndTime");
          final int _cursorIndexOfPurchasedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasedEndTime");
          final int _cursorIndexOfSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "space");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfTransactions = CursorUtil.getColumnIndexOrThrow(_cursor, "transactions");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfZone = CursorUtil.getColumnIndexOrThrow(_cursor, "zone");
          final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
          final Session _result;
          // Only the first row is read; moveToFirst returns false on an empty cursor, which is the
          // not-found case.
          if (_cursor.moveToFirst()) {
            final Card _tmpCard;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfCard)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfCard);
            }
            _tmpCard = SessionTypeConverter.cardFromJson(_tmp);
            final Wallet _tmpWallet;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfWallet)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfWallet);
            }
            _tmpWallet = SessionTypeConverter.walletFromJson(_tmp_1);
            final String _tmpThirdParty;
            if (_cursor.isNull(_cursorIndexOfThirdParty)) {
              _tmpThirdParty = null;
            } else {
              _tmpThirdParty = _cursor.getString(_cursorIndexOfThirdParty);
            }
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final OffsetDateTime _tmpEndTime;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfEndTime);
            }
            _tmpEndTime = DateTypeConverter.toOffsetDateTime(_tmp_2);
            final ArrayList<LineItem> _tmpFees;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfFees)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfFees);
            }
            _tmpFees = LineItemArrayListTypeConverter.fromString(_tmp_3);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final OffsetDateTime _tmpInitialPurchasedEndTime;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfInitialPurchasedEndTime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfInitialPurchasedEndTime);
            }
            _tmpInitialPurchasedEndTime = DateTypeConverter.toOffsetDateTime(_tmp_4);
            final OffsetDateTime _tmpPurchasedEndTime;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPurchasedEndTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPurchasedEndTime);
            }
            _tmpPurchasedEndTime = DateTypeConverter.toOffsetDateTime(_tmp_5);
            final Space _tmpSpace;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfSpace)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfSpace);
            }
            _tmpSpace = SessionTypeConverter.spaceFromJson(_tmp_6);
            final OffsetDateTime _tmpStartTime;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfStartTime);
            }
            _tmpStartTime = DateTypeConverter.toOffsetDateTime(_tmp_7);
            final float _tmpTotal;
            _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
            final ArrayList<Transaction> _tmpTransactions;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfTransactions)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfTransactions);
            }
            _tmpTransactions = TransactionArrayListTypeConverter.fromString(_tmp_8);
            final long _tmpUser_id;
            _tmpUser_id = _cursor.getLong(_cursorIndexOfUserId);
            final Zone _tmpZone;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfZone)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfZone);
            }
            _tmpZone = SessionTypeConverter.zoneFromJson(_tmp_9);
            final Vehicle _tmpVehicle;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfVehicle)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfVehicle);
            }
            _tmpVehicle = SessionTypeConverter.vehicleFromJson(_tmp_10);
            _result = new Session(_tmpCard,_tmpWallet,_tmpThirdParty,_tmpCurrency,_tmpEndTime,_tmpFees,_tmpId,_tmpInitialPurchasedEndTime,_tmpPurchasedEndTime,_tmpSpace,_tmpStartTime,_tmpTotal,_tmpTransactions,_tmpUser_id,_tmpZone,_tmpVehicle);
          } else {
            // A missing row yields null, which LiveData delivers to observers like any other
            // value, so observers must handle a null Session.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Every stored session, latest start first, refreshed on each change to the table; nothing is
   * filtered, so sessions whose end time is NULL or unparseable appear here though both
   * time-filtered reads leave them out.
   */
  @Override
  public LiveData<List<Session>> getSessions() {
    // datetime() gives NULL for a NULL or unparseable startTime and SQLite orders NULL below every
    // value, so under DESC such rows come last; rows whose start falls in the same second have no
    // guaranteed order among themselves.
    final String _sql = "\n"
            + "        SELECT * FROM sessions\n"
            + "        ORDER BY datetime(startTime) DESC\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"sessions"}, false, new Callable<List<Session>>() {
      @Override
      public List<Session> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCard = CursorUtil.getColumnIndexOrThrow(_cursor, "card");
          final int _cursorIndexOfWallet = CursorUtil.getColumnIndexOrThrow(_cursor, "wallet");
          final int _cursorIndexOfThirdParty = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdParty");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfFees = CursorUtil.getColumnIndexOrThrow(_cursor, "fees");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfInitialPurchasedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "initialPurchasedEndTime");
          final int _cursorIndexOfPurchasedEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasedEndTime");
          final int _cursorIndexOfSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "space");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfTransactions = CursorUtil.getColumnIndexOrThrow(_cursor, "transactions");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfZone = CursorUtil.getColumnIndexOrThrow(_cursor, "zone");
          final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
          final List<Session> _result = new ArrayList<Session>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Session _item;
            final Card _tmpCard;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfCard)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfCard);
            }
            _tmpCard = SessionTypeConverter.cardFromJson(_tmp);
            final Wallet _tmpWallet;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfWallet)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfWallet);
            }
            _tmpWallet = SessionTypeConverter.walletFromJson(_tmp_1);
            final String _tmpThirdParty;
            if (_cursor.isNull(_cursorIndexOfThirdParty)) {
              _tmpThirdParty = null;
            } else {
              _tmpThirdParty = _cursor.getString(_cursorIndexOfThirdParty);
            }
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final OffsetDateTime _tmpEndTime;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfEndTime);
            }
            _tmpEndTime = DateTypeConverter.toOffsetDateTime(_tmp_2);
            final ArrayList<LineItem> _tmpFees;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfFees)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfFees);
            }
            _tmpFees = LineItemArrayListTypeConverter.fromString(_tmp_3);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final OffsetDateTime _tmpInitialPurchasedEndTime;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfInitialPurchasedEndTime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfInitialPurchasedEndTime);
            }
            _tmpInitialPurchasedEndTime = DateTypeConverter.toOffsetDateTime(_tmp_4);
            final OffsetDateTime _tmpPurchasedEndTime;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPurchasedEndTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPurchasedEndTime);
            }
            _tmpPurchasedEndTime = DateTypeConverter.toOffsetDateTime(_tmp_5);
            final Space _tmpSpace;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfSpace)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfSpace);
            }
            _tmpSpace = SessionTypeConverter.spaceFromJson(_tmp_6);
            final OffsetDateTime _tmpStartTime;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfStartTime);
            }
            _tmpStartTime = DateTypeConverter.toOffsetDateTime(_tmp_7);
            final float _tmpTotal;
            _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
            final ArrayList<Transaction> _tmpTransactions;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfTransactions)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfTransactions);
            }
            _tmpTransactions = TransactionArrayListTypeConverter.fromString(_tmp_8);
            final long _tmpUser_id;
            _tmpUser_id = _cursor.getLong(_cursorIndexOfUserId);
            final Zone _tmpZone;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfZone)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfZone);
            }
            _tmpZone = SessionTypeConverter.zoneFromJson(_tmp_9);
            final Vehicle _tmpVehicle;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfVehicle)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfVehicle);
            }
            _tmpVehicle = SessionTypeConverter.vehicleFromJson(_tmp_10);
            _item = new Session(_tmpCard,_tmpWallet,_tmpThirdParty,_tmpCurrency,_tmpEndTime,_tmpFees,_tmpId,_tmpInitialPurchasedEndTime,_tmpPurchasedEndTime,_tmpSpace,_tmpStartTime,_tmpTotal,_tmpTransactions,_tmpUser_id,_tmpZone,_tmpVehicle);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Writes one session through the INSERT OR REPLACE adapter and discards the row id; insert does
   * the same write and returns it.
   */
  @Override
  public void save(final Session session) {
    __db.assertNotSuspendingTransaction();
    // Room's beginTransaction throws on the main thread unless the database was built to allow
    // main-thread queries, so callers must run this on another thread.
    __db.beginTransaction();
    try {
      // insert acquires the adapter's shared statement, binds the session through the bind method
      // above, executes it and releases it.
      __insertionAdapterOfSession.insert(session);
      __db.setTransactionSuccessful();
    } finally {
      // If the insert throws, setTransactionSuccessful is skipped and this rolls back, so a failed
      // save leaves the table unchanged.
      __db.endTransaction();
    }
  }

  /**
   * Removes the row matching the session's id inside a transaction; observers see the change only
   * after endTransaction commits and the tracker refreshes.
   */
  @Override
  public void delete(final Session session) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the count of deleted rows, which this method does not pass on.
      __deletionAdapterOfSession.handle(session);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the stored row with the same id; a session not yet stored is not inserted, so
   * callers needing create-or-overwrite should use save.
   */
  @Override
  public void update(final Session session) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds all 17 placeholders through the update adapter; an OR ABORT failure throws
      // out of here before the transaction is marked successful.
      __updateAdapterOfSession.handle(session);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same write as save but returns the row id SQLite reports for the inserted row.
   */
  @Override
  public long insert(final Session session) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfSession.insertAndReturnId(session);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts every session in one transaction, so if any row fails none is kept. The result holds
   * one id per session in argument order; an empty argument gives an empty array and an empty
   * transaction that still commits.
   */
  @Override
  public Long[] insert(final Session... sessions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Fills the boxed array one insert at a time, rebinding the shared statement for each
      // session; two sessions colliding on a unique key leave only the later one stored, because
      // OR REPLACE applies within the batch too.
      final Long[] _result = __insertionAdapterOfSession.insertAndReturnIdsArrayBox(sessions);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
