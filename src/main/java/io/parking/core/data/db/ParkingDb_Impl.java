/*
 * Room database at schema version 1 that creates thirteen entity tables plus Room's master table,
 * and receives Room's create, open, pre-migration and destructive-migration callbacks through the
 * open helper it builds. The TABLES array is shared by dropping, clearing and the invalidation
 * tracker, so a table left out of it would be neither dropped, cleared nor observed. Each DAO
 * getter builds its implementation on the first call, passing this database, and caches it so
 * every later call returns the same object. createOpenHelper must run before any DAO query, since
 * it wires the schema callbacks into the SQLite helper.
 */
package io.parking.core.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import io.parking.core.data.jurisdiction.JurisdictionDao;
import io.parking.core.data.jurisdiction.JurisdictionDao_Impl;
import io.parking.core.data.payments.cards.CardDao;
import io.parking.core.data.payments.cards.CardDao_Impl;
import io.parking.core.data.query.QueryDao;
import io.parking.core.data.query.QueryDao_Impl;
import io.parking.core.data.quote.QuoteDao;
import io.parking.core.data.quote.QuoteDao_Impl;
import io.parking.core.data.session.SessionDao;
import io.parking.core.data.session.SessionDao_Impl;
import io.parking.core.data.space.SpaceDao;
import io.parking.core.data.space.SpaceDao_Impl;
import io.parking.core.data.termsconditions.TermsAndConditionsDao;
import io.parking.core.data.termsconditions.TermsAndConditionsDao_Impl;
import io.parking.core.data.user.UserDao;
import io.parking.core.data.user.UserDao_Impl;
import io.parking.core.data.vehicle.VehicleDao;
import io.parking.core.data.vehicle.VehicleDao_Impl;
import io.parking.core.data.wallet.OfferDao;
import io.parking.core.data.wallet.OfferDao_Impl;
import io.parking.core.data.wallet.WalletDao;
import io.parking.core.data.wallet.WalletDao_Impl;
import io.parking.core.data.wallet.WalletTransactionDao;
import io.parking.core.data.wallet.WalletTransactionDao_Impl;
import io.parking.core.data.zone.ZoneDao;
import io.parking.core.data.zone.ZoneDao_Impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Room database behind ParkingDb (schema version 1): creates the thirteen tables the DAOs
 * read and write, tracks them for invalidation, and hands out one DAO of each kind, made on first
 * use.
 */
public final class ParkingDb_Impl extends ParkingDb {
  /**
   * Entity table names, one per CREATE statement in createAllTables. dropAllTables, clearAllTables
   * and createInvalidationTracker all iterate this array, and the tracker matches these names
   * against the names DAOs pass to createLiveData, such as "cards", so each entry must equal its
   * CREATE statement's name.
   */
  private static final String[] TABLES = {"cards", "jurisdictions", "offers", "query_result", "quotes",
      "sessions", "spaces", "TermsAndConditions", "users", "vehicles", "wallets", "wallet_transactions", "zones"};

  /**
   * Each DAO field starts null and is set at most once by its getter. volatile lets the getter's
   * unlocked first read see a fully constructed instance published by another thread.
   */
  private volatile CardDao _cardDao;

  private volatile JurisdictionDao _jurisdictionDao;

  private volatile OfferDao _offerDao;

  private volatile QueryDao _queryDao;

  private volatile QuoteDao _quoteDao;

  private volatile SessionDao _sessionDao;

  private volatile SpaceDao _spaceDao;

  private volatile UserDao _userDao;

  private volatile VehicleDao _vehicleDao;

  private volatile WalletDao _walletDao;

  private volatile WalletTransactionDao _walletTransactionDao;

  private volatile ZoneDao _zoneDao;

  private volatile TermsAndConditionsDao _termsAndConditionsDao;

  /**
   * Wraps the schema logic in a RoomOpenHelper callback and hands it to the factory from the
   * builder configuration. The concrete SQLite helper therefore comes from that factory, and the
   * callback is its only link to this schema.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Delegate(1) declares schema version 1. When the file holds another version, RoomOpenHelper
    // looks for migrations, and if it falls back to a destructive one it calls dropAllTables and
    // then createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // IF NOT EXISTS makes each statement a no-op for a table already present, so the method
        // gives the same schema on a fresh file and after dropAllTables. In cards, the NOT NULL
        // columns (id, month, year, updated) are exactly the ones CardDao_Impl binds without a
        // null branch.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cards` (`id` INTEGER NOT NULL, `month` INTEGER NOT NULL, `year` INTEGER NOT NULL, `name` TEXT, `bin` TEXT, `tail` TEXT, `type` TEXT, `postalCode` TEXT, `updated` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `jurisdictions` (`code` TEXT NOT NULL, `name` TEXT, `subdivisions` TEXT, `updated` INTEGER NOT NULL, PRIMARY KEY(`code`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `offers` (`id` INTEGER NOT NULL, `name` TEXT, `currency` TEXT, `paymentMethods` TEXT, `chargeOptions` TEXT, `initialCharge` TEXT, PRIMARY KEY(`id`))");
        // Keyed on the pair key_id and query_id, so an INSERT OR REPLACE from QueryDao_Impl
        // overwrites only the row for that exact pair. item_ids holds the whole id list in one
        // TEXT value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `query_result` (`key_id` TEXT NOT NULL, `query_id` TEXT NOT NULL, `item_ids` TEXT, `total_count` INTEGER, `next` INTEGER, PRIMARY KEY(`key_id`, `query_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `quotes` (`id` INTEGER NOT NULL, `startTime` TEXT, `endTime` TEXT, `zoneId` INTEGER NOT NULL, `timezone` TEXT, `passportIsMerchantOfRecord` INTEGER NOT NULL, `spaceId` INTEGER, `vehicleId` INTEGER, `currency` TEXT, `paymentOptions` TEXT, `updated` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `sessions` (`card` TEXT, `wallet` TEXT, `thirdParty` TEXT, `currency` TEXT, `endTime` TEXT, `fees` TEXT, `id` INTEGER NOT NULL, `initialPurchasedEndTime` TEXT, `purchasedEndTime` TEXT, `space` TEXT, `startTime` TEXT, `total` REAL NOT NULL, `transactions` TEXT, `user_id` INTEGER NOT NULL, `zone` TEXT, `vehicle` TEXT, PRIMARY KEY(`id`))");
        // The key is the pair id and zoneId, so the same id can be stored once per zone. A replace
        // only hits the row where both values match.
        db.execSQL("CREATE TABLE IF NOT EXISTS `spaces` (`id` INTEGER NOT NULL, `number` TEXT, `zoneId` INTEGER NOT NULL, `spacePolicy` TEXT, `isOpen` INTEGER NOT NULL, `notifications` TEXT, `updated` INTEGER NOT NULL, PRIMARY KEY(`id`, `zoneId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `TermsAndConditions` (`environment` TEXT, `source` TEXT, `type` TEXT, `id` TEXT NOT NULL, `major` INTEGER NOT NULL, `minor` INTEGER NOT NULL, `content` TEXT, `title` TEXT, `updated` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // id is declared INTEGER and is the sole primary key, so SQLite makes it the rowid. A row
        // inserted with a null id therefore gets a fresh number instead of a NULL key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` INTEGER, `phone` TEXT, `email` TEXT, `locale` TEXT, `type` TEXT, `hasPin` INTEGER NOT NULL, `firstName` TEXT, `lastName` TEXT, `isVerified` INTEGER, `updated` INTEGER NOT NULL, `paypalId` INTEGER, `smsReceiptPrefs` TEXT, `smsReminderPrefs` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `vehicles` (`id` INTEGER NOT NULL, `lastUsed` TEXT, `licensePlateNumber` TEXT, `nickname` TEXT, `updated` INTEGER NOT NULL, `countryCode` TEXT, `subdivision` TEXT, `name` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `wallets` (`id` INTEGER NOT NULL, `autoRecharge` INTEGER NOT NULL, `balance` REAL NOT NULL, `card` TEXT, `paypal_id` INTEGER, `offer` TEXT, `rechargeAmount` REAL NOT NULL, `thirdParty` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `wallet_transactions` (`id` INTEGER NOT NULL, `amount` REAL NOT NULL, `newBalance` REAL NOT NULL, `type` TEXT, `date` TEXT, `paymentMethod` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `zones` (`id` INTEGER NOT NULL, `uuid` TEXT, `info` TEXT, `type` TEXT, `nearby` INTEGER NOT NULL, `name` TEXT, `number` TEXT, `notifications` TEXT, `operatorName` TEXT, `phoneNumber` TEXT, `paymentMethods` TEXT, `timeZone` TEXT, `isOpen` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `address` TEXT, `cc` TEXT, `city` TEXT, `country` TEXT, `lat` REAL, `lng` REAL, `postalCode` TEXT, `state` TEXT, `alphaNumericSpacesEnabled` INTEGER, `extensionsEnabled` INTEGER, `stopParkingEnabled` INTEGER, `smsEnabled` INTEGER, `smsReceiptsEnabledByDefault` INTEGER, `smsRemindersEnabledByDefault` INTEGER, `parkingEnabled` INTEGER, `isCommercial` INTEGER, `open` INTEGER, `spacesOccupied` INTEGER, `spacesTotal` INTEGER, `occupancyLevel` TEXT, PRIMARY KEY(`id`))");
        // Room's bookkeeping table is not in TABLES, so dropAllTables and clearAllTables leave it
        // alone. INSERT OR REPLACE keeps a single row whose hash RoomOpenHelper reads on later
        // opens.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'df5961c33414ef87abc7fc51980d1558')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Only the entity tables are dropped. RoomOpenHelper calls createAllTables after this, so
        // the callbacks below see an emptied schema before it is rebuilt.
        for (String _table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
        // mCallbacks is read once into a local variable. The null check covers a database built
        // without any callbacks.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // RoomOpenHelper calls this only for a new file, after createAllTables, so app callbacks can
      // write into tables that already exist.
      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // The connection is stored and the invalidation tracker started before the callbacks run,
        // so a callback that reads or writes already goes through a tracked database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Runs before any migration to remove Room's FTS sync triggers. This schema declares no FTS
      // tables, so it has none of its own to remove.
      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      /**
       * Room checks an existing schema only when it finds no identity hash; the tables above are
       * the whole schema, so it is taken as valid.
       */
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "df5961c33414ef87abc7fc51980d1558", "bc8251b7fb683a4b8badaabdcccdb28d");
    // The file name comes from the builder configuration. A null name gives an in-memory database,
    // since SupportSQLiteOpenHelper treats a missing name that way.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * There are no FTS shadow tables and no views, so both maps stay empty and the tracker watches
   * exactly the thirteen names in TABLES.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLES);
  }

  /**
   * Empties every entity table in one transaction but keeps the schema and room_master_table. The
   * invalidation tracker sees the change once the transaction ends.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, before any connection is opened.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses the database's own transaction methods rather than _db's, so Room's bookkeeping,
      // including its invalidation refresh at endTransaction, runs around the deletes.
      super.beginTransaction();
      // The schema has no FOREIGN KEY clauses, so the delete order taken from TABLES cannot fail
      // on references.
      for (String _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction. A full checkpoint copies write-ahead log pages into the main
      // file, and the cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller had already opened an outer one,
      // endTransaction leaves it open, VACUUM is skipped, and the file keeps its freed pages.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation says it needs. Room checks
   * these against the converter instances given to the builder. CardDao_Impl and QueryDao_Impl
   * list none.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CardDao.class, CardDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(JurisdictionDao.class, JurisdictionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OfferDao.class, OfferDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QueryDao.class, QueryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QuoteDao.class, QuoteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SessionDao.class, SessionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SpaceDao.class, SpaceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VehicleDao.class, VehicleDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WalletDao.class, WalletDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WalletTransactionDao.class, WalletTransactionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ZoneDao.class, ZoneDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TermsAndConditionsDao.class, TermsAndConditionsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Double-checked lazy creation: the unlocked check serves the common case, and the second check
   * under the lock stops two racing threads from each building an implementation. Every caller
   * shares the one CardDao_Impl.
   */
  @Override
  public CardDao cardDao() {
    if (_cardDao != null) {
      return _cardDao;
    } else {
      synchronized (this) {
        if (_cardDao == null) {
          _cardDao = new CardDao_Impl(this);
        }
        return _cardDao;
      }
    }
  }

  /**
   * Same lazy pattern as cardDao, under the same lock on this database, so the first call on any
   * thread fixes the one JurisdictionDao_Impl.
   */
  @Override
  public JurisdictionDao jurisdictionDao() {
    if (_jurisdictionDao != null) {
      return _jurisdictionDao;
    } else {
      synchronized (this) {
        if (_jurisdictionDao == null) {
          _jurisdictionDao = new JurisdictionDao_Impl(this);
        }
        return _jurisdictionDao;
      }
    }
  }

  /**
   * Lazily builds and caches the OfferDao_Impl, backed by the _offerDao field.
   */
  @Override
  public OfferDao offersDao() {
    if (_offerDao != null) {
      return _offerDao;
    } else {
      synchronized (this) {
        if (_offerDao == null) {
          _offerDao = new OfferDao_Impl(this);
        }
        return _offerDao;
      }
    }
  }

  /**
   * Lazily builds the QueryDao_Impl, whose reads run synchronously on the caller's thread.
   */
  @Override
  public QueryDao queryDao() {
    if (_queryDao != null) {
      return _queryDao;
    } else {
      synchronized (this) {
        if (_queryDao == null) {
          _queryDao = new QueryDao_Impl(this);
        }
        return _queryDao;
      }
    }
  }

  /**
   * Lazily builds and caches the one QuoteDao_Impl.
   */
  @Override
  public QuoteDao quoteDao() {
    if (_quoteDao != null) {
      return _quoteDao;
    } else {
      synchronized (this) {
        if (_quoteDao == null) {
          _quoteDao = new QuoteDao_Impl(this);
        }
        return _quoteDao;
      }
    }
  }

  /**
   * Lazily builds and caches the one SessionDao_Impl.
   */
  @Override
  public SessionDao sessionDao() {
    if (_sessionDao != null) {
      return _sessionDao;
    } else {
      synchronized (this) {
        if (_sessionDao == null) {
          _sessionDao = new SessionDao_Impl(this);
        }
        return _sessionDao;
      }
    }
  }

  /**
   * Lazily builds and caches the one SpaceDao_Impl.
   */
  @Override
  public SpaceDao spaceDao() {
    if (_spaceDao != null) {
      return _spaceDao;
    } else {
      synchronized (this) {
        if (_spaceDao == null) {
          _spaceDao = new SpaceDao_Impl(this);
        }
        return _spaceDao;
      }
    }
  }

  /**
   * Lazily builds and caches the one UserDao_Impl.
   */
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized (this) {
        if (_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * Lazily builds and caches the one VehicleDao_Impl.
   */
  @Override
  public VehicleDao vehicleDao() {
    if (_vehicleDao != null) {
      return _vehicleDao;
    } else {
      synchronized (this) {
        if (_vehicleDao == null) {
          _vehicleDao = new VehicleDao_Impl(this);
        }
        return _vehicleDao;
      }
    }
  }

  /**
   * Lazily builds the WalletDao_Impl, backed by the _walletDao field.
   */
  @Override
  public WalletDao walletsDao() {
    if (_walletDao != null) {
      return _walletDao;
    } else {
      synchronized (this) {
        if (_walletDao == null) {
          _walletDao = new WalletDao_Impl(this);
        }
        return _walletDao;
      }
    }
  }

  /**
   * Lazily builds and caches the one WalletTransactionDao_Impl.
   */
  @Override
  public WalletTransactionDao walletTransactionDao() {
    if (_walletTransactionDao != null) {
      return _walletTransactionDao;
    } else {
      synchronized (this) {
        if (_walletTransactionDao == null) {
          _walletTransactionDao = new WalletTransactionDao_Impl(this);
        }
        return _walletTransactionDao;
      }
    }
  }

  /**
   * Lazily builds and caches the one ZoneDao_Impl.
   */
  @Override
  public ZoneDao zoneDao() {
    if (_zoneDao != null) {
      return _zoneDao;
    } else {
      synchronized (this) {
        if (_zoneDao == null) {
          _zoneDao = new ZoneDao_Impl(this);
        }
        return _zoneDao;
      }
    }
  }

  /**
   * Lazily builds the TermsAndConditionsDao_Impl, backed by the _termsAndConditionsDao field. The
   * getter takes the same lock as the others.
   */
  @Override
  public TermsAndConditionsDao termsDao() {
    if (_termsAndConditionsDao != null) {
      return _termsAndConditionsDao;
    } else {
      synchronized (this) {
        if (_termsAndConditionsDao == null) {
          _termsAndConditionsDao = new TermsAndConditionsDao_Impl(this);
        }
        return _termsAndConditionsDao;
      }
    }
  }
}
