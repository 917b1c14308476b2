/*
 * Moves wallet Transaction objects to and from the wallet_transactions table. The insertion
 * adapter turns the type and payment-method enums into text through
 * WalletTransactionTypeConverter, and getAll turns them back for each row. Each write, including
 * clearing the whole table, commits in its own transaction. getAll returns LiveData that
 * re-queries whenever the table changes while observed.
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

import io.parking.core.data.wallet.Wallet.Transaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data access for the `wallet_transactions` table, keyed by `id`. The type and the payment
 * method go through WalletTransactionTypeConverter.
 */
public final class WalletTransactionDao_Impl implements WalletTransactionDao {
  private final RoomDatabase __db;

  /**
   * This adapter is reused for every insert and replaces any row with the same id.
   */
  private final EntityInsertionAdapter<Transaction> __insertionAdapterOfTransaction;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public WalletTransactionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTransaction = new EntityInsertionAdapter<Transaction>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `wallet_transactions` (`id`,`amount`,`newBalance`,`type`,`date`,`paymentMethod`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Transaction value) {
        stmt.bindLong(1, value.getId());
        // amount and newBalance are floats bound as doubles and read back with getFloat, so their
        // values come back unchanged.
        stmt.bindDouble(2, value.getAmount());
        stmt.bindDouble(3, value.getNewBalance());
        // The type and the payment method are written in the converter's string form, and a null
        // string binds NULL.
        final String _tmp = WalletTransactionTypeConverter.toTransactionTypeString(value.getType());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // The date is stored as the text it holds; it is not parsed.
        if (value.getDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDate());
        }
        final String _tmp_1 = WalletTransactionTypeConverter.toPaymentMethodString(value.getPaymentMethod());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM wallet_transactions";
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
    // The delete statement is acquired before the transaction and released in finally after the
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
  public void insert(final Transaction transaction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, the transaction is never marked successful, and endTransaction rolls
      // it back.
      __insertionAdapterOfTransaction.insert(transaction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Transaction>> getAll() {
    final String _sql = "SELECT * FROM wallet_transactions";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"wallet_transactions"}, false, new Callable<List<Transaction>>() {
      @Override
      public List<Transaction> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are found by column name once, before the loop, so column order in SELECT *
          // does not matter.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfNewBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "newBalance");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethod");
          final List<Transaction> _result = new ArrayList<Transaction>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Transaction.Type _tmpType = WalletTransactionTypeConverter.fromTransactionTypeString(_cursor.getString(_cursorIndexOfType));
            final String _tmpDate = _cursor.isNull(_cursorIndexOfDate) ? null : _cursor.getString(_cursorIndexOfDate);
            // A NULL payment-method column reaches the converter as null.
            final Transaction.PaymentMethod _tmpPaymentMethod = WalletTransactionTypeConverter.fromPaymentMethodString(
                _cursor.isNull(_cursorIndexOfPaymentMethod) ? null : _cursor.getString(_cursorIndexOfPaymentMethod));
            // The constructor takes the values in the INSERT column order: id, amount, newBalance,
            // type, date, paymentMethod.
            _result.add(new Transaction(_cursor.getLong(_cursorIndexOfId), _cursor.getFloat(_cursorIndexOfAmount),
                _cursor.getFloat(_cursorIndexOfNewBalance), _tmpType, _tmpDate, _tmpPaymentMethod));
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
