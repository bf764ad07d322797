/*
 * Stores, prunes and reads `TestEntity` records in the `OffLineTestEntity` SQLite table through
 * Room. Each write runs inside its own `__db` transaction. Inserts map 30 entity getters to 30
 * columns and skip conflicting rows. Deletes match on `testTime`, so one call can remove several
 * rows, either one key, the first N keys in ascending `testTime` order, or the whole table. Reads
 * build a fresh `TestEntity` per row, ordered by `serialNumber`, or return the row count. The
 * adapters and shared statements are built once in the constructor and reused by every call, and
 * each method blocks the calling thread until SQLite finishes.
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

import com.obtarix.network.room.entity.TestEntity;

import java.util.ArrayList;
import java.util.List;

public final class OffLineTestDao_Impl implements OffLineTestDao {
  /**
   * Every adapter, statement and query in this class runs against this one database, which also
   * owns the transactions that wrap each write.
   */
  private final RoomDatabase __db;

  /**
   * Binds all 30 columns of one entity and runs an INSERT OR IGNORE, so a row that breaks a table
   * constraint is dropped without an exception and without any signal to the caller.
   */
  private final EntityInsertionAdapter<TestEntity> __insertionAdapterOfTestEntity;

  /**
   * Deletes by `testTime` alone, so removing one entity also removes every other row that holds
   * the same `testTime` value.
   */
  private final EntityDeletionOrUpdateAdapter<TestEntity> __deletionAdapterOfTestEntity;

  /**
   * One compiled statement reused by every `deleteOldest` call; it is borrowed with acquire and
   * must be returned with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldest;

  /**
   * Reused statement that empties the table; like the one above, it is borrowed per call and
   * returned in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllData;

  public OffLineTestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTestEntity = new EntityInsertionAdapter<TestEntity>(__db) {
      @Override
      public String createQuery() {
        // The placeholder positions follow this column list, so the bind indices below must keep
        // the same order; for example `testTime` is the sixth column and is bound at index 6, and
        // inserting a column here shifts every later index by one.
        return "INSERT OR IGNORE INTO `OffLineTestEntity` (`username`,`deviceType`,`sn`,`softwareVersion`,`firmwareVersion`,`testTime`,`serialNumber`,`sampleNumber`,`sampleType`,`outpatientNumber`,`name`,`sex`,`age`,`notes`,`projectNum`,`testResult`,`project1Name`,`result1`,`project2Name`,`result2`,`project3Name`,`result3`,`t`,`c`,`x1`,`x2`,`x3`,`x4`,`batch`,`sampleData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TestEntity value) {
        // Each String field goes through `bindNull` when it is null and through `bindString`
        // otherwise, so missing values are stored as SQL NULL rather than as text.
        if (value.getUsername() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUsername());
        }
        if (value.getDeviceType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceType());
        }
        if (value.getSn() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSn());
        }
        if (value.getSoftwareVersion() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSoftwareVersion());
        }
        if (value.getFirmwareVersion() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFirmwareVersion());
        }
        if (value.getTestTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTestTime());
        }
        if (value.getSerialNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSerialNumber());
        }
        if (value.getSampleNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSampleNumber());
        }
        if (value.getSampleType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSampleType());
        }
        if (value.getOutpatientNumber() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOutpatientNumber());
        }
        if (value.getName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getName());
        }
        if (value.getSex() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSex());
        }
        // `age` and `projectNum` are bound with `bindLong` and no null check, unlike the String
        // columns around them.
        stmt.bindLong(13, value.getAge());
        if (value.getNotes() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getNotes());
        }
        // Index 15 is `projectNum`, the one other numeric column; the String bindings resume at
        // index 16.
        stmt.bindLong(15, value.getProjectNum());
        if (value.getTestResult() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTestResult());
        }
        if (value.getProject1Name() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getProject1Name());
        }
        if (value.getResult1() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getResult1());
        }
        if (value.getProject2Name() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getProject2Name());
        }
        if (value.getResult2() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getResult2());
        }
        if (value.getProject3Name() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getProject3Name());
        }
        if (value.getResult3() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getResult3());
        }
        if (value.getT() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getT());
        }
        if (value.getC() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getC());
        }
        if (value.getX1() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getX1());
        }
        if (value.getX2() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getX2());
        }
        if (value.getX3() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getX3());
        }
        if (value.getX4() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getX4());
        }
        if (value.getBatch() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getBatch());
        }
        if (value.getSampleData() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getSampleData());
        }
      }
    };
    this.__deletionAdapterOfTestEntity = new EntityDeletionOrUpdateAdapter<TestEntity>(__db) {
      @Override
      public String createQuery() {
        // If the entity's `testTime` is null the bind below sets NULL, and in SQL `testTime =
        // NULL` is never true, so such a call deletes nothing.
        return "DELETE FROM `OffLineTestEntity` WHERE `testTime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TestEntity value) {
        if (value.getTestTime() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTestTime());
        }
      }
    };
    this.__preparedStmtOfDeleteOldest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery picks the first `limit` `testTime` values in ascending order, and the outer
        // DELETE removes every row whose `testTime` is in that set. With times A, B, B, C and a
        // limit of 2, the subquery returns A and B, and three rows are deleted. In SQLite a limit
        // of 0 deletes nothing, and a negative limit means no limit, so it clears the table.
        final String _query = "DELETE FROM OffLineTestEntity WHERE testTime IN (SELECT testTime FROM OffLineTestEntity ORDER BY testTime ASC LIMIT ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row is removed in one statement.
        final String _query = "DELETE FROM OffLineTestEntity";
        return _query;
      }
    };
  }

  @Override
  public void insert(final TestEntity testResult) {
    // Room throws here if the call is made inside a suspending transaction, which keeps this
    // blocking call from running on a coroutine's transaction thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTestEntity.insert(testResult);
      // The transaction is marked successful only if the insert returned without throwing;
      // otherwise `endTransaction` in the finally block rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TestEntity data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // `handle` binds this entity's `testTime` into the DELETE above and runs it; the count of
      // removed rows is not passed back to the caller.
      __deletionAdapterOfTestEntity.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOldest(final int limit) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released only after
    // `endTransaction`, so it is not handed to another call while this one is still using it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldest.acquire();
    int _argIndex = 1;
    // The single placeholder is the LIMIT of the subquery; `limit` widens from int to long for the
    // bind.
    _stmt.bindLong(_argIndex, limit);
    __db.beginTransaction();
    try {
      // The number of deleted rows is ignored, so callers cannot tell how many rows shared the
      // oldest `testTime` values.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release runs in finally so the statement goes back to the shared pool even when the delete
      // throws.
      __preparedStmtOfDeleteOldest.release(_stmt);
    }
  }

  @Override
  public void deleteAllData() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllData.acquire();
    __db.beginTransaction();
    try {
      // Runs inside the transaction, so a failure leaves the table unchanged after the rollback.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returning the statement lets later `deleteAllData` calls reuse it instead of compiling a
      // new one.
      __preparedStmtOfDeleteAllData.release(_stmt);
    }
  }

  @Override
  public List<TestEntity> getAllTestData() {
    // Rows come back sorted by `serialNumber` in ascending order, not by `testTime`, which is the
    // order the delete methods use.
    final String _sql = "SELECT * FROM OffLineTestEntity ORDER BY serialNumber ASC";
    // The 0 says the query has no bound arguments; the acquired query object is released in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // `false` means the cursor is not copied into memory before it is returned, and `null` means
    // the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once, before the loop. `getColumnIndexOrThrow`
      // fails fast if the table lacks a column that the entity expects.
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
      final int _cursorIndexOfSoftwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "softwareVersion");
      final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareVersion");
      final int _cursorIndexOfTestTime = CursorUtil.getColumnIndexOrThrow(_cursor, "testTime");
      final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
      final int _cursorIndexOfSampleNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleNumber");
      final int _cursorIndexOfSampleType = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleType");
      final int _cursorIndexOfOutpatientNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "outpatientNumber");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfProjectNum = CursorUtil.getColumnIndexOrThrow(_cursor, "projectNum");
      final int _cursorIndexOfTestResult = CursorUtil.getColumnIndexOrThrow(_cursor, "testResult");
      final int _cursorIndexOfProject1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "project1Name");
      final int _cursorIndexOfResult1 = CursorUtil.getColumnIndexOrThrow(_cursor, "result1");
      final int _cursorIndexOfProject2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "project2Name");
      final int _cursorIndexOfResult2 = CursorUtil.getColumnIndexOrThrow(_cursor, "result2");
      final int _cursorIndexOfProject3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "project3Name");
      final int _cursorIndexOfResult3 = CursorUtil.getColumnIndexOrThrow(_cursor, "result3");
      final int _cursorIndexOfT = CursorUtil.getColumnIndexOrThrow(_cursor, "t");
      final int _cursorIndexOfC = CursorUtil.getColumnIndexOrThrow(_cursor, "c");
      final int _cursorIndexOfX1 = CursorUtil.getColumnIndexOrThrow(_cursor, "x1");
      final int _cursorIndexOfX2 = CursorUtil.getColumnIndexOrThrow(_cursor, "x2");
      final int _cursorIndexOfX3 = CursorUtil.getColumnIndexOrThrow(_cursor, "x3");
      final int _cursorIndexOfX4 = CursorUtil.getColumnIndexOrThrow(_cursor, "x4");
      final int _cursorIndexOfBatch = CursorUtil.getColumnIndexOrThrow(_cursor, "batch");
      final int _cursorIndexOfSampleData = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleData");
      // The list is presized from the cursor's row count; an empty table yields an empty list,
      // never null.
      final List<TestEntity> _result = new ArrayList<TestEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        final String _tmpDeviceType;
        _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
        final String _tmpSn;
        _tmpSn = _cursor.getString(_cursorIndexOfSn);
        final String _tmpSoftwareVersion;
        _tmpSoftwareVersion = _cursor.getString(_cursorIndexOfSoftwareVersion);
        final String _tmpFirmwareVersion;
        _tmpFirmwareVersion = _cursor.getString(_cursorIndexOfFirmwareVersion);
        final String _tmpTestTime;
        _tmpTestTime = _cursor.getString(_cursorIndexOfTestTime);
        final String _tmpSerialNumber;
        _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
        final String _tmpSampleNumber;
        _tmpSampleNumber = _cursor.getString(_cursorIndexOfSampleNumber);
        final String _tmpSampleType;
        _tmpSampleType = _cursor.getString(_cursorIndexOfSampleType);
        final String _tmpOutpatientNumber;
        _tmpOutpatientNumber = _cursor.getString(_cursorIndexOfOutpatientNumber);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpSex;
        _tmpSex = _cursor.getString(_cursorIndexOfSex);
        final int _tmpAge;
        // `getInt` on a NULL column of an Android SQLite cursor returns 0, so a stored NULL `age`
        // or `projectNum` reads back as 0.
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        final int _tmpProjectNum;
        _tmpProjectNum = _cursor.getInt(_cursorIndexOfProjectNum);
        final String _tmpTestResult;
        _tmpTestResult = _cursor.getString(_cursorIndexOfTestResult);
        final String _tmpProject1Name;
        _tmpProject1Name = _cursor.getString(_cursorIndexOfProject1Name);
        final String _tmpResult1;
        _tmpResult1 = _cursor.getString(_cursorIndexOfResult1);
        final String _tmpProject2Name;
        _tmpProject2Name = _cursor.getString(_cursorIndexOfProject2Name);
        final String _tmpResult2;
        _tmpResult2 = _cursor.getString(_cursorIndexOfResult2);
        final String _tmpProject3Name;
        _tmpProject3Name = _cursor.getString(_cursorIndexOfProject3Name);
        final String _tmpResult3;
        _tmpResult3 = _cursor.getString(_cursorIndexOfResult3);
        final String _tmpT;
        _tmpT = _cursor.getString(_cursorIndexOfT);
        final String _tmpC;
        _tmpC = _cursor.getString(_cursorIndexOfC);
        final String _tmpX1;
        _tmpX1 = _cursor.getString(_cursorIndexOfX1);
        final String _tmpX2;
        _tmpX2 = _cursor.getString(_cursorIndexOfX2);
        final String _tmpX3;
        _tmpX3 = _cursor.getString(_cursorIndexOfX3);
        final String _tmpX4;
        _tmpX4 = _cursor.getString(_cursorIndexOfX4);
        final String _tmpBatch;
        _tmpBatch = _cursor.getString(_cursorIndexOfBatch);
        final String _tmpSampleData;
        _tmpSampleData = _cursor.getString(_cursorIndexOfSampleData);
        // The arguments follow the same 30-column order as the insert binding; swapping two String
        // arguments here would still compile but would put values into the wrong fields.
        _result.add(new TestEntity(_tmpUsername,_tmpDeviceType,_tmpSn,_tmpSoftwareVersion,_tmpFirmwareVersion,_tmpTestTime,_tmpSerialNumber,_tmpSampleNumber,_tmpSampleType,_tmpOutpatientNumber,_tmpName,_tmpSex,_tmpAge,_tmpNotes,_tmpProjectNum,_tmpTestResult,_tmpProject1Name,_tmpResult1,_tmpProject2Name,_tmpResult2,_tmpProject3Name,_tmpResult3,_tmpT,_tmpC,_tmpX1,_tmpX2,_tmpX3,_tmpX4,_tmpBatch,_tmpSampleData));
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if building an entity throws midway, so
      // no half-built list is returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM OffLineTestEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // `COUNT(*)` yields exactly one row even for an empty table, so this branch normally reads
      // the count, and the 0 fallback covers a cursor with no rows.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
