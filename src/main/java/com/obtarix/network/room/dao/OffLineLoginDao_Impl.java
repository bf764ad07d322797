/*
 * Runs the reads and writes of login_table on the given RoomDatabase. Insert, update and delete
 * each run in their own transaction. The three bulk deletes share execute, which runs an acquired
 * reusable statement in a transaction and then releases it. Reads order rows by rowid, the same
 * order deleteOldest uses, so getAllUsers lists logins oldest first and deleteOldest trims from
 * the front of that list. Each method asserts it is not inside a suspending transaction.
 */
package com.obtarix.network.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obtarix.network.room.entity.LoginEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room's generated DAO for login_table, written by hand in the form of OffLineTestDao_Impl.
 */
public final class OffLineLoginDao_Impl implements OffLineLoginDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LoginEntity> __insertionAdapterOfLoginEntity;

  private final EntityDeletionOrUpdateAdapter<LoginEntity> __deletionAdapterOfLoginEntity;

  private final EntityDeletionOrUpdateAdapter<LoginEntity> __updateAdapterOfLoginEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllUsers;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByName;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldest;

  public OffLineLoginDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoginEntity = new EntityInsertionAdapter<LoginEntity>(__db) {
      @Override
      public String createQuery() {
        // sn is the primary key, so inserting a login whose sn is already stored deletes the old
        // row and inserts the new one under a new rowid. A repeat login therefore moves to the
        // newest end of the rowid order.
        return "INSERT OR REPLACE INTO `login_table` (`name`,`type`,`softVersion`,`firmVersion`,`logTime`,`sn`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginEntity value) {
        bindLoginEntity(stmt, value);
      }
    };
    this.__deletionAdapterOfLoginEntity = new EntityDeletionOrUpdateAdapter<LoginEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on sn alone; the entity's other fields are not looked at.
        return "DELETE FROM `login_table` WHERE `sn` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginEntity value) {
        stmt.bindString(1, value.getSn());
      }
    };
    this.__updateAdapterOfLoginEntity = new EntityDeletionOrUpdateAdapter<LoginEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement. If no row has the given sn, the
        // update simply changes nothing.
        return "UPDATE OR ABORT `login_table` SET `name` = ?,`type` = ?,`softVersion` = ?,`firmVersion` = ?,`logTime` = ?,`sn` = ? WHERE `sn` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginEntity value) {
        bindLoginEntity(stmt, value);
        // The seventh parameter is the WHERE key. Parameter 6 is set to the same sn, so an update
        // can change every field except the key.
        stmt.bindString(7, value.getSn());
      }
    };
    this.__preparedStmtOfDeleteAllUsers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM login_table";
      }
    };
    this.__preparedStmtOfDeleteByName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM login_table WHERE name = ?";
      }
    };
    this.__preparedStmtOfDeleteOldest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the limit rows with the lowest rowids: with rowids 3, 7 and 9 stored, a limit of
        // 2 deletes 3 and 7.
        return "DELETE FROM login_table WHERE rowid IN (SELECT rowid FROM login_table ORDER BY rowid ASC LIMIT ?)";
      }
    };
  }

  /**
   * Parameters 1 to 6 follow the column order of both the insert and the update's SET list. All
   * six are bound as strings.
   */
  private static void bindLoginEntity(SupportSQLiteStatement stmt, LoginEntity value) {
    stmt.bindString(1, value.getUserName());
    stmt.bindString(2, value.getDevType());
    stmt.bindString(3, value.getSoftVersion());
    stmt.bindString(4, value.getFirmVersion());
    stmt.bindString(5, value.getLoginTime());
    stmt.bindString(6, value.getSn());
  }

  @Override
  public long insert(final LoginEntity user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the inserted row.
      long _result = __insertionAdapterOfLoginEntity.insertAndReturnId(user);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LoginEntity user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLoginEntity.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final LoginEntity user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLoginEntity.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllUsers() {
    // This statement has no parameters, so it goes to execute as acquired.
    execute(__preparedStmtOfDeleteAllUsers, __preparedStmtOfDeleteAllUsers.acquire());
  }

  @Override
  public void deleteByName(final String userName) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByName.acquire();
    _stmt.bindString(1, userName);
    execute(__preparedStmtOfDeleteByName, _stmt);
  }

  @Override
  public void deleteOldest(final int limit) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldest.acquire();
    // A limit of 0 deletes nothing. In SQLite a negative limit means no limit, so every row is
    // deleted.
    _stmt.bindLong(1, limit);
    execute(__preparedStmtOfDeleteOldest, _stmt);
  }

  private void execute(SharedSQLiteStatement shared, SupportSQLiteStatement _stmt) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released in finally, after the transaction ends, so it goes back to its
      // SharedSQLiteStatement even when the delete throws.
      shared.release(_stmt);
    }
  }

  @Override
  public List<LoginEntity> getAllUsers() {
    // rowid order lists logins oldest first, the same order deleteOldest trims from.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM login_table ORDER BY rowid", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once, before the loop. A missing column throws rather than
      // letting the loop read the wrong one.
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDevType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSoftVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "softVersion");
      final int _cursorIndexOfFirmVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmVersion");
      final int _cursorIndexOfLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "logTime");
      final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
      final List<LoginEntity> _result = new ArrayList<LoginEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new LoginEntity(_cursor.getString(_cursorIndexOfUserName), _cursor.getString(_cursorIndexOfDevType),
            _cursor.getString(_cursorIndexOfSoftVersion), _cursor.getString(_cursorIndexOfFirmVersion),
            _cursor.getString(_cursorIndexOfLoginTime), _cursor.getString(_cursorIndexOfSn)));
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCount() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM login_table", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // COUNT(*) yields one row, so the 0 fallback applies only to a cursor that holds none.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
