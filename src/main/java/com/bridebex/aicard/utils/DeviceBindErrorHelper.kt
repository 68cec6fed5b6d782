package com.bridebex.aicard.utils

import android.content.Context
import android.content.Intent
import com.bridebex.aicard.R
import com.bridebex.aicard.error.ERROR
import com.bridebex.aicard.ui.dialog.DeviceBindErrorDialog
import com.bridebex.aicard.ui.dialog.showCenterPopup
import com.bridebex.aicard.ui.login.LoginActivity

object DeviceBindErrorHelper {

    /**
     * The text is the code-specific message, a newline, then the serial-number line. A null sn is
     * formatted as an empty string, so the second line always appears.
     */
    fun buildContent(context: Context, code: Int, sn: String?): String =
        context.getString(messageRes(code)) + "\n" +
            context.getString(R.string.bind_equipment_error_sn, sn ?: "")

    /**
     * Show the device-bind error dialog.
     *
     * @param code The ERROR code.
     * @param sn The device serial number.
     * @param onChangeDevice Called for the "change device" action.
     * @param onChangeLogin Called for the "change login" action.
     *                      If null, a single-confirm dialog is shown.
     * @param onAcknowledge Called when the dialog is confirmed in single-button mode.
     */
    fun show(
        context: Context,
        code: Int,
        sn: String?,
        onChangeDevice: () -> Unit,
        onChangeLogin: (() -> Unit)? = null,
        onAcknowledge: (() -> Unit)? = null
    ) {
        val title = context.getString(R.string.bind_equipment_error_title)
        val content = buildContent(context, code, sn)

        // Two buttons need both the bundled code and a login callback. Any other code, or a null
        // onChangeLogin, falls through to the single-button dialog.
        if (code == ERROR.DEVICE_IS_BUNDLED.code && onChangeLogin != null) {
            // Two‑button dialog for "device bound to another account"
            val changeDeviceText = context.getString(R.string.bind_equipment_error_change_device)
            val changeLoginText = context.getString(R.string.bind_equipment_error_change_login)
            // Confirm maps to "change login" and cancel maps to "change device", so the cancel
            // action runs onChangeDevice.
            DeviceBindErrorDialog(
                title = title,
                content = content,
                rightText = changeLoginText,
                leftText = changeDeviceText,
                onRightClick = onChangeLogin,
                onLeftClick = onChangeDevice
            ).showCenterPopup(false, true, false)
        } else {
            // Single‑button dialog for all other error codes
            val confirmText = context.getString(R.string.confirm)
            // Without onAcknowledge, the single button falls back to onChangeDevice, so confirming
            // always runs one of the two.
            val callback = onAcknowledge ?: onChangeDevice
            DeviceBindErrorDialog(
                title = title,
                content = content,
                rightText = confirmText,
                onRightClick = callback
            ).showCenterPopup(false, true, false)
        }
    }

    /**
     * Removes the stored token, user id and info before opening login. NEW_TASK allows a
     * non-Activity context, and CLEAR_TASK drops the existing back stack.
     */
    fun navigateToLogin(context: Context) {
        PreferencesUtils.getInstance().remove("app_token")
        PreferencesUtils.getInstance().remove("app_userId")
        PreferencesUtils.getInstance().remove("app_info")
        val intent = Intent(context, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }

    /**
     * Any code other than the three listed gets the default message.
     */
    private fun messageRes(code: Int): Int = when (code) {
        ERROR.DEVICE_IS_BUNDLED.code -> R.string.bind_equipment_error_device_bundled
        ERROR.DEVICE_IS_BANNED.code -> R.string.bind_equipment_error_device_banned
        ERROR.DEVICE_NOT_FIND.code -> R.string.bind_equipment_error_device_not_find
        else -> R.string.bind_equipment_error_default
    }
}
