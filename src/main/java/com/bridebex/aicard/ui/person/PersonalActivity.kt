/*
 * Implements the profile screen: it shows the saved nickname and avatar, edits the nickname
 * through an input popup, replaces the avatar, signs out, and opens SignInMethodActivity or
 * LogoutStepOneActivity. The avatar change runs as a chain: a camera or gallery launcher hands its
 * result to ImagePicker, whose onImageSelected callback calls prepareAvatarCropSource and then
 * startAvatarCrop. The crop result is resolved by resolveSystemCropResult, shown at once, and
 * passed to uploadAvatar, which uploads a cached copy and then saves the URL with updateUser. The
 * two pendingCrop fields are the state shared between starting a crop and reading its result.
 */
package com.bridebex.aicard.ui.person

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.api.HeaderInterceptor
import com.bridebex.aicard.base.BaseViewBindActivity
import com.bridebex.aicard.databinding.ActivityPersionalBinding
import com.bridebex.aicard.databinding.PopupBottomPhotoBinding
import com.bridebex.aicard.entity.UpdateUserBody
import com.bridebex.aicard.entity.UpdateUserEvent
import com.bridebex.aicard.entity.displayAvatar
import com.bridebex.aicard.entity.displayName
import com.bridebex.aicard.error.ExceptionHandler
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.room.MindFileUploadManager
import com.bridebex.aicard.ui.dialog.CustomerBottomPopup
import com.bridebex.aicard.ui.dialog.InputBottomPopup
import com.bridebex.aicard.ui.dialog.showBottomInputPopup
import com.bridebex.aicard.ui.dialog.showCustomerBottomPopup
import com.bridebex.aicard.utils.ImagePicker
import com.bridebex.aicard.utils.PreferencesUtils
import com.bridebex.aicard.utils.glide.setUrlCircle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileInputStream
import java.util.Locale

/**
 * initView must run before any launcher callback, because every callback uses the lateinit
 * imagePicker.
 */
class PersonalActivity : BaseViewBindActivity<ActivityPersionalBinding>() {

    private lateinit var imagePicker: ImagePicker
    /**
     * Set together with pendingCropOutputUri by startAvatarCrop and cleared once the crop result
     * is resolved, so both are non-null only while a crop is outstanding.
     */
    private var pendingCropOutputFile: File? = null
    private var pendingCropOutputUri: Uri? = null
    /**
     * Launchers are registered as field initializers because registerForActivityResult must be
     * called before the activity reaches STARTED.
     */
    private val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) {
        imagePicker.handleCameraResult(it)
    }

    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) {
        imagePicker.handleGalleryResult(it)
    }

    /**
     * Used only on the brands matched by shouldUseDocumentFallback; a null result (picker
     * cancelled) skips the permission step but is still passed to ImagePicker.
     */
    private val openDocumentImageLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) {
        if (it != null) {
            runCatching {
                // Not every document Uri can be made persistable, so a failure here is only logged
                // and the image is still used for this session.
                contentResolver.takePersistableUriPermission(it, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }.onFailure { throwable ->
                LogUtils.w("PersonalActivity", "takePersistableUriPermission failed: ${throwable.message}")
            }
        }
        imagePicker.handleGalleryResult(it)
    }

    private val cropAvatarLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // RESULT_OK alone does not prove an image exists; a null result still reports a
                // crop failure to the user.
                val croppedUri = resolveSystemCropResult(result.data)
                if (croppedUri != null) {
                    mBinding.ivPhoto.setUrlCircle(croppedUri)
                    uploadAvatar(croppedUri)
                } else {
                    showToast("头像裁剪失败")
                }
                // Returning here keeps a successful crop from falling through to the error
                // handling below.
                return@registerForActivityResult
            }
            // A cancelled crop only releases the grants and pending state, without a toast.
            if (result.resultCode == RESULT_CANCELED) {
                clearPendingCropOutput()
                return@registerForActivityResult
            }
            // Any other result code is treated as a failure, logged and reported.
            LogUtils.e("PersonalActivity", "system crop failed: resultCode=${result.resultCode}")
            clearPendingCropOutput()
            showToast("头像裁剪失败")
        }

    override fun initView(savedInstanceState: Bundle?) {
        immersive(true)
        // Creating the picker here sets imagePicker before any click handler or launcher callback
        // can reach it.
        initImagePicker()
    }

    override fun initData() {
        super.initData()
        // Without saved userInfo the name and avatar views keep their layout defaults.
        PreferencesUtils.getInstance().userInfo?.let {
            mBinding.tv1.text = it.displayName()
            mBinding.ivPhoto.setUrlCircle(it.displayAvatar())
        }
        mBinding.consPhoto.onClick {
            showCustomerBottomPopup(
                CustomerBottomPopup(this, R.layout.popup_bottom_photo) { popup ->
                    val binding = PopupBottomPhotoBinding.bind(popup.popupImplView)

                    binding.tvCancel.onClick { popup.dismiss() }
                    binding.tvCamera.onClick {
                        // The popup is dismissed after the launch call, so the camera starts even
                        // though the popup is closing.
                        imagePicker.launchCamera(takePictureLauncher)
                        popup.dismiss()
                    }
                    binding.tvAlbum.onClick {
                        launchSystemImagePicker()
                        popup.dismiss()
                    }
                },
                true,
            )
        }
        mBinding.tv1.onClick {
            // The popup is pre-filled with the name currently on screen; the entered text goes to
            // updateNickname for validation.
            showBottomInputPopup(
                InputBottomPopup(
                    getString(R.string.input_popup_way1),
                    mBinding.tv1.text.toString(),
                    getString(R.string.nick_name),
                    callBack = { updateNickname(it) },
                ),
                true,
            )
        }
        mBinding.tv2.onClick {
            startActivity(Intent(this, SignInMethodActivity::class.java))
        }
        mBinding.tv4.onClick {
            // The token is cleared first so no later request carries the old session.
            HeaderInterceptor.token = ""
            val userInfo = PreferencesUtils.getInstance().userInfo
            // The last account is saved before clearUserSession runs; the account is tried first,
            // and the email is used when the account is null or blank.
            userInfo?.account
                ?.takeIf { it.isNotBlank() }
                ?.let { PreferencesUtils.getInstance().saveLastSuccessEmail(it) }
                ?: userInfo?.email
                    ?.takeIf { it.isNotBlank() }
                    ?.let { PreferencesUtils.getInstance().saveLastSuccessEmail(it) }
            PreferencesUtils.getInstance().clearUserSession()
            // Restarts the app with false, so the process is not killed and the app starts again
            // without a session.
            AppUtils.relaunchApp(false)
        }

        mBinding.tv5.onClick {
            startActivity(Intent(this, LogoutStepOneActivity::class.java))
        }
    }


    /**
     * Both camera and gallery selections end in onImageSelected, so every picked image goes
     * through the same copy-then-crop path.
     */
    private fun initImagePicker() {
        imagePicker = ImagePicker(
            context = this,
            onImageSelected = { uri ->
                val cropSource = prepareAvatarCropSource(uri)
                if (cropSource == null) {
                    showToast("头像裁剪失败")
                } else {
                    startAvatarCrop(cropSource)
                }
            },
            onError = { msg ->
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            },
        )
    }

    private fun launchSystemImagePicker() {
        if (shouldUseDocumentFallback()) {
            openDocumentImageLauncher.launch(arrayOf("image/*"))
        } else {
            pickImageLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        }
    }

    // OPPO, realme and OnePlus devices pick images through the document picker instead.
    private fun shouldUseDocumentFallback(): Boolean {
        // orEmpty guards against missing build values; Locale.ROOT keeps lowercasing independent
        // of the device language, so "OnePlus" always becomes "oneplus".
        val brand = Build.BRAND.orEmpty().lowercase(Locale.ROOT)
        val manufacturer = Build.MANUFACTURER.orEmpty().lowercase(Locale.ROOT)
        return brand.contains("oppo") ||
            brand.contains("realme") ||
            brand.contains("oneplus") ||
            manufacturer.contains("oppo") ||
            manufacturer.contains("realme") ||
            manufacturer.contains("oneplus")
    }

    /**
     * Content Uris are returned unchanged; any other Uri is copied into filesDir/avatar_source and
     * exposed through FileProvider, so the crop app receives a content Uri it can be granted
     * access to.
     */
    private fun prepareAvatarCropSource(sourceUri: Uri): Uri? {
        return runCatching {
            if (sourceUri.scheme.equals("content", ignoreCase = true)) {
                return@runCatching sourceUri
            }

            // The extension comes from the MIME subtype, for example "image/png" gives "png";
            // without a type it comes from the last path segment, and "jpg" is used when neither
            // yields one.
            val extension = contentResolver.getType(sourceUri)
                ?.substringAfterLast('/', "jpg")
                ?.ifBlank { "jpg" }
                ?: sourceUri.lastPathSegment?.substringAfterLast('.', "jpg").orEmpty().ifBlank { "jpg" }
            val sourceFile = File(filesDir, "avatar_source/avatar_source_${System.currentTimeMillis()}.$extension").apply {
                parentFile?.mkdirs()
            }
            val input = if (sourceUri.scheme.equals("file", ignoreCase = true)) {
                FileInputStream(File(sourceUri.path.orEmpty()))
            } else {
                contentResolver.openInputStream(sourceUri)
            } ?: return null
            input.use { stream ->
                sourceFile.outputStream().use { output ->
                    stream.copyTo(output)
                }
            }
            // The authority is the package name plus ".fileprovider"; getUriForFile throws if the
            // provider does not cover filesDir/avatar_source, and runCatching turns that into
            // null.
            FileProvider.getUriForFile(this, "${packageName}.fileprovider", sourceFile)
        }.onFailure {
            LogUtils.e("PersonalActivity", "prepareAvatarCropSource failed: ${it.message}")
        }.getOrNull()
    }

    /**
     * Each crop writes to a new timestamped file in filesDir/avatar_crop. Its Uri is stored in the
     * pending fields before launching, because the result callback receives no reference to the
     * file.
     */
    private fun startAvatarCrop(sourceUri: Uri) {
        val outputFile = File(filesDir, "avatar_crop/avatar_${System.currentTimeMillis()}.jpg").apply {
            parentFile?.mkdirs()
        }
        val outputUri = FileProvider.getUriForFile(this, "${packageName}.fileprovider", outputFile)
        pendingCropOutputFile = outputFile
        pendingCropOutputUri = outputUri

        val cropIntent = Intent("com.android.camera.action.CROP").apply {
            setDataAndType(sourceUri, "image/*")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            putExtra("crop", "true")
            // These extras request a square 1080×1080 crop; "return-data" false asks the cropper
            // to write to "output" instead of returning a bitmap, though resolveSystemCropResult
            // handles both.
            putExtra("aspectX", 1)
            putExtra("aspectY", 1)
            putExtra("outputX", 1080)
            putExtra("outputY", 1080)
            putExtra("scale", true)
            putExtra("scaleUpIfNeeded", true)
            putExtra("return-data", false)
            putExtra("output", outputUri)
            putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        }

        // Launching an intent with no handler would throw ActivityNotFoundException, so the
        // handlers are checked first and the pending output is released if none exists.
        val resolveInfos = packageManager.queryIntentActivities(cropIntent, 0)
        if (resolveInfos.isEmpty()) {
            clearPendingCropOutput()
            showToast("当前设备不支持系统裁剪")
            return
        }

        // Every matching app receives grants because the one the user will pick is unknown. The
        // intent flag covers only the data Uri, so the output Uri needs an explicit write grant.
        resolveInfos.forEach { resolveInfo ->
            grantUriPermission(
                resolveInfo.activityInfo.packageName,
                sourceUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION,
            )
            grantUriPermission(
                resolveInfo.activityInfo.packageName,
                outputUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
            )
        }
        cropAvatarLauncher.launch(cropIntent)
    }

    // Prefers the pending output file, then a returned Uri, then an inline bitmap saved to disk.
    private fun resolveSystemCropResult(data: Intent?): Uri? {
        // A file that exists but has zero length means the cropper did not write to it, so the Uri
        // is not returned and the next source is tried.
        val croppedFileUri = pendingCropOutputUri
        val croppedFile = pendingCropOutputFile
        if (croppedFileUri != null && croppedFile != null && croppedFile.exists() && croppedFile.length() > 0) {
            clearCropGrants(croppedFileUri)
            pendingCropOutputUri = null
            pendingCropOutputFile = null
            return croppedFileUri
        }

        // When the cropper returns its own Uri, the pending output is dropped and any empty file
        // stays on disk.
        val uri = data?.data
        if (uri != null) {
            clearPendingCropOutput()
            return uri
        }

        // Without an output file, a returned Uri or a bitmap under "data", the result is null and
        // the caller shows the crop-failure toast.
        val bitmap = data?.extras?.get("data") as? Bitmap ?: run {
            clearPendingCropOutput()
            return null
        }
        // The bitmap is written as JPEG at quality 90 into the pending file, or into a new
        // cacheDir file if none is pending.
        val outputFile = pendingCropOutputFile ?: File(cacheDir, "avatar_crop_fallback_${System.currentTimeMillis()}.jpg")
        return runCatching {
            outputFile.parentFile?.mkdirs()
            outputFile.outputStream().use { output ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output)
            }
            pendingCropOutputUri?.let { clearCropGrants(it) }
            FileProvider.getUriForFile(this, "${packageName}.fileprovider", outputFile).also {
                pendingCropOutputUri = null
                pendingCropOutputFile = null
            }
        }.getOrElse {
            clearPendingCropOutput()
            null
        }
    }

    /**
     * Called on every failure or cancel path so grants do not outlive the crop and a later result
     * is not matched to an old file.
     */
    private fun clearPendingCropOutput() {
        pendingCropOutputUri?.let {
            clearCropGrants(it)
        }
        pendingCropOutputUri = null
        pendingCropOutputFile = null
    }

    private fun clearCropGrants(outputUri: Uri) {
        // Revocation errors are ignored because nothing later depends on the grants being present.
        runCatching {
            revokeUriPermission(
                outputUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
            )
        }
    }

    /**
     * The cropped image is already on screen, so every failure path calls restoreSavedAvatar to
     * show the saved avatar again. A userID that does not parse, such as "", stops before any work
     * with the network-failed message.
     */
    private fun uploadAvatar(uri: Uri) {
        val userId = PreferencesUtils.getInstance().userID.toIntOrNull()
        if (userId == null) {
            showToast(getString(R.string.net_failed))
            return
        }
        showLoading(getString(R.string.default_loading))
        lifecycleScope.launch(Dispatchers.IO) {
            // The Uri is copied to a File on the IO dispatcher because the upload manager takes a
            // File.
            val file = copyAvatarToCache(uri)
            if (file == null) {
                withContext(Dispatchers.Main) {
                    dismissLoading()
                    showToast(getString(R.string.export_failed))
                }
                return@launch
            }
            // The upload callback starts its own coroutine in lifecycleScope, so the follow-up
            // updateUser call is cancelled if the activity is destroyed.
            MindFileUploadManager.getInstance().uploadAvatar(file) { avatarUrl ->
                lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        // A null or blank URL means the upload failed; the return still runs the
                        // finally block that deletes the cached copy.
                        if (avatarUrl.isNullOrBlank()) {
                            withContext(Dispatchers.Main) {
                                dismissLoading()
                                restoreSavedAvatar()
                                showToast("头像上传失败")
                            }
                            return@launch
                        }
                        val response = ApiManager.api.updateUser(
                            UpdateUserBody(playerId = userId, avatar = avatarUrl)
                        )
                        withContext(Dispatchers.Main) {
                            dismissLoading()
                            // The avatar and avatarUrl fields are set to the same URL, and
                            // UpdateUserEvent is posted so EventBus subscribers can refresh.
                            if (response.isOk()) {
                                mBinding.ivPhoto.setUrlCircle(avatarUrl)
                                PreferencesUtils.getInstance().userInfo?.let {
                                    PreferencesUtils.getInstance().saveUserInfo(
                                        it.copy(avatar = avatarUrl, avatarUrl = avatarUrl)
                                    )
                                }
                                EventBus.getDefault().post(UpdateUserEvent())
                                showToast("头像修改成功")
                            } else {
                                restoreSavedAvatar()
                                showToast(response.responseMsg.ifBlank { "头像修改失败" })
                            }
                        }
                    } catch (e: Exception) {
                        LogUtils.e("PersonalActivity", "uploadAvatar failed: ${e.message}")
                        // ExceptionHandler maps the exception to a message; a null errMsg falls
                        // back to the default text.
                        val apiException = ExceptionHandler.handleException(e)
                        withContext(Dispatchers.Main) {
                            dismissLoading()
                            restoreSavedAvatar()
                            showToast(apiException.errMsg ?: "头像修改失败")
                        }
                    } finally {
                        // The cached copy is deleted after success, failure or exception alike.
                        file.delete()
                    }
                }
            }
        }
    }

    /**
     * Reverts the avatar view to the saved user's avatar; if no user is saved, the view keeps the
     * cropped image.
     */
    private fun restoreSavedAvatar() {
        PreferencesUtils.getInstance().userInfo?.let {
            mBinding.ivPhoto.setUrlCircle(it.displayAvatar())
        }
    }

    private fun copyAvatarToCache(uri: Uri): File? {
        return runCatching {
            // For file Uris the extension comes from the file name; otherwise from the MIME
            // subtype, so "image/jpeg" gives "jpeg". A null or blank result becomes "jpg".
            val extension = if (uri.scheme.equals("file", ignoreCase = true)) {
                File(uri.path.orEmpty()).extension
            } else {
                contentResolver.getType(uri)?.substringAfterLast('/', "jpg")
            }?.ifBlank { "jpg" } ?: "jpg"
            val outputFile = File(cacheDir, "avatar_${System.currentTimeMillis()}.$extension")
            val input = if (uri.scheme.equals("file", ignoreCase = true)) {
                FileInputStream(File(uri.path.orEmpty()))
            } else {
                contentResolver.openInputStream(uri)
            } ?: return null
            input.use { stream ->
                outputFile.outputStream().use { output ->
                    stream.copyTo(output)
                }
            }
            outputFile
        }.getOrNull()
    }

    private fun updateNickname(input: String) {
        // The checks run in order: empty input, unchanged name, missing user id. Input "  Amy "
        // against a saved "Amy" trims to the same value, so only the label is updated and no
        // request is sent.
        val value = input.trim()
        val currentName = PreferencesUtils.getInstance().userInfo?.nickname?.trim().orEmpty()
        val userId = PreferencesUtils.getInstance().userID.toIntOrNull()
        if (value.isEmpty()) {
            showToast("请输入昵称")
            return
        }
        if (value == currentName) {
            mBinding.tv1.text = value
            return
        }
        if (userId == null) {
            showToast(getString(R.string.net_failed))
            return
        }

        showLoading(getString(R.string.default_loading))
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = ApiManager.api.updateUser(
                    UpdateUserBody(
                        playerId = userId,
                        nickName = value,
                    )
                )
                withContext(Dispatchers.Main) {
                    dismissLoading()
                    if (response.isOk()) {
                        // The label and saved user change only after the server accepts the name,
                        // so a failed request leaves the old nickname displayed.
                        mBinding.tv1.text = value
                        PreferencesUtils.getInstance().userInfo?.let {
                            PreferencesUtils.getInstance().saveUserInfo(it.copy(nickname = value))
                        }
                        EventBus.getDefault().post(UpdateUserEvent())
                        showToast("昵称修改成功")
                    } else {
                        showToast(response.responseMsg.ifBlank { "昵称修改失败" })
                    }
                }
            } catch (e: Exception) {
                // The error path restores nothing, because the label was not changed before the
                // request.
                val apiException = ExceptionHandler.handleException(e)
                withContext(Dispatchers.Main) {
                    dismissLoading()
                    showToast(apiException.errMsg ?: "昵称修改失败")
                }
            }
        }
    }
}
