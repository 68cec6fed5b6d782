package com.bridebex.aicard.room

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.bridebex.aicard.entity.Sentence

/**
 * @description //上传上来的文件
 *
 */
@Entity(tableName = "file_results", indices = [Index(value = ["fileMd5"], unique = true), Index("uploadTime"), Index("fileMd5", "uploadTime")])
data class FileInfoEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,//主键
    val fileMd5: String,//文件的md5，可以用作去重
    val objectName: String,//OSS objectName，使用关联的文件父级来获取真正的OSS的objectName
    val ossPath: String,//使用了关联的文件的ossPath
    val fileName: String,
    val uploadTime: Long, //上传的时间
    var transNormalTime: Long? = null, //普通转写的时间,开始转写的时候生成的时间
    var transSpecialTime: Long? = null, //极速转写的时间
    var summaryTime: Long? = null, //总结的时间
    var transliterationNormal: String? = null, //普通转写的文字，Json
    var transliterationSpecial: List<Sentence>? = null, //极速转写的文字，Json数组
    var summaryResult: String? = null, //总结的结果
    var language: String? = null, //生成的文件的语言
    var mindOssPath: String? = "", // OSS上的OPML文件路径
    var isTransOk: Boolean? = true, //是否转写成功
    var failedCode: String? = "-1", //转写失败的code
    var failedMessage: String? = "failed",  //转写失败的文字说明
    val isMicrosoftTranscription: Boolean = false //是否采用微软转写
) {
}
