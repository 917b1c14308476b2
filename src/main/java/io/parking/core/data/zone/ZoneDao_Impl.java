/*
 * Stores parking zones in the zones table of a Room database and reads them back, flattening each
 * Zone's nested Location, Settings and Occupancy into one row of 34 columns. Writes go through one
 * insert-or-replace adapter and two shared UPDATE/DELETE statements, and each write runs inside
 * its own transaction on the shared __db handle. Four queries return LiveData that re-runs the
 * mapping whenever the zones table is invalidated, while findByIdAsEntity and getZoneById query
 * once and hand back a Zone or null on the calling thread. Every reader rebuilds a nested group
 * only when at least one of that group's columns is non-null, so the bind positions and the column
 * names read back must stay in step with the table.
 */
package io.parking.core.data.zone;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import io.parking.core.data.db.StringArrayListTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Concrete ZoneDao whose abstract members are implemented here as SQL strings plus cursor-to-Zone
 * mapping; only updateNearby defers to the superclass, and this class wraps that call in a
 * transaction.
 */
public final class ZoneDao_Impl extends ZoneDao {
  /**
   * Database handle used by every method: it supplies the transactions, the invalidation tracker
   * behind the LiveData queries, and the connection that every cursor reads from.
   */
  private final RoomDatabase __db;

  /**
   * Binds a Zone into the 34-placeholder INSERT OR REPLACE statement; it reuses its compiled
   * statement between calls, so it is built once in the constructor and shared by both insert
   * overloads.
   */
  private final EntityInsertionAdapter<Zone> __insertionAdapterOfZone;

  /**
   * Reusable compiled DELETE over the whole table; each acquire must be matched by a release, as
   * deleteAllZones does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllZones;

  /**
   * Reusable compiled UPDATE that resets the nearby flag on every row without removing any row;
   * acquire and release are paired in clearNearbyZones.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearNearbyZones;

  /**
   * Only stores the database and builds the three statement holders; no SQL runs here, because
   * each holder compiles its query the first time it is acquired.
   */
  public ZoneDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfZone = new EntityInsertionAdapter<Zone>(__db) {
      @Override
      public String createQuery() {
        // Columns and placeholders are positional: the n-th name here is filled by bind index n,
        // so the 34 names, the 34 question marks and the indices 1 to 34 in bind must change
        // together. OR REPLACE means that a row breaking a uniqueness constraint, such as the
        // primary key, is deleted and the new row written instead of the insert failing, so
        // re-inserting a zone overwrites every column, nearby included.
        return "INSERT OR REPLACE INTO `zones` (`id`,`uuid`,`info`,`type`,`nearby`,`name`,`number`,`notifications`,`operatorName`,`phoneNumber`,`paymentMethods`,`timeZone`,`isOpen`,`updated`,`address`,`cc`,`city`,`country`,`lat`,`lng`,`postalCode`,`state`,`alphaNumericSpacesEnabled`,`extensionsEnabled`,`stopParkingEnabled`,`smsEnabled`,`smsReceiptsEnabledByDefault`,`smsRemindersEnabledByDefault`,`parkingEnabled`,`isCommercial`,`open`,`spacesOccupied`,`spacesTotal`,`occupancyLevel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Writes one Zone in table order; each nullable reference field is checked and written as
      // SQL NULL instead of being passed to bindString, and each embedded group is either written
      // field by field or, when the group object is null, written as all NULLs.
      @Override
      public void bind(SupportSQLiteStatement stmt, Zone value) {
        // The id is bound without a null check, unlike the string columns that follow, and every
        // reader sets it back with getLong.
        stmt.bindLong(1, value.getId());
        // The same null test repeats for each string column; passing null to bindString is avoided
        // by sending bindNull for that index instead.
        if (value.getUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUuid());
        }
        if (value.getInfo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getInfo());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        // Booleans are stored as the integers 1 or 0; getNearbyZones depends on this, since it
        // selects nearby = 1 exactly, and clearNearbyZones writes 0.
        final int _tmp = value.getNearby() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNumber());
        }
        // Notifications become one text column produced by NotificationTypeConverter; a null from
        // the converter becomes SQL NULL, and readers later hand that NULL back to the converter's
        // fromJsonString rather than skipping the call.
        final String _tmp_1 = NotificationTypeConverter.toJsonString(value.getNotifications());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        if (value.getOperatorName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOperatorName());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPhoneNumber());
        }
        // Payment methods pass through StringArrayListTypeConverter in both directions,
        // fromArrayList here and fromString in every reader, so changing the stored format means
        // changing both halves together.
        final String _tmp_2 = StringArrayListTypeConverter.fromArrayList(value.getPaymentMethods());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        if (value.getTimeZone() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTimeZone());
        }
        // isOpen is a zone-level flag in its own column 13, separate from the occupancy open
        // column at position 31; the two are read back into different objects.
        final int _tmp_3 = value.isOpen() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        // updated is written as a long; findById and findByNumber filter on it with a strict
        // greater-than, so the stored value decides whether those two queries see the row at all.
        stmt.bindLong(14, value.getUpdated());
        // Location is embedded: its eight fields fill columns 15 to 22 of the same row, so there
        // is no separate table or join for it.
        final Location _tmpLocation = value.getLocation();
        if (_tmpLocation != null) {
          if (_tmpLocation.getAddress() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpLocation.getAddress());
          }
          if (_tmpLocation.getCc() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpLocation.getCc());
          }
          if (_tmpLocation.getCity() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpLocation.getCity());
          }
          if (_tmpLocation.getCountry() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpLocation.getCountry());
          }
          // lat and lng are primitive doubles and are always written when a Location exists, so a
          // stored Location always has non-null columns 19 and 20. For example, a Location with
          // every string null and lat 0.0, lng 0.0 is written as six NULLs plus two 0.0 values,
          // and the readers' all-null test then still rebuilds it rather than returning null.
          stmt.bindDouble(19, _tmpLocation.getLat());
          stmt.bindDouble(20, _tmpLocation.getLng());
          if (_tmpLocation.getPostalCode() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpLocation.getPostalCode());
          }
          if (_tmpLocation.getState() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpLocation.getState());
          }
        } else {
          // A null Location writes NULL into all eight of its columns, which is exactly the
          // pattern the readers test for when they decide to leave the Location null.
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
        }
        final Zone.Settings _tmpSettings = value.getSettings();
        // Settings fields are all primitive booleans, so a non-null Settings always fills columns
        // 23 to 30 with 0 or 1 and is never read back as null, even when every flag is false.
        if (_tmpSettings != null) {
          // Each flag maps to 1 for true and 0 for false; readers treat any nonzero value as true,
          // so only these two values are ever written.
          final int _tmp_4 = _tmpSettings.getAlphaNumericSpacesEnabled() ? 1 : 0;
          stmt.bindLong(23, _tmp_4);
          final int _tmp_5 = _tmpSettings.getExtensionsEnabled() ? 1 : 0;
          stmt.bindLong(24, _tmp_5);
          final int _tmp_6 = _tmpSettings.getStopParkingEnabled() ? 1 : 0;
          stmt.bindLong(25, _tmp_6);
          final int _tmp_7 = _tmpSettings.getSmsEnabled() ? 1 : 0;
          stmt.bindLong(26, _tmp_7);
          final int _tmp_8 = _tmpSettings.getSmsReceiptsEnabledByDefault() ? 1 : 0;
          stmt.bindLong(27, _tmp_8);
          final int _tmp_9 = _tmpSettings.getSmsRemindersEnabledByDefault() ? 1 : 0;
          stmt.bindLong(28, _tmp_9);
          final int _tmp_10 = _tmpSettings.getParkingEnabled() ? 1 : 0;
          stmt.bindLong(29, _tmp_10);
          final int _tmp_11 = _tmpSettings.isCommercial() ? 1 : 0;
          stmt.bindLong(30, _tmp_11);
        } else {
          // Null Settings writes eight NULLs, and reading back yields a null Settings rather than
          // one with every flag false, so the two cases stay distinguishable after a round trip.
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
        }
        // Occupancy mixes a primitive open flag, two nullable Integer counts and a converted
        // level, stored in columns 31 to 34.
        final Zone.Occupancy _tmpOccupancy = value.getOccupancy();
        if (_tmpOccupancy != null) {
          // Because open is always bound as 0 or 1, a non-null Occupancy always leaves column 31
          // non-null and is therefore rebuilt on read. For example, an Occupancy with open false,
          // both counts null and a null level stores 0, NULL, NULL and the converter's output, and
          // comes back as an Occupancy with open false and null counts, not as null.
          final int _tmp_12 = _tmpOccupancy.getOpen() ? 1 : 0;
          stmt.bindLong(31, _tmp_12);
          // The counts are boxed Integers, so NULL is kept distinct from zero: an unknown count is
          // stored as NULL rather than as 0 spaces, and readers restore it as null.
          if (_tmpOccupancy.getSpacesOccupied() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindLong(32, _tmpOccupancy.getSpacesOccupied());
          }
          if (_tmpOccupancy.getSpacesTotal() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindLong(33, _tmpOccupancy.getSpacesTotal());
          }
          // The level is stored as whatever text OccupancyLevelTypeConverter produces for it; a
          // null result becomes SQL NULL.
          final String _tmp_13 = OccupancyLevelTypeConverter.toJsonString(_tmpOccupancy.getOccupancyLevel());
          if (_tmp_13 == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmp_13);
          }
        } else {
          // A null Occupancy clears all four of its columns, matching the readers' all-NULL test
          // so the group reads back as null.
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
        }
      }
    };
    // Deletes every row with no WHERE clause, so nearby and other zones alike are removed, and the
    // invalidation tracker then re-runs any active LiveData query on zones.
    this.__preparedStmtOfDeleteAllZones = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM zones";
        return _query;
      }
    };
    // Unlike the delete, this keeps every row and only resets the flag, so observers of
    // getNearbyZones receive an empty list while getAll still returns all zones.
    this.__preparedStmtOfClearNearbyZones = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE zones SET nearby = 0";
        return _query;
      }
    };
  }

  /**
   * Returns no converter classes because the converters used here are invoked as static methods,
   * so the database needs no converter instances supplied for this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Inserts or replaces one zone in its own transaction, through the same adapter the list
   * overload uses.
   */
  @Override
  public void insert(final Zone zone) {
    // Room guard against running this blocking write from a suspending transaction whose
    // connection it cannot use; it runs before beginTransaction, so a failed check leaves no
    // transaction open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds the zone with bind above and executes the statement once; a constraint
      // error other than the replaced conflict propagates as an exception.
      __insertionAdapterOfZone.insert(zone);
      // Marks success only after the insert returned; if the insert throws, this line is skipped
      // and endTransaction in the finally block rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing only when it was marked successful, so the
      // connection is never left inside an open transaction.
      __db.endTransaction();
    }
  }

  /**
   * All zones in the list are written inside one transaction, so if any row fails none of them is
   * kept. An empty list commits a transaction with no writes. If the list holds two zones that
   * clash on a unique key, OR REPLACE leaves the one that comes later in the list.
   */
  @Override
  public void insert(final List<Zone> zonesResponse) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes its statement once per element, in list order, reusing one
      // compiled statement for the whole batch.
      __insertionAdapterOfZone.insert(zonesResponse);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the base class logic inside a single transaction.
  @Override
  public void updateNearby(final List<Zone> zones) {
    // Because transactions on one connection nest, any write that the superclass method makes
    // through this DAO joins this outer transaction, and nothing is committed until this one ends
    // successfully; if a nested transaction ends without being marked successful, the outer one is
    // rolled back as well.
    __db.beginTransaction();
    try {
      super.updateNearby(zones);
      // Reached only when super.updateNearby returns normally; an exception from it leaves the
      // transaction unmarked, so every change it made is discarded.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every zone in one short transaction using the shared DELETE statement.
   */
  @Override
  public void deleteAllZones() {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement before the transaction starts; it must be handed back
    // afterwards so a later call can reuse it instead of compiling a new one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllZones.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, which this method discards; an
      // empty table simply deletes nothing and still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction and sits in the finally block, so the statement is handed
      // back even when the delete throws.
      __preparedStmtOfDeleteAllZones.release(_stmt);
    }
  }

  /**
   * Sets nearby to 0 on every zone in one short transaction using the shared UPDATE statement.
   */
  @Override
  public void clearNearbyZones() {
    __db.assertNotSuspendingTransaction();
    // Acquired outside the try so the finally block can always release the same statement object
    // it borrowed.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearNearbyZones.acquire();
    __db.beginTransaction();
    try {
      // Updates every row, including rows whose nearby flag is already 0; the affected-row count
      // is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Handed back after the transaction ends, whether or not the update succeeded.
      __preparedStmtOfClearNearbyZones.release(_stmt);
    }
  }

  /**
   * Observes one zone by id; the returned LiveData re-runs the query each time zones is
   * invalidated while it has active observers, and emits null whenever no row matches.
   */
  @Override
  public LiveData<Zone> findById(final long id, final long accountId) {
    // Only a row whose updated value is strictly greater than the second argument matches; for
    // example, with accountId 5 a row with updated 5 is excluded and a row with updated 6 is
    // included.
    final String _sql = "SELECT * FROM zones WHERE id = ? AND updated > ?";
    // Takes a pooled query object sized for two arguments; the LiveData callable keeps it bound
    // for every re-run and only returns it to the pool in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, accountId);
    // Watches the zones table only; with inTransaction false each re-query runs on Room's query
    // executor outside an explicit transaction, so writes to other tables never trigger it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"zones"}, false, new Callable<Zone>() {
      @Override
      public Zone call() throws Exception {
        // Each run opens a new cursor over the same bound statement; the cursor is closed in
        // finally, while the statement stays bound for the next invalidation.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on every run, and a missing name throws, so
          // renaming a table column without updating these names makes the whole query fail rather
          // than silently skip a field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfNearby = CursorUtil.getColumnIndexOrThrow(_cursor, "nearby");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications");
          final int _cursorIndexOfOperatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorName");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfPaymentMethods = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethods");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
          final int _cursorIndexOfIsOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpen");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfCc = CursorUtil.getColumnIndexOrThrow(_cursor, "cc");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalCode");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfAlphaNumericSpacesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "alphaNumericSpacesEnabled");
          final int _cursorIndexOfExtensionsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "extensionsEnabled");
          final int _cursorIndexOfStopParkingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "stopParkingEnabled");
          final int _cursorIndexOfSmsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "smsEnabled");
          final int _cursorIndexOfSmsReceiptsEnabledByDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "smsReceiptsEnabledByDefault");
          final int _cursorIndexOfSmsRemindersEnabledByDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "smsRemindersEnabledByDefault");
          final int _cursorIndexOfParkingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "parkingEnabled");
          final int _cursorIndexOfIsCommercial = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommercial");
          final int _cursorIndexOfOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "open");
          final int _cursorIndexOfSpacesOccupied = CursorUtil.getColumnIndexOrThrow(_cursor, "spacesOccupied");
          final int _cursorIndexOfSpacesTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "spacesTotal");
          final int _cursorIndexOfOccupancyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "occupancyLevel");
          // Declared final and assigned on exactly one branch below, so every path returns either
          // a fully built Zone or null.
          final Zone _result;
          // Only the first row is mapped and any further rows are ignored; an empty cursor leaves
          // the result null.
          if (_cursor.moveToFirst()) {
            final Location _tmpLocation;
            // Location stays null only when all eight of its columns are NULL; a single non-null
            // column, such as a city with no address, is enough to build a Location whose other
            // string fields are null.
            if (!(_cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfCc) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng) && _cursor.isNull(_cursorIndexOfPostalCode) && _cursor.isNull(_cursorIndexOfState))) {
              final String _tmpAddress;
              if (_cursor.isNull(_cursorIndexOfAddress)) {
                _tmpAddress = null;
              } else {
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
              }
              final String _tmpCc;
              if (_cursor.isNull(_cursorIndexOfCc)) {
                _tmpCc = null;
              } else {
                _tmpCc = _cursor.getString(_cursorIndexOfCc);
              }
              final String _tmpCity;
              if (_cursor.isNull(_cursorIndexOfCity)) {
                _tmpCity = null;
              } else {
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
              }
              final String _tmpCountry;
              if (_cursor.isNull(_cursorIndexOfCountry)) {
                _tmpCountry = null;
              } else {
                _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
              }
              final double _tmpLat;
              // lat and lng are read without an isNull check because Location takes primitive
              // doubles; bind writes both whenever a Location exists, so they are non-null for any
              // row stored through insert with a Location.
              _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
              final double _tmpLng;
              _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
              final String _tmpPostalCode;
              if (_cursor.isNull(_cursorIndexOfPostalCode)) {
                _tmpPostalCode = null;
              } else {
                _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
              }
              final String _tmpState;
              if (_cursor.isNull(_cursorIndexOfState)) {
                _tmpState = null;
              } else {
                _tmpState = _cursor.getString(_cursorIndexOfState);
              }
              // Constructor arguments follow the Location field order address, cc, city, country,
              // lat, lng, postalCode, state; swapping two string arguments here would compile and
              // silently misplace values.
              _tmpLocation = new Location(_tmpAddress,_tmpCc,_tmpCity,_tmpCountry,_tmpLat,_tmpLng,_tmpPostalCode,_tmpState);
            } else {
              _tmpLocation = null;
            }
            final Zone.Settings _tmpSettings;
            // Settings is rebuilt when any of its eight columns is non-null, and is left null only
            // for the all-NULL pattern that bind writes for a null Settings.
            if (!(_cursor.isNull(_cursorIndexOfAlphaNumericSpacesEnabled) && _cursor.isNull(_cursorIndexOfExtensionsEnabled) && _cursor.isNull(_cursorIndexOfStopParkingEnabled) && _cursor.isNull(_cursorIndexOfSmsEnabled) && _cursor.isNull(_cursorIndexOfSmsReceiptsEnabledByDefault) && _cursor.isNull(_cursorIndexOfSmsRemindersEnabledByDefault) && _cursor.isNull(_cursorIndexOfParkingEnabled) && _cursor.isNull(_cursorIndexOfIsCommercial))) {
              final boolean _tmpAlphaNumericSpacesEnabled;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfAlphaNumericSpacesEnabled);
              // Any nonzero stored integer counts as true, so 1 and, for example, 2 both read as
              // true; only 0 reads as false.
              _tmpAlphaNumericSpacesEnabled = _tmp != 0;
              final boolean _tmpExtensionsEnabled;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfExtensionsEnabled);
              _tmpExtensionsEnabled = _tmp_1 != 0;
              final boolean _tmpStopParkingEnabled;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfStopParkingEnabled);
              _tmpStopParkingEnabled = _tmp_2 != 0;
              final boolean _tmpSmsEnabled;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfSmsEnabled);
              _tmpSmsEnabled = _tmp_3 != 0;
              final boolean _tmpSmsReceiptsEnabledByDefault;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfSmsReceiptsEnabledByDefault);
              _tmpSmsReceiptsEnabledByDefault = _tmp_4 != 0;
              final boolean _tmpSmsRemindersEnabledByDefault;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfSmsRemindersEnabledByDefault);
              _tmpSmsRemindersEnabledByDefault = _tmp_5 != 0;
              final boolean _tmpParkingEnabled;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfParkingEnabled);
              _tmpParkingEnabled = _tmp_6 != 0;
              final boolean _tmpIsCommercial;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsCommercial);
              _tmpIsCommercial = _tmp_7 != 0;
              // Eight positional booleans in the same order as bind's columns 23 to 30; adding a
              // flag means changing the insert column list, bind, this constructor call and the
              // null test together.
              _tmpSettings = new Zone.Settings(_tmpAlphaNumericSpacesEnabled,_tmpExtensionsEnabled,_tmpStopParkingEnabled,_tmpSmsEnabled,_tmpSmsReceiptsEnabledByDefault,_tmpSmsRemindersEnabledByDefault,_tmpParkingEnabled,_tmpIsCommercial);
            } else {
              _tmpSettings = null;
            }
            final Zone.Occupancy _tmpOccupancy;
            // Occupancy uses the same any-column-non-null rule over open, spacesOccupied,
            // spacesTotal and occupancyLevel.
            if (!(_cursor.isNull(_cursorIndexOfOpen) && _cursor.isNull(_cursorIndexOfSpacesOccupied) && _cursor.isNull(_cursorIndexOfSpacesTotal) && _cursor.isNull(_cursorIndexOfOccupancyLevel))) {
              final boolean _tmpOpen;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfOpen);
              _tmpOpen = _tmp_8 != 0;
              // Counts stay boxed, so a NULL column becomes a null Integer instead of 0, mirroring
              // the null branch in bind.
              final Integer _tmpSpacesOccupied;
              if (_cursor.isNull(_cursorIndexOfSpacesOccupied)) {
                _tmpSpacesOccupied = null;
              } else {
                _tmpSpacesOccupied = _cursor.getInt(_cursorIndexOfSpacesOccupied);
              }
              final Integer _tmpSpacesTotal;
              if (_cursor.isNull(_cursorIndexOfSpacesTotal)) {
                _tmpSpacesTotal = null;
              } else {
                _tmpSpacesTotal = _cursor.getInt(_cursorIndexOfSpacesTotal);
              }
              final io.parking.core.data.zone.OccupancyLevel _tmpOccupancyLevel;
              final String _tmp_9;
              if (_cursor.isNull(_cursorIndexOfOccupancyLevel)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getString(_cursorIndexOfOccupancyLevel);
              }
              // The converter is called even when the column is NULL, so it alone decides what a
              // missing level turns into.
              _tmpOccupancyLevel = OccupancyLevelTypeConverter.fromJsonString(_tmp_9);
              _tmpOccupancy = new Zone.Occupancy(_tmpOpen,_tmpSpacesOccupied,_tmpSpacesTotal,_tmpOccupancyLevel);
            } else {
              _tmpOccupancy = null;
            }
            // Top-level fields are set through setters on a no-argument Zone, while the three
            // nested groups were built first and are attached at the end.
            _result = new Zone();
            _result.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _result.setUuid(null);
            } else {
              _result.setUuid(_cursor.getString(_cursorIndexOfUuid));
            }
            if (_cursor.isNull(_cursorIndexOfInfo)) {
              _result.setInfo(null);
            } else {
              _result.setInfo(_cursor.getString(_cursorIndexOfInfo));
            }
            if (_cursor.isNull(_cursorIndexOfType)) {
              _result.setType(null);
            } else {
              _result.setType(_cursor.getString(_cursorIndexOfType));
            }
            final boolean _tmpNearby;
            final int _tmp_10;
            // nearby is read as an integer and turned into a boolean with the same nonzero rule as
            // the settings flags.
            _tmp_10 = _cursor.getInt(_cursorIndexOfNearby);
            _tmpNearby = _tmp_10 != 0;
            _result.setNearby(_tmpNearby);
            if (_cursor.isNull(_cursorIndexOfName)) {
              _result.setName(null);
            } else {
              _result.setName(_cursor.getString(_cursorIndexOfName));
            }
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _result.setNumber(null);
            } else {
              _result.setNumber(_cursor.getString(_cursorIndexOfNumber));
            }
            final java.util.ArrayList<io.parking.core.data.zone.Notification> _tmpNotifications;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfNotifications)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfNotifications);
            }
            // A NULL notifications column reaches the converter as a null string, and whatever it
            // returns, null included, is stored on the Zone unchanged.
            _tmpNotifications = NotificationTypeConverter.fromJsonString(_tmp_11);
            _result.setNotifications(_tmpNotifications);
            if (_cursor.isNull(_cursorIndexOfOperatorName)) {
              _result.setOperatorName(null);
            } else {
              _result.setOperatorName(_cursor.getString(_cursorIndexOfOperatorName));
            }
            if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
              _result.setPhoneNumber(null);
            } else {
              _result.setPhoneNumber(_cursor.getString(_cursorIndexOfPhoneNumber));
            }
            final java.util.ArrayList<java.lang.String> _tmpPaymentMethods;
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfPaymentMethods)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfPaymentMethods);
            }
            // Reverses fromArrayList from the bind side; a NULL column is passed in as a null
            // string and the converter's result is set as is.
            _tmpPaymentMethods = StringArrayListTypeConverter.fromString(_tmp_12);
            _result.setPaymentMethods(_tmpPaymentMethods);
            if (_cursor.isNull(_cursorIndexOfTimeZone)) {
              _result.setTimeZone(null);
            } else {
              _result.setTimeZone(_cursor.getString(_cursorIndexOfTimeZone));
            }
            final boolean _tmpIsOpen;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsOpen);
            _tmpIsOpen = _tmp_13 != 0;
            _result.setOpen(_tmpIsOpen);
            // updated is restored exactly as stored, so the value the SQL filter compared is the
            // value the caller sees.
            _result.setUpdated(_cursor.getLong(_cursorIndexOfUpdated));
            // The nested objects built above are attached last; each may be null according to its
            // column group's null test.
            _result.setLocation(_tmpLocation);
            _result.setSettings(_tmpSettings);
            _result.setOccupancy(_tmpOccupancy);
          } else {
            // With no matching row, or with a row whose updated value is not above the bound, the
            // LiveData emits null, for instance after deleteAllZones removes the watched zone.
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor releases its window on every run, including runs that end by
          // throwing during mapping.
          _cursor.close();
        }
      }

      // The pooled statement cannot be released after each run because later invalidations re-run
      // it, so it goes back to the pool only when this Callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observes every zone sharing a number; the result is a list, so several matching zones are all
   * emitted, and no match gives an empty list rather than null.
   */
  @Override
  public LiveData<List<Zone>> findByNumber(final String number, final long accountId) {
    final String _sql = "SELECT * FROM zones WHERE number = ? AND updated > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null number binds SQL NULL, and number = NULL is never true in SQL, so a null argument
    // always yields an empty list, even if some rows have a NULL number.
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    _argIndex = 2;
    // accountId is bound as the lower bound for updated, with the same strict comparison findById
    // uses, so a row with updated equal to it is excluded.
    _statement.bindLong(_argIndex, accountId);
    // Like findById, the callable re-runs whenever zones changes, so any insert, delete or nearby
    // reset refreshes this list too.
    return __db.getInvalidationTracker().createLiveData(new String[]{"zones"}, false, new Callable<List<Zone>>() {
      @Override
      public List<Zone> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfNearby = CursorUtil.getColumnIndexOrThrow(_cursor, "nearby");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications");
          final int _cursorIndexOfOperatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorName");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfPaymentMethods = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethods");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
          final int _cursorIndexOfIsOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpen");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfCc = CursorUtil.getColumnIndexOrThrow(_cursor, "cc");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalCode");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfAlphaNumericSpacesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "alphaNumericSpacesEnabled");
          final int _cursorIndexOfExtensionsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "extensionsEnabled");
          final int _cursorIndexOfStopParkingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "stopParkingEnabled");
          final int _cursorIndexOfSmsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "smsEnabled");
          final int _cursorIndexOfSmsReceiptsEnabledByDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "smsReceiptsEnabledByDefault");
          final int _cursorIndexOfSmsRemindersEnabledByDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "smsRemindersEnabledByDefault");
          final int _cursorIndexOfParkingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "parkingEnabled");
          final int _cursorIndexOfIsCommercial = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommercial");
          final int _cursorIndexOfOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "open");
          final int _cursorIndexOfSpacesOccupied = CursorUtil.getColumnIndexOrThrow(_cursor, "spacesOccupied");
          final int _cursorIndexOfSpacesTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "spacesTotal");
          final int _cursorIndexOfOccupancyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "occupancyLevel");
          // Pre-sizes the list to the cursor's row count so adding rows never grows the backing
          // array.
          final List<Zone> _result = new ArrayList<Zone>(_cursor.getCount());
          // Starting before the first row, moveToNext visits each row once; an empty cursor skips
          // the loop and an empty list is returned.
          while(_cursor.moveToNext()) {
            final Zone _item;
            final Location _tmpLocation;
            // Per row, Location is rebuilt under the same eight-column null test as findById, so a
            // row with every location column NULL gets a null Location.
            if (!(_cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfCc) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng) && _cursor.isNull(_cursorIndexOfPostalCode) && _cursor.isNull(_cursorIndexOfState))) {
              final String _tmpAddress;
              if (_cursor.isNull(_cursorIndexOfAddress)) {
                _tmpAddress = null;
              } else {
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
              }
              final String _tmpCc;
              if (_cursor.isNull(_cursorIndexOfCc)) {
                _tmpCc = null;
              } else {
                _tmpCc = _cursor.getString(_cursorIndexOfCc);
              }
              final String _tmpCity;
              if (_cursor.isNull(_cursorIndexOfCity)) {
                _tmpCity = null;
              } else {
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
              }
              final String _tmpCountry;
              if (_cursor.isNull(_cursorIndexOfCountry)) {
                _tmpCountry = null;
              } else {
                _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
              }
              final double _tmpLat;
              _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
              final double _tmpLng;
              _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
              final String _tmpPostalCode;
              if (_cursor.isNull(_cursorIndexOfPostalCode)) {
                _tmpPostalCode = null;
              } else {
                _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
              }
              final String _tmpState;
              if (_cursor.isNull(_cursorIndexOfState)) {
                _tmpState = null;
              } else {
                _tmpState = _cursor.getString(_cursorIndexOfState);
              }
              // Built fresh for each row, so no two Zone objects in the list share a Location
              // instance.
              _tmpLocation = new Location(_tmpAddress,_tmpCc,_tmpCity,_tmpCountry,_tmpLat,_tmpLng,_tmpPostalCode,_tmpState);
            } else {
              _tmpLocation = null;
            }
            final Zone.Settings _tmpSettings;
            // Settings per row: any non-null flag column triggers the build, and each flag reads
            // as true for any nonzero value.
            if (!(_cursor.isNull(_cursorIndexOfAlphaNumericSpacesEnabled) && _cursor.isNull(_cursorIndexOfExtensionsEnabled) && _cursor.isNull(_cursorIndexOfStopParkingEnabled) && _cursor.isNull(_cursorIndexOfSmsEnabled) && _cursor.isNull(_cursorIndexOfSmsReceiptsEnabledByDefault) && _cursor.isNull(_cursorIndexOfSmsRemindersEnabledByDefault) && _cursor.isNull(_cursorIndexOfParkingEnabled) && _cursor.isNull(_cursorIndexOfIsCommercial))) {
              final boolean _tmpAlphaNumericSpacesEnabled;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfAlphaNumericSpacesEnabled);
              _tmpAlphaNumericSpacesEnabled = _tmp != 0;
              final boolean _tmpExtensionsEnabled;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfExtensionsEnabled);
              _tmpExtensionsEnabled = _tmp_1 != 0;
              final boolean _tmpStopParkingEnabled;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfStopParkingEnabled);
              _tmpStopParkingEnabled = _tmp_2 != 0;
              final boolean _tmpSmsEnabled;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfSmsEnabled);
              _tmpSmsEnabled = _tmp_3 != 0;
              final boolean _tmpSmsReceiptsEnabledByDefault;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfSmsReceiptsEnabledByDefault);
              _tmpSmsReceiptsEnabledByDefault = _tmp_4 != 0;
              final boolean _tmpSmsRemindersEnabledByDefault;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfSmsRemindersEnabledByDefault);
              _tmpSmsRemindersEnabledByDefault = _tmp_5 != 0;
              final boolean _tmpParkingEnabled;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfParkingEnabled);
              _tmpParkingEnabled = _tmp_6 != 0;
              final boolean _tmpIsCommercial;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsCommercial);
              _tmpIsCommercial = _tmp_7 != 0;
              _tmpSettings = new Zone.Settings(_tmpAlphaNumericSpacesEnabled,_tmpExtensionsEnabled,_tmpStopParkingEnabled,_tmpSmsEnabled,_tmpSmsReceiptsEnabledByDefault,_tmpSmsRemindersEnabledByDefault,_tmpParkingEnabled,_tmpIsCommercial);
            } else {
              _tmpSettings = null;
            }
            final Zone.Occupancy _tmpOccupancy;
            // Occupancy per row: built when any of its four columns is non-null, which always
            // holds for rows written with a non-null Occupancy, because open is stored as 0 or 1.
            if (!(_cursor.isNull(_cursorIndexOfOpen) && _cursor.isNull(_cursorIndexOfSpacesOccupied) && _cursor.isNull(_cursorIndexOfSpacesTotal) && _cursor.isNull(_cursorIndexOfOccupancyLevel))) {
              final boolean _tmpOpen;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfOpen);
              _tmpOpen = _tmp_8 != 0;
              final Integer _tmpSpacesOccupied;
              if (_cursor.isNull(_cursorIndexOfSpacesOccupied)) {
                _tmpSpacesOccupied = null;
              } else {
                _tmpSpacesOccupied = _cursor.getInt(_cursorIndexOfSpacesOccupied);
              }
              final Integer _tmpSpacesTotal;
              if (_cursor.isNull(_cursorIndexOfSpacesTotal)) {
                _tmpSpacesTotal = null;
              } else {
                _tmpSpacesTotal = _cursor.getInt(_cursorIndexOfSpacesTotal);
              }
              final io.parking.core.data.zone.OccupancyLevel _tmpOccupancyLevel;
              final String _tmp_9;
              if (_cursor.isNull(_cursorIndexOfOccupancyLevel)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getString(_cursorIndexOfOccupancyLevel);
              }
              _tmpOccupancyLevel = OccupancyLevelTypeConverter.fromJsonString(_tmp_9);
              _tmpOccupancy = new Zone.Occupancy(_tmpOpen,_tmpSpacesOccupied,_tmpSpacesTotal,_tmpOccupancyLevel);
            } else {
              _tmpOccupancy = null;
            }
            // A new Zone per row is filled by setters; the nested groups computed above are
            // attached at the end of the loop body.
            _item = new Zone();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _item.setUuid(null);
            } else {
              _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
            }
            if (_cursor.isNull(_cursorIndexOfInfo)) {
              _item.setInfo(null);
            } else {
              _item.setInfo(_cursor.getString(_cursorIndexOfInfo));
            }
            if (_cursor.isNull(_cursorIndexOfType)) {
              _item.setType(null);
            } else {
              _item.setType(_cursor.getString(_cursorIndexOfType));
            }
            final boolean _tmpNearby;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfNearby);
            _tmpNearby = _tmp_10 != 0;
            _item.setNearby(_tmpNearby);
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.setName(null);
            } else {
              _item.setName(_cursor.getString(_cursorIndexOfName));
            }
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _item.setNumber(null);
            } else {
              _item.setNumber(_cursor.getString(_cursorIndexOfNumber));
            }
            final java.util.ArrayList<io.parking.core.data.zone.Notification> _tmpNotifications;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfNotifications)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfNotifications);
            }
            // Notifications are converted per row, so a malformed stored value fails inside the
            // converter for that row and aborts the whole run.
            _tmpNotifications = NotificationTypeConverter.fromJsonString(_tmp_11);
            _item.setNotifications(_tmpNotifications);
            if (_cursor.isNull(_cursorIndexOfOperatorName)) {
              _item.setOperatorName(null);
            } else {
              _item.setOperatorName(_cursor.getString(_cursorIndexOfOperatorName));
            }
            if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
              _item.setPhoneNumber(null);
            } else {
              _item.setPhoneNumber(_cursor.getString(_cursorIndexOfPhoneNumber));
            }
            final java.util.ArrayList<java.lang.String> _tmpPaymentMethods;
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfPaymentMethods)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfPaymentMethods);
            }
            _tmpPaymentMethods = StringArrayListTypeConverter.fromString(_tmp_12);
            _item.setPaymentMethods(_tmpPaymentMethods);
            if (_cursor.isNull(_cursorIndexOfTimeZone)) {
              _item.setTimeZone(null);
            } else {
              _item.setTimeZone(_cursor.getString(_cursorIndexOfTimeZone));
            }
            final boolean _tmpIsOpen;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsOpen);
            _tmpIsOpen = _tmp_13 != 0;
            _item.setOpen(_tmpIsOpen);
            _item.setUpdated(_cursor.getLong(_cursorIndexOfUpdated));
            _item.setLocation(_tmpLocation);
            _item.setSettings(_tmpSettings);
            _item.setOccupancy(_tmpOccupancy);
            // Rows are appended in cursor order; the SQL has no ORDER BY, so the order is whatever
            // SQLite returns.
            _result.add(_item);
          }
          // The list is returned after the loop and the cursor is then closed in finally; the Zone
          // objects hold no reference to the cursor.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same deferred release as findById, tied to the lifetime of this Callable rather than to
      // any single run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observes the whole table sorted by number; every change to zones re-reads and re-maps every
   * row, so the cost of each refresh grows with the table size.
   */
  @Override
  public LiveData<List<Zone>> getAll() {
    // Sorting follows SQLite's comparison of the stored values: NULL numbers come first in
    // ascending order, and numbers stored as text compare character by character, so "10" sorts
    // before "9".
    final String _sql = "SELECT * From zones ORDER BY number ASC ";
    // No arguments are bound, so the pooled query is acquired with zero slots and there is nothing
    // to bind before creating the LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Any write to zones, even a nearby reset that leaves the sort order unchanged, triggers a
    // full re-query here.
    return __db.getInvalidationTracker().createLiveData(new String[]{"zones"}, false, new Callable<List<Zone>>() {
      @Override
      public List<Zone> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfNearby = CursorUtil.getColumnIndexOrThrow(_cursor, "nearby");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications");
          final int _cursorIndexOfOperatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorName");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfPaymentMethods = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethods");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
          final int _cursorIndexOfIsOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpen");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfCc = CursorUtil.getColumnIndexOrThrow(_cursor, "cc");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalCode");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfAlphaNumericSpacesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "alphaNumericSpacesEnabled");
          final int _cursorIndexOfExtensionsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "extensionsEnabled");
          final int _cursorIndexOfStopParkingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "stopParkingEnabled");
          final int _cursorIndexOfSmsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "smsEnabled");
          final int _cursorIndexOfSmsReceiptsEnabledByDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "smsReceiptsEnabledByDefault");
          final int _cursorIndexOfSmsRemindersEnabledByDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "smsRemindersEnabledByDefault");
          final int _cursorIndexOfParkingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "parkingEnabled");
          final int _cursorIndexOfIsCommercial = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommercial");
          final int _cursorIndexOfOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "open");
          final int _cursorIndexOfSpacesOccupied = CursorUtil.getColumnIndexOrThrow(_cursor, "spacesOccupied");
          final int _cursorIndexOfSpacesTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "spacesTotal");
          final int _cursorIndexOfOccupancyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "occupancyLevel");
          // Capacity equals the number of zones in the table, since the query has no WHERE clause.
          final List<Zone> _result = new ArrayList<Zone>(_cursor.getCount());
          // Rows arrive already sorted by the SQL, and appending them in cursor order preserves
          // that order in the list.
          while(_cursor.moveToNext()) {
            final Zone _item;
            final Location _tmpLocation;
            // Location null test for each row, identical to the other readers: null only if all
            // eight columns are NULL.
            if (!(_cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfCc) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng) && _cursor.isNull(_cursorIndexOfPostalCode) && _cursor.isNull(_cursorIndexOfState))) {
              final String _tmpAddress;
              if (_cursor.isNull(_cursorIndexOfAddress)) {
                _tmpAddress = null;
              } else {
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
              }
              final String _tmpCc;
              if (_cursor.isNull(_cursorIndexOfCc)) {
                _tmpCc = null;
              } else {
                _tmpCc = _cursor.getString(_cursorIndexOfCc);
              }
              final String _tmpCity;
              if (_cursor.isNull(_cursorIndexOfCity)) {
                _tmpCity = null;
              } else {
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
              }
              final String _tmpCountry;
              if (_cursor.isNull(_cursorIndexOfCountry)) {
                _tmpCountry = null;
              } else {
                _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
              }
              final double _tmpLat;
              _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
              final double _tmpLng;
              _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
              final String _tmpPostalCode;
              if (_cursor.isNull(_cursorIndexOfPostalCode)) {
                _tmpPostalCode = null;
              } else {
                _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
              }
              final String _tmpState;
              if (_cursor.isNull(_cursorIndexOfState)) {
                _tmpState = null;
              } else {
                _tmpState = _cursor.getString(_cursorIndexOfState);
              }
              _tmpLocation = new Location(_tmpAddress,_tmpCc,_tmpCity,_tmpCountry,_tmpLat,_tmpLng,_tmpPostalCode,_tmpState);
            } else {
              _tmpLocation = null;
            }
            final Zone.Settings _tmpSettings;
            // Settings null test per row over columns 23 to 30; a row written with a non-null
            // Settings always passes it, since bind stores only 0 or 1 there.
            if (!(_cursor.isNull(_cursorIndexOfAlphaNumericSpacesEnabled) && _cursor.isNull(_cursorIndexOfExtensionsEnabled) && _cursor.isNull(_cursorIndexOfStopParkingEnabled) && _cursor.isNull(_cursorIndexOfSmsEnabled) && _cursor.isNull(_cursorIndexOfSmsReceiptsEnabledByDefault) && _cursor.isNull(_cursorIndexOfSmsRemindersEnabledByDefault) && _cursor.isNull(_cursorIndexOfParkingEnabled) && _cursor.isNull(_cursorIndexOfIsCommercial))) {
              final boolean _tmpAlphaNumericSpacesEnabled;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfAlphaNumericSpacesEnabled);
              _tmpAlphaNumericSpacesEnabled = _tmp != 0;
              final boolean _tmpExtensionsEnabled;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfExtensionsEnabled);
              _tmpExtensionsEnabled = _tmp_1 != 0;
              final boolean _tmpStopParkingEnabled;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfStopParkingEnabled);
              _tmpStopParkingEnabled = _tmp_2 != 0;
              final boolean _tmpSmsEnabled;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfSmsEnabled);
              _tmpSmsEnabled = _tmp_3 != 0;
              final boolean _tmpSmsReceiptsEnabledByDefault;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfSmsReceiptsEnabledByDefault);
              _tmpSmsReceiptsEnabledByDefault = _tmp_4 != 0;
              final boolean _tmpSmsRemindersEnabledByDefault;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfSmsRemindersEnabledByDefault);
              _tmpSmsRemindersEnabledByDefault = _tmp_5 != 0;
              final boolean _tmpParkingEnabled;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfParkingEnabled);
              _tmpParkingEnabled = _tmp_6 != 0;
              final boolean _tmpIsCommercial;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsCommercial);
              _tmpIsCommercial = _tmp_7 != 0;
              _tmpSettings = new Zone.Settings(_tmpAlphaNumericSpacesEnabled,_tmpExtensionsEnabled,_tmpStopParkingEnabled,_tmpSmsEnabled,_tmpSmsReceiptsEnabledByDefault,_tmpSmsRemindersEnabledByDefault,_tmpParkingEnabled,_tmpIsCommercial);
            } else {
              _tmpSettings = null;
            }
            final Zone.Occupancy _tmpOccupancy;
            // Occupancy null test per row; spacesOccupied and spacesTotal may each be NULL inside
            // a non-null Occupancy.
            if (!(_cursor.isNull(_cursorIndexOfOpen) && _cursor.isNull(_cursorIndexOfSpacesOccupied) && _cursor.isNull(_cursorIndexOfSpacesTotal) && _cursor.isNull(_cursorIndexOfOccupancyLevel))) {
              final boolean _tmpOpen;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfOpen);
              _tmpOpen = _tmp_8 != 0;
              final Integer _tmpSpacesOccupied;
              if (_cursor.isNull(_cursorIndexOfSpacesOccupied)) {
                _tmpSpacesOccupied = null;
              } else {
                _tmpSpacesOccupied = _cursor.getInt(_cursorIndexOfSpacesOccupied);
              }
              final Integer _tmpSpacesTotal;
              if (_cursor.isNull(_cursorIndexOfSpacesTotal)) {
                _tmpSpacesTotal = null;
              } else {
                _tmpSpacesTotal = _cursor.getInt(_cursorIndexOfSpacesTotal);
              }
              final io.parking.core.data.zone.OccupancyLevel _tmpOccupancyLevel;
              final String _tmp_9;
              if (_cursor.isNull(_cursorIndexOfOccupancyLevel)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getString(_cursorIndexOfOccupancyLevel);
              }
              _tmpOccupancyLevel = OccupancyLevelTypeConverter.fromJsonString(_tmp_9);
              _tmpOccupancy = new Zone.Occupancy(_tmpOpen,_tmpSpacesOccupied,_tmpSpacesTotal,_tmpOccupancyLevel);
            } else {
              _tmpOccupancy = null;
            }
            // Each Zone starts from the no-argument constructor, so any field not set below keeps
            // that constructor's default.
            _item = new Zone();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _item.setUuid(null);
            } else {
              _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
            }
            if (_cursor.isNull(_cursorIndexOfInfo)) {
              _item.setInfo(null);
            } else {
              _item.setInfo(_cursor.getString(_cursorIndexOfInfo));
            }
            if (_cursor.isNull(_cursorIndexOfType)) {
              _item.setType(null);
            } else {
              _item.setType(_cursor.getString(_cursorIndexOfType));
            }
            final boolean _tmpNearby;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfNearby);
            _tmpNearby = _tmp_10 != 0;
            _item.setNearby(_tmpNearby);
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.setName(null);
            } else {
              _item.setName(_cursor.getString(_cursorIndexOfName));
            }
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _item.setNumber(null);
            } else {
              _item.setNumber(_cursor.getString(_cursorIndexOfNumber));
            }
            final java.util.ArrayList<io.parking.core.data.zone.Notification> _tmpNotifications;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfNotifications)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfNotifications);
            }
            _tmpNotifications = NotificationTypeConverter.fromJsonString(_tmp_11);
            _item.setNotifications(_tmpNotifications);
            if (_cursor.isNull(_cursorIndexOfOperatorName)) {
              _item.setOperatorName(null);
            } else {
              _item.setOperatorName(_cursor.getString(_cursorIndexOfOperatorName));
            }
            if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
              _item.setPhoneNumber(null);
            } else {
              _item.setPhoneNumber(_cursor.getString(_cursorIndexOfPhoneNumber));
            }
            final java.util.ArrayList<java.lang.String> _tmpPaymentMethods;
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfPaymentMethods)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfPaymentMethods);
            }
            _tmpPaymentMethods = StringArrayListTypeConverter.fromString(_tmp_12);
            _item.setPaymentMethods(_tmpPaymentMethods);
            if (_cursor.isNull(_cursorIndexOfTimeZone)) {
              _item.setTimeZone(null);
            } else {
              _item.setTimeZone(_cursor.getString(_cursorIndexOfTimeZone));
            }
            final boolean _tmpIsOpen;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsOpen);
            _tmpIsOpen = _tmp_13 != 0;
            _item.setOpen(_tmpIsOpen);
            _item.setUpdated(_cursor.getLong(_cursorIndexOfUpdated));
            _item.setLocation(_tmpLocation);
            _item.setSettings(_tmpSettings);
            _item.setOccupancy(_tmpOccupancy);
            // The finished zone is appended; nothing is filtered out at this stage, so the list
            // length equals the row count.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Statement release deferred to garbage collection of the Callable, as in the other LiveData
      // queries.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observes the zones whose nearby flag is set; clearNearbyZones and deleteAllZones both make
   * this list empty.
   */
  @Override
  public LiveData<List<Zone>> getNearbyZones() {
    // Matches only the exact value 1; bind writes 1 for true, so a zone appears here from an
    // insert with nearby true until clearNearbyZones resets it or a later insert writes false.
    final String _sql = "SELECT * From zones WHERE nearby = 1";
    // No arguments are bound; the filter value is a literal inside the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs on every zones change, including inserts of zones that are not nearby and therefore
    // leave this result unchanged.
    return __db.getInvalidationTracker().createLiveData(new String[]{"zones"}, false, new Callable<List<Zone>>() {
      @Override
      public List<Zone> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfNearby = CursorUtil.getColumnIndexOrThrow(_cursor, "nearby");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications");
          final int _cursorIndexOfOperatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorName");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfPaymentMethods = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethods");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
          final int _cursorIndexOfIsOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpen");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfCc = CursorUtil.getColumnIndexOrThrow(_cursor, "cc");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalCode");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfAlphaNumericSpacesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "alphaNumericSpacesEnabled");
          final int _cursorIndexOfExtensionsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "extensionsEnabled");
          final int _cursorIndexOfStopParkingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "stopParkingEnabled");
          final int _cursorIndexOfSmsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "smsEnabled");
          final int _cursorIndexOfSmsReceiptsEnabledByDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "smsReceiptsEnabledByDefault");
          final int _cursorIndexOfSmsRemindersEnabledByDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "smsRemindersEnabledByDefault");
          final int _cursorIndexOfParkingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "parkingEnabled");
          final int _cursorIndexOfIsCommercial = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommercial");
          final int _cursorIndexOfOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "open");
          final int _cursorIndexOfSpacesOccupied = CursorUtil.getColumnIndexOrThrow(_cursor, "spacesOccupied");
          final int _cursorIndexOfSpacesTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "spacesTotal");
          final int _cursorIndexOfOccupancyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "occupancyLevel");
          // Capacity equals the number of nearby rows, which may be zero right after a reset.
          final List<Zone> _result = new ArrayList<Zone>(_cursor.getCount());
          // Every row returned has nearby = 1, yet the flag is still read back from the cursor
          // below rather than assumed.
          while(_cursor.moveToNext()) {
            final Zone _item;
            final Location _tmpLocation;
            // Location per row under the shared eight-column all-NULL test.
            if (!(_cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfCc) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng) && _cursor.isNull(_cursorIndexOfPostalCode) && _cursor.isNull(_cursorIndexOfState))) {
              final String _tmpAddress;
              if (_cursor.isNull(_cursorIndexOfAddress)) {
                _tmpAddress = null;
              } else {
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
              }
              final String _tmpCc;
              if (_cursor.isNull(_cursorIndexOfCc)) {
                _tmpCc = null;
              } else {
                _tmpCc = _cursor.getString(_cursorIndexOfCc);
              }
              final String _tmpCity;
              if (_cursor.isNull(_cursorIndexOfCity)) {
                _tmpCity = null;
              } else {
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
              }
              final String _tmpCountry;
              if (_cursor.isNull(_cursorIndexOfCountry)) {
                _tmpCountry = null;
              } else {
                _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
              }
              final double _tmpLat;
              _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
              final double _tmpLng;
              _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
              final String _tmpPostalCode;
              if (_cursor.isNull(_cursorIndexOfPostalCode)) {
                _tmpPostalCode = null;
              } else {
                _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
              }
              final String _tmpState;
              if (_cursor.isNull(_cursorIndexOfState)) {
                _tmpState = null;
              } else {
                _tmpState = _cursor.getString(_cursorIndexOfState);
              }
              _tmpLocation = new Location(_tmpAddress,_tmpCc,_tmpCity,_tmpCountry,_tmpLat,_tmpLng,_tmpPostalCode,_tmpState);
            } else {
              _tmpLocation = null;
            }
            final Zone.Settings _tmpSettings;
            // Settings per row; a row whose eight settings columns are all NULL yields a null
            // Settings on the zone.
            if (!(_cursor.isNull(_cursorIndexOfAlphaNumericSpacesEnabled) && _cursor.isNull(_cursorIndexOfExtensionsEnabled) && _cursor.isNull(_cursorIndexOfStopParkingEnabled) && _cursor.isNull(_cursorIndexOfSmsEnabled) && _cursor.isNull(_cursorIndexOfSmsReceiptsEnabledByDefault) && _cursor.isNull(_cursorIndexOfSmsRemindersEnabledByDefault) && _cursor.isNull(_cursorIndexOfParkingEnabled) && _cursor.isNull(_cursorIndexOfIsCommercial))) {
              final boolean _tmpAlphaNumericSpacesEnabled;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfAlphaNumericSpacesEnabled);
              _tmpAlphaNumericSpacesEnabled = _tmp != 0;
              final boolean _tmpExtensionsEnabled;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfExtensionsEnabled);
              _tmpExtensionsEnabled = _tmp_1 != 0;
              final boolean _tmpStopParkingEnabled;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfStopParkingEnabled);
              _tmpStopParkingEnabled = _tmp_2 != 0;
              final boolean _tmpSmsEnabled;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfSmsEnabled);
              _tmpSmsEnabled = _tmp_3 != 0;
              final boolean _tmpSmsReceiptsEnabledByDefault;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfSmsReceiptsEnabledByDefault);
              _tmpSmsReceiptsEnabledByDefault = _tmp_4 != 0;
              final boolean _tmpSmsRemindersEnabledByDefault;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfSmsRemindersEnabledByDefault);
              _tmpSmsRemindersEnabledByDefault = _tmp_5 != 0;
              final boolean _tmpParkingEnabled;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfParkingEnabled);
              _tmpParkingEnabled = _tmp_6 != 0;
              final boolean _tmpIsCommercial;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsCommercial);
              _tmpIsCommercial = _tmp_7 != 0;
              _tmpSettings = new Zone.Settings(_tmpAlphaNumericSpacesEnabled,_tmpExtensionsEnabled,_tmpStopParkingEnabled,_tmpSmsEnabled,_tmpSmsReceiptsEnabledByDefault,_tmpSmsRemindersEnabledByDefault,_tmpParkingEnabled,_tmpIsCommercial);
            } else {
              _tmpSettings = null;
            }
            final Zone.Occupancy _tmpOccupancy;
            // Occupancy per row; a NULL occupancyLevel alongside a non-null open still yields an
            // Occupancy, with the level left to the converter's handling of null.
            if (!(_cursor.isNull(_cursorIndexOfOpen) && _cursor.isNull(_cursorIndexOfSpacesOccupied) && _cursor.isNull(_cursorIndexOfSpacesTotal) && _cursor.isNull(_cursorIndexOfOccupancyLevel))) {
              final boolean _tmpOpen;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfOpen);
              _tmpOpen = _tmp_8 != 0;
              final Integer _tmpSpacesOccupied;
              if (_cursor.isNull(_cursorIndexOfSpacesOccupied)) {
                _tmpSpacesOccupied = null;
              } else {
                _tmpSpacesOccupied = _cursor.getInt(_cursorIndexOfSpacesOccupied);
              }
              final Integer _tmpSpacesTotal;
              if (_cursor.isNull(_cursorIndexOfSpacesTotal)) {
                _tmpSpacesTotal = null;
              } else {
                _tmpSpacesTotal = _cursor.getInt(_cursorIndexOfSpacesTotal);
              }
              final io.parking.core.data.zone.OccupancyLevel _tmpOccupancyLevel;
              final String _tmp_9;
              if (_cursor.isNull(_cursorIndexOfOccupancyLevel)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getString(_cursorIndexOfOccupancyLevel);
              }
              _tmpOccupancyLevel = OccupancyLevelTypeConverter.fromJsonString(_tmp_9);
              _tmpOccupancy = new Zone.Occupancy(_tmpOpen,_tmpSpacesOccupied,_tmpSpacesTotal,_tmpOccupancyLevel);
            } else {
              _tmpOccupancy = null;
            }
            // Zone assembled by setters, exactly as in the other list readers.
            _item = new Zone();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _item.setUuid(null);
            } else {
              _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
            }
            if (_cursor.isNull(_cursorIndexOfInfo)) {
              _item.setInfo(null);
            } else {
              _item.setInfo(_cursor.getString(_cursorIndexOfInfo));
            }
            if (_cursor.isNull(_cursorIndexOfType)) {
              _item.setType(null);
            } else {
              _item.setType(_cursor.getString(_cursorIndexOfType));
            }
            final boolean _tmpNearby;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfNearby);
            // Always true for rows matched by this query, because the SQL selected nearby = 1.
            _tmpNearby = _tmp_10 != 0;
            _item.setNearby(_tmpNearby);
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.setName(null);
            } else {
              _item.setName(_cursor.getString(_cursorIndexOfName));
            }
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _item.setNumber(null);
            } else {
              _item.setNumber(_cursor.getString(_cursorIndexOfNumber));
            }
            final java.util.ArrayList<io.parking.core.data.zone.Notification> _tmpNotifications;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfNotifications)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfNotifications);
            }
            _tmpNotifications = NotificationTypeConverter.fromJsonString(_tmp_11);
            _item.setNotifications(_tmpNotifications);
            if (_cursor.isNull(_cursorIndexOfOperatorName)) {
              _item.setOperatorName(null);
            } else {
              _item.setOperatorName(_cursor.getString(_cursorIndexOfOperatorName));
            }
            if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
              _item.setPhoneNumber(null);
            } else {
              _item.setPhoneNumber(_cursor.getString(_cursorIndexOfPhoneNumber));
            }
            final java.util.ArrayList<java.lang.String> _tmpPaymentMethods;
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfPaymentMethods)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfPaymentMethods);
            }
            _tmpPaymentMethods = StringArrayListTypeConverter.fromString(_tmp_12);
            _item.setPaymentMethods(_tmpPaymentMethods);
            if (_cursor.isNull(_cursorIndexOfTimeZone)) {
              _item.setTimeZone(null);
            } else {
              _item.setTimeZone(_cursor.getString(_cursorIndexOfTimeZone));
            }
            final boolean _tmpIsOpen;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsOpen);
            _tmpIsOpen = _tmp_13 != 0;
            _item.setOpen(_tmpIsOpen);
            _item.setUpdated(_cursor.getLong(_cursorIndexOfUpdated));
            _item.setLocation(_tmpLocation);
            _item.setSettings(_tmpSettings);
            _item.setOccupancy(_tmpOccupancy);
            // Rows are appended in cursor order; this query has no ORDER BY.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Deferred release of the pooled statement, as in the other three LiveData queries.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Synchronous lookup by id with no updated filter, so it returns the zone whatever its updated
   * value, or null when the id is absent.
   */
  @Override
  public Zone findByIdAsEntity(final long id) {
    // The id is the only condition; compare findById, which also requires updated to exceed its
    // second argument.
    final String _sql = "SELECT * FROM zones WHERE id = ?";
    // Pooled query with one bind slot, released in this method's finally block after the single
    // run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Checked before the query so a misuse from a suspending transaction context fails before any
    // cursor is opened.
    __db.assertNotSuspendingTransaction();
    // The query runs on the calling thread and blocks it until the cursor is ready; nothing is
    // observed or re-run afterwards.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once for this single read; a missing column throws before
      // any mapping starts.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfNearby = CursorUtil.getColumnIndexOrThrow(_cursor, "nearby");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications");
      final int _cursorIndexOfOperatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorName");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
      final int _cursorIndexOfPaymentMethods = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethods");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfIsOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpen");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfCc = CursorUtil.getColumnIndexOrThrow(_cursor, "cc");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalCode");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfAlphaNumericSpacesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "alphaNumericSpacesEnabled");
      final int _cursorIndexOfExtensionsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "extensionsEnabled");
      final int _cursorIndexOfStopParkingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "stopParkingEnabled");
      final int _cursorIndexOfSmsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "smsEnabled");
      final int _cursorIndexOfSmsReceiptsEnabledByDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "smsReceiptsEnabledByDefault");
      final int _cursorIndexOfSmsRemindersEnabledByDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "smsRemindersEnabledByDefault");
      final int _cursorIndexOfParkingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "parkingEnabled");
      final int _cursorIndexOfIsCommercial = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommercial");
      final int _cursorIndexOfOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "open");
      final int _cursorIndexOfSpacesOccupied = CursorUtil.getColumnIndexOrThrow(_cursor, "spacesOccupied");
      final int _cursorIndexOfSpacesTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "spacesTotal");
      final int _cursorIndexOfOccupancyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "occupancyLevel");
      final Zone _result;
      // At most the first row is mapped; if the id matches nothing, the method returns null.
      if (_cursor.moveToFirst()) {
        final Location _tmpLocation;
        // Location null test as in the LiveData readers: built unless all eight columns are NULL.
        if (!(_cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfCc) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng) && _cursor.isNull(_cursorIndexOfPostalCode) && _cursor.isNull(_cursorIndexOfState))) {
          final String _tmpAddress;
          if (_cursor.isNull(_cursorIndexOfAddress)) {
            _tmpAddress = null;
          } else {
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
          }
          final String _tmpCc;
          if (_cursor.isNull(_cursorIndexOfCc)) {
            _tmpCc = null;
          } else {
            _tmpCc = _cursor.getString(_cursorIndexOfCc);
          }
          final String _tmpCity;
          if (_cursor.isNull(_cursorIndexOfCity)) {
            _tmpCity = null;
          } else {
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
          }
          final String _tmpCountry;
          if (_cursor.isNull(_cursorIndexOfCountry)) {
            _tmpCountry = null;
          } else {
            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
          }
          final double _tmpLat;
          _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
          final double _tmpLng;
          _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
          final String _tmpPostalCode;
          if (_cursor.isNull(_cursorIndexOfPostalCode)) {
            _tmpPostalCode = null;
          } else {
            _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
          }
          final String _tmpState;
          if (_cursor.isNull(_cursorIndexOfState)) {
            _tmpState = null;
          } else {
            _tmpState = _cursor.getString(_cursorIndexOfState);
          }
          _tmpLocation = new Location(_tmpAddress,_tmpCc,_tmpCity,_tmpCountry,_tmpLat,_tmpLng,_tmpPostalCode,_tmpState);
        } else {
          _tmpLocation = null;
        }
        final Zone.Settings _tmpSettings;
        // Settings null test; a row written with a non-null Settings always has its eight flag
        // columns set.
        if (!(_cursor.isNull(_cursorIndexOfAlphaNumericSpacesEnabled) && _cursor.isNull(_cursorIndexOfExtensionsEnabled) && _cursor.isNull(_cursorIndexOfStopParkingEnabled) && _cursor.isNull(_cursorIndexOfSmsEnabled) && _cursor.isNull(_cursorIndexOfSmsReceiptsEnabledByDefault) && _cursor.isNull(_cursorIndexOfSmsRemindersEnabledByDefault) && _cursor.isNull(_cursorIndexOfParkingEnabled) && _cursor.isNull(_cursorIndexOfIsCommercial))) {
          final boolean _tmpAlphaNumericSpacesEnabled;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfAlphaNumericSpacesEnabled);
          _tmpAlphaNumericSpacesEnabled = _tmp != 0;
          final boolean _tmpExtensionsEnabled;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfExtensionsEnabled);
          _tmpExtensionsEnabled = _tmp_1 != 0;
          final boolean _tmpStopParkingEnabled;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfStopParkingEnabled);
          _tmpStopParkingEnabled = _tmp_2 != 0;
          final boolean _tmpSmsEnabled;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfSmsEnabled);
          _tmpSmsEnabled = _tmp_3 != 0;
          final boolean _tmpSmsReceiptsEnabledByDefault;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfSmsReceiptsEnabledByDefault);
          _tmpSmsReceiptsEnabledByDefault = _tmp_4 != 0;
          final boolean _tmpSmsRemindersEnabledByDefault;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfSmsRemindersEnabledByDefault);
          _tmpSmsRemindersEnabledByDefault = _tmp_5 != 0;
          final boolean _tmpParkingEnabled;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfParkingEnabled);
          _tmpParkingEnabled = _tmp_6 != 0;
          final boolean _tmpIsCommercial;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfIsCommercial);
          _tmpIsCommercial = _tmp_7 != 0;
          _tmpSettings = new Zone.Settings(_tmpAlphaNumericSpacesEnabled,_tmpExtensionsEnabled,_tmpStopParkingEnabled,_tmpSmsEnabled,_tmpSmsReceiptsEnabledByDefault,_tmpSmsRemindersEnabledByDefault,_tmpParkingEnabled,_tmpIsCommercial);
        } else {
          _tmpSettings = null;
        }
        final Zone.Occupancy _tmpOccupancy;
        // Occupancy null test over its four columns, so a non-null Occupancy written by bind
        // always comes back non-null.
        if (!(_cursor.isNull(_cursorIndexOfOpen) && _cursor.isNull(_cursorIndexOfSpacesOccupied) && _cursor.isNull(_cursorIndexOfSpacesTotal) && _cursor.isNull(_cursorIndexOfOccupancyLevel))) {
          final boolean _tmpOpen;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfOpen);
          _tmpOpen = _tmp_8 != 0;
          final Integer _tmpSpacesOccupied;
          if (_cursor.isNull(_cursorIndexOfSpacesOccupied)) {
            _tmpSpacesOccupied = null;
          } else {
            _tmpSpacesOccupied = _cursor.getInt(_cursorIndexOfSpacesOccupied);
          }
          final Integer _tmpSpacesTotal;
          if (_cursor.isNull(_cursorIndexOfSpacesTotal)) {
            _tmpSpacesTotal = null;
          } else {
            _tmpSpacesTotal = _cursor.getInt(_cursorIndexOfSpacesTotal);
          }
          final io.parking.core.data.zone.OccupancyLevel _tmpOccupancyLevel;
          final String _tmp_9;
          if (_cursor.isNull(_cursorIndexOfOccupancyLevel)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _cursor.getString(_cursorIndexOfOccupancyLevel);
          }
          _tmpOccupancyLevel = OccupancyLevelTypeConverter.fromJsonString(_tmp_9);
          _tmpOccupancy = new Zone.Occupancy(_tmpOpen,_tmpSpacesOccupied,_tmpSpacesTotal,_tmpOccupancyLevel);
        } else {
          _tmpOccupancy = null;
        }
        // The returned Zone is a new object; changing it does not touch the database until it is
        // passed to insert again.
        _result = new Zone();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _result.setUuid(null);
        } else {
          _result.setUuid(_cursor.getString(_cursorIndexOfUuid));
        }
        if (_cursor.isNull(_cursorIndexOfInfo)) {
          _result.setInfo(null);
        } else {
          _result.setInfo(_cursor.getString(_cursorIndexOfInfo));
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _result.setType(null);
        } else {
          _result.setType(_cursor.getString(_cursorIndexOfType));
        }
        final boolean _tmpNearby;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfNearby);
        _tmpNearby = _tmp_10 != 0;
        _result.setNearby(_tmpNearby);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.setName(null);
        } else {
          _result.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _result.setNumber(null);
        } else {
          _result.setNumber(_cursor.getString(_cursorIndexOfNumber));
        }
        final java.util.ArrayList<io.parking.core.data.zone.Notification> _tmpNotifications;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfNotifications)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfNotifications);
        }
        _tmpNotifications = NotificationTypeConverter.fromJsonString(_tmp_11);
        _result.setNotifications(_tmpNotifications);
        if (_cursor.isNull(_cursorIndexOfOperatorName)) {
          _result.setOperatorName(null);
        } else {
          _result.setOperatorName(_cursor.getString(_cursorIndexOfOperatorName));
        }
        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
          _result.setPhoneNumber(null);
        } else {
          _result.setPhoneNumber(_cursor.getString(_cursorIndexOfPhoneNumber));
        }
        final java.util.ArrayList<java.lang.String> _tmpPaymentMethods;
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfPaymentMethods)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfPaymentMethods);
        }
        _tmpPaymentMethods = StringArrayListTypeConverter.fromString(_tmp_12);
        _result.setPaymentMethods(_tmpPaymentMethods);
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _result.setTimeZone(null);
        } else {
          _result.setTimeZone(_cursor.getString(_cursorIndexOfTimeZone));
        }
        final boolean _tmpIsOpen;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfIsOpen);
        _tmpIsOpen = _tmp_13 != 0;
        _result.setOpen(_tmpIsOpen);
        _result.setUpdated(_cursor.getLong(_cursorIndexOfUpdated));
        _result.setLocation(_tmpLocation);
        _result.setSettings(_tmpSettings);
        _result.setOccupancy(_tmpOccupancy);
      } else {
        // Null signals that no row has this id.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed on every path, including when mapping throws.
      _cursor.close();
      // The statement goes straight back to the pool because this method never re-runs it, unlike
      // the LiveData readers that hold theirs until finalize.
      _statement.release();
    }
  }

  /**
   * Runs the same SQL and mapping as findByIdAsEntity, so for the same id and database state the
   * two return equal results.
   */
  @Override
  public Zone getZoneById(final long id) {
    // Same id-only condition as findByIdAsEntity; the updated column plays no part here.
    final String _sql = "SELECT * FROM zones WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Same guard as the other blocking methods, run before the cursor is opened.
    __db.assertNotSuspendingTransaction();
    // Blocks the calling thread for one read; callers needing updates must use findById instead.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfNearby = CursorUtil.getColumnIndexOrThrow(_cursor, "nearby");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications");
      final int _cursorIndexOfOperatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorName");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
      final int _cursorIndexOfPaymentMethods = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethods");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfIsOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpen");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfCc = CursorUtil.getColumnIndexOrThrow(_cursor, "cc");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalCode");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfAlphaNumericSpacesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "alphaNumericSpacesEnabled");
      final int _cursorIndexOfExtensionsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "extensionsEnabled");
      final int _cursorIndexOfStopParkingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "stopParkingEnabled");
      final int _cursorIndexOfSmsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "smsEnabled");
      final int _cursorIndexOfSmsReceiptsEnabledByDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "smsReceiptsEnabledByDefault");
      final int _cursorIndexOfSmsRemindersEnabledByDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "smsRemindersEnabledByDefault");
      final int _cursorIndexOfParkingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "parkingEnabled");
      final int _cursorIndexOfIsCommercial = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommercial");
      final int _cursorIndexOfOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "open");
      final int _cursorIndexOfSpacesOccupied = CursorUtil.getColumnIndexOrThrow(_cursor, "spacesOccupied");
      final int _cursorIndexOfSpacesTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "spacesTotal");
      final int _cursorIndexOfOccupancyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "occupancyLevel");
      final Zone _result;
      // Only the first matching row is mapped; no row means a null return.
      if (_cursor.moveToFirst()) {
        final Location _tmpLocation;
        // Location is built unless all eight location columns are NULL, with lat and lng read as
        // primitive doubles.
        if (!(_cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfCc) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng) && _cursor.isNull(_cursorIndexOfPostalCode) && _cursor.isNull(_cursorIndexOfState))) {
          final String _tmpAddress;
          if (_cursor.isNull(_cursorIndexOfAddress)) {
            _tmpAddress = null;
          } else {
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
          }
          final String _tmpCc;
          if (_cursor.isNull(_cursorIndexOfCc)) {
            _tmpCc = null;
          } else {
            _tmpCc = _cursor.getString(_cursorIndexOfCc);
          }
          final String _tmpCity;
          if (_cursor.isNull(_cursorIndexOfCity)) {
            _tmpCity = null;
          } else {
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
          }
          final String _tmpCountry;
          if (_cursor.isNull(_cursorIndexOfCountry)) {
            _tmpCountry = null;
          } else {
            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
          }
          final double _tmpLat;
          _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
          final double _tmpLng;
          _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
          final String _tmpPostalCode;
          if (_cursor.isNull(_cursorIndexOfPostalCode)) {
            _tmpPostalCode = null;
          } else {
            _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
          }
          final String _tmpState;
          if (_cursor.isNull(_cursorIndexOfState)) {
            _tmpState = null;
          } else {
            _tmpState = _cursor.getString(_cursorIndexOfState);
          }
          _tmpLocation = new Location(_tmpAddress,_tmpCc,_tmpCity,_tmpCountry,_tmpLat,_tmpLng,_tmpPostalCode,_tmpState);
        } else {
          _tmpLocation = null;
        }
        final Zone.Settings _tmpSettings;
        // Settings is built if any flag column is non-null; each flag is true for any nonzero
        // stored value.
        if (!(_cursor.isNull(_cursorIndexOfAlphaNumericSpacesEnabled) && _cursor.isNull(_cursorIndexOfExtensionsEnabled) && _cursor.isNull(_cursorIndexOfStopParkingEnabled) && _cursor.isNull(_cursorIndexOfSmsEnabled) && _cursor.isNull(_cursorIndexOfSmsReceiptsEnabledByDefault) && _cursor.isNull(_cursorIndexOfSmsRemindersEnabledByDefault) && _cursor.isNull(_cursorIndexOfParkingEnabled) && _cursor.isNull(_cursorIndexOfIsCommercial))) {
          final boolean _tmpAlphaNumericSpacesEnabled;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfAlphaNumericSpacesEnabled);
          _tmpAlphaNumericSpacesEnabled = _tmp != 0;
          final boolean _tmpExtensionsEnabled;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfExtensionsEnabled);
          _tmpExtensionsEnabled = _tmp_1 != 0;
          final boolean _tmpStopParkingEnabled;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfStopParkingEnabled);
          _tmpStopParkingEnabled = _tmp_2 != 0;
          final boolean _tmpSmsEnabled;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfSmsEnabled);
          _tmpSmsEnabled = _tmp_3 != 0;
          final boolean _tmpSmsReceiptsEnabledByDefault;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfSmsReceiptsEnabledByDefault);
          _tmpSmsReceiptsEnabledByDefault = _tmp_4 != 0;
          final boolean _tmpSmsRemindersEnabledByDefault;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfSmsRemindersEnabledByDefault);
          _tmpSmsRemindersEnabledByDefault = _tmp_5 != 0;
          final boolean _tmpParkingEnabled;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfParkingEnabled);
          _tmpParkingEnabled = _tmp_6 != 0;
          final boolean _tmpIsCommercial;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfIsCommercial);
          _tmpIsCommercial = _tmp_7 != 0;
          _tmpSettings = new Zone.Settings(_tmpAlphaNumericSpacesEnabled,_tmpExtensionsEnabled,_tmpStopParkingEnabled,_tmpSmsEnabled,_tmpSmsReceiptsEnabledByDefault,_tmpSmsRemindersEnabledByDefault,_tmpParkingEnabled,_tmpIsCommercial);
        } else {
          _tmpSettings = null;
        }
        final Zone.Occupancy _tmpOccupancy;
        // Occupancy is built if any of open, the two counts or the level is non-null; counts
        // remain boxed so NULL stays null.
        if (!(_cursor.isNull(_cursorIndexOfOpen) && _cursor.isNull(_cursorIndexOfSpacesOccupied) && _cursor.isNull(_cursorIndexOfSpacesTotal) && _cursor.isNull(_cursorIndexOfOccupancyLevel))) {
          final boolean _tmpOpen;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfOpen);
          _tmpOpen = _tmp_8 != 0;
          final Integer _tmpSpacesOccupied;
          if (_cursor.isNull(_cursorIndexOfSpacesOccupied)) {
            _tmpSpacesOccupied = null;
          } else {
            _tmpSpacesOccupied = _cursor.getInt(_cursorIndexOfSpacesOccupied);
          }
          final Integer _tmpSpacesTotal;
          if (_cursor.isNull(_cursorIndexOfSpacesTotal)) {
            _tmpSpacesTotal = null;
          } else {
            _tmpSpacesTotal = _cursor.getInt(_cursorIndexOfSpacesTotal);
          }
          final io.parking.core.data.zone.OccupancyLevel _tmpOccupancyLevel;
          final String _tmp_9;
          if (_cursor.isNull(_cursorIndexOfOccupancyLevel)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _cursor.getString(_cursorIndexOfOccupancyLevel);
          }
          _tmpOccupancyLevel = OccupancyLevelTypeConverter.fromJsonString(_tmp_9);
          _tmpOccupancy = new Zone.Occupancy(_tmpOpen,_tmpSpacesOccupied,_tmpSpacesTotal,_tmpOccupancyLevel);
        } else {
          _tmpOccupancy = null;
        }
        // Top-level fields are filled by setters, and the nested groups are attached last, as in
        // every other reader.
        _result = new Zone();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _result.setUuid(null);
        } else {
          _result.setUuid(_cursor.getString(_cursorIndexOfUuid));
        }
        if (_cursor.isNull(_cursorIndexOfInfo)) {
          _result.setInfo(null);
        } else {
          _result.setInfo(_cursor.getString(_cursorIndexOfInfo));
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _result.setType(null);
        } else {
          _result.setType(_cursor.getString(_cursorIndexOfType));
        }
        final boolean _tmpNearby;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfNearby);
        _tmpNearby = _tmp_10 != 0;
        _result.setNearby(_tmpNearby);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.setName(null);
        } else {
          _result.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _result.setNumber(null);
        } else {
          _result.setNumber(_cursor.getString(_cursorIndexOfNumber));
        }
        final java.util.ArrayList<io.parking.core.data.zone.Notification> _tmpNotifications;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfNotifications)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfNotifications);
        }
        _tmpNotifications = NotificationTypeConverter.fromJsonString(_tmp_11);
        _result.setNotifications(_tmpNotifications);
        if (_cursor.isNull(_cursorIndexOfOperatorName)) {
          _result.setOperatorName(null);
        } else {
          _result.setOperatorName(_cursor.getString(_cursorIndexOfOperatorName));
        }
        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
          _result.setPhoneNumber(null);
        } else {
          _result.setPhoneNumber(_cursor.getString(_cursorIndexOfPhoneNumber));
        }
        final java.util.ArrayList<java.lang.String> _tmpPaymentMethods;
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfPaymentMethods)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfPaymentMethods);
        }
        _tmpPaymentMethods = StringArrayListTypeConverter.fromString(_tmp_12);
        _result.setPaymentMethods(_tmpPaymentMethods);
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _result.setTimeZone(null);
        } else {
          _result.setTimeZone(_cursor.getString(_cursorIndexOfTimeZone));
        }
        final boolean _tmpIsOpen;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfIsOpen);
        _tmpIsOpen = _tmp_13 != 0;
        _result.setOpen(_tmpIsOpen);
        _result.setUpdated(_cursor.getLong(_cursorIndexOfUpdated));
        _result.setLocation(_tmpLocation);
        _result.setSettings(_tmpSettings);
        _result.setOccupancy(_tmpOccupancy);
      } else {
        // Null when the id is absent from the table.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement both happen in finally, so a mapping error
      // still frees both.
      _cursor.close();
      _statement.release();
    }
  }
}
