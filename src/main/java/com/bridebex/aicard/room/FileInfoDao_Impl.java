/*
 * Maps FileInfoEntity objects to and from rows of the file_results SQLite table through Room. The
 * write methods (insert, update, delete, deleteByFileMd5) are suspend calls that each wrap one
 * statement in a transaction. The single-row reads and count are cancellable suspend queries, and
 * getAll returns a Flow that runs its query again whenever file_results changes. Every path shares
 * the one RoomDatabase, the statement holders built in the constructor, and one
 * SentenceListConverter that turns the transliterationSpecial sentence list into a single text
 * column and back. Reads copy each column into the entity, keeping SQL NULL as Java null for
 * nullable fields and mapping integer flags to booleans.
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

import com.bridebex.aicard.entity.Sentence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements FileInfoDao on Room's adapter classes. Each write wraps its statement in begin, mark
 * successful and end, so a thrown exception rolls the change back. Each read owns the
 * RoomSQLiteQuery it acquires until its cursor is closed.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FileInfoDao_Impl implements FileInfoDao {
  // Database that every statement, transaction and query in this class runs against; it is also
  // the source of the change notices that drive getAll.
  private final RoomDatabase db;

  // Adapter reused by both insert and update; the order of its bind calls must stay in step with
  // the column list in its INSERT text.
  private final EntityInsertionAdapter<FileInfoEntity> __insertionAdapterOfFileInfoEntity;

  // Removes rows by primary key only; every other field of the passed entity is ignored.
  private final EntityDeletionOrUpdateAdapter<FileInfoEntity> __deletionAdapterOfFileInfoEntity;

  // Shared statement for deleteByFileMd5; each caller acquires it and must release it afterwards
  // so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByFileMd5;

  // Single converter used both when binding transliterationSpecial on write and when rebuilding it
  // on read.
  private final SentenceListConverter __sentenceListConverter = new SentenceListConverter();

  // Creates the two adapters and the shared delete statement that the write methods reuse; nothing
  // runs against the database here.
  public FileInfoDao_Impl(@NonNull final RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfFileInfoEntity = new EntityInsertionAdapter<FileInfoEntity>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE means a row that collides on a primary or unique key is removed and
        // the new row written in its place, so an insert can also overwrite. nullif(?, 0) turns an
        // id of 0 into NULL, which lets SQLite assign a fresh row id when id is an integer primary
        // key. Any other id, for example 42, is stored as given and replaces row 42 if that row
        // exists.
        return "INSERT OR REPLACE INTO `file_results` (`id`,`fileMd5`,`objectName`,`ossPath`,`fileName`,`uploadTime`,`transNormalTime`,`transSpecialTime`,`summaryTime`,`transliterationNormal`,`transliterationSpecial`,`summaryResult`,`language`,`mindOssPath`,`isTransOk`,`failedCode`,`failedMessage`,`isMicrosoftTranscription`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FileInfoEntity entity) {
        // Position 1 is the value passed through nullif in the SQL; it is a primitive long, so it
        // has no null branch.
        statement.bindLong(1, entity.getId());
        // Each nullable text field follows this shape: a null value goes through bindNull, and
        // only a non-null value reaches bindString.
        if (entity.getFileMd5() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFileMd5());
        }
        if (entity.getObjectName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getObjectName());
        }
        if (entity.getOssPath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getOssPath());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFileName());
        }
        // uploadTime is a primitive long and is always bound; getByFileMd5 and getAll sort on this
        // value, newest first.
        statement.bindLong(6, entity.getUploadTime());
        // The three stage times are boxed Longs, so a missing time is stored as NULL rather than 0
        // and is read back as null.
        if (entity.getTransNormalTime() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getTransNormalTime());
        }
        if (entity.getTransSpecialTime() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getTransSpecialTime());
        }
        if (entity.getSummaryTime() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getSummaryTime());
        }
        if (entity.getTransliterationNormal() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getTransliterationNormal());
        }
        // The sentence list is stored in one text column: the converter turns the list into a
        // string, and a null string becomes NULL. The format is decided by SentenceListConverter,
        // whose fromString must accept whatever its toString writes.
        final String _tmp = __sentenceListConverter.toString(entity.getTransliterationSpecial());
        if (_tmp == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp);
        }
        if (entity.getSummaryResult() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getSummaryResult());
        }
        if (entity.getLanguage() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getLanguage());
        }
        if (entity.getMindOssPath() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getMindOssPath());
        }
        // isTransOk has three states: null stays NULL, true becomes 1 and false becomes 0, so an
        // unset flag and a false flag stay distinct in the table.
        final Integer _tmp_1 = entity.isTransOk() == null ? null : (entity.isTransOk() ? 1 : 0);
        if (_tmp_1 == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp_1);
        }
        if (entity.getFailedCode() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getFailedCode());
        }
        if (entity.getFailedMessage() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getFailedMessage());
        }
        // isMicrosoftTranscription is a primitive boolean, so it is always written as 1 or 0 and
        // never as NULL.
        final int _tmp_2 = entity.isMicrosoftTranscription() ? 1 : 0;
        statement.bindLong(18, _tmp_2);
      }
    };
    this.__deletionAdapterOfFileInfoEntity = new EntityDeletionOrUpdateAdapter<FileInfoEntity>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Matches on the primary key alone, so an entity whose id is still 0 deletes nothing
        // unless a row actually has id 0.
        return "DELETE FROM `file_results` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FileInfoEntity entity) {
        // This is the only bound value, and its position must match the single placeholder in the
        // DELETE.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteByFileMd5 = new SharedSQLiteStatement(db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every row whose fileMd5 equals the argument, so several rows can go at once if
        // they share a value.
        final String _query = "DELETE FROM file_results WHERE fileMd5 = ?";
        return _query;
      }
    };
  }

  // Suspends until the row is written; the insert runs in its own transaction, so the row is
  // either stored whole or not at all.
  @Override
  public Object insert(final FileInfoEntity fileInfo,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The steps run in order: begin, write, mark successful, end. If the insert throws,
        // setTransactionSuccessful is skipped and endTransaction in the finally block rolls the
        // write back.
        db.beginTransaction();
        try {
          __insertionAdapterOfFileInfoEntity.insert(fileInfo);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  // Suspending delete by id through the deletion adapter, in its own transaction.
  @Override
  public Object delete(final FileInfoEntity fileInfo,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // handle binds the entity's id and runs the DELETE. The count of removed rows is not
          // passed on, so a caller cannot tell whether a row existed.
          __deletionAdapterOfFileInfoEntity.handle(fileInfo);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  // Writes through the same INSERT OR REPLACE adapter as insert rather than an UPDATE statement,
  // so an entity with no matching row is added instead of ignored.
  @Override
  public Object update(final FileInfoEntity fileInfo,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // Replaces the row of the same fileMd5 (unique), so an entity not yet read back with its
          // id is stored too.
          __insertionAdapterOfFileInfoEntity.insert(fileInfo);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  // Suspending delete keyed by fileMd5; the returned Integer is the number of rows removed, and 0
  // when nothing matched.
  @Override
  public Object deleteByFileMd5(final String fileMd5, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // The shared compiled statement is bound before the transaction starts. It is released in
        // the outer finally block, so it goes back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFileMd5.acquire();
        int _argIndex = 1;
        // A null fileMd5 is bound as NULL. In SQL, fileMd5 = NULL is never true, so the call then
        // deletes zero rows and returns 0; it does not remove rows whose fileMd5 is NULL.
        if (fileMd5 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, fileMd5);
        }
        try {
          db.beginTransaction();
          try {
            // executeUpdateDelete returns the number of rows this statement changed, for example 2
            // if two rows had that fileMd5.
            final Integer _result = _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return _result;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByFileMd5.release(_stmt);
        }
      }
    }, $completion);
  }

  // Suspending lookup by primary key; returns null when no row has that id.
  @Override
  public Object getById(final long id, final Continuation<? super FileInfoEntity> $completion) {
    final String _sql = "SELECT * FROM file_results WHERE id = ?";
    // The query object is taken from Room's pool for one argument and bound here, before the
    // callable runs; the finally block below returns it to the pool after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The cancellation signal lets Room abort the running query if the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means this read does not open a transaction of its own.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<FileInfoEntity>() {
      @Override
      @Nullable
      public FileInfoEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query. getColumnIndexOrThrow throws if
          // a column the entity needs is missing, instead of returning -1 and failing later.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMd5");
          final int _cursorIndexOfObjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "objectName");
          final int _cursorIndexOfOssPath = CursorUtil.getColumnIndexOrThrow(_cursor, "ossPath");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfUploadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadTime");
          final int _cursorIndexOfTransNormalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "transNormalTime");
          final int _cursorIndexOfTransSpecialTime = CursorUtil.getColumnIndexOrThrow(_cursor, "transSpecialTime");
          final int _cursorIndexOfSummaryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryTime");
          final int _cursorIndexOfTransliterationNormal = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationNormal");
          final int _cursorIndexOfTransliterationSpecial = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationSpecial");
          final int _cursorIndexOfSummaryResult = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryResult");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfMindOssPath = CursorUtil.getColumnIndexOrThrow(_cursor, "mindOssPath");
          final int _cursorIndexOfIsTransOk = CursorUtil.getColumnIndexOrThrow(_cursor, "isTransOk");
          final int _cursorIndexOfFailedCode = CursorUtil.getColumnIndexOrThrow(_cursor, "failedCode");
          final int _cursorIndexOfFailedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "failedMessage");
          final int _cursorIndexOfIsMicrosoftTranscription = CursorUtil.getColumnIndexOrThrow(_cursor, "isMicrosoftTranscription");
          final FileInfoEntity _result;
          // moveToFirst is false on an empty result, which yields null; otherwise only the first
          // row is read.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            // id and uploadTime are read without a null check because the entity holds both as
            // primitive longs.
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
            final Long _tmpTransNormalTime;
            if (_cursor.isNull(_cursorIndexOfTransNormalTime)) {
              _tmpTransNormalTime = null;
            } else {
              _tmpTransNormalTime = _cursor.getLong(_cursorIndexOfTransNormalTime);
            }
            final Long _tmpTransSpecialTime;
            if (_cursor.isNull(_cursorIndexOfTransSpecialTime)) {
              _tmpTransSpecialTime = null;
            } else {
              _tmpTransSpecialTime = _cursor.getLong(_cursorIndexOfTransSpecialTime);
            }
            final Long _tmpSummaryTime;
            if (_cursor.isNull(_cursorIndexOfSummaryTime)) {
              _tmpSummaryTime = null;
            } else {
              _tmpSummaryTime = _cursor.getLong(_cursorIndexOfSummaryTime);
            }
            final String _tmpTransliterationNormal;
            if (_cursor.isNull(_cursorIndexOfTransliterationNormal)) {
              _tmpTransliterationNormal = null;
            } else {
              _tmpTransliterationNormal = _cursor.getString(_cursorIndexOfTransliterationNormal);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTransliterationSpecial)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTransliterationSpecial);
            }
            // The converter gets the raw text, or null for a NULL column, and rebuilds the
            // sentence list; how it handles null or malformed text is decided inside
            // SentenceListConverter.
            final List<Sentence> _tmpTransliterationSpecial = __sentenceListConverter.fromString(_tmp);
            final String _tmpSummaryResult;
            if (_cursor.isNull(_cursorIndexOfSummaryResult)) {
              _tmpSummaryResult = null;
            } else {
              _tmpSummaryResult = _cursor.getString(_cursorIndexOfSummaryResult);
            }
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            final String _tmpMindOssPath;
            if (_cursor.isNull(_cursorIndexOfMindOssPath)) {
              _tmpMindOssPath = null;
            } else {
              _tmpMindOssPath = _cursor.getString(_cursorIndexOfMindOssPath);
            }
            final Boolean _tmpIsTransOk;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsTransOk)) {
              _tmp_1 = null;
            } else {
              // The integer is read only when the column is not NULL. The value then maps as
              // follows: NULL gives null, 0 gives false, and any other value gives true, so both 1
              // and 2 read as true.
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsTransOk);
            }
            if (_tmp_1 == null) {
              _tmpIsTransOk = null;
            } else {
              _tmpIsTransOk = _tmp_1 != 0;
            }
            final String _tmpFailedCode;
            if (_cursor.isNull(_cursorIndexOfFailedCode)) {
              _tmpFailedCode = null;
            } else {
              _tmpFailedCode = _cursor.getString(_cursorIndexOfFailedCode);
            }
            final String _tmpFailedMessage;
            if (_cursor.isNull(_cursorIndexOfFailedMessage)) {
              _tmpFailedMessage = null;
            } else {
              _tmpFailedMessage = _cursor.getString(_cursorIndexOfFailedMessage);
            }
            final boolean _tmpIsMicrosoftTranscription;
            final int _tmp_2;
            // This flag has no null branch because its field is a primitive boolean: 0 reads as
            // false and any nonzero value as true.
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsMicrosoftTranscription);
            _tmpIsMicrosoftTranscription = _tmp_2 != 0;
            // Arguments are passed by position in FileInfoEntity's constructor order. Any change
            // to that constructor must be made here and in the matching blocks of getByFileMd5 and
            // getAll.
            _result = new FileInfoEntity(_tmpId,_tmpFileMd5,_tmpObjectName,_tmpOssPath,_tmpFileName,_tmpUploadTime,_tmpTransNormalTime,_tmpTransSpecialTime,_tmpSummaryTime,_tmpTransliterationNormal,_tmpTransliterationSpecial,_tmpSummaryResult,_tmpLanguage,_tmpMindOssPath,_tmpIsTransOk,_tmpFailedCode,_tmpFailedMessage,_tmpIsMicrosoftTranscription);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the query object is released, and both steps run even when
          // the mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Suspending lookup of the most recent row for one fileMd5; returns null when no row matches.
  @Override
  public Object getByFileMd5(final String fileMd5, final Continuation<? super FileInfoEntity> $completion) {
    // Rows sharing a fileMd5 are ordered by uploadTime, newest first, and LIMIT 1 keeps only that
    // row; when two rows have equal uploadTime, SQLite decides which one is returned.
    final String _sql = "SELECT * FROM file_results WHERE fileMd5 = ? ORDER BY uploadTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and fileMd5 = NULL matches nothing, so the result is then null.
    if (fileMd5 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileMd5);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<FileInfoEntity>() {
      @Override
      @Nullable
      public FileInfoEntity call() throws Exception {
        // The cursor is mapped to an entity exactly as in getById; only the SQL and its argument
        // differ.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMd5");
          final int _cursorIndexOfObjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "objectName");
          final int _cursorIndexOfOssPath = CursorUtil.getColumnIndexOrThrow(_cursor, "ossPath");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfUploadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadTime");
          final int _cursorIndexOfTransNormalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "transNormalTime");
          final int _cursorIndexOfTransSpecialTime = CursorUtil.getColumnIndexOrThrow(_cursor, "transSpecialTime");
          final int _cursorIndexOfSummaryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryTime");
          final int _cursorIndexOfTransliterationNormal = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationNormal");
          final int _cursorIndexOfTransliterationSpecial = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationSpecial");
          final int _cursorIndexOfSummaryResult = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryResult");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfMindOssPath = CursorUtil.getColumnIndexOrThrow(_cursor, "mindOssPath");
          final int _cursorIndexOfIsTransOk = CursorUtil.getColumnIndexOrThrow(_cursor, "isTransOk");
          final int _cursorIndexOfFailedCode = CursorUtil.getColumnIndexOrThrow(_cursor, "failedCode");
          final int _cursorIndexOfFailedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "failedMessage");
          final int _cursorIndexOfIsMicrosoftTranscription = CursorUtil.getColumnIndexOrThrow(_cursor, "isMicrosoftTranscription");
          final FileInfoEntity _result;
          // With LIMIT 1 there is at most one row, so a single moveToFirst is enough, and no row
          // yields null.
          if (_cursor.moveToFirst()) {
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
            final Long _tmpTransNormalTime;
            if (_cursor.isNull(_cursorIndexOfTransNormalTime)) {
              _tmpTransNormalTime = null;
            } else {
              _tmpTransNormalTime = _cursor.getLong(_cursorIndexOfTransNormalTime);
            }
            final Long _tmpTransSpecialTime;
            if (_cursor.isNull(_cursorIndexOfTransSpecialTime)) {
              _tmpTransSpecialTime = null;
            } else {
              _tmpTransSpecialTime = _cursor.getLong(_cursorIndexOfTransSpecialTime);
            }
            final Long _tmpSummaryTime;
            if (_cursor.isNull(_cursorIndexOfSummaryTime)) {
              _tmpSummaryTime = null;
            } else {
              _tmpSummaryTime = _cursor.getLong(_cursorIndexOfSummaryTime);
            }
            final String _tmpTransliterationNormal;
            if (_cursor.isNull(_cursorIndexOfTransliterationNormal)) {
              _tmpTransliterationNormal = null;
            } else {
              _tmpTransliterationNormal = _cursor.getString(_cursorIndexOfTransliterationNormal);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTransliterationSpecial)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTransliterationSpecial);
            }
            // The list is rebuilt through the same shared converter used when the row was written.
            final List<Sentence> _tmpTransliterationSpecial = __sentenceListConverter.fromString(_tmp);
            final String _tmpSummaryResult;
            if (_cursor.isNull(_cursorIndexOfSummaryResult)) {
              _tmpSummaryResult = null;
            } else {
              _tmpSummaryResult = _cursor.getString(_cursorIndexOfSummaryResult);
            }
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            final String _tmpMindOssPath;
            if (_cursor.isNull(_cursorIndexOfMindOssPath)) {
              _tmpMindOssPath = null;
            } else {
              _tmpMindOssPath = _cursor.getString(_cursorIndexOfMindOssPath);
            }
            final Boolean _tmpIsTransOk;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsTransOk)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsTransOk);
            }
            // The same three-state mapping as in getById applies: NULL gives null, 0 gives false,
            // and any other value gives true.
            if (_tmp_1 == null) {
              _tmpIsTransOk = null;
            } else {
              _tmpIsTransOk = _tmp_1 != 0;
            }
            final String _tmpFailedCode;
            if (_cursor.isNull(_cursorIndexOfFailedCode)) {
              _tmpFailedCode = null;
            } else {
              _tmpFailedCode = _cursor.getString(_cursorIndexOfFailedCode);
            }
            final String _tmpFailedMessage;
            if (_cursor.isNull(_cursorIndexOfFailedMessage)) {
              _tmpFailedMessage = null;
            } else {
              _tmpFailedMessage = _cursor.getString(_cursorIndexOfFailedMessage);
            }
            final boolean _tmpIsMicrosoftTranscription;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsMicrosoftTranscription);
            _tmpIsMicrosoftTranscription = _tmp_2 != 0;
            _result = new FileInfoEntity(_tmpId,_tmpFileMd5,_tmpObjectName,_tmpOssPath,_tmpFileName,_tmpUploadTime,_tmpTransNormalTime,_tmpTransSpecialTime,_tmpSummaryTime,_tmpTransliterationNormal,_tmpTransliterationSpecial,_tmpSummaryResult,_tmpLanguage,_tmpMindOssPath,_tmpIsTransOk,_tmpFailedCode,_tmpFailedMessage,_tmpIsMicrosoftTranscription);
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

  // Not a suspend function: it returns a cold Flow that runs the query when collected. The query
  // runs again after each change Room reports for file_results, and each run emits the full list,
  // newest first.
  @Override
  public Flow<List<FileInfoEntity>> getAll() {
    final String _sql = "SELECT * FROM file_results ORDER BY uploadTime DESC";
    // This query object is reused for every run of the flow, so it is not released after each call
    // but in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array names what to observe: a write to file_results through this database,
    // including the write methods above, triggers a fresh query and a new emission.
    return CoroutinesRoom.createFlow(db, false, new String[] {"file_results"}, new Callable<List<FileInfoEntity>>() {
      @Override
      @NonNull
      public List<FileInfoEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMd5");
          final int _cursorIndexOfObjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "objectName");
          final int _cursorIndexOfOssPath = CursorUtil.getColumnIndexOrThrow(_cursor, "ossPath");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfUploadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadTime");
          final int _cursorIndexOfTransNormalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "transNormalTime");
          final int _cursorIndexOfTransSpecialTime = CursorUtil.getColumnIndexOrThrow(_cursor, "transSpecialTime");
          final int _cursorIndexOfSummaryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryTime");
          final int _cursorIndexOfTransliterationNormal = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationNormal");
          final int _cursorIndexOfTransliterationSpecial = CursorUtil.getColumnIndexOrThrow(_cursor, "transliterationSpecial");
          final int _cursorIndexOfSummaryResult = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryResult");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfMindOssPath = CursorUtil.getColumnIndexOrThrow(_cursor, "mindOssPath");
          final int _cursorIndexOfIsTransOk = CursorUtil.getColumnIndexOrThrow(_cursor, "isTransOk");
          final int _cursorIndexOfFailedCode = CursorUtil.getColumnIndexOrThrow(_cursor, "failedCode");
          final int _cursorIndexOfFailedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "failedMessage");
          final int _cursorIndexOfIsMicrosoftTranscription = CursorUtil.getColumnIndexOrThrow(_cursor, "isMicrosoftTranscription");
          // The list is presized to the row count. An empty table gives an empty list, never null.
          final List<FileInfoEntity> _result = new ArrayList<FileInfoEntity>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once in the
          // ORDER BY order.
          while (_cursor.moveToNext()) {
            final FileInfoEntity _item;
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
            final Long _tmpTransNormalTime;
            if (_cursor.isNull(_cursorIndexOfTransNormalTime)) {
              _tmpTransNormalTime = null;
            } else {
              _tmpTransNormalTime = _cursor.getLong(_cursorIndexOfTransNormalTime);
            }
            final Long _tmpTransSpecialTime;
            if (_cursor.isNull(_cursorIndexOfTransSpecialTime)) {
              _tmpTransSpecialTime = null;
            } else {
              _tmpTransSpecialTime = _cursor.getLong(_cursorIndexOfTransSpecialTime);
            }
            final Long _tmpSummaryTime;
            if (_cursor.isNull(_cursorIndexOfSummaryTime)) {
              _tmpSummaryTime = null;
            } else {
              _tmpSummaryTime = _cursor.getLong(_cursorIndexOfSummaryTime);
            }
            final String _tmpTransliterationNormal;
            if (_cursor.isNull(_cursorIndexOfTransliterationNormal)) {
              _tmpTransliterationNormal = null;
            } else {
              _tmpTransliterationNormal = _cursor.getString(_cursorIndexOfTransliterationNormal);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTransliterationSpecial)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTransliterationSpecial);
            }
            final List<Sentence> _tmpTransliterationSpecial = __sentenceListConverter.fromString(_tmp);
            final String _tmpSummaryResult;
            if (_cursor.isNull(_cursorIndexOfSummaryResult)) {
              _tmpSummaryResult = null;
            } else {
              _tmpSummaryResult = _cursor.getString(_cursorIndexOfSummaryResult);
            }
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            final String _tmpMindOssPath;
            if (_cursor.isNull(_cursorIndexOfMindOssPath)) {
              _tmpMindOssPath = null;
            } else {
              _tmpMindOssPath = _cursor.getString(_cursorIndexOfMindOssPath);
            }
            final Boolean _tmpIsTransOk;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsTransOk)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsTransOk);
            }
            if (_tmp_1 == null) {
              _tmpIsTransOk = null;
            } else {
              _tmpIsTransOk = _tmp_1 != 0;
            }
            final String _tmpFailedCode;
            if (_cursor.isNull(_cursorIndexOfFailedCode)) {
              _tmpFailedCode = null;
            } else {
              _tmpFailedCode = _cursor.getString(_cursorIndexOfFailedCode);
            }
            final String _tmpFailedMessage;
            if (_cursor.isNull(_cursorIndexOfFailedMessage)) {
              _tmpFailedMessage = null;
            } else {
              _tmpFailedMessage = _cursor.getString(_cursorIndexOfFailedMessage);
            }
            final boolean _tmpIsMicrosoftTranscription;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsMicrosoftTranscription);
            _tmpIsMicrosoftTranscription = _tmp_2 != 0;
            _item = new FileInfoEntity(_tmpId,_tmpFileMd5,_tmpObjectName,_tmpOssPath,_tmpFileName,_tmpUploadTime,_tmpTransNormalTime,_tmpTransSpecialTime,_tmpSummaryTime,_tmpTransliterationNormal,_tmpTransliterationSpecial,_tmpSummaryResult,_tmpLanguage,_tmpMindOssPath,_tmpIsTransOk,_tmpFailedCode,_tmpFailedMessage,_tmpIsMicrosoftTranscription);
            // Rows are appended in cursor order, so the list keeps the SQL order: newest
            // uploadTime first.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because the query object must stay usable for later
          // emissions.
          _cursor.close();
        }
      }

      // Returns the pooled query object only when the garbage collector reclaims this callable,
      // which happens at no fixed time.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Suspending count of all rows in file_results.
  @Override
  public Object count(final Continuation<? super Integer> $completion) {
    // COUNT(*) without GROUP BY always yields exactly one row, and the value is 0 on an empty
    // table.
    final String _sql = "SELECT COUNT(*) FROM file_results";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // Column 0 is the only column of this query, the COUNT(*) value.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The query object is released after the cursor closes, on both the normal and the
          // exception path.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns an empty list because this DAO creates its own SentenceListConverter in a field. It
  // therefore asks the database for no converter instances.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
