/*
 * Room DAO over the SQLite table jurisdictions, with columns code, name, subdivisions and updated.
 * Writes go through adapters and one shared statement built in the constructor, and each write
 * runs inside its own transaction on the calling thread. Reads return LiveData: Room re-runs the
 * query whenever the jurisdictions table is invalidated, and turns each row back into a
 * Jurisdiction. The subdivision list is stored as a single string column. It is converted in both
 * directions by static SubdivisionListTypeConverter calls.
 */
package io.parking.core.data.jurisdiction;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class JurisdictionDao_Impl implements JurisdictionDao {
  /**
   * Database that owns every statement, transaction and invalidation tracker used below.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a row that breaks a uniqueness constraint is replaced rather than
   * rejected.
   */
  private final EntityInsertionAdapter<Jurisdiction> __insertionAdapterOfJurisdiction;

  private final EntityDeletionOrUpdateAdapter<Jurisdiction> __deletionAdapterOfJurisdiction;

  private final EntityDeletionOrUpdateAdapter<Jurisdiction> __updateAdapterOfJurisdiction;

  /**
   * One compiled DELETE reused across deleteAll calls. It must be released after each acquire.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public JurisdictionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJurisdiction = new EntityInsertionAdapter<Jurisdiction>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `jurisdictions` (`code`,`name`,`subdivisions`,`updated`) VALUES (?,?,?,?)";
      }

      // Placeholders 1 to 4 follow the column order code, name, subdivisions, updated. Null
      // strings are bound as SQL NULL.
      @Override
      public void bind(SupportSQLiteStatement stmt, Jurisdiction value) {
        if (value.getCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // The subdivision list is serialized to text. A null result from the converter is stored
        // as NULL.
        final String _tmp = SubdivisionListTypeConverter.fromArrayList(value.getSubdivisions());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // updated is a primitive long, so it has no null case.
        stmt.bindLong(4, value.getUpdated());
      }
    };
    this.__deletionAdapterOfJurisdiction = new EntityDeletionOrUpdateAdapter<Jurisdiction>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `jurisdictions` WHERE `code` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Jurisdiction value) {
        // A null code binds NULL. Because `code = NULL` is never true in SQL, nothing is deleted.
        if (value.getCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCode());
        }
      }
    };
    this.__updateAdapterOfJurisdiction = new EntityDeletionOrUpdateAdapter<Jurisdiction>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement with an exception instead of
        // replacing rows.
        return "UPDATE OR ABORT `jurisdictions` SET `code` = ?,`name` = ?,`subdivisions` = ?,`updated` = ? WHERE `code` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Jurisdiction value) {
        if (value.getCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        final String _tmp = SubdivisionListTypeConverter.fromArrayList(value.getSubdivisions());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.getUpdated());
        // The WHERE placeholder 5 receives the same code as SET placeholder 1, so an update never
        // changes a row's code. A null code matches no row.
        if (value.getCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCode());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM jurisdictions";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list, so Room has no converter instances to supply; subdivision conversion
   * uses static calls.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // Room guard that rejects this blocking write inside an active suspending transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // back. The finally block still returns the statement for reuse.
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
  public LiveData<Jurisdiction> findByCode(final String code) {
    final String _sql = "SELECT * FROM jurisdictions WHERE code = ?";
    // The query comes from Room's pool with one bind slot. It is released only in the callable's
    // finalize, so it stays alive as long as the LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null code binds NULL, which matches no row, so the LiveData emits null.
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    // Watches only the jurisdictions table. The false flag means the query runs outside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"jurisdictions"}, false, new Callable<Jurisdiction>() {
      @Override
      public Jurisdiction call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSubdivisions = CursorUtil.getColumnIndexOrThrow(_cursor, "subdivisions");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final Jurisdiction _result;
          // Only the first matching row is read. With no match the callable returns null, and that
          // null is emitted.
          if(_cursor.moveToFirst()) {
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpSubdivisions;
            if (_cursor.isNull(_cursorIndexOfSubdivisions)) {
              _tmpSubdivisions = null;
            } else {
              _tmpSubdivisions = _cursor.getString(_cursorIndexOfSubdivisions);
            }
            // A NULL column is passed to the converter as null, and its result goes straight into
            // the Jurisdiction.
            final ArrayList<Subdivision> _tmpSubdivisions1 = SubdivisionListTypeConverter.fromString(_tmpSubdivisions);
            final long _tmpUpdated;
            _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
            _result = new Jurisdiction(_tmpCode,_tmpName,_tmpSubdivisions1,_tmpUpdated);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query once the callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Jurisdiction>> getAll(final long timestamp) {
    // The comparison is strict. With timestamp 1000, a row with updated 1000 is left out and one
    // with 1001 is included.
    final String _sql = "SELECT * FROM jurisdictions WHERE updated > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    return __db.getInvalidationTracker().createLiveData(new String[]{"jurisdictions"}, false, new Callable<List<Jurisdiction>>() {
      @Override
      public List<Jurisdiction> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSubdivisions = CursorUtil.getColumnIndexOrThrow(_cursor, "subdivisions");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          // Sized to the row count. No matching rows yields an empty list, not null.
          final List<Jurisdiction> _result = new ArrayList<Jurisdiction>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Jurisdiction _item;
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpSubdivisions;
            if (_cursor.isNull(_cursorIndexOfSubdivisions)) {
              _tmpSubdivisions = null;
            } else {
              _tmpSubdivisions = _cursor.getString(_cursorIndexOfSubdivisions);
            }
            final ArrayList<Subdivision> _tmpSubdivisions1 = SubdivisionListTypeConverter.fromString(_tmpSubdivisions);
            final long _tmpUpdated;
            _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
            _item = new Jurisdiction(_tmpCode,_tmpName,_tmpSubdivisions1,_tmpUpdated);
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
  public void delete(final Jurisdiction jurisdiction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by code only, so the other fields of the argument are ignored.
      __deletionAdapterOfJurisdiction.handle(jurisdiction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Jurisdiction jurisdiction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches on code. If no row has that code, nothing changes and no error is raised.
      __updateAdapterOfJurisdiction.handle(jurisdiction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final Jurisdiction jurisdiction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted or replacing row.
      long _result = __insertionAdapterOfJurisdiction.insertAndReturnId(jurisdiction);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long[] insert(final Jurisdiction... jurisdictions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one boxed row id per argument, in argument order. All inserts share one
      // transaction, so a failure rolls them all back.
      Long[] _result = __insertionAdapterOfJurisdiction.insertAndReturnIdsArrayBox(jurisdictions);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<Jurisdiction> jurisdiction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts the whole list in one transaction without returning ids. It is all or nothing.
      __insertionAdapterOfJurisdiction.insert(jurisdiction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
