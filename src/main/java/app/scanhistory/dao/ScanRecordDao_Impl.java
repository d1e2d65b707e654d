/*
 * Stores and reads scan history rows in Room's ScanRecordInfo table. The constructor builds one
 * insertion adapter and three shared delete statements. Each write acquires its statement, binds
 * its argument, runs it inside a transaction and releases it again. insertRecord and clearRecords
 * are suspend calls run through CoroutinesRoom.execute. deleteRecordsBefore, deleteRecord and
 * getRecords block the calling thread.
 */
package app.scanhistory.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenbefen.android.lib_room.entity.ScanRecordInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** Room's implementation of ScanRecordDao (the form room-compiler generates). */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScanRecordDao_Impl implements ScanRecordDao {
  // The database that every statement and query runs against; its transaction calls wrap each
  // write.
  private final RoomDatabase __db;

  // Binds an entity to an INSERT OR REPLACE, so a row that clashes on a unique key is replaced
  // rather than making the insert fail.
  private final EntityInsertionAdapter<ScanRecordInfo> __insertionAdapterOfScanRecordInfo;

  // A SharedSQLiteStatement reuses one compiled statement while it is free, so every acquire must
  // be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteRecordsBefore;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRecord;

  private final SharedSQLiteStatement __preparedStmtOfClearRecords;

  public ScanRecordDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScanRecordInfo = new EntityInsertionAdapter<ScanRecordInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Placeholder 1 takes the timestamp and placeholder 2 takes recordContent, matching the
        // order in bind below.
        return "INSERT OR REPLACE INTO `ScanRecordInfo` (`timestamp`,`recordContent`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final ScanRecordInfo entity) {
        statement.bindLong(1, entity.getTimestamp());
        statement.bindString(2, entity.getRecordContent());
      }
    };
    this.__preparedStmtOfDeleteRecordsBefore = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The comparison is strict, so deleteRecordsBefore(1000) keeps a row whose timestamp is
        // 1000 and removes one at 999.
        final String _query = "DELETE FROM ScanRecordInfo WHERE timestamp < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRecord = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every row whose timestamp equals the argument; if none match, nothing changes.
        final String _query = "DELETE FROM ScanRecordInfo WHERE timestamp = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearRecords = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM ScanRecordInfo";
        return _query;
      }
    };
  }

  @Override
  public Object insertRecord(final ScanRecordInfo record, final Continuation<? super Unit> $completion) {
    // The true flag tells CoroutinesRoom that the block is a transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfScanRecordInfo.insert(record);
          // The insert is committed only when it is marked successful before endTransaction; if
          // insert throws, endTransaction rolls it back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public void deleteRecordsBefore(final long timestamp) {
    // Room checks that this blocking call is not made while a suspending transaction is open.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecordsBefore.acquire();
    int _argIndex = 1;
    // The single placeholder is at index 1.
    _stmt.bindLong(_argIndex, timestamp);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Releasing in finally returns the shared statement even when the delete or the transaction
      // throws.
      __preparedStmtOfDeleteRecordsBefore.release(_stmt);
    }
  }

  @Override
  public void deleteRecord(final long scanTime) {
    // Uses the same guard and acquire, transaction, release pattern as deleteRecordsBefore.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecord.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, scanTime);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteRecord.release(_stmt);
    }
  }

  @Override
  public Object clearRecords(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Acquired inside call(), so the statement is held only while the coroutine's block runs.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearRecords.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearRecords.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public List<ScanRecordInfo> getRecords() {
    // Newest records come first.
    final String _sql = "SELECT * FROM ScanRecordInfo ORDER BY timestamp DESC";
    // The query has no placeholders, so it takes 0 arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false flag means the cursor is not copied into memory first, and null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws if the column is missing from the result, rather than reading the wrong index.
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfRecordContent = CursorUtil.getColumnIndexOrThrow(_cursor, "recordContent");
      // Presized to the row count; an empty table gives an empty list, never null.
      final List<ScanRecordInfo> _result = new ArrayList<ScanRecordInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ScanRecordInfo _item;
        final long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpRecordContent = _cursor.getString(_cursorIndexOfRecordContent);
        _item = new ScanRecordInfo(_tmpTimestamp, _tmpRecordContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing returns the query object to Room's pool once the cursor is closed.
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // This DAO uses no type converters.
    return Collections.emptyList();
  }
}
