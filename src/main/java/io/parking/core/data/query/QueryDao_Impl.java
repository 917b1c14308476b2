/*
 * Implements QueryDao with no LiveData. insert replaces the row that shares both key_id and
 * query_id, and getQueryResult reads that row on the caller's thread, returning null when it is
 * absent. The item_ids text passes through LongArrayListTypeConverter in both directions, and the
 * nullable counters map SQL NULL to a null Integer.
 */
package io.parking.core.data.query;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.parking.core.data.db.LongArrayListTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room data access for the `query_result` table, keyed by `key_id` and `query_id`. The id list is
 * stored as one text column through LongArrayListTypeConverter.
 */
public final class QueryDao_Impl implements QueryDao {
  private final RoomDatabase __db;

  /**
   * Compiles the INSERT OR REPLACE once and binds each QueryResult into it.
   */
  private final EntityInsertionAdapter<QueryResult> __insertionAdapterOfQueryResult;

  public QueryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQueryResult = new EntityInsertionAdapter<QueryResult>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `query_result` (`key_id`,`query_id`,`item_ids`,`total_count`,`next`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QueryResult value) {
        // key_id and query_id are NOT NULL key columns, so a null key or query makes SQLite reject
        // the row and insert throws.
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.getQuery() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQuery());
        }
        // The converter takes no null list, so a missing list is stored as NULL without it.
        final String _tmp = value.getItemIds() == null ? null : LongArrayListTypeConverter.fromArrayList(value.getItemIds());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // total_count and next are nullable INTEGER columns, so an absent value stays NULL rather
        // than becoming 0.
        if (value.getTotalCount() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getTotalCount());
        }
        if (value.getNext() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getNext());
        }
      }
    };
  }

  /**
   * The list is empty, so Room expects no converter instance for this DAO.
   * LongArrayListTypeConverter is called through static methods in bind and in the read.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final QueryResult result) {
    __db.assertNotSuspendingTransaction();
    // A single-row write still runs in a transaction ended in finally, so a failed bind rolls
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfQueryResult.insert(result);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public QueryResult getQueryResult(final String key, final String query) {
    final String _sql = "SELECT * FROM query_result WHERE key_id = ? AND query_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A bound null is compared with = NULL, which SQL never treats as true, so a null key or query
    // always yields a null result.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // The query goes through DBUtil.query and Room's main-thread check, so this call belongs on a
    // background thread unless the builder allows main-thread queries.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
      final int _cursorIndexOfQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "query_id");
      final int _cursorIndexOfItemIds = CursorUtil.getColumnIndexOrThrow(_cursor, "item_ids");
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_count");
      final int _cursorIndexOfNext = CursorUtil.getColumnIndexOrThrow(_cursor, "next");
      final QueryResult _result;
      // Only the first row is read. The pair is the primary key, so at most one row matches.
      if (_cursor.moveToFirst()) {
        final String _tmpKey = _cursor.isNull(_cursorIndexOfKey) ? null : _cursor.getString(_cursorIndexOfKey);
        final String _tmpQuery = _cursor.isNull(_cursorIndexOfQuery) ? null : _cursor.getString(_cursorIndexOfQuery);
        // A NULL item_ids gives a null list without calling the converter. Otherwise the stored
        // text is parsed back into a list of longs.
        final ArrayList<Long> _tmpItemIds = _cursor.isNull(_cursorIndexOfItemIds)
            ? null : LongArrayListTypeConverter.fromString(_cursor.getString(_cursorIndexOfItemIds));
        final Integer _tmpTotalCount = _cursor.isNull(_cursorIndexOfTotalCount) ? null : _cursor.getInt(_cursorIndexOfTotalCount);
        final Integer _tmpNext = _cursor.isNull(_cursorIndexOfNext) ? null : _cursor.getInt(_cursorIndexOfNext);
        _result = new QueryResult(_tmpKey, _tmpQuery, _tmpItemIds, _tmpTotalCount, _tmpNext);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the statement are released in finally, so an exception from the
      // converter still returns the statement to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }
}
