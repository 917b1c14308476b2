/*
 * Moves Wallet objects to and from the wallets table. The insertion adapter flattens each wallet
 * into eight columns and uses WalletTypeConverter for the card and the offer. The cursor converter
 * at the end rebuilds a wallet from one row for both reads. Each insert runs in its own
 * transaction and replaces any row with the same id. Both reads return LiveData that re-runs the
 * query whenever the wallets table changes while observed.
 */
package io.parking.core.data.wallet;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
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
 * Room data access for the `wallets` table, keyed by `id`. The card and the offer are stored as
 * JSON text through WalletTypeConverter.
 */
public final class WalletDao_Impl implements WalletDao {
  private final RoomDatabase __db;

  /**
   * This adapter is reused for every insert and binds the columns in the order of its INSERT text.
   */
  private final EntityInsertionAdapter<Wallet> __insertionAdapterOfWallet;

  public WalletDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWallet = new EntityInsertionAdapter<Wallet>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `wallets` (`id`,`autoRecharge`,`balance`,`card`,`paypal_id`,`offer`,`rechargeAmount`,`thirdParty`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Wallet value) {
        stmt.bindLong(1, value.getId());
        // The boolean is stored as 1 or 0, and any non-zero value reads back as true.
        final int _tmp = value.getAutoRecharge() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // Float amounts are bound as doubles and read back with getFloat, so a balance of 12.5
        // comes back as 12.5.
        stmt.bindDouble(3, value.getBalance());
        // The card and the offer are written through WalletTypeConverter, and a null result binds
        // NULL.
        final String _tmp_1 = WalletTypeConverter.fromCard(value.getCard());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        // paypal_id is a nullable Long: it is stored as NULL when absent and as its long value
        // otherwise.
        if (value.getPaypal_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getPaypal_id());
        }
        final String _tmp_2 = WalletTypeConverter.fromOffer(value.getOffer());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        stmt.bindDouble(7, value.getRechargeAmount());
        if (value.getThirdParty() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getThirdParty());
        }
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
  public void insert(final Wallet wallet) {
    // This is Room's check that the blocking call is not running inside a suspending transaction;
    // it throws if it is.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWallet.insert(wallet);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<Wallet> get(final long id) {
    final String _sql = "SELECT * FROM wallets WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, so every re-run after a table change looks up the same wallet.
    _statement.bindLong(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[] {"wallets"}, false, new Callable<Wallet>() {
      @Override
      public Wallet call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Wallet _result;
          // An id with no row gives null, not an error.
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ioParkingCoreDataWalletWallet(_cursor);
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

  @Override
  public LiveData<List<Wallet>> getAll() {
    final String _sql = "SELECT * FROM wallets";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"wallets"}, false, new Callable<List<Wallet>>() {
      @Override
      public List<Wallet> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the row count, and an empty table gives an empty list.
          final List<Wallet> _result = new ArrayList<Wallet>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_ioParkingCoreDataWalletWallet(_cursor));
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
   * Columns are read by name, so their order in SELECT * does not matter. A missing column throws.
   */
  private Wallet __entityCursorConverter_ioParkingCoreDataWalletWallet(Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfAutoRecharge = CursorUtil.getColumnIndexOrThrow(cursor, "autoRecharge");
    final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(cursor, "balance");
    final int _cursorIndexOfCard = CursorUtil.getColumnIndexOrThrow(cursor, "card");
    final int _cursorIndexOfPaypalId = CursorUtil.getColumnIndexOrThrow(cursor, "paypal_id");
    final int _cursorIndexOfOffer = CursorUtil.getColumnIndexOrThrow(cursor, "offer");
    final int _cursorIndexOfRechargeAmount = CursorUtil.getColumnIndexOrThrow(cursor, "rechargeAmount");
    final int _cursorIndexOfThirdParty = CursorUtil.getColumnIndexOrThrow(cursor, "thirdParty");
    // The card and offer text are read back with cardFromJson and fromOfferString. A NULL column
    // is passed to them as null.
    final io.parking.core.data.payments.cards.Card _tmpCard = WalletTypeConverter.cardFromJson(
        cursor.isNull(_cursorIndexOfCard) ? null : cursor.getString(_cursorIndexOfCard));
    final Long _tmpPaypalId = cursor.isNull(_cursorIndexOfPaypalId) ? null : cursor.getLong(_cursorIndexOfPaypalId);
    final Offer _tmpOffer = WalletTypeConverter.fromOfferString(
        cursor.isNull(_cursorIndexOfOffer) ? null : cursor.getString(_cursorIndexOfOffer));
    final String _tmpThirdParty = cursor.isNull(_cursorIndexOfThirdParty) ? null : cursor.getString(_cursorIndexOfThirdParty);
    // The constructor takes id, autoRecharge, balance, card, paypal_id, offer, rechargeAmount and
    // thirdParty, the same order as the INSERT columns.
    return new Wallet(cursor.getLong(_cursorIndexOfId), cursor.getInt(_cursorIndexOfAutoRecharge) != 0,
        cursor.getFloat(_cursorIndexOfBalance), _tmpCard, _tmpPaypalId, _tmpOffer, cursor.getFloat(_cursorIndexOfRechargeAmount),
        _tmpThirdParty);
  }
}
