/*
 * Writes Quote rows with INSERT OR REPLACE and reads one back by id as LiveData. insert binds the
 * eleven columns inside a transaction through the adapter built in the constructor. getQuote binds
 * the id once into a pooled query, and its callable re-reads the row whenever the `quotes` table
 * is invalidated. Nullable fields are written as SQL NULL and checked with isNull on read, so
 * absent values come back as null rather than 0.
 */
package io.parking.core.data.quote;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.parking.core.data.db.DateTypeConverter;
import io.parking.core.data.payments.PaymentOption;
import io.parking.core.data.payments.PaymentOptionArrayListTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.threeten.bp.OffsetDateTime;

/**
 * Room data access for the `quotes` table, keyed by `id`. Times are stored as ISO text through
 * DateTypeConverter and the payment options as JSON through PaymentOptionArrayListTypeConverter.
 */
public final class QuoteDao_Impl implements QuoteDao {
  /**
   * Used by the adapter and by both methods: its transactions carry the write and its invalidation
   * tracker drives the LiveData read.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused by every insert; its query text and its bind order must list the same
   * eleven columns.
   */
  private final EntityInsertionAdapter<Quote> __insertionAdapterOfQuote;

  public QuoteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuote = new EntityInsertionAdapter<Quote>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a second insert with an existing id overwrite that row instead of
        // failing on the key, so insert also works as an update.
        return "INSERT OR REPLACE INTO `quotes` (`id`,`startTime`,`endTime`,`zoneId`,`timezone`,`passportIsMerchantOfRecord`,`spaceId`,`vehicleId`,`currency`,`paymentOptions`,`updated`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Quote value) {
        // Placeholder numbers follow the column list above, 1 for id through 11 for updated;
        // moving a column means renumbering every bind after it.
        stmt.bindLong(1, value.getId());
        final String _tmp = DateTypeConverter.fromOffsetDateTime(value.getStartTime());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1 = DateTypeConverter.fromOffsetDateTime(value.getEndTime());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        stmt.bindLong(4, value.getZoneId());
        if (value.getTimezone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTimezone());
        }
        // The boolean is stored as an integer, true as 1 and false as 0; getQuote reads any
        // non-zero value back as true.
        final int _tmp_2 = value.getPassportIsMerchantOfRecord() ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        // The boxed ids may be absent; binding NULL keeps them apart from a real 0 when read back
        // through isNull.
        if (value.getSpaceId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getSpaceId());
        }
        if (value.getVehicleId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getVehicleId());
        }
        if (value.getCurrency() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCurrency());
        }
        // The converter takes no null list, so a missing list is stored as NULL without it.
        final String _tmp_3 = value.getPaymentOptions() == null ? null : PaymentOptionArrayListTypeConverter.fromArrayList(value.getPaymentOptions());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        stmt.bindLong(11, value.getUpdated());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final Quote quote) {
    // Throws if called inside a suspending transaction, where this blocking write must not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuote.insert(quote);
      // Without this mark, endTransaction in finally rolls the insert back, which is what happens
      // when the adapter throws.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<Quote> getQuote(final long id) {
    final String _sql = "SELECT * FROM quotes WHERE id = ?";
    // Taken from Room's statement pool and bound once; the same bound statement is re-run on every
    // invalidation, so it is released only in finalize, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // false means the callable runs outside a transaction; while observed, the LiveData re-runs it
    // after each change to `quotes` and emits null when no row has this id.
    return __db.getInvalidationTracker().createLiveData(new String[] {"quotes"}, false, new Callable<Quote>() {
      @Override
      public Quote call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name on each run, so a missing column throws
          // IllegalArgumentException instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "zoneId");
          final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
          final int _cursorIndexOfPassportIsMerchantOfRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "passportIsMerchantOfRecord");
          final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceId");
          final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfPaymentOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentOptions");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final Quote _result;
          if (_cursor.moveToFirst()) {
            final OffsetDateTime _tmpStartTime = DateTypeConverter.toOffsetDateTime(
                _cursor.isNull(_cursorIndexOfStartTime) ? null : _cursor.getString(_cursorIndexOfStartTime));
            final OffsetDateTime _tmpEndTime = DateTypeConverter.toOffsetDateTime(
                _cursor.isNull(_cursorIndexOfEndTime) ? null : _cursor.getString(_cursorIndexOfEndTime));
            final String _tmpTimezone = _cursor.isNull(_cursorIndexOfTimezone) ? null : _cursor.getString(_cursorIndexOfTimezone);
            // A NULL here would read as 0 and so as false; insert always writes 1 or 0 to this
            // column.
            final boolean _tmpPassportIsMerchantOfRecord = _cursor.getInt(_cursorIndexOfPassportIsMerchantOfRecord) != 0;
            final Integer _tmpSpaceId = _cursor.isNull(_cursorIndexOfSpaceId) ? null : _cursor.getInt(_cursorIndexOfSpaceId);
            final Integer _tmpVehicleId = _cursor.isNull(_cursorIndexOfVehicleId) ? null : _cursor.getInt(_cursorIndexOfVehicleId);
            final String _tmpCurrency = _cursor.isNull(_cursorIndexOfCurrency) ? null : _cursor.getString(_cursorIndexOfCurrency);
            // The NULL check comes first so the converter only receives stored text, mirroring the
            // null check on the write path.
            final ArrayList<PaymentOption> _tmpPaymentOptions = _cursor.isNull(_cursorIndexOfPaymentOptions)
                ? null : PaymentOptionArrayListTypeConverter.fromString(_cursor.getString(_cursorIndexOfPaymentOptions));
            _result = new Quote(_cursor.getLong(_cursorIndexOfId), _tmpStartTime, _tmpEndTime, _cursor.getInt(_cursorIndexOfZoneId),
                _tmpTimezone, _tmpPassportIsMerchantOfRecord, _tmpSpaceId, _tmpVehicleId, _tmpCurrency, _tmpPaymentOptions,
                _cursor.getLong(_cursorIndexOfUpdated));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closed on every path, including when a converter throws; the statement itself stays
          // held for the next run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
