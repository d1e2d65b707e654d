/*
 * Builds the SQLite open helper for one table, ScanRecordInfo, keyed by timestamp, at schema
 * version 1. RoomOpenHelper calls the delegate to create tables on first open, drop them on
 * destructive migration, and compare the table on disk with the expected columns when opening; a
 * mismatch fails the open with both shapes in the message. The invalidation tracker watches the
 * same table, clearAllTables empties it, and getDao hands out one lazily built ScanRecordDao_Impl
 * per database.
 */
package com.zenbefen.android.lib_room.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.scanhistory.dao.ScanRecordDao;
import app.scanhistory.dao.ScanRecordDao_Impl;

/** Room's implementation of HmasDataBase (the form room-compiler generates). */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HmasDataBase_Impl extends HmasDataBase {
  // volatile lets the double-checked locking in getDao publish a fully built DAO to other threads.
  private volatile ScanRecordDao _scanRecordDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // 1 is the schema version; any change to the table below needs a higher version and a new
    // identity hash along with it.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // timestamp is the primary key, so two records with the same timestamp cannot both be
        // stored.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ScanRecordInfo` (`timestamp` INTEGER NOT NULL, `recordContent` TEXT NOT NULL, PRIMARY KEY(`timestamp`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This string matches the identity hash passed to RoomOpenHelper below; Room compares them
        // on open to detect a schema that does not fit.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d2c2b6e0f6f4c7a9f6a0f8c7c1b9e21')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `ScanRecordInfo`");
        // The callback list is read once into a local and may be null when none were registered.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The database and invalidation tracker are set before user onOpen callbacks run, so those
        // callbacks can already query through Room.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes full-text-search sync triggers before a migration; with no such tables there are
        // none to drop.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsScanRecordInfo = new HashMap<String, TableInfo.Column>(2);
        // Arguments are name, type, not-null and primary-key position, where 1 is the first key
        // column and 0 means not part of the key.
        _columnsScanRecordInfo.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanRecordInfo.put("recordContent", new TableInfo.Column("recordContent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScanRecordInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScanRecordInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScanRecordInfo = new TableInfo("ScanRecordInfo", _columnsScanRecordInfo, _foreignKeysScanRecordInfo, _indicesScanRecordInfo);
        // Reads the real table from SQLite; equality then compares columns, foreign keys and
        // indices with the expected shape.
        final TableInfo _existingScanRecordInfo = TableInfo.read(db, "ScanRecordInfo");
        if (!_infoScanRecordInfo.equals(_existingScanRecordInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "ScanRecordInfo(com.zenbefen.android.lib_room.entity.ScanRecordInfo).\n"
                  + " Expected:\n" + _infoScanRecordInfo + "\n"
                  + " Found:\n" + _existingScanRecordInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5d2c2b6e0f6f4c7a9f6a0f8c7c1b9e21", "0a1f6d0c3a4b42e0b0b3d5e5f8a2c7d4");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracker observes exactly this table; queries on tables not listed here would not be
    // invalidated.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ScanRecordInfo");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ScanRecordInfo`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction ends in finally, so a failed delete is rolled back rather than left open.
      super.endTransaction();
      // The WAL checkpoint and VACUUM shrink the file after the delete; VACUUM cannot run inside a
      // transaction, so it is skipped while an outer one is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to the converters its queries need, which Room checks on build.
    _typeConvertersMap.put(ScanRecordDao.class, ScanRecordDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public ScanRecordDao getDao() {
    // The lock is taken only while the DAO is still null; the second check inside stops two
    // threads from both creating one.
    if (_scanRecordDao != null) {
      return _scanRecordDao;
    } else {
      synchronized(this) {
        if(_scanRecordDao == null) {
          _scanRecordDao = new ScanRecordDao_Impl(this);
        }
        return _scanRecordDao;
      }
    }
  }
}
