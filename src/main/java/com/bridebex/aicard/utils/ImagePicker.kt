/*
 * Handles camera capture and gallery selection through activity result launchers passed in by the
 * caller, and reports the chosen Uri or an error string through the constructor callbacks.
 * launchCamera must run before handleCameraResult: it inserts a JPEG row into the media store,
 * keeps its Uri, and gives that Uri to the camera. On success the result handler publishes the
 * row; otherwise it deletes the row.
 */
package com.bridebex.aicard.utils

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import com.bridebex.aicard.R

class ImagePicker(
    private val context: Context,
    private val onImageSelected: (Uri) -> Unit,
    private val onError: (String) -> Unit
) {
    /**
     * Set by each launchCamera call and read by handleCameraResult; a later launch replaces it.
     */
    private var currentPhotoUri: Uri? = null

    // 启动相机拍照
    fun launchCamera(cameraLauncher: ActivityResultLauncher<Uri>) {
        // 创建MediaStore条目
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/CameraDemo")
        }

        // If insert returns null, no camera is launched and onError receives a resource message.
        currentPhotoUri = context.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues
        ) ?: run {
            onError(context.getString(R.string.permission_tip2))
            return
        }
        cameraLauncher.launch(currentPhotoUri!!)
    }

    // 启动相册
    fun launchGallery(galleryLauncher: ActivityResultLauncher<Array<String>>) {
        galleryLauncher.launch(arrayOf("image/*"))
    }

    fun handleCameraResult(success: Boolean) {
        if (success && currentPhotoUri != null) {
            updateMediaStore(currentPhotoUri!!)
            onImageSelected(currentPhotoUri!!)
        } else {
            // A failed or cancelled capture deletes the inserted row, so no empty image entry is
            // left behind.
            currentPhotoUri?.let { deleteImage(it) }
        }
    }

    fun handleGalleryResult(uri: Uri?) {
        uri?.let {
            onImageSelected(it) // 相册图片通常不需要更新到 MediaStore，但可根据需求处理
        }
    }

    private fun updateMediaStore(uri: Uri) {
        // On API 30 and up, IS_PENDING is cleared to 0 before the scan and before the Uri is
        // handed on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.IS_PENDING, 0)
            }
            context.contentResolver.update(uri, contentValues, null, null)
        }

        MediaScannerConnection.scanFile(
            context,
            arrayOf(uri.path ?: ""),
            arrayOf("image/jpeg"),
            null
        )
    }

    private fun deleteImage(uri: Uri) {
        context.contentResolver.delete(uri, null, null)
    }
}
