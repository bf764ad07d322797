/*
 * Creates and opens the offline SQLite database for Room at schema version 1, with two tables:
 * OffLineTestEntity keyed by testTime and login_table keyed by sn. createOpenHelper wires a
 * RoomOpenHelper delegate that builds, drops and opens the tables, and it hands the opened
 * database to Room's base class. Each of the two DAOs is created lazily, at most once per database
 * object, and both share that database. clearAllTables empties both tables in one transaction.
 */
package com.obtarix.network.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.obtarix.network.room.dao.OffLineLoginDao;
import com.obtarix.network.room.dao.OffLineLoginDao_Impl;
import com.obtarix.network.room.dao.OffLineTestDao;
import com.obtarix.network.room.dao.OffLineTestDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Room's generated database class, written by hand: it creates the tables that OffLineTestDao_Impl
 * and OffLineLoginDao_Impl use.
 */
public final class OffLineDatabase_Impl extends OffLineDatabase {
  /**
   * Volatile, so a DAO set under the lock in offLineTestDao is seen by threads that read the field
   * without the lock.
   */
  private volatile OffLineTestDao _offLineTestDao;

  private volatile OffLineLoginDao _offLineLoginDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // testTime is the primary key, so two tests stored with the same time text collide on
        // insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OffLineTestEntity` (`username` TEXT NOT NULL, `deviceType` TEXT NOT NULL, `sn` TEXT NOT NULL, `softwareVersion` TEXT NOT NULL, `firmwareVersion` TEXT NOT NULL, `testTime` TEXT NOT NULL, `serialNumber` TEXT NOT NULL, `sampleNumber` TEXT NOT NULL, `sampleType` TEXT NOT NULL, `outpatientNumber` TEXT NOT NULL, `name` TEXT NOT NULL, `sex` TEXT NOT NULL, `age` INTEGER NOT NULL, `notes` TEXT NOT NULL, `projectNum` INTEGER NOT NULL, `testResult` TEXT NOT NULL, `project1Name` TEXT NOT NULL, `result1` TEXT NOT NULL, `project2Name` TEXT NOT NULL, `result2` TEXT NOT NULL, `project3Name` TEXT NOT NULL, `result3` TEXT NOT NULL, `t` TEXT NOT NULL, `c` TEXT NOT NULL, `x1` TEXT NOT NULL, `x2` TEXT NOT NULL, `x3` TEXT NOT NULL, `x4` TEXT NOT NULL, `batch` TEXT NOT NULL, `sampleData` TEXT NOT NULL, PRIMARY KEY(`testTime`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `login_table` (`name` TEXT NOT NULL, `type` TEXT NOT NULL, `softVersion` TEXT NOT NULL, `firmVersion` TEXT NOT NULL, `logTime` TEXT NOT NULL, `sn` TEXT NOT NULL, PRIMARY KEY(`sn`))");
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        // Records the identity hash that RoomOpenHelper checks against the two hashes passed to it
        // below. All three are the same string.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2ab0b6e7c849589d7f494df4d36f1a6b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `OffLineTestEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `login_table`");
        // Registered callbacks are told of a destructive migration after both tables are dropped.
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the invalidation tracker is set up on it and before any
        // callback sees it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Every schema is reported valid, so no column check runs when an existing file is opened.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2ab0b6e7c849589d7f494df4d36f1a6b", "2ab0b6e7c849589d7f494df4d36f1a6b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Tracks changes to both tables. The two empty maps mean there are no shadow tables and no
    // views.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "OffLineTestEntity", "login_table");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes commit together. If either throws, endTransaction rolls back and neither
      // table is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `OffLineTestEntity`");
      _db.execSQL("DELETE FROM `login_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public OffLineTestDao offLineTestDao() {
    // The unlocked read returns an existing DAO cheaply. The locked re-check keeps two threads
    // from each creating one.
    if (_offLineTestDao != null) {
      return _offLineTestDao;
    }
    synchronized (this) {
      if (_offLineTestDao == null) {
        _offLineTestDao = new OffLineTestDao_Impl(this);
      }
      return _offLineTestDao;
    }
  }

  @Override
  public OffLineLoginDao offLineLoginDao() {
    if (_offLineLoginDao != null) {
      return _offLineLoginDao;
    }
    synchronized (this) {
      if (_offLineLoginDao == null) {
        _offLineLoginDao = new OffLineLoginDao_Impl(this);
      }
      return _offLineLoginDao;
    }
  }
}
