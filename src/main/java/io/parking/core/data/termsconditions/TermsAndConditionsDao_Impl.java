/*
 * Stores and reads terms-and-conditions documents keyed by a text id. The constructor builds three
 * statements that share one binding order: insert and update both go through __bind for the nine
 * columns, and delete binds only the id. Each write method runs in its own transaction.
 * getDocuments returns LiveData that re-queries whenever the table changes and keeps only rows
 * whose `updated` value is newer than the cutoff.
 */
package io.parking.core.data.termsconditions;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data access for the `TermsAndConditions` table, keyed by `id`.
 */
public final class TermsAndConditionsDao_Impl extends TermsAndConditionsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TermsAndConditions> __insertionAdapterOfTermsAndConditions;

  /**
   * Matches rows by id alone; the other fields of the passed document play no part.
   */
  private final EntityDeletionOrUpdateAdapter<TermsAndConditions> __deletionAdapterOfTermsAndConditions;

  /**
   * Rewrites all nine columns of the row whose id matches.
   */
  private final EntityDeletionOrUpdateAdapter<TermsAndConditions> __updateAdapterOfTermsAndConditions;

  public TermsAndConditionsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTermsAndConditions = new EntityInsertionAdapter<TermsAndConditions>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns an insert of an existing id into an overwrite, so a refreshed document
        // replaces the stored one instead of throwing.
        return "INSERT OR REPLACE INTO `TermsAndConditions` (`environment`,`source`,`type`,`id`,`major`,`minor`,`content`,`title`,`updated`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TermsAndConditions value) {
        __bind(stmt, value);
      }
    };
    this.__deletionAdapterOfTermsAndConditions = new EntityDeletionOrUpdateAdapter<TermsAndConditions>(__db) {
      @Override
      public String createQuery() {
        // A document whose id is null matches no row, since `id` = NULL is never true in SQL, so
        // nothing is deleted.
        return "DELETE FROM `TermsAndConditions` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TermsAndConditions value) {
        __bindString(stmt, 1, value.getId());
      }
    };
    this.__updateAdapterOfTermsAndConditions = new EntityDeletionOrUpdateAdapter<TermsAndConditions>(__db) {
      @Override
      public String createQuery() {
        // The id appears both in SET at position 4 and in WHERE at position 10 with the same
        // value, so an update keeps the row under its key. OR ABORT makes a constraint failure
        // throw and undo this statement.
        return "UPDATE OR ABORT `TermsAndConditions` SET `environment` = ?,`source` = ?,`type` = ?,`id` = ?,`major` = ?,`minor` = ?,`content` = ?,`title` = ?,`updated` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TermsAndConditions value) {
        __bind(stmt, value);
        // Position 10 is the WHERE placeholder after the nine SET values; e.g. a document with id
        // "a" binds "a" at 4 and again at 10.
        __bindString(stmt, 10, value.getId());
      }
    };
  }

  /**
   * Binds the 9 columns in the order of the INSERT and UPDATE column lists.
   */
  private static void __bind(SupportSQLiteStatement stmt, TermsAndConditions value) {
    __bindString(stmt, 1, value.getEnvironment());
    __bindString(stmt, 2, value.getSource());
    __bindString(stmt, 3, value.getType());
    __bindString(stmt, 4, value.getId());
    stmt.bindLong(5, value.getMajor());
    stmt.bindLong(6, value.getMinor());
    __bindString(stmt, 7, value.getContent());
    __bindString(stmt, 8, value.getTitle());
    stmt.bindLong(9, value.getUpdated());
  }

  /**
   * Maps a null string to SQL NULL, because bindString rejects null on Android.
   */
  private static void __bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /**
   * No converter instances are needed, since every column is a plain string or long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final TermsAndConditions document) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the written row, which is separate from the text
      // `id` key.
      final long _result = __insertionAdapterOfTermsAndConditions.insertAndReturnId(document);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long[] insert(final TermsAndConditions... documents) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers every document, so a failure on any of them rolls back the whole
      // batch; the result holds one row id per document, in argument order.
      final Long[] _result = __insertionAdapterOfTermsAndConditions.insertAndReturnIdsArrayBox(documents);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TermsAndConditions document) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows from handle is dropped; updating an id that is not stored
      // changes nothing and does not throw.
      __updateAdapterOfTermsAndConditions.handle(document);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TermsAndConditions document) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTermsAndConditions.handle(document);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<TermsAndConditions>> getDocuments(final long minValidTime) {
    // Strictly greater: with cutoff 1000 a document updated at 1001 is kept and one updated at
    // 1000 is left out.
    final String _sql = "SELECT * FROM TermsAndConditions WHERE updated > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, minValidTime);
    // While observed, the query re-runs after each change to the table; no match yields an empty
    // list, not null.
    return __db.getInvalidationTracker().createLiveData(new String[] {"TermsAndConditions"}, false, new Callable<List<TermsAndConditions>>() {
      @Override
      public List<TermsAndConditions> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEnvironment = CursorUtil.getColumnIndexOrThrow(_cursor, "environment");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMajor = CursorUtil.getColumnIndexOrThrow(_cursor, "major");
          final int _cursorIndexOfMinor = CursorUtil.getColumnIndexOrThrow(_cursor, "minor");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          // getCount sizes the list up front so adding the rows needs no regrowth.
          final List<TermsAndConditions> _result = new ArrayList<TermsAndConditions>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(new TermsAndConditions(
                _cursor.isNull(_cursorIndexOfEnvironment) ? null : _cursor.getString(_cursorIndexOfEnvironment),
                _cursor.isNull(_cursorIndexOfSource) ? null : _cursor.getString(_cursorIndexOfSource),
                _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType),
                _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId),
                _cursor.getLong(_cursorIndexOfMajor),
                _cursor.getLong(_cursorIndexOfMinor),
                _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent),
                _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle),
                _cursor.getLong(_cursorIndexOfUpdated)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is returned only once the callable is collected, because each
        // re-run reuses the same bound statement.
        _statement.release();
      }
    });
  }
}
