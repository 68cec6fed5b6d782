/*
 * Implements BleFileDao on Room for the ble_results table, whose rows describe files by folder id,
 * MD5, names, paths, a type code, two nullable flags and cloud upload fields. The constructor
 * compiles one insert adapter, one delete adapter and five reusable statements; writes run through
 * CoroutinesRoom.execute inside a transaction, and lookups read rows back through the same column
 * mapping into BleFileEntity. Most queries only see rows with hasDown = 1, while the by-id, by-MD5
 * and by-cloud-file-info lookups and the MD5 delete ignore that flag. getAll blocks its caller;
 * the other queries and writes suspend.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The Continuation parameters and Object returns are how the Kotlin suspend functions of
 * BleFileDao appear from Java; each such method hands a Callable to CoroutinesRoom.execute, which
 * suspends the caller until that Callable has run and returns its value.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BleFileDao_Impl implements BleFileDao {
  // The database every adapter, shared statement, query and transaction in this class is created
  // against and runs on.
  private final RoomDatabase __db;

  // Whole-entity insert; see the INSERT text in the constructor for how an id of 0 is handled.
  private final EntityInsertionAdapter<BleFileEntity> __insertionAdapterOfBleFileEntity;

  // Deletes by the id column only; every other field of the passed entity is ignored.
  private final EntityDeletionOrUpdateAdapter<BleFileEntity> __deletionAdapterOfBleFileEntity;

  // Each SharedSQLiteStatement compiles its SQL once and hands it out through acquire; the caller
  // binds, runs it, and release gives it back so the next call reuses the compiled form. The five
  // fields below differ only in their SQL.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCloudState;

  private final SharedSQLiteStatement __preparedStmtOfClearCloudState;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByFileName;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByFileMd5;

  private final SharedSQLiteStatement __preparedStmtOfMoveFilesToFolder;

  public BleFileDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Binds all 18 columns of an entity in the order the INSERT names them.
    this.__insertionAdapterOfBleFileEntity = new EntityInsertionAdapter<BleFileEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next key; any other id is
        // kept, and OR REPLACE first removes the row that already has it. Example: id 0 adds a new
        // row, id 7 overwrites row 7 or creates it with id 7.
        return "INSERT OR REPLACE INTO `ble_results` (`id`,`folderId`,`fileMd5`,`originalName`,`fileName`,`upDateTime`,`createTime`,`filePath`,`fileType`,`hasDown`,`isRealTime`,`extraFiledOne`,`extraFiledTwo`,`extraFiledThree`,`cloudUploadId`,`cloudFileInfoId`,`cloudUploadStatus`,`cloudUploadTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Index n binds the n-th column named in the INSERT, so reordering either side silently
      // shifts values into the wrong columns.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final BleFileEntity entity) {
        // id is bound as a plain long; a 0 passes through here and becomes NULL inside the SQL.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getFolderId());
        // Each nullable String column is bound as SQL NULL when its getter returns null, because
        // bindString does not take null.
        if (entity.getFileMd5() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFileMd5());
        }
        if (entity.getOriginalName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getOriginalName());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFileName());
        }
        if (entity.getUpDateTime() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getUpDateTime());
        }
        if (entity.getCreateTime() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getCreateTime());
        }
        if (entity.getFilePath() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getFilePath());
        }
        // fileType is an Int, bound directly, so it is never stored as NULL.
        statement.bindLong(9, entity.getFileType());
        // A nullable Boolean is stored as 1, 0 or NULL; the readers below turn 0 into false, any
        // other number into true and NULL into null, so all three states survive a round trip.
        final Integer _tmp = entity.getHasDown() == null ? null : (entity.getHasDown() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp);
        }
        // isRealTime uses the same three-state encoding as hasDown, at index 11.
        final Integer _tmp_1 = entity.isRealTime() == null ? null : (entity.isRealTime() ? 1 : 0);
        if (_tmp_1 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_1);
        }
        if (entity.getExtraFiledOne() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getExtraFiledOne());
        }
        if (entity.getExtraFiledTwo() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getExtraFiledTwo());
        }
        if (entity.getExtraFiledThree() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getExtraFiledThree());
        }
        if (entity.getCloudUploadId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getCloudUploadId());
        }
        if (entity.getCloudFileInfoId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getCloudFileInfoId());
        }
        if (entity.getCloudUploadStatus() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getCloudUploadStatus());
        }
        // cloudUploadTime is a primitive long and needs no null check; clearCloudState is what
        // resets it to 0.
        statement.bindLong(18, entity.getCloudUploadTime());
      }
    };
    // Built once here and reused by every delete call.
    this.__deletionAdapterOfBleFileEntity = new EntityDeletionOrUpdateAdapter<BleFileEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the id is bound, so a stale entity object still deletes whatever row now has its
        // id, and an id with no row deletes nothing.
        return "DELETE FROM `ble_results` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final BleFileEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    // Updates the four cloud columns of one row in a single statement.
    this.__preparedStmtOfUpdateCloudState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Parameters 1 to 4 are the new cloud values and parameter 5 is the row id;
        // updateCloudState binds in exactly that order.
        final String _query = "UPDATE ble_results SET cloudUploadId = ?, cloudFileInfoId = ?, cloudUploadStatus = ?, cloudUploadTime = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearCloudState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Writes NULL to the three text columns but 0 to cloudUploadTime, so a cleared row reads
        // back with null ids and status and a time of 0.
        final String _query = "UPDATE ble_results SET cloudUploadId = NULL, cloudFileInfoId = NULL, cloudUploadStatus = NULL, cloudUploadTime = 0 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByFileName = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only rows with hasDown = 1 can be deleted by name; rows whose hasDown is 0 or NULL stay
        // even when originalName matches.
        final String _query = "DELETE FROM ble_results where hasDown = 1 AND originalName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByFileMd5 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Unlike the name delete, this has no hasDown filter, so every row with that MD5 is
        // removed whatever its flag.
        final String _query = "DELETE FROM ble_results where fileMd5 = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMoveFilesToFolder = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Parameter 1 is the destination folder and parameter 2 the source; all rows of the source
        // folder move in one statement.
        final String _query = "UPDATE ble_results SET folderId = ? WHERE folderId = ?";
        return _query;
      }
    };
  }

  // inTransaction true runs the Callable on Room's transaction dispatcher.
  // setTransactionSuccessful must precede endTransaction for the insert to commit; if insert
  // throws, the finally ends the transaction without success, rolling it back, and the exception
  // reaches the caller.
  @Override
  public Object insert(final BleFileEntity fileInfo, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Goes through the INSERT OR REPLACE adapter; the caller only gets Unit back, not the
          // row id.
          __insertionAdapterOfBleFileEntity.insert(fileInfo);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Same transaction pattern as insert, with the delete adapter in place of the insert adapter.
  @Override
  public Object delete(final BleFileEntity fileInfo, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of deleted rows, but this method completes with Unit, so a
          // missing row and a deleted row look the same to the caller.
          __deletionAdapterOfBleFileEntity.handle(fileInfo);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // All binding happens before the transaction opens; the nested finally blocks end the
  // transaction first and then release the shared statement, even when the update throws.
  @Override
  public Object updateCloudState(final long id, final String cloudUploadId, final String cloudFileInfoId,
      final String cloudUploadStatus, final long cloudUploadTime, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCloudState.acquire();
        int _argIndex = 1;
        // A null argument stores NULL in that column, so one cloud field can be emptied while
        // others are set.
        if (cloudUploadId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, cloudUploadId);
        }
        _argIndex = 2;
        if (cloudFileInfoId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, cloudFileInfoId);
        }
        _argIndex = 3;
        if (cloudUploadStatus == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, cloudUploadStatus);
        }
        _argIndex = 4;
        _stmt.bindLong(_argIndex, cloudUploadTime);
        _argIndex = 5;
        // The id goes last, matching parameter 5 in the WHERE clause; an id with no row updates
        // nothing and still completes normally.
        _stmt.bindLong(_argIndex, id);
        try {
          // The transaction opens inside the try whose finally releases the statement, so release
          // always runs after endTransaction.
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateCloudState.release(_stmt);
        }
      }
    }, $completion);
  }

  // Binds only the row id, since the cleared values are written into the SQL; an unknown id
  // changes nothing.
  @Override
  public Object clearCloudState(final long id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearCloudState.acquire();
        int _argIndex = 1;
        // Index 1 is the only parameter in the clearing statement.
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
          __preparedStmtOfClearCloudState.release(_stmt);
        }
      }
    }, $completion);
  }

  // Completes with the number of rows removed, e.g. 2 when two downloaded rows share the name and
  // 0 when none match.
  @Override
  public Object deleteByFileName(final String originalName, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFileName.acquire();
        int _argIndex = 1;
        // A null name binds NULL, and originalName = NULL is never true in SQL, so nothing is
        // deleted and the count is 0.
        if (originalName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, originalName);
        }
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the affected row count, which is returned only after the
            // transaction is marked successful.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByFileName.release(_stmt);
        }
      }
    }, $completion);
  }

  // Same pattern as deleteByFileName, using the MD5 statement that ignores hasDown.
  @Override
  public Object deleteByFileMd5(final String fileMd5, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFileMd5.acquire();
        int _argIndex = 1;
        // A null MD5 binds NULL and matches no row, so the count is 0.
        if (fileMd5 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, fileMd5);
        }
        try {
          __db.beginTransaction();
          try {
            // The count covers rows of any hasDown value, since this statement does not filter on
            // it.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByFileMd5.release(_stmt);
        }
      }
    }, $completion);
  }

  // Reassigns every row of oldFolderId to folderId; both ids are primitive longs, so there is no
  // null case.
  @Override
  public Object moveFilesToFolder(final long oldFolderId, final long folderId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMoveFilesToFolder.acquire();
        int _argIndex = 1;
        // Bind order follows the SQL, new folder first: moving folder 3 into 5 binds 5 at index 1
        // and 3 at index 2. Equal ids leave rows where they are.
        _stmt.bindLong(_argIndex, folderId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, oldFolderId);
        try {
          __db.beginTransaction();
          try {
            // The moved-row count is discarded; an empty source folder completes normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfMoveFilesToFolder.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes downloaded rows whose originalName is any entry of the list and completes with the
  // total removed.
  @Override
  public Object deleteByFileNames(final List<String> originalNames,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // The IN list needs one placeholder per name, so the SQL is built each call instead of
        // coming from a shared statement: three names give in (?,?,?).
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM ble_results where hasDown = 1 AND originalName in (");
        final int _inputSize = originalNames.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled outside the transaction and run inside it; names are bound
        // from index 1 in list order.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : originalNames) {
          // A null entry binds NULL, which never matches in an IN list; a duplicated name only
          // adds another placeholder, and each matching row is still deleted once.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        // The count covers all names together, limited to hasDown = 1 rows as in deleteByFileName.
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // The one blocking method: it runs on the caller's thread, and Room's query check throws if that
  // is the main thread unless the database allows main-thread queries.
  @Override
  public List<BleFileEntity> getAll() {
    // Returns every downloaded row, highest id first; SQL identifiers ignore case, so ID sorts on
    // the id column.
    final String _sql = "SELECT * FROM ble_results where hasDown = 1 ORDER BY ID DESC";
    // acquire takes a pooled query object sized for 0 arguments; the finally hands it back after
    // the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if called from inside a suspending Room transaction, where a blocking query is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    // false skips copying the result into an in-memory cursor, and null means this query cannot be
    // cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query; getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is absent, so a table without, say, cloudUploadTime
      // fails before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMd5");
      final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfUpDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upDateTime");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfHasDown = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDown");
      final int _cursorIndexOfIsRealTime = CursorUtil.getColumnIndexOrThrow(_cursor, "isRealTime");
      final int _cursorIndexOfExtraFiledOne = CursorUtil.getColumnIndexOrThrow(_cursor, "extraFiledOne");
      final int _cursorIndexOfExtraFiledTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "extraFiledTwo");
      final int _cursorIndexOfExtraFiledThree = CursorUtil.getColumnIndexOrThrow(_cursor, "extraFiledThree");
      final int _cursorIndexOfCloudUploadId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUploadId");
      final int _cursorIndexOfCloudFileInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudFileInfoId");
      final int _cursorIndexOfCloudUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUploadStatus");
      final int _cursorIndexOfCloudUploadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUploadTime");
      // Sized from getCount so the list need not grow; an empty result gives an empty list, never
      // null.
      final List<BleFileEntity> _result = new ArrayList<BleFileEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext runs the body once per row and not
      // at all when nothing matched.
      while (_cursor.moveToNext()) {
        final BleFileEntity _item;
        final long _tmpId;
        // id and folderId are read with getLong and no null check, since the entity takes them as
        // primitive longs.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpFolderId;
        _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
        final String _tmpFileMd5;
        // Each text column maps SQL NULL to null before reading the string.
        if (_cursor.isNull(_cursorIndexOfFileMd5)) {
          _tmpFileMd5 = null;
        } else {
          _tmpFileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
        }
        final String _tmpOriginalName;
        if (_cursor.isNull(_cursorIndexOfOriginalName)) {
          _tmpOriginalName = null;
        } else {
          _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpUpDateTime;
        if (_cursor.isNull(_cursorIndexOfUpDateTime)) {
          _tmpUpDateTime = null;
        } else {
          _tmpUpDateTime = _cursor.getString(_cursorIndexOfUpDateTime);
        }
        final String _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final int _tmpFileType;
        // fileType is read as an int; getByCloudUploadStatus later keeps only rows where it equals
        // 2.
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        final Boolean _tmpHasDown;
        final Integer _tmp;
        // Decodes the flag written by the insert: NULL gives null, 0 gives false and any other
        // value true, so a stored 2 would read as true.
        if (_cursor.isNull(_cursorIndexOfHasDown)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfHasDown);
        }
        if (_tmp == null) {
          _tmpHasDown = null;
        } else {
          _tmpHasDown = _tmp != 0;
        }
        final Boolean _tmpIsRealTime;
        final Integer _tmp_1;
        // isRealTime is decoded exactly like hasDown.
        if (_cursor.isNull(_cursorIndexOfIsRealTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsRealTime);
        }
        if (_tmp_1 == null) {
          _tmpIsRealTime = null;
        } else {
          _tmpIsRealTime = _tmp_1 != 0;
        }
        final String _tmpExtraFiledOne;
        if (_cursor.isNull(_cursorIndexOfExtraFiledOne)) {
          _tmpExtraFiledOne = null;
        } else {
          _tmpExtraFiledOne = _cursor.getString(_cursorIndexOfExtraFiledOne);
        }
        final String _tmpExtraFiledTwo;
        if (_cursor.isNull(_cursorIndexOfExtraFiledTwo)) {
          _tmpExtraFiledTwo = null;
        } else {
          _tmpExtraFiledTwo = _cursor.getString(_cursorIndexOfExtraFiledTwo);
        }
        final String _tmpExtraFiledThree;
        if (_cursor.isNull(_cursorIndexOfExtraFiledThree)) {
          _tmpExtraFiledThree = null;
        } else {
          _tmpExtraFiledThree = _cursor.getString(_cursorIndexOfExtraFiledThree);
        }
        final String _tmpCloudUploadId;
        if (_cursor.isNull(_cursorIndexOfCloudUploadId)) {
          _tmpCloudUploadId = null;
        } else {
          _tmpCloudUploadId = _cursor.getString(_cursorIndexOfCloudUploadId);
        }
        final String _tmpCloudFileInfoId;
        if (_cursor.isNull(_cursorIndexOfCloudFileInfoId)) {
          _tmpCloudFileInfoId = null;
        } else {
          _tmpCloudFileInfoId = _cursor.getString(_cursorIndexOfCloudFileInfoId);
        }
        final String _tmpCloudUploadStatus;
        if (_cursor.isNull(_cursorIndexOfCloudUploadStatus)) {
          _tmpCloudUploadStatus = null;
        } else {
          _tmpCloudUploadStatus = _cursor.getString(_cursorIndexOfCloudUploadStatus);
        }
        final long _tmpCloudUploadTime;
        _tmpCloudUploadTime = _cursor.getLong(_cursorIndexOfCloudUploadTime);
        // Arguments follow the entity constructor's order, which matches the column order of the
        // INSERT statement.
        _item = new BleFileEntity(_tmpId,_tmpFolderId,_tmpFileMd5,_tmpOriginalName,_tmpFileName,_tmpUpDateTime,_tmpCreateTime,_tmpFilePath,_tmpFileType,_tmpHasDown,_tmpIsRealTime,_tmpExtraFiledOne,_tmpExtraFiledTwo,_tmpExtraFiledThree,_tmpCloudUploadId,_tmpCloudFileInfoId,_tmpCloudUploadStatus,_tmpCloudUploadTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both run in the finally, so the cursor is closed and the query released even when mapping
      // throws, e.g. on a missing column.
      _cursor.close();
      _statement.release();
    }
  }

  // Binds the argument on the calling thread, then runs the read inside the Callable on Room's
  // query dispatcher; the CancellationSignal lets a cancelled coroutine stop the running query.
  @Override
  public Object getByOriginalName(final String originalName, final Continuation<? super BleFileEntity> $completion) {
    // ORDER BY ID DESC together with moveToFirst below means that when several downloaded rows
    // share a name, the highest id wins: ids 3 and 9 give row 9.
    final String _sql = "SELECT * FROM ble_results where hasDown = 1 AND originalName = ? ORDER BY ID DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, which equals nothing, so the lookup returns null.
    if (originalName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, originalName);
    }
    // One signal per call; it is cancelled if the coroutine is cancelled while the query runs.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<BleFileEntity>() {
      @Override
      @Nullable
      public BleFileEntity call() throws Exception {
        // Unlike getAll, the cursor is opened inside the Callable, so the read happens off the
        // caller's thread after the coroutine suspends.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMd5");
          final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfUpDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upDateTime");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
          final int _cursorIndexOfHasDown = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDown");
          final int _cursorIndexOfIsRealTime = CursorUtil.getColumnIndexOrThrow(_cursor, "isRealTime");
          final int _cursorIndexOfExtraFiledOne = CursorUtil.getColumnIndexOrThrow(_cursor, "extraFiledOne");
          final int _cursorIndexOfExtraFiledTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "extraFiledTwo");
          final int _cursorIndexOfExtraFiledThree = CursorUtil.getColumnIndexOrThrow(_cursor, "extraFiledThree");
          final int _cursorIndexOfCloudUploadId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUploadId");
          final int _cursorIndexOfCloudFileInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudFileInfoId");
          final int _cursorIndexOfCloudUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUploadStatus");
          final int _cursorIndexOfCloudUploadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUploadTime");
          final BleFileEntity _result;
          // Only the first row is mapped; any further rows in the cursor are ignored.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpFolderId;
            _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
            final String _tmpFileMd5;
            if (_cursor.isNull(_cursorIndexOfFileMd5)) {
              _tmpFileMd5 = null;
            } else {
              _tmpFileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
            }
            final String _tmpOriginalName;
            if (_cursor.isNull(_cursorIndexOfOriginalName)) {
              _tmpOriginalName = null;
            } else {
              _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
            }
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final String _tmpUpDateTime;
            if (_cursor.isNull(_cursorIndexOfUpDateTime)) {
              _tmpUpDateTime = null;
            } else {
              _tmpUpDateTime = _cursor.getString(_cursorIndexOfUpDateTime);
            }
            final String _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            }
            final String _tmpFilePath;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }
            final int _tmpFileType;
            _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
            final Boolean _tmpHasDown;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasDown)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasDown);
            }
            if (_tmp == null) {
              _tmpHasDown = null;
            } else {
              _tmpHasDown = _tmp != 0;
            }
            final Boolean _tmpIsRealTime;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsRealTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsRealTime);
            }
            if (_tmp_1 == null) {
              _tmpIsRealTime = null;
            } else {
              _tmpIsRealTime = _tmp_1 != 0;
            }
            final String _tmpExtraFiledOne;
            if (_cursor.isNull(_cursorIndexOfExtraFiledOne)) {
              _tmpExtraFiledOne = null;
            } else {
              _tmpExtraFiledOne = _cursor.getString(_cursorIndexOfExtraFiledOne);
            }
            final String _tmpExtraFiledTwo;
            if (_cursor.isNull(_cursorIndexOfExtraFiledTwo)) {
              _tmpExtraFiledTwo = null;
            } else {
              _tmpExtraFiledTwo = _cursor.getString(_cursorIndexOfExtraFiledTwo);
            }
            final String _tmpExtraFiledThree;
            if (_cursor.isNull(_cursorIndexOfExtraFiledThree)) {
              _tmpExtraFiledThree = null;
            } else {
              _tmpExtraFiledThree = _cursor.getString(_cursorIndexOfExtraFiledThree);
            }
            final String _tmpCloudUploadId;
            if (_cursor.isNull(_cursorIndexOfCloudUploadId)) {
              _tmpCloudUploadId = null;
            } else {
              _tmpCloudUploadId = _cursor.getString(_cursorIndexOfCloudUploadId);
            }
            final String _tmpCloudFileInfoId;
            if (_cursor.isNull(_cursorIndexOfCloudFileInfoId)) {
              _tmpCloudFileInfoId = null;
            } else {
              _tmpCloudFileInfoId = _cursor.getString(_cursorIndexOfCloudFileInfoId);
            }
            final String _tmpCloudUploadStatus;
            if (_cursor.isNull(_cursorIndexOfCloudUploadStatus)) {
              _tmpCloudUploadStatus = null;
            } else {
              _tmpCloudUploadStatus = _cursor.getString(_cursorIndexOfCloudUploadStatus);
            }
            final long _tmpCloudUploadTime;
            _tmpCloudUploadTime = _cursor.getLong(_cursorIndexOfCloudUploadTime);
            _result = new BleFileEntity(_tmpId,_tmpFolderId,_tmpFileMd5,_tmpOriginalName,_tmpFileName,_tmpUpDateTime,_tmpCreateTime,_tmpFilePath,_tmpFileType,_tmpHasDown,_tmpIsRealTime,_tmpExtraFiledOne,_tmpExtraFiledTwo,_tmpExtraFiledThree,_tmpCloudUploadId,_tmpCloudFileInfoId,_tmpCloudUploadStatus,_tmpCloudUploadTime);
          } else {
            // No matching row yields null, which the Kotlin caller receives as a nullable entity.
            _result = null;
          }
          return _result;
        } finally {
          // Closing and releasing happen inside the Callable, so the pooled query stays bound
          // until the read has finished.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Looks up a row by id with no hasDown filter, so rows whose hasDown is 0 or NULL are returned
  // too; null when no row has that id.
  @Override
  public Object getById(final long id, final Continuation<? super BleFileEntity> $completion) {
    final String _sql = "SELECT * FROM ble_results where id = ? ORDER BY ID DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // id is a primitive long, so it is bound directly with no null case.
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<BleFileEntity>() {
      @Override
      @Nullable
      public BleFileEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMd5");
          final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfUpDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upDateTime");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
          final int _cursorIndexOfHasDown = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDown");
          final int _cursorIndexOfIsRealTime = CursorUtil.getColumnIndexOrThrow(_cursor, "isRealTime");
          final int _cursorIndexOfExtraFiledOne = CursorUtil.getColumnIndexOrThrow(_cursor, "extraFiledOne");
          final int _cursorIndexOfExtraFiledTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "extraFiledTwo");
          final int _cursorIndexOfExtraFiledThree = CursorUtil.getColumnIndexOrThrow(_cursor, "extraFiledThree");
          final int _cursorIndexOfCloudUploadId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUploadId");
          final int _cursorIndexOfCloudFileInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudFileInfoId");
          final int _cursorIndexOfCloudUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUploadStatus");
          final int _cursorIndexOfCloudUploadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUploadTime");
          final BleFileEntity _result;
          // Same single-row mapping as getByOriginalName, taken from the first row only.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpFolderId;
            _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
            final String _tmpFileMd5;
            if (_cursor.isNull(_cursorIndexOfFileMd5)) {
              _tmpFileMd5 = null;
            } else {
              _tmpFileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
            }
            final String _tmpOriginalName;
            if (_cursor.isNull(_cursorIndexOfOriginalName)) {
              _tmpOriginalName = null;
            } else {
              _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
            }
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final String _tmpUpDateTime;
            if (_cursor.isNull(_cursorIndexOfUpDateTime)) {
              _tmpUpDateTime = null;
            } else {
              _tmpUpDateTime = _cursor.getString(_cursorIndexOfUpDateTime);
            }
            final String _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            }
            final String _tmpFilePath;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }
            final int _tmpFileType;
            _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
            final Boolean _tmpHasDown;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasDown)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasDown);
            }
            if (_tmp == null) {
              _tmpHasDown = null;
            } else {
              _tmpHasDown = _tmp != 0;
            }
            final Boolean _tmpIsRealTime;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsRealTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsRealTime);
            }
            if (_tmp_1 == null) {
              _tmpIsRealTime = null;
            } else {
              _tmpIsRealTime = _tmp_1 != 0;
            }
            final String _tmpExtraFiledOne;
            if (_cursor.isNull(_cursorIndexOfExtraFiledOne)) {
              _tmpExtraFiledOne = null;
            } else {
              _tmpExtraFiledOne = _cursor.getString(_cursorIndexOfExtraFiledOne);
            }
            final String _tmpExtraFiledTwo;
            if (_cursor.isNull(_cursorIndexOfExtraFiledTwo)) {
              _tmpExtraFiledTwo = null;
            } else {
              _tmpExtraFiledTwo = _cursor.getString(_cursorIndexOfExtraFiledTwo);
            }
            final String _tmpExtraFiledThree;
            if (_cursor.isNull(_cursorIndexOfExtraFiledThree)) {
              _tmpExtraFiledThree = null;
            } else {
              _tmpExtraFiledThree = _cursor.getString(_cursorIndexOfExtraFiledThree);
            }
            final String _tmpCloudUploadId;
            if (_cursor.isNull(_cursorIndexOfCloudUploadId)) {
              _tmpCloudUploadId = null;
            } else {
              _tmpCloudUploadId = _cursor.getString(_cursorIndexOfCloudUploadId);
            }
            final String _tmpCloudFileInfoId;
            if (_cursor.isNull(_cursorIndexOfCloudFileInfoId)) {
              _tmpCloudFileInfoId = null;
            } else {
              _tmpCloudFileInfoId = _cursor.getString(_cursorIndexOfCloudFileInfoId);
            }
            final String _tmpCloudUploadStatus;
            if (_cursor.isNull(_cursorIndexOfCloudUploadStatus)) {
              _tmpCloudUploadStatus = null;
            } else {
              _tmpCloudUploadStatus = _cursor.getString(_cursorIndexOfCloudUploadStatus);
            }
            final long _tmpCloudUploadTime;
            _tmpCloudUploadTime = _cursor.getLong(_cursorIndexOfCloudUploadTime);
            _result = new BleFileEntity(_tmpId,_tmpFolderId,_tmpFileMd5,_tmpOriginalName,_tmpFileName,_tmpUpDateTime,_tmpCreateTime,_tmpFilePath,_tmpFileType,_tmpHasDown,_tmpIsRealTime,_tmpExtraFiledOne,_tmpExtraFiledTwo,_tmpExtraFiledThree,_tmpCloudUploadId,_tmpCloudFileInfoId,_tmpCloudUploadStatus,_tmpCloudUploadTime);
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

  // No hasDown filter: any row with that MD5 can come back, and when several rows share it the
  // highest id comes first.
  @Override
  public Object getByFileMd5(final String fileMd5, final Continuation<? super BleFileEntity> $completion) {
    final String _sql = "SELECT * FROM ble_results where fileMd5 = ? ORDER BY ID DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null MD5 binds NULL and can never match, so the result is null.
    if (fileMd5 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileMd5);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<BleFileEntity>() {
      @Override
      @Nullable
      public BleFileEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMd5");
          final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfUpDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upDateTime");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
          final int _cursorIndexOfHasDown = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDown");
          final int _cursorIndexOfIsRealTime = CursorUtil.getColumnIndexOrThrow(_cursor, "isRealTime");
          final int _cursorIndexOfExtraFiledOne = CursorUtil.getColumnIndexOrThrow(_cursor, "extraFiledOne");
          final int _cursorIndexOfExtraFiledTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "extraFiledTwo");
          final int _cursorIndexOfExtraFiledThree = CursorUtil.getColumnIndexOrThrow(_cursor, "extraFiledThree");
          final int _cursorIndexOfCloudUploadId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUploadId");
          final int _cursorIndexOfCloudFileInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudFileInfoId");
          final int _cursorIndexOfCloudUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUploadStatus");
          final int _cursorIndexOfCloudUploadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUploadTime");
          final BleFileEntity _result;
          // Only the first, highest-id row is mapped; null when nothing matched.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpFolderId;
            _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
            final String _tmpFileMd5;
            if (_cursor.isNull(_cursorIndexOfFileMd5)) {
              _tmpFileMd5 = null;
            } else {
              _tmpFileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
            }
            final String _tmpOriginalName;
            if (_cursor.isNull(_cursorIndexOfOriginalName)) {
              _tmpOriginalName = null;
            } else {
              _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
            }
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final String _tmpUpDateTime;
            if (_cursor.isNull(_cursorIndexOfUpDateTime)) {
              _tmpUpDateTime = null;
            } else {
              _tmpUpDateTime = _cursor.getString(_cursorIndexOfUpDateTime);
            }
            final String _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            }
            final String _tmpFilePath;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }
            final int _tmpFileType;
            _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
            final Boolean _tmpHasDown;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasDown)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasDown);
            }
            if (_tmp == null) {
              _tmpHasDown = null;
            } else {
              _tmpHasDown = _tmp != 0;
            }
            final Boolean _tmpIsRealTime;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsRealTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsRealTime);
            }
            if (_tmp_1 == null) {
              _tmpIsRealTime = null;
            } else {
              _tmpIsRealTime = _tmp_1 != 0;
            }
            final String _tmpExtraFiledOne;
            if (_cursor.isNull(_cursorIndexOfExtraFiledOne)) {
              _tmpExtraFiledOne = null;
            } else {
              _tmpExtraFiledOne = _cursor.getString(_cursorIndexOfExtraFiledOne);
            }
            final String _tmpExtraFiledTwo;
            if (_cursor.isNull(_cursorIndexOfExtraFiledTwo)) {
              _tmpExtraFiledTwo = null;
            } else {
              _tmpExtraFiledTwo = _cursor.getString(_cursorIndexOfExtraFiledTwo);
            }
            final String _tmpExtraFiledThree;
            if (_cursor.isNull(_cursorIndexOfExtraFiledThree)) {
              _tmpExtraFiledThree = null;
            } else {
              _tmpExtraFiledThree = _cursor.getString(_cursorIndexOfExtraFiledThree);
            }
            final String _tmpCloudUploadId;
            if (_cursor.isNull(_cursorIndexOfCloudUploadId)) {
              _tmpCloudUploadId = null;
            } else {
              _tmpCloudUploadId = _cursor.getString(_cursorIndexOfCloudUploadId);
            }
            final String _tmpCloudFileInfoId;
            if (_cursor.isNull(_cursorIndexOfCloudFileInfoId)) {
              _tmpCloudFileInfoId = null;
            } else {
              _tmpCloudFileInfoId = _cursor.getString(_cursorIndexOfCloudFileInfoId);
            }
            final String _tmpCloudUploadStatus;
            if (_cursor.isNull(_cursorIndexOfCloudUploadStatus)) {
              _tmpCloudUploadStatus = null;
            } else {
              _tmpCloudUploadStatus = _cursor.getString(_cursorIndexOfCloudUploadStatus);
            }
            final long _tmpCloudUploadTime;
            _tmpCloudUploadTime = _cursor.getLong(_cursorIndexOfCloudUploadTime);
            _result = new BleFileEntity(_tmpId,_tmpFolderId,_tmpFileMd5,_tmpOriginalName,_tmpFileName,_tmpUpDateTime,_tmpCreateTime,_tmpFilePath,_tmpFileType,_tmpHasDown,_tmpIsRealTime,_tmpExtraFiledOne,_tmpExtraFiledTwo,_tmpExtraFiledThree,_tmpCloudUploadId,_tmpCloudFileInfoId,_tmpCloudUploadStatus,_tmpCloudUploadTime);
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

  // Matches downloaded rows only; with no ORDER BY, which of several rows sharing a cloudUploadId
  // comes first is left to SQLite.
  @Override
  public Object getByCloudUploadId(final String cloudUploadId, final Continuation<? super BleFileEntity> $completion) {
    // hasDown = 1 is part of the SQL, so a row with that cloudUploadId but hasDown 0 or NULL
    // yields null.
    final String _sql = "SELECT * FROM ble_results WHERE hasDown = 1 AND cloudUploadId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (cloudUploadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cloudUploadId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<BleFileEntity>() {
      @Override
      @Nullable
      public BleFileEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMd5");
          final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfUpDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upDateTime");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
          final int _cursorIndexOfHasDown = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDown");
          final int _cursorIndexOfIsRealTime = CursorUtil.getColumnIndexOrThrow(_cursor, "isRealTime");
          final int _cursorIndexOfExtraFiledOne = CursorUtil.getColumnIndexOrThrow(_cursor, "extraFiledOne");
          final int _cursorIndexOfExtraFiledTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "extraFiledTwo");
          final int _cursorIndexOfExtraFiledThree = CursorUtil.getColumnIndexOrThrow(_cursor, "extraFiledThree");
          final int _cursorIndexOfCloudUploadId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUploadId");
          final int _cursorIndexOfCloudFileInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudFileInfoId");
          final int _cursorIndexOfCloudUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUploadStatus");
          final int _cursorIndexOfCloudUploadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUploadTime");
          final BleFileEntity _result;
          // moveToFirst takes one row even if more match.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpFolderId;
            _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
            final String _tmpFileMd5;
            if (_cursor.isNull(_cursorIndexOfFileMd5)) {
              _tmpFileMd5 = null;
            } else {
              _tmpFileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
            }
            final String _tmpOriginalName;
            if (_cursor.isNull(_cursorIndexOfOriginalName)) {
              _tmpOriginalName = null;
            } else {
              _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
            }
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final String _tmpUpDateTime;
            if (_cursor.isNull(_cursorIndexOfUpDateTime)) {
              _tmpUpDateTime = null;
            } else {
              _tmpUpDateTime = _cursor.getString(_cursorIndexOfUpDateTime);
            }
            final String _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            }
            final String _tmpFilePath;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }
            final int _tmpFileType;
            _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
            final Boolean _tmpHasDown;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasDown)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasDown);
            }
            if (_tmp == null) {
              _tmpHasDown = null;
            } else {
              _tmpHasDown = _tmp != 0;
            }
            final Boolean _tmpIsRealTime;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsRealTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsRealTime);
            }
            if (_tmp_1 == null) {
              _tmpIsRealTime = null;
            } else {
              _tmpIsRealTime = _tmp_1 != 0;
            }
            final String _tmpExtraFiledOne;
            if (_cursor.isNull(_cursorIndexOfExtraFiledOne)) {
              _tmpExtraFiledOne = null;
            } else {
              _tmpExtraFiledOne = _cursor.getString(_cursorIndexOfExtraFiledOne);
            }
            final String _tmpExtraFiledTwo;
            if (_cursor.isNull(_cursorIndexOfExtraFiledTwo)) {
              _tmpExtraFiledTwo = null;
            } else {
              _tmpExtraFiledTwo = _cursor.getString(_cursorIndexOfExtraFiledTwo);
            }
            final String _tmpExtraFiledThree;
            if (_cursor.isNull(_cursorIndexOfExtraFiledThree)) {
              _tmpExtraFiledThree = null;
            } else {
              _tmpExtraFiledThree = _cursor.getString(_cursorIndexOfExtraFiledThree);
            }
            final String _tmpCloudUploadId;
            if (_cursor.isNull(_cursorIndexOfCloudUploadId)) {
              _tmpCloudUploadId = null;
            } else {
              _tmpCloudUploadId = _cursor.getString(_cursorIndexOfCloudUploadId);
            }
            final String _tmpCloudFileInfoId;
            if (_cursor.isNull(_cursorIndexOfCloudFileInfoId)) {
              _tmpCloudFileInfoId = null;
            } else {
              _tmpCloudFileInfoId = _cursor.getString(_cursorIndexOfCloudFileInfoId);
            }
            final String _tmpCloudUploadStatus;
            if (_cursor.isNull(_cursorIndexOfCloudUploadStatus)) {
              _tmpCloudUploadStatus = null;
            } else {
              _tmpCloudUploadStatus = _cursor.getString(_cursorIndexOfCloudUploadStatus);
            }
            final long _tmpCloudUploadTime;
            _tmpCloudUploadTime = _cursor.getLong(_cursorIndexOfCloudUploadTime);
            _result = new BleFileEntity(_tmpId,_tmpFolderId,_tmpFileMd5,_tmpOriginalName,_tmpFileName,_tmpUpDateTime,_tmpCreateTime,_tmpFilePath,_tmpFileType,_tmpHasDown,_tmpIsRealTime,_tmpExtraFiledOne,_tmpExtraFiledTwo,_tmpExtraFiledThree,_tmpCloudUploadId,_tmpCloudFileInfoId,_tmpCloudUploadStatus,_tmpCloudUploadTime);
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

  // Lookup by cloudFileInfoId; a null argument binds NULL and so always yields null.
  @Override
  public Object getByCloudFileInfoId(final String cloudFileInfoId, final Continuation<? super BleFileEntity> $completion) {
    // Neither a hasDown filter nor an ORDER BY; any row holding that cloudFileInfoId can come
    // back, and null when none does.
    final String _sql = "SELECT * FROM ble_results WHERE cloudFileInfoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (cloudFileInfoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cloudFileInfoId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<BleFileEntity>() {
      @Override
      @Nullable
      public BleFileEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMd5");
          final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfUpDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upDateTime");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
          final int _cursorIndexOfHasDown = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDown");
          final int _cursorIndexOfIsRealTime = CursorUtil.getColumnIndexOrThrow(_cursor, "isRealTime");
          final int _cursorIndexOfExtraFiledOne = CursorUtil.getColumnIndexOrThrow(_cursor, "extraFiledOne");
          final int _cursorIndexOfExtraFiledTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "extraFiledTwo");
          final int _cursorIndexOfExtraFiledThree = CursorUtil.getColumnIndexOrThrow(_cursor, "extraFiledThree");
          final int _cursorIndexOfCloudUploadId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUploadId");
          final int _cursorIndexOfCloudFileInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudFileInfoId");
          final int _cursorIndexOfCloudUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUploadStatus");
          final int _cursorIndexOfCloudUploadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUploadTime");
          final BleFileEntity _result;
          // The first row SQLite returns is the one mapped.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpFolderId;
            _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
            final String _tmpFileMd5;
            if (_cursor.isNull(_cursorIndexOfFileMd5)) {
              _tmpFileMd5 = null;
            } else {
              _tmpFileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
            }
            final String _tmpOriginalName;
            if (_cursor.isNull(_cursorIndexOfOriginalName)) {
              _tmpOriginalName = null;
            } else {
              _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
            }
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final String _tmpUpDateTime;
            if (_cursor.isNull(_cursorIndexOfUpDateTime)) {
              _tmpUpDateTime = null;
            } else {
              _tmpUpDateTime = _cursor.getString(_cursorIndexOfUpDateTime);
            }
            final String _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            }
            final String _tmpFilePath;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }
            final int _tmpFileType;
            _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
            final Boolean _tmpHasDown;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasDown)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasDown);
            }
            if (_tmp == null) {
              _tmpHasDown = null;
            } else {
              _tmpHasDown = _tmp != 0;
            }
            final Boolean _tmpIsRealTime;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsRealTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsRealTime);
            }
            if (_tmp_1 == null) {
              _tmpIsRealTime = null;
            } else {
              _tmpIsRealTime = _tmp_1 != 0;
            }
            final String _tmpExtraFiledOne;
            if (_cursor.isNull(_cursorIndexOfExtraFiledOne)) {
              _tmpExtraFiledOne = null;
            } else {
              _tmpExtraFiledOne = _cursor.getString(_cursorIndexOfExtraFiledOne);
            }
            final String _tmpExtraFiledTwo;
            if (_cursor.isNull(_cursorIndexOfExtraFiledTwo)) {
              _tmpExtraFiledTwo = null;
            } else {
              _tmpExtraFiledTwo = _cursor.getString(_cursorIndexOfExtraFiledTwo);
            }
            final String _tmpExtraFiledThree;
            if (_cursor.isNull(_cursorIndexOfExtraFiledThree)) {
              _tmpExtraFiledThree = null;
            } else {
              _tmpExtraFiledThree = _cursor.getString(_cursorIndexOfExtraFiledThree);
            }
            final String _tmpCloudUploadId;
            if (_cursor.isNull(_cursorIndexOfCloudUploadId)) {
              _tmpCloudUploadId = null;
            } else {
              _tmpCloudUploadId = _cursor.getString(_cursorIndexOfCloudUploadId);
            }
            final String _tmpCloudFileInfoId;
            if (_cursor.isNull(_cursorIndexOfCloudFileInfoId)) {
              _tmpCloudFileInfoId = null;
            } else {
              _tmpCloudFileInfoId = _cursor.getString(_cursorIndexOfCloudFileInfoId);
            }
            final String _tmpCloudUploadStatus;
            if (_cursor.isNull(_cursorIndexOfCloudUploadStatus)) {
              _tmpCloudUploadStatus = null;
            } else {
              _tmpCloudUploadStatus = _cursor.getString(_cursorIndexOfCloudUploadStatus);
            }
            final long _tmpCloudUploadTime;
            _tmpCloudUploadTime = _cursor.getLong(_cursorIndexOfCloudUploadTime);
            _result = new BleFileEntity(_tmpId,_tmpFolderId,_tmpFileMd5,_tmpOriginalName,_tmpFileName,_tmpUpDateTime,_tmpCreateTime,_tmpFilePath,_tmpFileType,_tmpHasDown,_tmpIsRealTime,_tmpExtraFiledOne,_tmpExtraFiledTwo,_tmpExtraFiledThree,_tmpCloudUploadId,_tmpCloudFileInfoId,_tmpCloudUploadStatus,_tmpCloudUploadTime);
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

  // Returns every downloaded row with the given status and fileType 2, in no guaranteed order; an
  // empty list, not null, when nothing matches.
  @Override
  public Object getByCloudUploadStatus(final String status, final Continuation<? super List<BleFileEntity>> $completion) {
    // fileType = 2 is fixed in the SQL, so rows of other types never appear whatever their status.
    final String _sql = "SELECT * FROM ble_results where hasDown = 1 AND cloudUploadStatus = ? AND fileType = 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null status binds NULL, and cloudUploadStatus = NULL is never true, so null always gives
    // an empty list; rows whose status is NULL cannot be found this way.
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BleFileEntity>>() {
      @Override
      @NonNull
      public List<BleFileEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMd5");
          final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfUpDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upDateTime");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
          final int _cursorIndexOfHasDown = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDown");
          final int _cursorIndexOfIsRealTime = CursorUtil.getColumnIndexOrThrow(_cursor, "isRealTime");
          final int _cursorIndexOfExtraFiledOne = CursorUtil.getColumnIndexOrThrow(_cursor, "extraFiledOne");
          final int _cursorIndexOfExtraFiledTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "extraFiledTwo");
          final int _cursorIndexOfExtraFiledThree = CursorUtil.getColumnIndexOrThrow(_cursor, "extraFiledThree");
          final int _cursorIndexOfCloudUploadId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUploadId");
          final int _cursorIndexOfCloudFileInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudFileInfoId");
          final int _cursorIndexOfCloudUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUploadStatus");
          final int _cursorIndexOfCloudUploadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUploadTime");
          // Sized from getCount; unlike the single-row lookups, every row is mapped.
          final List<BleFileEntity> _result = new ArrayList<BleFileEntity>(_cursor.getCount());
          // One entity per row, in cursor order.
          while (_cursor.moveToNext()) {
            final BleFileEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpFolderId;
            _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
            final String _tmpFileMd5;
            if (_cursor.isNull(_cursorIndexOfFileMd5)) {
              _tmpFileMd5 = null;
            } else {
              _tmpFileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
            }
            final String _tmpOriginalName;
            if (_cursor.isNull(_cursorIndexOfOriginalName)) {
              _tmpOriginalName = null;
            } else {
              _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
            }
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final String _tmpUpDateTime;
            if (_cursor.isNull(_cursorIndexOfUpDateTime)) {
              _tmpUpDateTime = null;
            } else {
              _tmpUpDateTime = _cursor.getString(_cursorIndexOfUpDateTime);
            }
            final String _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            }
            final String _tmpFilePath;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }
            final int _tmpFileType;
            _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
            final Boolean _tmpHasDown;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasDown)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasDown);
            }
            if (_tmp == null) {
              _tmpHasDown = null;
            } else {
              _tmpHasDown = _tmp != 0;
            }
            final Boolean _tmpIsRealTime;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsRealTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsRealTime);
            }
            if (_tmp_1 == null) {
              _tmpIsRealTime = null;
            } else {
              _tmpIsRealTime = _tmp_1 != 0;
            }
            final String _tmpExtraFiledOne;
            if (_cursor.isNull(_cursorIndexOfExtraFiledOne)) {
              _tmpExtraFiledOne = null;
            } else {
              _tmpExtraFiledOne = _cursor.getString(_cursorIndexOfExtraFiledOne);
            }
            final String _tmpExtraFiledTwo;
            if (_cursor.isNull(_cursorIndexOfExtraFiledTwo)) {
              _tmpExtraFiledTwo = null;
            } else {
              _tmpExtraFiledTwo = _cursor.getString(_cursorIndexOfExtraFiledTwo);
            }
            final String _tmpExtraFiledThree;
            if (_cursor.isNull(_cursorIndexOfExtraFiledThree)) {
              _tmpExtraFiledThree = null;
            } else {
              _tmpExtraFiledThree = _cursor.getString(_cursorIndexOfExtraFiledThree);
            }
            final String _tmpCloudUploadId;
            if (_cursor.isNull(_cursorIndexOfCloudUploadId)) {
              _tmpCloudUploadId = null;
            } else {
              _tmpCloudUploadId = _cursor.getString(_cursorIndexOfCloudUploadId);
            }
            final String _tmpCloudFileInfoId;
            if (_cursor.isNull(_cursorIndexOfCloudFileInfoId)) {
              _tmpCloudFileInfoId = null;
            } else {
              _tmpCloudFileInfoId = _cursor.getString(_cursorIndexOfCloudFileInfoId);
            }
            final String _tmpCloudUploadStatus;
            if (_cursor.isNull(_cursorIndexOfCloudUploadStatus)) {
              _tmpCloudUploadStatus = null;
            } else {
              _tmpCloudUploadStatus = _cursor.getString(_cursorIndexOfCloudUploadStatus);
            }
            final long _tmpCloudUploadTime;
            _tmpCloudUploadTime = _cursor.getLong(_cursorIndexOfCloudUploadTime);
            _item = new BleFileEntity(_tmpId,_tmpFolderId,_tmpFileMd5,_tmpOriginalName,_tmpFileName,_tmpUpDateTime,_tmpCreateTime,_tmpFilePath,_tmpFileType,_tmpHasDown,_tmpIsRealTime,_tmpExtraFiledOne,_tmpExtraFiledTwo,_tmpExtraFiledThree,_tmpCloudUploadId,_tmpCloudFileInfoId,_tmpCloudUploadStatus,_tmpCloudUploadTime);
            // Each mapped row is appended, so the list order is the cursor order.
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

  // Counts downloaded rows only; rows with hasDown 0 or NULL are left out.
  @Override
  public Object count(final Continuation<? super Integer> $completion) {
    // count(*) with no GROUP BY returns exactly one row, holding 0 when no row matches.
    final String _sql = "SELECT count(*) FROM ble_results where hasDown = 1 ORDER BY ID DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // The count is in column 0 of that single row.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            // Covers a cursor with no row, so the method still completes with a number.
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Empty because every column here maps without a TypeConverter; the nullable Booleans are
  // encoded inline as 1, 0 or NULL.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
