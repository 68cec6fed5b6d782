/*
 * Creates, checks and serves the SQLite database behind AICardDatabase. On a brand-new file it
 * creates five tables with their indexes. On later opens it runs migrations and then checks that
 * each table's columns and indexes still match what the entities expect. createOpenHelper plugs a
 * RoomOpenHelper delegate into the configured helper factory, so creation, migration hooks,
 * validation and open callbacks all run inside the open that Room triggers. The invalidation
 * tracker watches the same five tables, clearAllTables empties them in one transaction, and each
 * DAO accessor builds its DAO once and keeps it for the life of the database object.
 */
package com.bridebex.aicard.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database for AICardDatabase. Each DAO accessor lazily creates its DAO and shares that
 * one instance with every caller, locking on this object.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AICardDatabase_Impl extends AICardDatabase {
  // Cached DAO instances, null until first requested. They are volatile so the unlocked null check
  // in each accessor sees a fully constructed object published by another thread.
  private volatile UploadDao _uploadDao;

  private volatile FileInfoDao _fileInfoDao;

  private volatile BleFileDao _bleFileDao;

  private volatile FolderDao _folderDao;

  private volatile CloudFileCacheDao _cloudFileCacheDao;

  // Builds the helper that opens the database file. The RoomOpenHelper callback compares the
  // stored version and identity hash to decide whether to create tables, migrate them or only
  // validate them.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 5 is the schema version. When the version on disk differs, RoomOpenHelper runs the
    // migrations from config, and it falls back to dropAllTables followed by createAllTables only
    // if destructive migration is allowed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs once for a new file, inside the creation transaction. IF NOT EXISTS keeps a
        // repeated run from failing on tables that are already present. fileMd5 is indexed here
        // but not unique, so the same file may have several upload rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `upload_results` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileMd5` TEXT NOT NULL, `objectName` TEXT NOT NULL, `ossPath` TEXT NOT NULL, `fileName` TEXT NOT NULL, `uploadTime` INTEGER NOT NULL, `taskId` TEXT NOT NULL, `language` TEXT NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_upload_results_fileMd5` ON `upload_results` (`fileMd5`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_upload_results_uploadTime` ON `upload_results` (`uploadTime`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `file_results` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileMd5` TEXT NOT NULL, `objectName` TEXT NOT NULL, `ossPath` TEXT NOT NULL, `fileName` TEXT NOT NULL, `uploadTime` INTEGER NOT NULL, `transNormalTime` INTEGER, `transSpecialTime` INTEGER, `summaryTime` INTEGER, `transliterationNormal` TEXT, `transliterationSpecial` TEXT, `summaryResult` TEXT, `language` TEXT, `mindOssPath` TEXT, `isTransOk` INTEGER, `failedCode` TEXT, `failedMessage` TEXT, `isMicrosoftTranscription` INTEGER NOT NULL)");
        // With a unique index on fileMd5, file_results holds at most one row per MD5. Inserting a
        // second row with the same MD5 either fails or replaces the first, depending on the DAO's
        // conflict strategy.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_file_results_fileMd5` ON `file_results` (`fileMd5`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_file_results_uploadTime` ON `file_results` (`uploadTime`)");
        // This composite index lets one index serve a query that filters on fileMd5 and sorts by
        // uploadTime.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_file_results_fileMd5_uploadTime` ON `file_results` (`fileMd5`, `uploadTime`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ble_results` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `folderId` INTEGER NOT NULL, `fileMd5` TEXT, `originalName` TEXT NOT NULL, `fileName` TEXT NOT NULL, `upDateTime` TEXT NOT NULL, `createTime` TEXT NOT NULL, `filePath` TEXT, `fileType` INTEGER NOT NULL, `hasDown` INTEGER, `isRealTime` INTEGER, `extraFiledOne` TEXT, `extraFiledTwo` TEXT, `extraFiledThree` TEXT, `cloudUploadId` TEXT, `cloudFileInfoId` TEXT, `cloudUploadStatus` TEXT, `cloudUploadTime` INTEGER NOT NULL)");
        // fileMd5 is nullable yet uniquely indexed. SQLite treats NULLs as distinct in a unique
        // index, so many rows may lack an MD5 while any non-null MD5 can appear only once.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ble_results_fileMd5` ON `ble_results` (`fileMd5`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_ble_results_originalName` ON `ble_results` (`originalName`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_ble_results_folderId` ON `ble_results` (`folderId`)");
        // folder_results declares no indexes, and ble_results.folderId has no foreign key to it.
        // Deleting a folder row therefore leaves its file rows in place unless DAO code removes
        // them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `folder_results` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `folderName` TEXT NOT NULL, `cloudId` INTEGER, `syncTime` INTEGER NOT NULL)");
        // The key is the text cloudFileInfoId rather than an autoincrement id, so writing the same
        // cloud file again targets the same row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cloud_file_cache` (`cloudFileInfoId` TEXT NOT NULL, `cloudUploadId` TEXT, `fileName` TEXT NOT NULL, `cloudTextContent` TEXT, `cloudFolderId` TEXT, `cloudAudioDuration` TEXT, `cloudAudioSize` TEXT, `cloudAudioSourcePath` TEXT, `createTime` TEXT, `changeTime` TEXT, `fileFrom` TEXT, `userId` TEXT, `syncTime` INTEGER NOT NULL, PRIMARY KEY(`cloudFileInfoId`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_cloud_file_cache_cloudUploadId` ON `cloud_file_cache` (`cloudUploadId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_cloud_file_cache_fileName` ON `cloud_file_cache` (`fileName`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_cloud_file_cache_cloudFolderId` ON `cloud_file_cache` (`cloudFolderId`)");
        // room_master_table holds the schema identity hash. On later opens RoomOpenHelper reads it
        // back and compares it with the hashes passed to its constructor, and refuses to open a
        // file whose hash matches neither.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE keeps a single row at that id, so running this again overwrites the hash
        // instead of raising a primary-key conflict.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fd8dbeb5f1c8f495a1eada9f21a55d7f')");
      }

      // Runs only during destructive migration. room_master_table is not dropped here, because
      // createAllTables overwrites its row afterwards.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `upload_results`");
        db.execSQL("DROP TABLE IF EXISTS `file_results`");
        db.execSQL("DROP TABLE IF EXISTS `ble_results`");
        db.execSQL("DROP TABLE IF EXISTS `folder_results`");
        db.execSQL("DROP TABLE IF EXISTS `cloud_file_cache`");
        // mCallbacks is only read when non-null, so a database built without callbacks skips
        // notification.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Called after createAllTables on a new file only, so callbacks run against tables that
      // already exist.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Runs on every open, after any create or migrate step. mDatabase must be set before the
      // invalidation tracker is initialised on this connection, so callbacks receive a database
      // that is already tracked.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Drops any Room FTS content-sync triggers before migrations alter tables.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // createAllTables declares no FTS tables, so there are no triggers to recreate after
      // migrating.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Compares each table's expected shape with what TableInfo.read finds on disk, in table
      // order, and stops at the first mismatch. A false result makes RoomOpenHelper fail the open
      // with the message built here.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsUploads = new HashMap<String, TableInfo.Column>(8);
        // Column arguments are name, type affinity, NOT NULL flag, position in the primary key (0
        // means not part of it), default value and where the description came from.
        _columnsUploads.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploads.put("fileMd5", new TableInfo.Column("fileMd5", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploads.put("objectName", new TableInfo.Column("objectName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploads.put("ossPath", new TableInfo.Column("ossPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploads.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploads.put("uploadTime", new TableInfo.Column("uploadTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploads.put("taskId", new TableInfo.Column("taskId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploads.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // An empty foreign-key set must match the disk. A migration that added a foreign key to
        // this table would therefore fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploads = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploads = new HashSet<TableInfo.Index>(2);
        // Index arguments are name, unique flag, columns and sort orders. An index renamed by a
        // migration no longer matches, even when it covers the same column.
        _indicesUploads.add(new TableInfo.Index("index_upload_results_fileMd5", false, Arrays.asList("fileMd5"), Arrays.asList("ASC")));
        _indicesUploads.add(new TableInfo.Index("index_upload_results_uploadTime", false, Arrays.asList("uploadTime"), Arrays.asList("ASC")));
        final TableInfo _infoUploads = new TableInfo("upload_results", _columnsUploads, _foreignKeysUploads, _indicesUploads);
        final TableInfo _existingUploads = TableInfo.read(db, "upload_results");
        // Any difference in a column's affinity, nullability or primary-key position, or in the
        // index set, fails here. For example, if a migration added language as nullable TEXT, the
        // expected notNull of true differs and the message prints both descriptions.
        if (!_infoUploads.equals(_existingUploads)) {
          return new RoomOpenHelper.ValidationResult(false, "upload_results(com.bridebex.aicard.room.UploadEntity).\n"
                  + " Expected:\n" + _infoUploads + "\n"
                  + " Found:\n" + _existingUploads);
        }
        final HashMap<String, TableInfo.Column> _columnsFiles = new HashMap<String, TableInfo.Column>(18);
        _columnsFiles.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("fileMd5", new TableInfo.Column("fileMd5", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("objectName", new TableInfo.Column("objectName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("ossPath", new TableInfo.Column("ossPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("uploadTime", new TableInfo.Column("uploadTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("transNormalTime", new TableInfo.Column("transNormalTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("transSpecialTime", new TableInfo.Column("transSpecialTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("summaryTime", new TableInfo.Column("summaryTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("transliterationNormal", new TableInfo.Column("transliterationNormal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("transliterationSpecial", new TableInfo.Column("transliterationSpecial", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("summaryResult", new TableInfo.Column("summaryResult", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("mindOssPath", new TableInfo.Column("mindOssPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("isTransOk", new TableInfo.Column("isTransOk", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("failedCode", new TableInfo.Column("failedCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("failedMessage", new TableInfo.Column("failedMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // SQLite only lets ALTER TABLE add a NOT NULL column when the column has a non-null
        // default. A migration that introduced this column therefore had to supply a default for
        // existing rows.
        _columnsFiles.put("isMicrosoftTranscription", new TableInfo.Column("isMicrosoftTranscription", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFiles = new HashSet<TableInfo.Index>(3);
        // The unique flag must be true here, unlike the fileMd5 index on upload_results. A plain
        // index on disk fails the comparison.
        _indicesFiles.add(new TableInfo.Index("index_file_results_fileMd5", true, Arrays.asList("fileMd5"), Arrays.asList("ASC")));
        _indicesFiles.add(new TableInfo.Index("index_file_results_uploadTime", false, Arrays.asList("uploadTime"), Arrays.asList("ASC")));
        _indicesFiles.add(new TableInfo.Index("index_file_results_fileMd5_uploadTime", false, Arrays.asList("fileMd5", "uploadTime"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoFiles = new TableInfo("file_results", _columnsFiles, _foreignKeysFiles, _indicesFiles);
        final TableInfo _existingFiles = TableInfo.read(db, "file_results");
        if (!_infoFiles.equals(_existingFiles)) {
          return new RoomOpenHelper.ValidationResult(false, "file_results(com.bridebex.aicard.room.FileInfoEntity).\n"
                  + " Expected:\n" + _infoFiles + "\n"
                  + " Found:\n" + _existingFiles);
        }
        final HashMap<String, TableInfo.Column> _columnsBle = new HashMap<String, TableInfo.Column>(18);
        _columnsBle.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBle.put("folderId", new TableInfo.Column("folderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBle.put("fileMd5", new TableInfo.Column("fileMd5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBle.put("originalName", new TableInfo.Column("originalName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBle.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBle.put("upDateTime", new TableInfo.Column("upDateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBle.put("createTime", new TableInfo.Column("createTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBle.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBle.put("fileType", new TableInfo.Column("fileType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBle.put("hasDown", new TableInfo.Column("hasDown", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBle.put("isRealTime", new TableInfo.Column("isRealTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBle.put("extraFiledOne", new TableInfo.Column("extraFiledOne", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBle.put("extraFiledTwo", new TableInfo.Column("extraFiledTwo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBle.put("extraFiledThree", new TableInfo.Column("extraFiledThree", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBle.put("cloudUploadId", new TableInfo.Column("cloudUploadId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBle.put("cloudFileInfoId", new TableInfo.Column("cloudFileInfoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBle.put("cloudUploadStatus", new TableInfo.Column("cloudUploadStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // cloudUploadTime is NOT NULL while every other cloud column in this table is nullable.
        // Inserts must always supply it.
        _columnsBle.put("cloudUploadTime", new TableInfo.Column("cloudUploadTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBle = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBle = new HashSet<TableInfo.Index>(3);
        _indicesBle.add(new TableInfo.Index("index_ble_results_fileMd5", true, Arrays.asList("fileMd5"), Arrays.asList("ASC")));
        _indicesBle.add(new TableInfo.Index("index_ble_results_originalName", false, Arrays.asList("originalName"), Arrays.asList("ASC")));
        _indicesBle.add(new TableInfo.Index("index_ble_results_folderId", false, Arrays.asList("folderId"), Arrays.asList("ASC")));
        final TableInfo _infoBle = new TableInfo("ble_results", _columnsBle, _foreignKeysBle, _indicesBle);
        final TableInfo _existingBle = TableInfo.read(db, "ble_results");
        if (!_infoBle.equals(_existingBle)) {
          return new RoomOpenHelper.ValidationResult(false, "ble_results(com.bridebex.aicard.room.BleFileEntity).\n"
                  + " Expected:\n" + _infoBle + "\n"
                  + " Found:\n" + _existingBle);
        }
        // The expected index set is empty. An index created on folder_results by any migration
        // would make the disk description differ and fail validation.
        final HashMap<String, TableInfo.Column> _columnsFolder = new HashMap<String, TableInfo.Column>(4);
        _columnsFolder.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("folderName", new TableInfo.Column("folderName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("cloudId", new TableInfo.Column("cloudId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("syncTime", new TableInfo.Column("syncTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFolder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFolder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFolder = new TableInfo("folder_results", _columnsFolder, _foreignKeysFolder, _indicesFolder);
        final TableInfo _existingFolder = TableInfo.read(db, "folder_results");
        if (!_infoFolder.equals(_existingFolder)) {
          return new RoomOpenHelper.ValidationResult(false, "folder_results(com.bridebex.aicard.room.FolderEntity).\n"
                  + " Expected:\n" + _infoFolder + "\n"
                  + " Found:\n" + _existingFolder);
        }
        final HashMap<String, TableInfo.Column> _columnsCloudFileCache = new HashMap<String, TableInfo.Column>(13);
        // cloudFileInfoId is primary-key position 1 and is the only key column, matching the
        // PRIMARY KEY clause in createAllTables.
        _columnsCloudFileCache.put("cloudFileInfoId", new TableInfo.Column("cloudFileInfoId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudFileCache.put("cloudUploadId", new TableInfo.Column("cloudUploadId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudFileCache.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudFileCache.put("cloudTextContent", new TableInfo.Column("cloudTextContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudFileCache.put("cloudFolderId", new TableInfo.Column("cloudFolderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudFileCache.put("cloudAudioDuration", new TableInfo.Column("cloudAudioDuration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudFileCache.put("cloudAudioSize", new TableInfo.Column("cloudAudioSize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudFileCache.put("cloudAudioSourcePath", new TableInfo.Column("cloudAudioSourcePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudFileCache.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudFileCache.put("changeTime", new TableInfo.Column("changeTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudFileCache.put("fileFrom", new TableInfo.Column("fileFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudFileCache.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudFileCache.put("syncTime", new TableInfo.Column("syncTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloudFileCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCloudFileCache = new HashSet<TableInfo.Index>(3);
        _indicesCloudFileCache.add(new TableInfo.Index("index_cloud_file_cache_cloudUploadId", false, Arrays.asList("cloudUploadId"), Arrays.asList("ASC")));
        _indicesCloudFileCache.add(new TableInfo.Index("index_cloud_file_cache_fileName", false, Arrays.asList("fileName"), Arrays.asList("ASC")));
        _indicesCloudFileCache.add(new TableInfo.Index("index_cloud_file_cache_cloudFolderId", false, Arrays.asList("cloudFolderId"), Arrays.asList("ASC")));
        final TableInfo _infoCloudFileCache = new TableInfo("cloud_file_cache", _columnsCloudFileCache, _foreignKeysCloudFileCache, _indicesCloudFileCache);
        final TableInfo _existingCloudFileCache = TableInfo.read(db, "cloud_file_cache");
        if (!_infoCloudFileCache.equals(_existingCloudFileCache)) {
          return new RoomOpenHelper.ValidationResult(false, "cloud_file_cache(com.bridebex.aicard.room.CloudFileCacheEntity).\n"
                  + " Expected:\n" + _infoCloudFileCache + "\n"
                  + " Found:\n" + _existingCloudFileCache);
        }
        // All five tables matched, so the open continues to onOpen.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "fd8dbeb5f1c8f495a1eada9f21a55d7f", "d913fce4106124b3ec8022ff6f469f55");
    // The helper reuses the context and name from config and attaches the callback above. A null
    // name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // No FTS shadow tables and no views are declared, so both maps are empty. Writes to the five
  // listed tables are what notify observers registered with the tracker.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "upload_results","file_results","ble_results","folder_results","cloud_file_cache");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share one transaction, so a failure part way leaves every table as it
      // was. A DELETE without WHERE does not reset AUTOINCREMENT counters: if the last id was 10,
      // the next insert still gets 11.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `upload_results`");
      _db.execSQL("DELETE FROM `file_results`");
      _db.execSQL("DELETE FROM `ble_results`");
      _db.execSQL("DELETE FROM `folder_results`");
      _db.execSQL("DELETE FROM `cloud_file_cache`");
      super.setTransactionSuccessful();
    } finally {
      // This runs in finally, so the checkpoint below happens even when a delete threw.
      super.endTransaction();
      // A full WAL checkpoint moves pending pages into the main file before VACUUM compacts it.
      // The cursor is closed at once so it holds no lock.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If the caller had an outer transaction open,
      // it is still active here and the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation needs, so Room can check
  // them against the converters supplied to the builder.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UploadDao.class, UploadDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FileInfoDao.class, FileInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BleFileDao.class, BleFileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FolderDao.class, FolderDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CloudFileCacheDao.class, CloudFileCacheDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so version changes rely on migrations given to the builder
    // or on destructive fallback.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns an empty list for the same reason: no auto-migration specs exist to build migrations
    // from.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public UploadDao uploadDao() {
    // Fast path without locking once the DAO exists.
    if (_uploadDao != null) {
      return _uploadDao;
    } else {
      // Rechecking under the lock means two threads racing on first use both receive the same
      // instance instead of each building one.
      synchronized(this) {
        if(_uploadDao == null) {
          _uploadDao = new UploadDao_Impl(this);
        }
        return _uploadDao;
      }
    }
  }

  @Override
  public FileInfoDao fileInfoDao() {
    // Same locked lazy creation as uploadDao. Because every accessor locks on this database
    // object, first-time creation of different DAOs also waits on one another.
    if (_fileInfoDao != null) {
      return _fileInfoDao;
    } else {
      synchronized(this) {
        if(_fileInfoDao == null) {
          _fileInfoDao = new FileInfoDao_Impl(this);
        }
        return _fileInfoDao;
      }
    }
  }

  @Override
  public BleFileDao bleDao() {
    // Returns the BleFileDao cached in _bleFileDao, created once under the shared lock.
    if (_bleFileDao != null) {
      return _bleFileDao;
    } else {
      synchronized(this) {
        if(_bleFileDao == null) {
          _bleFileDao = new BleFileDao_Impl(this);
        }
        return _bleFileDao;
      }
    }
  }

  @Override
  public FolderDao folderDao() {
    // Lazily creates the folder DAO, bound to this database, on first request.
    if (_folderDao != null) {
      return _folderDao;
    } else {
      synchronized(this) {
        if(_folderDao == null) {
          _folderDao = new FolderDao_Impl(this);
        }
        return _folderDao;
      }
    }
  }

  @Override
  public CloudFileCacheDao cloudFileCacheDao() {
    // Creates the cloud file cache DAO on first use, after which every caller receives that same
    // object.
    if (_cloudFileCacheDao != null) {
      return _cloudFileCacheDao;
    } else {
      synchronized(this) {
        if(_cloudFileCacheDao == null) {
          _cloudFileCacheDao = new CloudFileCacheDao_Impl(this);
        }
        return _cloudFileCacheDao;
      }
    }
  }
}
