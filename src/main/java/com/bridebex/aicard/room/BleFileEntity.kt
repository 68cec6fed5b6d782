package com.bridebex.aicard.room

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * 蓝牙录音文件表
 * @param id 主键
 * @param fileMd5 文件MD5值
 * @param fileName 文件名
 * @param createTime 创建时间
 * @param filePath 文件绝对路径
 * @param fileType 文件类型
 * @param hasDown 是否已下载
 *
 */
@Entity(tableName = "ble_results", indices = [Index(value = ["fileMd5"], unique = true), Index("originalName"), Index("folderId")])
data class BleFileEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    var folderId: Long = -1,
    var fileMd5: String? = null,
    val originalName: String,
    var fileName: String,
    var upDateTime: String = "",
    val createTime: String,
    var filePath: String? = null,
    val fileType: Int,
    var hasDown: Boolean? = false,
    var isRealTime: Boolean? = false,
	var extraFiledOne: String? = null,
	var extraFiledTwo: String? = null,
	var extraFiledThree: String? = null,
	var cloudUploadId: String? = null,
	var cloudFileInfoId: String? = null,
	var cloudUploadStatus: String? = null,
	var cloudUploadTime: Long = 0,
)
