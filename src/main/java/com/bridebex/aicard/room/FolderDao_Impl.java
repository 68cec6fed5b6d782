/*
 * Implements FolderDao over the folder_results table, turning each suspend call into a Callable
 * that CoroutinesRoom.execute runs. Write objects are built once in the constructor and live as
 * long as the instance. Each write opens its own transaction, marks it successful only after the
 * statement finishes, and ends it in a finally block, so an exception rolls the write back. Reads
 * build a fresh RoomSQLiteQuery per call and map each cursor row into a FolderEntity by column
 * name. The columns id, folderName, cloudId and syncTime are always bound and read in that order,
 * and only folderName and cloudId may be null.
 */
package com.bridebex.aicard.room;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FolderDao_Impl implements FolderDao {
  // Database every adapter and statement below is tied to; it also opens and closes the
  // transactions around each write.
  private final RoomDatabase __db;

  // Adapter for insert; because of OR IGNORE, a row that conflicts with an existing one is skipped
  // rather than raising an error.
  private final EntityInsertionAdapter<FolderEntity> __insertionAdapterOfFolderEntity;

  // Same columns and binding as the adapter above, but with OR REPLACE, so a conflicting row is
  // removed and this one written in its place; insertOrReplace uses it.
  private final EntityInsertionAdapter<FolderEntity> __insertionAdapterOfFolderEntity_1;

  // Adapter for update; it matches the row by the entity's id and overwrites all four columns.
  private final EntityDeletionOrUpdateAdapter<FolderEntity> __updateAdapterOfFolderEntity;

  // Reusable compiled statements, one per fixed SQL string; acquire hands out the statement and
  // release must be called before it can be shared again.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCloudInfo;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFolderName;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFolder;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByCloudId;

  // Builds every adapter and shared statement up front, so later calls only bind values and
  // execute.
  public FolderDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFolderEntity = new EntityInsertionAdapter<FolderEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns an id of 0 into NULL and leaves the key to the database, while any other id
        // is kept; for example id 0 binds as NULL and id 7 stays 7.
        return "INSERT OR IGNORE INTO `folder_results` (`id`,`folderName`,`cloudId`,`syncTime`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FolderEntity entity) {
        statement.bindLong(1, entity.getId());
        // folderName and cloudId are nullable on the entity, so each one binds SQL NULL instead of
        // calling a typed bind on null.
        if (entity.getFolderName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFolderName());
        }
        if (entity.getCloudId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getCloudId());
        }
        // syncTime is a primitive long and is always bound, with no null check.
        statement.bindLong(4, entity.getSyncTime());
      }
    };
    this.__insertionAdapterOfFolderEntity_1 = new EntityInsertionAdapter<FolderEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `folder_results` (`id`,`folderName`,`cloudId`,`syncTime`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FolderEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getFolderName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFolderName());
        }
        if (entity.getCloudId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getCloudId());
        }
        statement.bindLong(4, entity.getSyncTime());
      }
    };
    this.__updateAdapterOfFolderEntity = new EntityDeletionOrUpdateAdapter<FolderEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT stops the statement on a constraint conflict and undoes its change, which the
        // surrounding transaction in update then rolls back.
        return "UPDATE OR ABORT `folder_results` SET `id` = ?,`folderName` = ?,`cloudId` = ?,`syncTime` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FolderEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getFolderName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFolderName());
        }
        if (entity.getCloudId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getCloudId());
        }
        statement.bindLong(4, entity.getSyncTime());
        // The fifth parameter feeds the WHERE clause and the first one sets the column, so an
        // entity's own id selects its row; an entity whose id matches no row updates nothing.
        statement.bindLong(5, entity.getId());
      }
    };
    this.__preparedStmtOfUpdateCloudInfo = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Parameters are bound in SQL order: cloudId, then syncTime, then the id in the WHERE
        // clause.
        final String _query = "UPDATE folder_results SET cloudId = ?, syncTime = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFolderName = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE folder_results SET folderName = ?, syncTime = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFolder = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM folder_results WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByCloudId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every row with the given cloudId, not just the first one.
        final String _query = "DELETE FROM folder_results WHERE cloudId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final FolderEntity uploadEntity, final Continuation<? super Long> $completion) {
    // The true argument runs the Callable as a write inside a transaction; the Callable also opens
    // its own transaction around the insert.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the new row id; when OR IGNORE skips a conflicting row, SQLite reports -1
          // instead of an id.
          final Long _result = __insertionAdapterOfFolderEntity.insertAndReturnId(uploadEntity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Ending the transaction without setTransactionSuccessful having run, as when the insert
          // throws, rolls the write back.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertOrReplace(final FolderEntity uploadEntity, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The id is not returned here, so callers learn nothing about whether a row was
          // replaced.
          __insertionAdapterOfFolderEntity_1.insert(uploadEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final FolderEntity folder, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of updated rows that handle returns is dropped, and the method completes
          // with Unit either way.
          __updateAdapterOfFolderEntity.handle(folder);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateCloudInfo(final long id, final long cloudId, final long syncTime,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction opens; the outer finally
        // releases it even if binding or execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCloudInfo.acquire();
        int _argIndex = 1;
        // Parameter order follows the SQL text: cloudId for the first placeholder, syncTime for
        // the second and id for the WHERE clause.
        _stmt.bindLong(_argIndex, cloudId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, syncTime);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // A missing id affects zero rows and still commits without error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Releasing in finally returns the shared statement, so later calls can acquire it
          // again.
          __preparedStmtOfUpdateCloudInfo.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateFolderName(final long id, final String name, final long syncTime,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFolderName.acquire();
        int _argIndex = 1;
        // A null name binds SQL NULL, which clears the folderName column for that row.
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, name);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, syncTime);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, id);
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
          __preparedStmtOfUpdateFolderName.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteFolder(final long id, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFolder.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // Returns the number of deleted rows, 0 if no row has that id and at most 1 if id is
            // the table's key.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteFolder.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteByCloudId(final long cloudId, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCloudId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, cloudId);
        try {
          __db.beginTransaction();
          try {
            // Can be more than 1, because several rows may share one cloudId.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByCloudId.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getById(final long id, final Continuation<? super FolderEntity> $completion) {
    // LIMIT 1 together with moveToFirst below means at most one entity is read.
    final String _sql = "SELECT * FROM folder_results WHERE id = ? LIMIT 1";
    // The query is bound on the caller's thread, before execute switches threads, and the
    // Callable's finally releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The signal lets cancelling the coroutine cancel the running query; the false argument marks
    // this as a read with no transaction.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FolderEntity>() {
      @Override
      @Nullable
      public FolderEntity call() throws Exception {
        // The cursor is read directly; no rows means moveToFirst fails and the result is null.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so a missing column throws instead of reading the wrong
          // index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
          final int _cursorIndexOfCloudId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
          final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
          final FolderEntity _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFolderName;
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _tmpFolderName = null;
            } else {
              _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
            }
            final Long _tmpCloudId;
            // A NULL cloudId stays null in the boxed Long instead of turning into 0.
            if (_cursor.isNull(_cursorIndexOfCloudId)) {
              _tmpCloudId = null;
            } else {
              _tmpCloudId = _cursor.getLong(_cursorIndexOfCloudId);
            }
            final long _tmpSyncTime;
            _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
            _result = new FolderEntity(_tmpId,_tmpFolderName,_tmpCloudId,_tmpSyncTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the query released even when mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getByName(final String name, final Continuation<? super FolderEntity> $completion) {
    final String _sql = "SELECT * FROM folder_results WHERE folderName = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // When name is null the query compares folderName = NULL, which matches no row in SQL, so the
    // result is null even for folders with no name.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FolderEntity>() {
      @Override
      @Nullable
      public FolderEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
          final int _cursorIndexOfCloudId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
          final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
          final FolderEntity _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFolderName;
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _tmpFolderName = null;
            } else {
              _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
            }
            final Long _tmpCloudId;
            if (_cursor.isNull(_cursorIndexOfCloudId)) {
              _tmpCloudId = null;
            } else {
              _tmpCloudId = _cursor.getLong(_cursorIndexOfCloudId);
            }
            final long _tmpSyncTime;
            _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
            _result = new FolderEntity(_tmpId,_tmpFolderName,_tmpCloudId,_tmpSyncTime);
          } else {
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

  @Override
  public Object getUnsyncedFolders(final Continuation<? super List<FolderEntity>> $completion) {
    // Picks folders whose cloudId has never been set, which updateCloudInfo fills in;
    // deleteByCloudId cannot reach these rows.
    final String _sql = "SELECT * FROM folder_results WHERE cloudId IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FolderEntity>>() {
      @Override
      @NonNull
      public List<FolderEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
          final int _cursorIndexOfCloudId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
          final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
          // The list is sized from the cursor count; with no matching rows it comes back empty
          // rather than null.
          final List<FolderEntity> _result = new ArrayList<FolderEntity>(_cursor.getCount());
          // moveToNext starts before the first row, so each row is read exactly once in cursor
          // order.
          while (_cursor.moveToNext()) {
            final FolderEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFolderName;
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _tmpFolderName = null;
            } else {
              _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
            }
            final Long _tmpCloudId;
            if (_cursor.isNull(_cursorIndexOfCloudId)) {
              _tmpCloudId = null;
            } else {
              _tmpCloudId = _cursor.getLong(_cursorIndexOfCloudId);
            }
            final long _tmpSyncTime;
            _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
            _item = new FolderEntity(_tmpId,_tmpFolderName,_tmpCloudId,_tmpSyncTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getByCloudId(final long cloudId, final Continuation<? super FolderEntity> $completion) {
    // If several rows share the cloudId, only the first one the cursor returns is mapped, and the
    // order is not fixed by the SQL.
    final String _sql = "SELECT * FROM folder_results WHERE cloudId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cloudId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FolderEntity>() {
      @Override
      @Nullable
      public FolderEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
          final int _cursorIndexOfCloudId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
          final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
          final FolderEntity _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFolderName;
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _tmpFolderName = null;
            } else {
              _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
            }
            final Long _tmpCloudId;
            if (_cursor.isNull(_cursorIndexOfCloudId)) {
              _tmpCloudId = null;
            } else {
              _tmpCloudId = _cursor.getLong(_cursorIndexOfCloudId);
            }
            final long _tmpSyncTime;
            _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
            _result = new FolderEntity(_tmpId,_tmpFolderName,_tmpCloudId,_tmpSyncTime);
          } else {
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

  @Override
  public Object getAllFolders(final Continuation<? super List<FolderEntity>> $completion) {
    // No WHERE or ORDER BY, so every folder comes back in whatever order the table yields.
    final String _sql = "SELECT * FROM folder_results";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FolderEntity>>() {
      @Override
      @NonNull
      public List<FolderEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
          final int _cursorIndexOfCloudId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
          final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
          final List<FolderEntity> _result = new ArrayList<FolderEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FolderEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFolderName;
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _tmpFolderName = null;
            } else {
              _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
            }
            final Long _tmpCloudId;
            if (_cursor.isNull(_cursorIndexOfCloudId)) {
              _tmpCloudId = null;
            } else {
              _tmpCloudId = _cursor.getLong(_cursorIndexOfCloudId);
            }
            final long _tmpSyncTime;
            _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
            _item = new FolderEntity(_tmpId,_tmpFolderName,_tmpCloudId,_tmpSyncTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every column maps to a String or a long.
    return Collections.emptyList();
  }
}
