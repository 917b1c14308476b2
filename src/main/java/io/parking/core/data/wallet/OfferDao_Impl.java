/*
 * Moves Offer objects to and from the offers table. The insertion adapter turns the payment-method
 * list and the charge options into text columns through two converters, and getAll turns them back
 * row by row. Each write runs in its own transaction. getAll returns LiveData that re-queries
 * whenever the offers table changes while observed. Clearing the table and inserting offers are
 * separate calls, so clearing and then refilling commits more than one transaction, and observers
 * may see the empty table in between.
 */
package io.parking.core.data.wallet;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.parking.core.data.db.StringArrayListTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data access for the `offers` table, keyed by `id`. Payment methods and charge options are
 * stored as JSON text columns.
 */
public final class OfferDao_Impl implements OfferDao {
  /**
   * Every call runs against this database, and its invalidation tracker drives getAll.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Offer> __insertionAdapterOfOffer;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public OfferDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOffer = new EntityInsertionAdapter<Offer>(__db) {
      @Override
      public String createQuery() {
        // Because a row with the same id is replaced, insert is also how an offer that is already
        // stored gets updated.
        return "INSERT OR REPLACE INTO `offers` (`id`,`name`,`currency`,`paymentMethods`,`chargeOptions`,`initialCharge`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Offer value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getCurrency() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCurrency());
        }
        // The converter takes no null list, so a missing list is stored as NULL without it.
        final String _tmp = value.getPaymentMethods() == null ? null : StringArrayListTypeConverter.fromArrayList(value.getPaymentMethods());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // The charge options go to the converter even when they are null. The converter returns
        // null for null, and that binds NULL.
        final String _tmp_1 = ChargeOptionsTypeConverter.fromArrayList(value.getChargeOptions());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        // The initial charge is stored as its own JSON object text, apart from the charge-options
        // list.
        final String _tmp_2 = ChargeOptionsTypeConverter.fromChargeOptions(value.getInitialCharge());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM offers";
        return _query;
      }
    };
  }

  /**
   * The converters used here are called statically, so none has to be supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after the
    // transaction closes, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void insert(final Offer offer) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // insert back.
      __insertionAdapterOfOffer.insert(offer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Offer>> getAll() {
    final String _sql = "SELECT * FROM offers";
    // There are no arguments to bind, so the same pooled query serves every re-run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"offers"}, false, new Callable<List<Offer>>() {
      @Override
      public List<Offer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once for each query run, before the loop, and reused for
          // every row.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfPaymentMethods = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethods");
          final int _cursorIndexOfChargeOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "chargeOptions");
          final int _cursorIndexOfInitialCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "initialCharge");
          final List<Offer> _result = new ArrayList<Offer>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
            final String _tmpCurrency = _cursor.isNull(_cursorIndexOfCurrency) ? null : _cursor.getString(_cursorIndexOfCurrency);
            // A NULL payment-methods column stays null and never reaches the converter, which
            // matches how bind writes a missing list.
            final ArrayList<String> _tmpPaymentMethods = _cursor.isNull(_cursorIndexOfPaymentMethods)
                ? null : StringArrayListTypeConverter.fromString(_cursor.getString(_cursorIndexOfPaymentMethods));
            // For the charge options and the initial charge, a NULL column goes to
            // ChargeOptionsTypeConverter as null, and the converter returns null.
            final ArrayList<ChargeOptions> _tmpChargeOptions = ChargeOptionsTypeConverter.fromString(
                _cursor.isNull(_cursorIndexOfChargeOptions) ? null : _cursor.getString(_cursorIndexOfChargeOptions));
            final ChargeOptions _tmpInitialCharge = ChargeOptionsTypeConverter.toChargeOptions(
                _cursor.isNull(_cursorIndexOfInitialCharge) ? null : _cursor.getString(_cursorIndexOfInitialCharge));
            _result.add(new Offer(_cursor.getLong(_cursorIndexOfId), _tmpName, _tmpCurrency, _tmpPaymentMethods,
                _tmpChargeOptions, _tmpInitialCharge));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query once this callable is garbage-collected.
        _statement.release();
      }
    });
  }
}
