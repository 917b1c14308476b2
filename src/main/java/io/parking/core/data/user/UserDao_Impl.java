/*
 * Persists rows of `users` and reads the first one back in several forms. Writes go through
 * adapters built in the constructor that share __bind for the thirteen columns, plus a shared
 * statement that empties the table, each inside its own transaction. Every read uses `LIMIT 1` and
 * turns the row into a User through one cursor converter: getUser answers synchronously, getUserId
 * as an RxJava Single that fails when empty, and findUser and getUserIdLiveData as LiveData that
 * re-run whenever `users` changes.
 */
package io.parking.core.data.user;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data access for the `users` table, keyed by `id`. The SMS settings are embedded as the
 * `smsReceiptPrefs` and `smsReminderPrefs` columns, stored by constant name.
 */
public final class UserDao_Impl extends UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  /**
   * Compiled once and handed out through acquire and release, so repeated calls to deleteUsers can
   * reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteUsers;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert whose id is already stored overwrite that row instead of
        // failing on the key.
        return "INSERT OR REPLACE INTO `users` (`id`,`phone`,`email`,`locale`,`type`,`hasPin`,`firstName`,`lastName`,`isVerified`,`updated`,`paypalId`,`smsReceiptPrefs`,`smsReminderPrefs`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        __bind(stmt, value);
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `users` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // A null id binds NULL, which `id` = ? never matches, so deleting a user without an id
        // removes nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Fourteen placeholders: the thirteen SET values in insert order, then the WHERE id at 14.
        return "UPDATE OR ABORT `users` SET `id` = ?,`phone` = ?,`email` = ?,`locale` = ?,`type` = ?,`hasPin` = ?,`firstName` = ?,`lastName` = ?,`isVerified` = ?,`updated` = ?,`paypalId` = ?,`smsReceiptPrefs` = ?,`smsReminderPrefs` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        __bind(stmt, value);
        // The id is bound twice, in SET at 1 and in WHERE at 14; e.g. a user with id 7 binds 7 at
        // both, and a null id matches no row, so the update changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteUsers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM users";
        return _query;
      }
    };
  }

  /**
   * Binds the 13 columns in the order of the INSERT and UPDATE column lists.
   */
  private static void __bind(SupportSQLiteStatement stmt, User value) {
    // The id is a boxed Long that may be null; binding NULL avoids unboxing it, which would throw.
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.getId());
    }
    __bindString(stmt, 2, value.getPhone());
    __bindString(stmt, 3, value.getEmail());
    __bindString(stmt, 4, value.getLocale());
    __bindString(stmt, 5, value.getType());
    // hasPin is a plain boolean stored as 1 or 0, while isVerified below is nullable and keeps
    // NULL when unknown.
    stmt.bindLong(6, value.getHasPin() ? 1 : 0);
    __bindString(stmt, 7, value.getFirstName());
    __bindString(stmt, 8, value.getLastName());
    if (value.isVerified() == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindLong(9, value.isVerified() ? 1 : 0);
    }
    stmt.bindLong(10, value.getUpdated());
    if (value.getPaypalId() == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindLong(11, value.getPaypalId());
    }
    // The embedded settings are flattened into two text columns by enum constant name; a null
    // settings object writes NULL to both.
    final UserSettings _tmpUserSettings = value.getUserSettings();
    if (_tmpUserSettings != null) {
      __bindString(stmt, 12, _tmpUserSettings.getSmsReceiptPrefs() == null ? null : _tmpUserSettings.getSmsReceiptPrefs().name());
      __bindString(stmt, 13, _tmpUserSettings.getSmsReminderPrefs() == null ? null : _tmpUserSettings.getSmsReminderPrefs().name());
    } else {
      stmt.bindNull(12);
      stmt.bindNull(13);
    }
  }

  private static void __bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /**
   * No converter instances are needed, since the enum columns are converted by name in this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the written row.
      final long _result = __insertionAdapterOfUser.insertAndReturnId(user);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long[] insert(final User... users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers every user, so a failure on any of them rolls back the whole batch;
      // row ids come back one per user in argument order.
      final Long[] _result = __insertionAdapterOfUser.insertAndReturnIdsArrayBox(users);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows from handle is dropped; updating a user that is not stored
      // changes nothing and does not throw.
      __updateAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUsers() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after endTransaction in finally, so the
    // statement goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUsers.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; LiveData observers of `users` then re-run their queries and receive
      // null.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUsers.release(_stmt);
    }
  }

  /**
   * The stored user, or null when no user is stored.
   */
  @Override
  public User getUser() {
    // Unlike the LiveData queries this one runs once, so its statement is released in finally
    // right after the read.
    final String _sql = "SELECT * FROM users LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? __entityCursorConverter_ioParkingCoreDataUserUser(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the query on subscription; with no stored user the Single fails.
   */
  @Override
  public Single<Long> getUserId() {
    final String _sql = "SELECT id FROM users LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs on each subscription and reuses one bound statement, which is why that
    // statement is released only in finalize.
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // A row whose id is NULL counts as no row, so both cases end in the
          // IllegalStateException below.
          if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            _result = _cursor.getLong(0);
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new IllegalStateException("Query returned empty result set: " + _statement.getSql());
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

  @Override
  public LiveData<User> findUser(final long minValidTime) {
    // Only a user updated strictly after minValidTime counts: with cutoff 1000 a row updated at
    // 1000 is hidden and the LiveData emits null.
    final String _sql = "SELECT * FROM users WHERE updated > ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, minValidTime);
    // While observed, the query re-runs after each change to `users`, so an insert or deleteUsers
    // reaches observers.
    return __db.getInvalidationTracker().createLiveData(new String[] {"users"}, false, new Callable<User>() {
      @Override
      public User call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? __entityCursorConverter_ioParkingCoreDataUserUser(_cursor) : null;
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

  @Override
  public LiveData<Long> getUserIdLiveData() {
    final String _sql = "SELECT id FROM users LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"users"}, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // Same empty test as getUserId, but here no row or a NULL id emits null instead of
          // failing.
          if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            _result = _cursor.getLong(0);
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
   * Expects the cursor already positioned on a row. Columns are found by name, so it suits any
   * query returning all thirteen columns and throws if one is missing.
   */
  private User __entityCursorConverter_ioParkingCoreDataUserUser(Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
    final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(cursor, "locale");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
    final int _cursorIndexOfHasPin = CursorUtil.getColumnIndexOrThrow(cursor, "hasPin");
    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(cursor, "firstName");
    final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(cursor, "lastName");
    final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(cursor, "isVerified");
    final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(cursor, "updated");
    final int _cursorIndexOfPaypalId = CursorUtil.getColumnIndexOrThrow(cursor, "paypalId");
    final int _cursorIndexOfSmsReceiptPrefs = CursorUtil.getColumnIndexOrThrow(cursor, "smsReceiptPrefs");
    final int _cursorIndexOfSmsReminderPrefs = CursorUtil.getColumnIndexOrThrow(cursor, "smsReminderPrefs");
    final UserSettings _tmpUserSettings;
    // Settings are null only when both columns are NULL, and one stored value yields a
    // UserSettings whose other field is null. A UserSettings with both fields null is therefore
    // written as two NULLs and reads back as null.
    if (!(cursor.isNull(_cursorIndexOfSmsReceiptPrefs) && cursor.isNull(_cursorIndexOfSmsReminderPrefs))) {
      // valueOf throws IllegalArgumentException for a stored name that matches no SmsPreferences
      // constant.
      _tmpUserSettings = new UserSettings(
          cursor.isNull(_cursorIndexOfSmsReceiptPrefs) ? null : SmsPreferences.valueOf(cursor.getString(_cursorIndexOfSmsReceiptPrefs)),
          cursor.isNull(_cursorIndexOfSmsReminderPrefs) ? null : SmsPreferences.valueOf(cursor.getString(_cursorIndexOfSmsReminderPrefs)));
    } else {
      _tmpUserSettings = null;
    }
    final Long _tmpId = cursor.isNull(_cursorIndexOfId) ? null : cursor.getLong(_cursorIndexOfId);
    // NULL stays null, so an unknown verification state is kept apart from false; any non-zero
    // integer reads as true.
    final Boolean _tmpIsVerified = cursor.isNull(_cursorIndexOfIsVerified) ? null : cursor.getInt(_cursorIndexOfIsVerified) != 0;
    final Long _tmpPaypalId = cursor.isNull(_cursorIndexOfPaypalId) ? null : cursor.getLong(_cursorIndexOfPaypalId);
    return new User(_tmpId,
        cursor.isNull(_cursorIndexOfPhone) ? null : cursor.getString(_cursorIndexOfPhone),
        cursor.isNull(_cursorIndexOfEmail) ? null : cursor.getString(_cursorIndexOfEmail),
        cursor.isNull(_cursorIndexOfLocale) ? null : cursor.getString(_cursorIndexOfLocale),
        cursor.isNull(_cursorIndexOfType) ? null : cursor.getString(_cursorIndexOfType),
        cursor.getInt(_cursorIndexOfHasPin) != 0,
        cursor.isNull(_cursorIndexOfFirstName) ? null : cursor.getString(_cursorIndexOfFirstName),
        cursor.isNull(_cursorIndexOfLastName) ? null : cursor.getString(_cursorIndexOfLastName),
        _tmpIsVerified, _tmpUserSettings, cursor.getLong(_cursorIndexOfUpdated), _tmpPaypalId);
  }
}
