/*
 * Carries Vehicle objects to and from the vehicles table. Each write goes through one insertion
 * adapter or one shared delete statement, and runs in its own transaction that commits only if the
 * statement finishes without throwing. The reads return LiveData that re-runs the query on a
 * background executor whenever the vehicles table changes while observed. Each row is mapped
 * through the cursor converter at the end of the class, which also rebuilds the embedded
 * jurisdiction. Both reads keep only rows with updated > minValidTime, so older rows look absent
 * even though they stay stored.
 */
package io.parking.core.data.vehicle;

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
 * Room data access for the `vehicles` table, keyed by `id`. The jurisdiction is embedded as the
 * `countryCode`, `subdivision` and `name` columns.
 */
public final class VehicleDao_Impl implements VehicleDao {
  /**
   * Every call runs against this database, and its invalidation tracker drives the LiveData reads.
   */
  private final RoomDatabase __db;

  /**
   * This adapter is built once in the constructor and reused for every insert. It binds all eight
   * columns in the order of its INSERT text.
   */
  private final EntityInsertionAdapter<Vehicle> __insertionAdapterOfVehicle;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public VehicleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVehicle = new EntityInsertionAdapter<Vehicle>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes any row with the same id and writes the new one, so an insert
        // also works as a full update. A field that is null in the object becomes NULL in the row;
        // the old value is not kept.
        return "INSERT OR REPLACE INTO `vehicles` (`id`,`lastUsed`,`licensePlateNumber`,`nickname`,`updated`,`countryCode`,`subdivision`,`name`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Vehicle value) {
        stmt.bindLong(1, value.getId());
        if (value.getLastUsed() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLastUsed());
        }
        if (value.getLicensePlateNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLicensePlateNumber());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNickname());
        }
        stmt.bindLong(5, value.getUpdated());
        // The jurisdiction's three fields are stored flat in this row. A missing jurisdiction
        // becomes three NULLs, which the cursor converter reads back as a null jurisdiction.
        final VehicleJurisdiction _tmpJurisdiction = value.getJurisdiction();
        if (_tmpJurisdiction != null) {
          if (_tmpJurisdiction.getCountryCode() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpJurisdiction.getCountryCode());
          }
          if (_tmpJurisdiction.getSubdivision() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpJurisdiction.getSubdivision());
          }
          if (_tmpJurisdiction.getName() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpJurisdiction.getName());
          }
        } else {
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM vehicles WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * The class uses no converters, so none has to be supplied from outside; every column is a plain
   * string or number.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final Vehicle vehicle) {
    // This is Room's check that the blocking call is not made inside a suspending transaction; it
    // throws if it is.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVehicle.insert(vehicle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<Vehicle> vehicles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All list elements are written in one transaction, so if any insert throws, none of the
      // list is kept. An empty list commits nothing.
      __insertionAdapterOfVehicle.insert(vehicles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final long id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and released in the finally block after
    // the transaction ends, so it is returned even if the delete throws. Deleting an id that has
    // no row changes nothing and raises no error.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public LiveData<Vehicle> getVehicleById(final long id, final long minValidTime) {
    final String _sql = "SELECT * FROM vehicles WHERE id = ? AND updated > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, minValidTime);
    // The id and the cutoff are bound once here, and the same values are used on every re-run
    // after a table change. The cutoff is strict: with minValidTime 500, a row updated at 500 is
    // left out and one updated at 501 is returned.
    return __db.getInvalidationTracker().createLiveData(new String[] {"vehicles"}, false, new Callable<Vehicle>() {
      @Override
      public Vehicle call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Vehicle _result;
          // If there is no row, or the row is too old for the cutoff, the result is null rather
          // than an error.
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ioParkingCoreDataVehicleVehicle(_cursor);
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
        // The pooled query is released only when this callable is garbage-collected, because every
        // re-run needs it until then.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Vehicle>> getAll(final long minValidTime) {
    final String _sql = "SELECT * FROM vehicles WHERE updated > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, minValidTime);
    return __db.getInvalidationTracker().createLiveData(new String[] {"vehicles"}, false, new Callable<List<Vehicle>>() {
      @Override
      public List<Vehicle> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized to the row count. When no rows match, the result is an empty list,
          // never null.
          final List<Vehicle> _result = new ArrayList<Vehicle>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_ioParkingCoreDataVehicleVehicle(_cursor));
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
   * Columns are looked up by name, so their order in SELECT * does not matter. A missing column
   * throws.
   */
  private Vehicle __entityCursorConverter_ioParkingCoreDataVehicleVehicle(Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfLastUsed = CursorUtil.getColumnIndexOrThrow(cursor, "lastUsed");
    final int _cursorIndexOfLicensePlateNumber = CursorUtil.getColumnIndexOrThrow(cursor, "licensePlateNumber");
    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(cursor, "nickname");
    final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(cursor, "updated");
    final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(cursor, "countryCode");
    final int _cursorIndexOfSubdivision = CursorUtil.getColumnIndexOrThrow(cursor, "subdivision");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
    final VehicleJurisdiction _tmpJurisdiction;
    // The jurisdiction is rebuilt when at least one of its three columns is set. For example,
    // countryCode "US" with subdivision and name NULL gives ("US", null, null). If all three are
    // NULL the result is null, so a jurisdiction whose fields are all null reads back as null.
    if (!(cursor.isNull(_cursorIndexOfCountryCode) && cursor.isNull(_cursorIndexOfSubdivision) && cursor.isNull(_cursorIndexOfName))) {
      _tmpJurisdiction = new VehicleJurisdiction(
          cursor.isNull(_cursorIndexOfCountryCode) ? null : cursor.getString(_cursorIndexOfCountryCode),
          cursor.isNull(_cursorIndexOfSubdivision) ? null : cursor.getString(_cursorIndexOfSubdivision),
          cursor.isNull(_cursorIndexOfName) ? null : cursor.getString(_cursorIndexOfName));
    } else {
      _tmpJurisdiction = null;
    }
    final String _tmpLastUsed = cursor.isNull(_cursorIndexOfLastUsed) ? null : cursor.getString(_cursorIndexOfLastUsed);
    final String _tmpLicensePlateNumber = cursor.isNull(_cursorIndexOfLicensePlateNumber) ? null : cursor.getString(_cursorIndexOfLicensePlateNumber);
    final String _tmpNickname = cursor.isNull(_cursorIndexOfNickname) ? null : cursor.getString(_cursorIndexOfNickname);
    // The constructor takes id, jurisdiction, lastUsed, licensePlateNumber, nickname and updated,
    // which is not the table's column order. Each value is matched to its column by name above,
    // not by position.
    return new Vehicle(cursor.getLong(_cursorIndexOfId), _tmpJurisdiction, _tmpLastUsed, _tmpLicensePlateNumber, _tmpNickname,
        cursor.getLong(_cursorIndexOfUpdated));
  }
}
