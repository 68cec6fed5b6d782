/*
 * Stores and reads rows of the cloud_file_cache table through a Room database, with each data
 * method exposed as a Kotlin suspend function that Java sees as a method taking a Continuation and
 * returning Object. Writes go through CoroutinesRoom.execute with the transaction flag set and
 * also wrap their statement in begin, mark-successful and end calls. Reads run without that flag
 * but with a cancellation signal, so a cancelled coroutine can stop a running query. The
 * constructor builds one insertion adapter and three reusable delete statements over the shared
 * database handle, and each delete and read method borrows a statement and hands it back in a
 * finally block. Reading turns cursor rows into CloudFileCacheEntity objects by column name,
 * mapping SQL NULL to Java null for the twelve text columns and reading syncTime as a long.
 */
package com.bridebex.aicard.room;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CloudFileCacheDao_Impl implements CloudFileCacheDao {
  // Shared database handle used by every operation. All statements, transactions and cursors in
  // this class are opened against it.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE statement for one entity or a list. Both insert and
  // insertAll share it, so a change to the column list or bind order affects both.
  private final EntityInsertionAdapter<CloudFileCacheEntity> __insertionAdapterOfCloudFileCacheEntity;

  // Compiled once and reused across calls through acquire and release. A caller must release the
  // statement after use, or later calls cannot reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCloudFileInfoId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByCloudUploadId;

  // Reusable statement with no WHERE clause, so running it empties the whole table.
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  // Only sets up the statements here. No SQL is run until a DAO method executes, and every
  // statement is bound to the database passed in.
  public CloudFileCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCloudFileCacheEntity = new EntityInsertionAdapter<CloudFileCacheEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE means that an insert clashing with an existing key or unique constraint
        // deletes the old row and writes the new one, rather than failing. The thirteen
        // placeholders map by position to the thirteen columns listed.
        return "INSERT OR REPLACE INTO `cloud_file_cache` (`cloudFileInfoId`,`cloudUploadId`,`fileName`,`cloudTextContent`,`cloudFolderId`,`cloudAudioDuration`,`cloudAudioSize`,`cloudAudioSourcePath`,`createTime`,`changeTime`,`fileFrom`,`userId`,`syncTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CloudFileCacheEntity value) {
        // Placeholder indexes start at 1 and must follow the column order in createQuery. Each
        // text getter that returns null is bound as SQL NULL instead of a string.
        if (value.getCloudFileInfoId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCloudFileInfoId());
        }
        if (value.getCloudUploadId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCloudUploadId());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileName());
        }
        if (value.getCloudTextContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCloudTextContent());
        }
        if (value.getCloudFolderId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCloudFolderId());
        }
        if (value.getCloudAudioDuration() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCloudAudioDuration());
        }
        if (value.getCloudAudioSize() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCloudAudioSize());
        }
        if (value.getCloudAudioSourcePath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCloudAudioSourcePath());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCreateTime());
        }
        if (value.getChangeTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getChangeTime());
        }
        if (value.getFileFrom() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFileFrom());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUserId());
        }
        // syncTime is read as a primitive long, so it has no null branch and is always bound as a
        // number. It is also the sort key used by getAll.
        stmt.bindLong(13, value.getSyncTime());
      }
    };
    // The cloudFileInfoId parameter is bound into this statement at call time. The SQL text itself
    // is fixed and compiled only once.
    this.__preparedStmtOfDeleteByCloudFileInfoId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cloud_file_cache WHERE cloudFileInfoId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByCloudUploadId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cloud_file_cache WHERE cloudUploadId = ?";
        return _query;
      }
    };
    // Deletes every row. The read methods will return an empty list or null afterwards until new
    // rows are inserted.
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cloud_file_cache";
        return _query;
      }
    };
  }

  // Suspends until the row has been written. The true flag tells CoroutinesRoom to run the block
  // on Room's transaction executor instead of the caller's thread.
  @Override
  public Object insert(final CloudFileCacheEntity entry,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped. endTransaction in the finally
        // block then rolls the transaction back, so no partial write stays in the table.
        __db.beginTransaction();
        try {
          __insertionAdapterOfCloudFileCacheEntity.insert(entry);
          // Without this call, endTransaction would roll back the insert even though it succeeded.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Writes the whole list inside one transaction. If one row fails, the rows already inserted are
  // rolled back as well. An empty list commits an empty transaction and changes nothing.
  @Override
  public Object insertAll(final List<CloudFileCacheEntity> entries,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the shared INSERT OR REPLACE once per element. Two entries with the same key
          // leave only the later one in the table.
          __insertionAdapterOfCloudFileCacheEntity.insert(entries);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Removes the rows whose cloudFileInfoId equals the argument. If no row matches, it completes
  // normally without error.
  @Override
  public Object deleteByCloudFileInfoId(final String cloudFileInfoId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Borrows the shared compiled statement. The matching release in the outer finally block
        // returns it even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCloudFileInfoId.acquire();
        int _argIndex = 1;
        // A null argument is bound as SQL NULL. Because "= NULL" is never true in SQL, this call
        // then deletes no rows.
        if (cloudFileInfoId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, cloudFileInfoId);
        }
        // Two nested try blocks end the transaction first and release the statement second. This
        // order is kept even when executeUpdateDelete fails.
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
          // Releasing lets a later call reuse the same compiled statement instead of preparing a
          // new one.
          __preparedStmtOfDeleteByCloudFileInfoId.release(_stmt);
        }
      }
    }, $completion);
  }

  // Same flow as deleteByCloudFileInfoId but matches on cloudUploadId. It removes every row with
  // that value, not just one.
  @Override
  public Object deleteByCloudUploadId(final String cloudUploadId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCloudUploadId.acquire();
        int _argIndex = 1;
        // As with the other delete, a null argument matches no rows because SQL equality with NULL
        // is never true.
        if (cloudUploadId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, cloudUploadId);
        }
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
          __preparedStmtOfDeleteByCloudUploadId.release(_stmt);
        }
      }
    }, $completion);
  }

  // Takes no parameters, so nothing is bound before the statement is executed.
  @Override
  public Object clearAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquire comes before the try block. If acquire throws, there is nothing to release.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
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
          __preparedStmtOfClearAll.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns every cached row, newest syncTime first. An empty table gives an empty list, never
  // null.
  @Override
  public Object getAll(final Continuation<? super List<CloudFileCacheEntity>> $completion) {
    final String _sql = "SELECT * FROM cloud_file_cache ORDER BY syncTime DESC";
    // Takes a pooled query object with zero bind arguments. The finally block inside call() hands
    // it back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This signal is passed to CoroutinesRoom.execute so that cancelling the calling coroutine can
    // interrupt the query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs the read outside a transaction on Room's query executor.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CloudFileCacheEntity>>() {
      @Override
      public List<CloudFileCacheEntity> call() throws Exception {
        // The null argument passes no cancellation signal to the cursor query itself. Cancellation
        // is left to the signal given to CoroutinesRoom.execute.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is looked up once before the row loop. getColumnIndexOrThrow fails
          // fast if the table lacks a column the entity expects.
          final int _cursorIndexOfCloudFileInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudFileInfoId");
          final int _cursorIndexOfCloudUploadId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUploadId");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfCloudTextContent = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudTextContent");
          final int _cursorIndexOfCloudFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudFolderId");
          final int _cursorIndexOfCloudAudioDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudAudioDuration");
          final int _cursorIndexOfCloudAudioSize = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudAudioSize");
          final int _cursorIndexOfCloudAudioSourcePath = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudAudioSourcePath");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfChangeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "changeTime");
          final int _cursorIndexOfFileFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "fileFrom");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
          // Pre-sizes the list to the row count the cursor reports, so the list does not grow
          // while rows are added.
          final List<CloudFileCacheEntity> _result = new ArrayList<CloudFileCacheEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CloudFileCacheEntity _item;
            final String _tmpCloudFileInfoId;
            // Checking isNull first keeps SQL NULL as Java null instead of relying on what
            // getString returns for a null column.
            if (_cursor.isNull(_cursorIndexOfCloudFileInfoId)) {
              _tmpCloudFileInfoId = null;
            } else {
              _tmpCloudFileInfoId = _cursor.getString(_cursorIndexOfCloudFileInfoId);
            }
            final String _tmpCloudUploadId;
            if (_cursor.isNull(_cursorIndexOfCloudUploadId)) {
              _tmpCloudUploadId = null;
            } else {
              _tmpCloudUploadId = _cursor.getString(_cursorIndexOfCloudUploadId);
            }
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final String _tmpCloudTextContent;
            if (_cursor.isNull(_cursorIndexOfCloudTextContent)) {
              _tmpCloudTextContent = null;
            } else {
              _tmpCloudTextContent = _cursor.getString(_cursorIndexOfCloudTextContent);
            }
            final String _tmpCloudFolderId;
            if (_cursor.isNull(_cursorIndexOfCloudFolderId)) {
              _tmpCloudFolderId = null;
            } else {
              _tmpCloudFolderId = _cursor.getString(_cursorIndexOfCloudFolderId);
            }
            final String _tmpCloudAudioDuration;
            if (_cursor.isNull(_cursorIndexOfCloudAudioDuration)) {
              _tmpCloudAudioDuration = null;
            } else {
              _tmpCloudAudioDuration = _cursor.getString(_cursorIndexOfCloudAudioDuration);
            }
            final String _tmpCloudAudioSize;
            if (_cursor.isNull(_cursorIndexOfCloudAudioSize)) {
              _tmpCloudAudioSize = null;
            } else {
              _tmpCloudAudioSize = _cursor.getString(_cursorIndexOfCloudAudioSize);
            }
            final String _tmpCloudAudioSourcePath;
            if (_cursor.isNull(_cursorIndexOfCloudAudioSourcePath)) {
              _tmpCloudAudioSourcePath = null;
            } else {
              _tmpCloudAudioSourcePath = _cursor.getString(_cursorIndexOfCloudAudioSourcePath);
            }
            final String _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            }
            final String _tmpChangeTime;
            if (_cursor.isNull(_cursorIndexOfChangeTime)) {
              _tmpChangeTime = null;
            } else {
              _tmpChangeTime = _cursor.getString(_cursorIndexOfChangeTime);
            }
            final String _tmpFileFrom;
            if (_cursor.isNull(_cursorIndexOfFileFrom)) {
              _tmpFileFrom = null;
            } else {
              _tmpFileFrom = _cursor.getString(_cursorIndexOfFileFrom);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final long _tmpSyncTime;
            // No null check is made here. The value comes straight from getLong, matching the
            // primitive long used when binding.
            _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
            // Constructor arguments follow the column order of the table. Reordering fields in the
            // entity's constructor would need the same change here and in the single-row readers.
            _item = new CloudFileCacheEntity(_tmpCloudFileInfoId,_tmpCloudUploadId,_tmpFileName,_tmpCloudTextContent,_tmpCloudFolderId,_tmpCloudAudioDuration,_tmpCloudAudioSize,_tmpCloudAudioSourcePath,_tmpCreateTime,_tmpChangeTime,_tmpFileFrom,_tmpUserId,_tmpSyncTime);
            _result.add(_item);
          }
          // Rows come out in the order the cursor yields them, which follows ORDER BY syncTime
          // DESC. For example, rows with syncTime 300, 100 and 200 come back as 300, 200, 100.
          return _result;
        } finally {
          // The cursor is closed and the pooled query released on both success and failure. This
          // stops cursors from leaking when mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Looks up a single row by cloudFileInfoId and resolves to null when none matches.
  @Override
  public Object getByCloudFileInfoId(final String cloudFileInfoId,
      final Continuation<? super CloudFileCacheEntity> $completion) {
    // LIMIT 1 caps the result at one row. If several rows share the value, SQL does not define
    // which one comes back because there is no ORDER BY.
    final String _sql = "SELECT * FROM cloud_file_cache WHERE cloudFileInfoId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound before the query is handed to the executor, so the statement is
    // complete when call() runs.
    if (cloudFileInfoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cloudFileInfoId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // A read outside a transaction, made cancellable in the same way as getAll.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CloudFileCacheEntity>() {
      @Override
      public CloudFileCacheEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCloudFileInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudFileInfoId");
          final int _cursorIndexOfCloudUploadId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUploadId");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfCloudTextContent = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudTextContent");
          final int _cursorIndexOfCloudFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudFolderId");
          final int _cursorIndexOfCloudAudioDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudAudioDuration");
          final int _cursorIndexOfCloudAudioSize = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudAudioSize");
          final int _cursorIndexOfCloudAudioSourcePath = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudAudioSourcePath");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfChangeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "changeTime");
          final int _cursorIndexOfFileFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "fileFrom");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
          final CloudFileCacheEntity _result;
          // moveToFirst is false on an empty cursor. In that case the method skips mapping and
          // returns null.
          if (_cursor.moveToFirst()) {
            final String _tmpCloudFileInfoId;
            if (_cursor.isNull(_cursorIndexOfCloudFileInfoId)) {
              _tmpCloudFileInfoId = null;
            } else {
              _tmpCloudFileInfoId = _cursor.getString(_cursorIndexOfCloudFileInfoId);
            }
            final String _tmpCloudUploadId;
            if (_cursor.isNull(_cursorIndexOfCloudUploadId)) {
              _tmpCloudUploadId = null;
            } else {
              _tmpCloudUploadId = _cursor.getString(_cursorIndexOfCloudUploadId);
            }
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final String _tmpCloudTextContent;
            if (_cursor.isNull(_cursorIndexOfCloudTextContent)) {
              _tmpCloudTextContent = null;
            } else {
              _tmpCloudTextContent = _cursor.getString(_cursorIndexOfCloudTextContent);
            }
            final String _tmpCloudFolderId;
            if (_cursor.isNull(_cursorIndexOfCloudFolderId)) {
              _tmpCloudFolderId = null;
            } else {
              _tmpCloudFolderId = _cursor.getString(_cursorIndexOfCloudFolderId);
            }
            final String _tmpCloudAudioDuration;
            if (_cursor.isNull(_cursorIndexOfCloudAudioDuration)) {
              _tmpCloudAudioDuration = null;
            } else {
              _tmpCloudAudioDuration = _cursor.getString(_cursorIndexOfCloudAudioDuration);
            }
            final String _tmpCloudAudioSize;
            if (_cursor.isNull(_cursorIndexOfCloudAudioSize)) {
              _tmpCloudAudioSize = null;
            } else {
              _tmpCloudAudioSize = _cursor.getString(_cursorIndexOfCloudAudioSize);
            }
            final String _tmpCloudAudioSourcePath;
            if (_cursor.isNull(_cursorIndexOfCloudAudioSourcePath)) {
              _tmpCloudAudioSourcePath = null;
            } else {
              _tmpCloudAudioSourcePath = _cursor.getString(_cursorIndexOfCloudAudioSourcePath);
            }
            final String _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            }
            final String _tmpChangeTime;
            if (_cursor.isNull(_cursorIndexOfChangeTime)) {
              _tmpChangeTime = null;
            } else {
              _tmpChangeTime = _cursor.getString(_cursorIndexOfChangeTime);
            }
            final String _tmpFileFrom;
            if (_cursor.isNull(_cursorIndexOfFileFrom)) {
              _tmpFileFrom = null;
            } else {
              _tmpFileFrom = _cursor.getString(_cursorIndexOfFileFrom);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final long _tmpSyncTime;
            _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
            _result = new CloudFileCacheEntity(_tmpCloudFileInfoId,_tmpCloudUploadId,_tmpFileName,_tmpCloudTextContent,_tmpCloudFolderId,_tmpCloudAudioDuration,_tmpCloudAudioSize,_tmpCloudAudioSourcePath,_tmpCreateTime,_tmpChangeTime,_tmpFileFrom,_tmpUserId,_tmpSyncTime);
          } else {
            // A missing row gives null rather than an exception, so callers must handle a null
            // result.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Same lookup as getByCloudFileInfoId but keyed on cloudUploadId. It returns at most one
  // matching row, or null when none exists.
  @Override
  public Object getByCloudUploadId(final String cloudUploadId,
      final Continuation<? super CloudFileCacheEntity> $completion) {
    // With LIMIT 1 and no ordering, which row is returned is not defined when several rows share
    // the same cloudUploadId.
    final String _sql = "SELECT * FROM cloud_file_cache WHERE cloudUploadId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL. Since "= NULL" never matches, such a lookup always
    // resolves to null.
    if (cloudUploadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cloudUploadId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CloudFileCacheEntity>() {
      @Override
      public CloudFileCacheEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCloudFileInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudFileInfoId");
          final int _cursorIndexOfCloudUploadId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUploadId");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfCloudTextContent = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudTextContent");
          final int _cursorIndexOfCloudFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudFolderId");
          final int _cursorIndexOfCloudAudioDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudAudioDuration");
          final int _cursorIndexOfCloudAudioSize = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudAudioSize");
          final int _cursorIndexOfCloudAudioSourcePath = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudAudioSourcePath");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfChangeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "changeTime");
          final int _cursorIndexOfFileFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "fileFrom");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
          final CloudFileCacheEntity _result;
          // Maps at most one row. Any further rows never exist, because the query is limited to
          // one.
          if (_cursor.moveToFirst()) {
            final String _tmpCloudFileInfoId;
            if (_cursor.isNull(_cursorIndexOfCloudFileInfoId)) {
              _tmpCloudFileInfoId = null;
            } else {
              _tmpCloudFileInfoId = _cursor.getString(_cursorIndexOfCloudFileInfoId);
            }
            final String _tmpCloudUploadId;
            if (_cursor.isNull(_cursorIndexOfCloudUploadId)) {
              _tmpCloudUploadId = null;
            } else {
              _tmpCloudUploadId = _cursor.getString(_cursorIndexOfCloudUploadId);
            }
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final String _tmpCloudTextContent;
            if (_cursor.isNull(_cursorIndexOfCloudTextContent)) {
              _tmpCloudTextContent = null;
            } else {
              _tmpCloudTextContent = _cursor.getString(_cursorIndexOfCloudTextContent);
            }
            final String _tmpCloudFolderId;
            if (_cursor.isNull(_cursorIndexOfCloudFolderId)) {
              _tmpCloudFolderId = null;
            } else {
              _tmpCloudFolderId = _cursor.getString(_cursorIndexOfCloudFolderId);
            }
            final String _tmpCloudAudioDuration;
            if (_cursor.isNull(_cursorIndexOfCloudAudioDuration)) {
              _tmpCloudAudioDuration = null;
            } else {
              _tmpCloudAudioDuration = _cursor.getString(_cursorIndexOfCloudAudioDuration);
            }
            final String _tmpCloudAudioSize;
            if (_cursor.isNull(_cursorIndexOfCloudAudioSize)) {
              _tmpCloudAudioSize = null;
            } else {
              _tmpCloudAudioSize = _cursor.getString(_cursorIndexOfCloudAudioSize);
            }
            final String _tmpCloudAudioSourcePath;
            if (_cursor.isNull(_cursorIndexOfCloudAudioSourcePath)) {
              _tmpCloudAudioSourcePath = null;
            } else {
              _tmpCloudAudioSourcePath = _cursor.getString(_cursorIndexOfCloudAudioSourcePath);
            }
            final String _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            }
            final String _tmpChangeTime;
            if (_cursor.isNull(_cursorIndexOfChangeTime)) {
              _tmpChangeTime = null;
            } else {
              _tmpChangeTime = _cursor.getString(_cursorIndexOfChangeTime);
            }
            final String _tmpFileFrom;
            if (_cursor.isNull(_cursorIndexOfFileFrom)) {
              _tmpFileFrom = null;
            } else {
              _tmpFileFrom = _cursor.getString(_cursorIndexOfFileFrom);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final long _tmpSyncTime;
            _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
            _result = new CloudFileCacheEntity(_tmpCloudFileInfoId,_tmpCloudUploadId,_tmpFileName,_tmpCloudTextContent,_tmpCloudFolderId,_tmpCloudAudioDuration,_tmpCloudAudioSize,_tmpCloudAudioSourcePath,_tmpCreateTime,_tmpChangeTime,_tmpFileFrom,_tmpUserId,_tmpSyncTime);
          } else {
            // An empty result is reported as null, the same as in getByCloudFileInfoId.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns an empty list because every column here is read and written directly as a String or a
  // long, with no type converter involved.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
