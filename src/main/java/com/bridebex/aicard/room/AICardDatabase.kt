/*
 * Declares the Room database that holds five entity tables at schema version 5, and builds one
 * shared instance on first use. getInstance opens the "ai_card_database" file from the application
 * context and registers the four migrations. An existing file at version 1 through 4 is upgraded
 * one step at a time to 5, since no destructive fallback is set. Each step only adds columns, a
 * table or indexes, so stored rows are kept and old rows read the new columns' defaults. The DAO
 * accessors return Room-generated implementations tied to this instance.
 */
package com.bridebex.aicard.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.bridebex.aicard.MyApplication

/**
 * The version must equal the end version of the last migration. Raising it needs a new Migration
 * from 5, added to addMigrations, or an existing file will not open.
 */
@Database(
    entities = [UploadEntity::class, FileInfoEntity::class, BleFileEntity::class, FolderEntity::class, CloudFileCacheEntity::class],
    version = 5,
    exportSchema = false,
)
@TypeConverters(SentenceListConverter::class)
abstract class AICardDatabase : RoomDatabase() {
    abstract fun bleDao(): BleFileDao
    abstract fun fileInfoDao(): FileInfoDao
    abstract fun folderDao(): FolderDao
    abstract fun uploadDao(): UploadDao
    abstract fun cloudFileCacheDao(): CloudFileCacheDao

    companion object {
        // 实例需要用volatile修饰 多线程访问需要此
        @Volatile
        private var instance: AICardDatabase? = null

        // 定义迁移规则：从版本1到版本2
        val MIGRATION_1_2 = object : Migration(1, 2) {
            // cloudId is nullable, so existing folders get NULL. syncTime needs DEFAULT 0 because
            // SQLite cannot add a NOT NULL column to filled rows without a default.
            override fun migrate(database: SupportSQLiteDatabase) {
                // 为文件夹表添加新字段
                database.execSQL(
                    "ALTER TABLE folder_results ADD COLUMN cloudId INTEGER DEFAULT NULL"
                )
                database.execSQL(
                    "ALTER TABLE folder_results ADD COLUMN syncTime INTEGER NOT NULL DEFAULT 0"
                )
            }
        }

        // 定义迁移规则：从版本2到版本3
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 为BLE文件表添加云端相关字段
                database.execSQL(
                    "ALTER TABLE ble_results ADD COLUMN cloudUploadId TEXT"
                )
                database.execSQL(
                    "ALTER TABLE ble_results ADD COLUMN cloudFileInfoId TEXT"
                )
                database.execSQL(
                    "ALTER TABLE ble_results ADD COLUMN cloudUploadStatus TEXT"
                )
                // The three text columns start as NULL and cloudUploadTime as 0 for old rows.
                // These match the defaults of BleFileEntity's cloud fields.
                database.execSQL(
                    "ALTER TABLE ble_results ADD COLUMN cloudUploadTime INTEGER NOT NULL DEFAULT 0"
                )
            }
        }

        // 定义迁移规则：从版本3到版本4
        val MIGRATION_3_4 = object : Migration(3, 4) {
            // This SQL must match what Room expects for CloudFileCacheEntity: columns,
            // nullability, primary key and index names. Room checks the schema after migrating and
            // throws on any mismatch.
            override fun migrate(database: SupportSQLiteDatabase) {
                // 创建云端文件缓存表
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cloud_file_cache` (`cloudFileInfoId` TEXT NOT NULL, `cloudUploadId` TEXT, `fileName` TEXT NOT NULL, `cloudTextContent` TEXT, `cloudFolderId` TEXT, `cloudAudioDuration` TEXT, `cloudAudioSize` TEXT, `cloudAudioSourcePath` TEXT, `createTime` TEXT, `changeTime` TEXT, `fileFrom` TEXT, `userId` TEXT, `syncTime` INTEGER NOT NULL, PRIMARY KEY(`cloudFileInfoId`))"
                )
                // 创建索引
                database.execSQL(
                    "CREATE INDEX IF NOT EXISTS `index_cloud_file_cache_cloudUploadId` ON `cloud_file_cache` (`cloudUploadId`)"
                )
                database.execSQL(
                    "CREATE INDEX IF NOT EXISTS `index_cloud_file_cache_fileName` ON `cloud_file_cache` (`fileName`)"
                )
                database.execSQL(
                    "CREATE INDEX IF NOT EXISTS `index_cloud_file_cache_cloudFolderId` ON `cloud_file_cache` (`cloudFolderId`)"
                )
            }
        }

        // 定义迁移规则：从版本4到版本5
        val MIGRATION_4_5 = object : Migration(4, 5) {
            // Existing rows get 0 here, since the NOT NULL column needs a default.
            override fun migrate(database: SupportSQLiteDatabase) {
                // 为file_results表添加isMicrosoftTranscription字段
                database.execSQL(
                    "ALTER TABLE file_results ADD COLUMN isMicrosoftTranscription INTEGER NOT NULL DEFAULT 0"
                )
            }
        }

        // 数据库创建过程锁 所有线程在某一时刻只能有一个线程创建和访问数据库
        fun getInstance(): AICardDatabase {
            // This is double-checked locking. The outer check skips the lock once built. The inner
            // check stops two threads that both saw null from building two instances. @Volatile
            // makes the new reference visible to other threads.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = Room.databaseBuilder(
                            MyApplication.CONTEXT,
                            AICardDatabase::class.java,
                            "ai_card_database"
                        ).addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5).build()
                    }
                }
            }

            // The branch above has assigned the field, so the !! cannot throw here.
            return instance!!
        }

    }
}
