/*
 * Implements CardDao over a RoomDatabase. Writes run in their own transactions through a reusable
 * insert adapter and a shared delete statement. Reads bind their arguments once and return
 * LiveData whose query reruns whenever the cards table is invalidated. Both reads map rows through
 * the same cursor converter, so the column names there must match the CREATE statement in
 * ParkingDb_Impl.
 */
package io.parking.core.data.payments.cards;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data access for the `cards` table, keyed by `id`. The queries return LiveData that re-runs
 * whenever `cards` is invalidated.
 */
public final class CardDao_Impl implements CardDao {
  private final RoomDatabase __db;

  /**
   * Compiles the INSERT OR REPLACE once per DAO and binds each Card into it.
   */
  private final EntityInsertionAdapter<Card> __insertionAdapterOfCard;

  /**
   * A DELETE statement reused across calls. release hands it back so the next call can reuse it
   * instead of compiling another.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCard;

  public CardDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCard = new EntityInsertionAdapter<Card>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `cards` (`id`,`month`,`year`,`name`,`bin`,`tail`,`type`,`postalCode`,`updated`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Card value) {
        // Parameter positions follow the column list in createQuery. The NOT NULL columns are
        // bound directly, and each string binds NULL when absent.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMonth());
        stmt.bindLong(3, value.getYear());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getBin() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBin());
        }
        if (value.getTail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTail());
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getType());
        }
        if (value.getPostalCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPostalCode());
        }
        stmt.bindLong(9, value.getUpdated());
      }
    };
    this.__preparedStmtOfDeleteCard = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cards WHERE id = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final Card card) {
    // Rejects a call made while a suspending transaction is open. The transaction ends in finally,
    // so a failed bind rolls back instead of leaving a partial write.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCard.insert(card);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Card... cards) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All cards share one transaction, so a failure on any card leaves none of them written.
      __insertionAdapterOfCard.insert(cards);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCard(final long id) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction opens and released in finally after it ends,
    // so it returns to the shared slot even if the delete throws. An absent id simply deletes
    // nothing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCard.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCard.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Card>> getCards(final long minUpdated) {
    final String _sql = "SELECT * FROM cards WHERE updated > ?";
    // The argument is bound once here, so every rerun of the LiveData uses the same minUpdated. A
    // different cutoff needs a new call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, minUpdated);
    // Observes only the cards table. The false flag means the query does not run inside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"cards"}, false, new Callable<List<Card>>() {
      @Override
      public List<Card> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the row count, so no matching rows give an empty list, not
          // null.
          final List<Card> _result = new ArrayList<Card>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_ioParkingCoreDataPaymentsCardsCard(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement goes back to Room's pool only when this Callable is finalized, because the
      // LiveData may rerun the query until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Card> findById(final long id, final long minUpdated) {
    final String _sql = "SELECT * FROM cards WHERE id = ? AND updated > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, minUpdated);
    return __db.getInvalidationTracker().createLiveData(new String[] {"cards"}, false, new Callable<Card>() {
      @Override
      public Card call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Card _result;
          // Only the first row is read, and since id is the primary key at most one row can match.
          // Example: findById(5, 100) on card 5 stamped 100 yields null, because 100 > 100 is
          // false.
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ioParkingCoreDataPaymentsCardsCard(_cursor);
          } else {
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
   * Looks up each column index by name on every call, so the mapping works with SELECT * whatever
   * the column order, and throws if a column is missing. NULL strings become null, month and year
   * are read as int, and id and updated as long.
   */
  private Card __entityCursorConverter_ioParkingCoreDataPaymentsCardsCard(Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(cursor, "month");
    final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(cursor, "year");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
    final int _cursorIndexOfBin = CursorUtil.getColumnIndexOrThrow(cursor, "bin");
    final int _cursorIndexOfTail = CursorUtil.getColumnIndexOrThrow(cursor, "tail");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
    final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(cursor, "postalCode");
    final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(cursor, "updated");
    final String _tmpName = cursor.isNull(_cursorIndexOfName) ? null : cursor.getString(_cursorIndexOfName);
    final String _tmpBin = cursor.isNull(_cursorIndexOfBin) ? null : cursor.getString(_cursorIndexOfBin);
    final String _tmpTail = cursor.isNull(_cursorIndexOfTail) ? null : cursor.getString(_cursorIndexOfTail);
    final String _tmpType = cursor.isNull(_cursorIndexOfType) ? null : cursor.getString(_cursorIndexOfType);
    final String _tmpPostalCode = cursor.isNull(_cursorIndexOfPostalCode) ? null : cursor.getString(_cursorIndexOfPostalCode);
    return new Card(cursor.getLong(_cursorIndexOfId), cursor.getInt(_cursorIndexOfMonth), cursor.getInt(_cursorIndexOfYear),
        _tmpName, _tmpBin, _tmpTail, _tmpType, _tmpPostalCode, cursor.getLong(_cursorIndexOfUpdated));
  }
}
