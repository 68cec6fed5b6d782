/*
 * Holds one audio recording's metadata: its local name and path, timestamps, folder, flags for
 * edit, download, selection and real-time state, transcription text and language, and cloud upload
 * details. Being Serializable, it can be passed wherever a java.io.Serializable object is
 * required.
 */
package com.bridebex.aicard.entity

import java.io.Serializable

/**
 * Only name, displayName, path, createTime, updateTime and typeName have no default and must be
 * supplied; folderId defaults to -1 rather than null, and progress defaults to 0.
 */
data class AudioFileBean(
    var name: String,
    var displayName: String,
    var path: String,
    val createTime: String,
    var updateTime: String,
    var folderId: Long? = -1,
    var folderName: String? = null,
    val duration: String? = null,
    var isEdit: Boolean? = false,
    var hasDown: Boolean? = false,
    var isChecked: Boolean? = false,
    var isRealTime: Boolean? = false,
    var rolesSeparate: Boolean? = false,
    var fileMd5: String? = null,
    var ossPath: String? = null,
    //语音文件的类型
    var typeName: Int,
    var progress: Int = 0,
    var language: String? = null,
    var transcripts :String? =null,
    var cloudUploadId: String? = null,
    var cloudFileInfoId: String? = null,
    var cloudUploadStatus: String? = null,
    var cloudAudioSourcePath: String? = null,
    var cloudAudioSize: String? = null,
    var cloudAudioDuration: String? = null,
    var isCloudOnly: Boolean = false,
    var isUploadedToCloud: Boolean = false
) : Serializable {

}
