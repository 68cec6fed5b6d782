/*
 * Stores and reads upload records in the upload_results table through Room. Every public method
 * wraps its SQL in a Callable and passes it to CoroutinesRoom.execute, so callers get their result
 * through the Continuation rather than as a direct return. Insert and the two deletes run inside a
 * transaction that is begun and then ended in a finally block. The delete statements are shared,
 * reused statements that must be acquired, bound, executed and released in that order. Reads bind
 * a pooled query, map each cursor row to an UploadEntity by column name, and release the cursor
 * and the query when done.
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
public final class UploadDao_Impl implements UploadDao {
  // Database that every statement and transaction below runs against; the constructor assigns it
  // before building the adapter and shared statements from it.
  private final RoomDatabase __db;

  // Holds the compiled insert-or-replace statement and binds one UploadEntity into it; only insert
  // uses it.
  private final EntityInsertionAdapter<UploadEntity> __insertionAdapterOfUploadEntity;

  // Cached compiled delete-by-md5 statement; acquire hands it out and release returns it, so each
  // use must pair the two even when execution throws.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByFileMd5;

  // Same acquire/release pattern as the md5 statement, keyed on taskId instead.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByFileTaskId;

  public UploadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadEntity = new EntityInsertionAdapter<UploadEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL and any other id unchanged; with OR REPLACE, a row
        // whose id already exists in the table overwrites that row instead of failing.
        return "INSERT OR REPLACE INTO `upload_results` (`id`,`fileMd5`,`objectName`,`ossPath`,`fileName`,`uploadTime`,`taskId`,`language`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, UploadEntity value) {
        // Bind indexes 1 to 8 follow the column order listed in createQuery; the two long fields
        // bind directly, while each String field is checked so a null value goes through bindNull
        // instead of bindString.
        stmt.bindLong(1, value.getId());
        if (value.getFileMd5() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileMd5());
        }
        if (value.getObjectName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getObjectName());
        }
        if (value.getOssPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOssPath());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFileName());
        }
        stmt.bindLong(6, value.getUploadTime());
        if (value.getTaskId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTaskId());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLanguage());
        }
      }
    };
    this.__preparedStmtOfDeleteByFileMd5 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single argument is the md5; SQL equality against NULL is never true, so a null md5
        // deletes no rows.
        final String _query = "DELETE FROM upload_results WHERE fileMd5 = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByFileTaskId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM upload_results WHERE taskId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final UploadEntity uploadEntity,
      final Continuation<? super Unit> continuation) {
    // The true flag asks Room to run the callable on its transaction executor; if the insert
    // throws, endTransaction runs without setTransactionSuccessful and the insert is rolled back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUploadEntity.insert(uploadEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteByFileMd5(final String fileMd5, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Binding happens before the inner try, but the outer finally still returns the shared
        // statement if binding or execution fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFileMd5.acquire();
        int _argIndex = 1;
        if (fileMd5 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, fileMd5);
        }
        try {
          __db.beginTransaction();
          try {
            // The count of deleted rows is discarded; callers only learn that the call completed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByFileMd5.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteByFileTaskId(final String taskId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Mirrors deleteByFileMd5 with the taskId statement; a null taskId binds NULL and
        // therefore matches no row.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFileTaskId.acquire();
        int _argIndex = 1;
        if (taskId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, taskId);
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
          __preparedStmtOfDeleteByFileTaskId.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllUploadResults(final Continuation<? super List<UploadEntity>> continuation) {
    // Newest first: uploadTime values 300, 100 and 200 come back in the order 300, 200, 100.
    final String _sql = "SELECT * FROM upload_results ORDER BY uploadTime DESC";
    // No arguments to bind; the pooled query object is released in the finally block after the
    // cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets cancellation of the calling coroutine cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UploadEntity>>() {
      @Override
      public List<UploadEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the mapping does not depend on the column order of
          // SELECT *; a missing column throws here, before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMd5");
          final int _cursorIndexOfObjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "objectName");
          final int _cursorIndexOfOssPath = CursorUtil.getColumnIndexOrThrow(_cursor, "ossPath");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfUploadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadTime");
          final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          // The cursor's row count presizes the list; an empty table yields an empty list, never
          // null.
          final List<UploadEntity> _result = new ArrayList<UploadEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UploadEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFileMd5;
            // Each nullable text column is checked with isNull so that SQL NULL stays a Java null;
            // id and uploadTime are read with getLong.
            if (_cursor.isNull(_cursorIndexOfFileMd5)) {
              _tmpFileMd5 = null;
            } else {
              _tmpFileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
            }
            final String _tmpObjectName;
            if (_cursor.isNull(_cursorIndexOfObjectName)) {
              _tmpObjectName = null;
            } else {
              _tmpObjectName = _cursor.getString(_cursorIndexOfObjectName);
            }
            final String _tmpOssPath;
            if (_cursor.isNull(_cursorIndexOfOssPath)) {
              _tmpOssPath = null;
            } else {
              _tmpOssPath = _cursor.getString(_cursorIndexOfOssPath);
            }
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final long _tmpUploadTime;
            _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            final String _tmpTaskId;
            if (_cursor.isNull(_cursorIndexOfTaskId)) {
              _tmpTaskId = null;
            } else {
              _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
            }
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            // Arguments are positional and must follow the UploadEntity constructor's parameter
            // order.
            _item = new UploadEntity(_tmpId,_tmpFileMd5,_tmpObjectName,_tmpOssPath,_tmpFileName,_tmpUploadTime,_tmpTaskId,_tmpLanguage);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the statement goes back to the pool; both steps run even
          // when mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getLatestByFileMd5(final String fileMd5,
      final Continuation<? super UploadEntity> continuation) {
    // LIMIT 1 with descending uploadTime picks the most recent record for the md5; among rows with
    // equal times, which one is returned is not defined.
    final String _sql = "SELECT * FROM upload_results WHERE fileMd5 = ? ORDER BY uploadTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound right after acquiring and outside the Callable, so the query is complete before the
    // executor runs it.
    if (fileMd5 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileMd5);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UploadEntity>() {
      @Override
      public UploadEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMd5");
          final int _cursorIndexOfObjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "objectName");
          final int _cursorIndexOfOssPath = CursorUtil.getColumnIndexOrThrow(_cursor, "ossPath");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfUploadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadTime");
          final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final UploadEntity _result;
          // moveToFirst returns false when no row matches, and the method then yields null, which
          // callers must handle.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFileMd5;
            if (_cursor.isNull(_cursorIndexOfFileMd5)) {
              _tmpFileMd5 = null;
            } else {
              _tmpFileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
            }
            final String _tmpObjectName;
            if (_cursor.isNull(_cursorIndexOfObjectName)) {
              _tmpObjectName = null;
            } else {
              _tmpObjectName = _cursor.getString(_cursorIndexOfObjectName);
            }
            final String _tmpOssPath;
            if (_cursor.isNull(_cursorIndexOfOssPath)) {
              _tmpOssPath = null;
            } else {
              _tmpOssPath = _cursor.getString(_cursorIndexOfOssPath);
            }
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final long _tmpUploadTime;
            _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            final String _tmpTaskId;
            if (_cursor.isNull(_cursorIndexOfTaskId)) {
              _tmpTaskId = null;
            } else {
              _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
            }
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            _result = new UploadEntity(_tmpId,_tmpFileMd5,_tmpObjectName,_tmpOssPath,_tmpFileName,_tmpUploadTime,_tmpTaskId,_tmpLanguage);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns an empty list because every column maps directly to a long or a String, so no type
  // converter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
