/*
 * Maps Space objects to rows of the spaces table with Room: the constructor prepares adapters for
 * insert, delete and update plus a statement that clears the table, and each write method runs
 * inside its own transaction. The two read methods bind their arguments once and return LiveData
 * that reruns the query when the spaces table is invalidated, rebuilding Space objects column by
 * column. Notifications are stored as a JSON string through NotificationTypeConverter, and the
 * open flag as 1 or 0.
 */
package io.parking.core.data.space;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import io.parking.core.data.zone.Notification;
import io.parking.core.data.zone.NotificationTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class SpaceDao_Impl extends SpaceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Space> __insertionAdapterOfSpace;

  private final EntityDeletionOrUpdateAdapter<Space> __deletionAdapterOfSpace;

  private final EntityDeletionOrUpdateAdapter<Space> __updateAdapterOfSpace;

  /**
   * Reused across deleteAll calls; acquire hands out the compiled statement and release returns
   * it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SpaceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSpace = new EntityInsertionAdapter<Space>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes on a key or unique constraint is deleted and the new
        // row written in its place, so inserting an existing Space overwrites it instead of
        // failing.
        return "INSERT OR REPLACE INTO `spaces` (`id`,`number`,`zoneId`,`spacePolicy`,`isOpen`,`notifications`,`updated`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Space value) {
        statement.bindLong(1, value.getId());
        // Nullable strings go through bindNull so a missing number or policy is stored as SQL
        // NULL.
        if (value.getNumber() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2,value.getNumber());
        }
        statement.bindLong(3, value.getZoneId());
        if (value.getSpacePolicy() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4,value.getSpacePolicy());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for open and 0 for closed.
        _tmp = value.isOpen() ? 1 : 0;
        statement.bindLong(5, _tmp);
        // The notification list is serialised to one JSON string; a null result from the converter
        // is stored as SQL NULL.
        final String _tmp_1 = NotificationTypeConverter.toJsonString(value.getNotifications());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6,_tmp_1);
        }
        statement.bindLong(7, value.getUpdated());
      }
    };
    this.__deletionAdapterOfSpace = new EntityDeletionOrUpdateAdapter<Space>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches by id and zoneId, so the other fields of the passed Space are ignored.
        return "DELETE FROM `spaces` WHERE `id` = ? AND `zoneId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Space value) {
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getZoneId());
      }
    };
    this.__updateAdapterOfSpace = new EntityDeletionOrUpdateAdapter<Space>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation, such as a uniqueness clash, abort the statement
        // and throw.
        return "UPDATE OR ABORT `spaces` SET `id` = ?,`number` = ?,`zoneId` = ?,`spacePolicy` = ?,`isOpen` = ?,`notifications` = ?,`updated` = ? WHERE `id` = ? AND `zoneId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Space value) {
        // Indices 1 to 7 repeat the insert binding for the SET clause.
        statement.bindLong(1, value.getId());
        if (value.getNumber() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2,value.getNumber());
        }
        statement.bindLong(3, value.getZoneId());
        if (value.getSpacePolicy() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4,value.getSpacePolicy());
        }
        final int _tmp;
        _tmp = value.isOpen() ? 1 : 0;
        statement.bindLong(5, _tmp);
        final String _tmp_1 = NotificationTypeConverter.toJsonString(value.getNotifications());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6,_tmp_1);
        }
        statement.bindLong(7, value.getUpdated());
        // Indices 8 and 9 are the WHERE id and zoneId. A Space whose id and zoneId have no row
        // updates nothing and raises no error.
        statement.bindLong(8, value.getId());
        statement.bindLong(9, value.getZoneId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM spaces";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Space space) {
    // setTransactionSuccessful comes only after the insert returns, so if the insert throws,
    // endTransaction in finally rolls the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfSpace.insertAndReturnId(space);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long[] insert(final Space... spaces) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows share one transaction, so a failure on any of them rolls back the whole batch;
      // ids come back boxed in argument order, for example three spaces yield a Long array of
      // length three.
      Long[] _result = __insertionAdapterOfSpace.insertAndReturnIdsArrayBox(spaces);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Space space) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds id and zoneId and runs the delete; a Space with no matching row removes
      // nothing and does not throw.
      __deletionAdapterOfSpace.handle(space);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Space space) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The changed-row count that handle reports is dropped, so callers cannot tell whether any
      // row matched.
      __updateAdapterOfSpace.handle(space);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<Space> getSpaceByNumber(final long zoneId, final String number) {
    // UPPER on both sides makes the match ignore case, so a stored number a12 is found by A12;
    // LIMIT 1 keeps only the first match. SQLite's UPPER folds ASCII letters only.
    final String _sql = "SELECT * From spaces where zoneId = ?  and UPPER(number) = UPPER(?) LIMIT 1";
    // Borrowed from Room's pooled queries with two argument slots; it stays bound for the
    // LiveData's life and goes back to the pool in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, zoneId);
    _argIndex = 2;
    // A null number makes UPPER(?) NULL, and NULL never compares equal, so the LiveData then
    // always holds null.
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    // The table list tells the invalidation tracker to rerun the callable after writes to spaces;
    // false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"spaces"}, false, new Callable<Space>() {
      @Override
      public Space call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run, and a missing column throws
          // instead of reading the wrong slot.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "zoneId");
          final int _cursorIndexOfSpacePolicy = CursorUtil.getColumnIndexOrThrow(_cursor, "spacePolicy");
          final int _cursorIndexOfIsOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpen");
          final int _cursorIndexOfNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final Space _result;
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            final long _tmpZoneId;
            _tmpZoneId = _cursor.getLong(_cursorIndexOfZoneId);
            final String _tmpSpacePolicy;
            if (_cursor.isNull(_cursorIndexOfSpacePolicy)) {
              _tmpSpacePolicy = null;
            } else {
              _tmpSpacePolicy = _cursor.getString(_cursorIndexOfSpacePolicy);
            }
            final boolean _tmpIsOpen;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsOpen);
            // Any nonzero value reads back as open, not only 1.
            _tmpIsOpen = _tmp != 0;
            final ArrayList<Notification> _tmpNotifications;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfNotifications)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfNotifications);
            }
            // The stored JSON string, or null for an SQL NULL, is turned back into the
            // notification list by the same converter that wrote it.
            _tmpNotifications = NotificationTypeConverter.fromJsonString(_tmp_1);
            final long _tmpUpdated;
            _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
            _result = new Space(_tmpId,_tmpNumber,_tmpZoneId,_tmpSpacePolicy,_tmpIsOpen,_tmpNotifications,_tmpUpdated);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or conversion throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is returned to the pool only when the callable is finalized, because it must
        // stay bound for every rerun.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Space>> getAll(final long zoneId, final long updated) {
    // The strict greater-than drops rows whose updated equals the argument. CAST sorts
    // numerically, so numbers 2, 10, 9 come out 2, 9, 10 instead of text order 10, 2, 9; a number
    // with no leading digits casts to 0, and a NULL one sorts first.
    final String _sql = "SELECT * From spaces where zoneId = ? AND updated > ? ORDER BY CAST(number AS INTEGER)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, zoneId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, updated);
    return __db.getInvalidationTracker().createLiveData(new String[]{"spaces"}, false, new Callable<List<Space>>() {
      @Override
      public List<Space> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "zoneId");
          final int _cursorIndexOfSpacePolicy = CursorUtil.getColumnIndexOrThrow(_cursor, "spacePolicy");
          final int _cursorIndexOfIsOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpen");
          final int _cursorIndexOfNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          // Presized to the row count; an empty result gives an empty list, not null.
          final List<Space> _result = new ArrayList<Space>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Space _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            final long _tmpZoneId;
            _tmpZoneId = _cursor.getLong(_cursorIndexOfZoneId);
            final String _tmpSpacePolicy;
            if (_cursor.isNull(_cursorIndexOfSpacePolicy)) {
              _tmpSpacePolicy = null;
            } else {
              _tmpSpacePolicy = _cursor.getString(_cursorIndexOfSpacePolicy);
            }
            final boolean _tmpIsOpen;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsOpen);
            _tmpIsOpen = _tmp != 0;
            final ArrayList<Notification> _tmpNotifications;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfNotifications)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfNotifications);
            }
            _tmpNotifications = NotificationTypeConverter.fromJsonString(_tmp_1);
            final long _tmpUpdated;
            _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
            _item = new Space(_tmpId,_tmpNumber,_tmpZoneId,_tmpSpacePolicy,_tmpIsOpen,_tmpNotifications,_tmpUpdated);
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

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction opens and released only after it ends,
    // so it goes back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // With no WHERE clause, every row in spaces is removed, across all zones.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // The notification conversion is called statically, so Room needs no converter instances
    // supplied for this DAO.
    return Collections.emptyList();
  }
}
