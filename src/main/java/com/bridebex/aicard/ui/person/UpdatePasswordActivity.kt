/*
 * Lets a signed-in user change their password. Each of the three password fields reports its own
 * validity through a callback, and together these decide whether the submit button is enabled.
 * Submitting checks the trimmed fields and sends the old password, new password and numeric user
 * id on a background coroutine. On success it clears the stored session and restarts at the login
 * screen.
 */
package com.bridebex.aicard.ui.person

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.bridebex.aicard.R
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.base.BaseViewBindActivity
import com.bridebex.aicard.databinding.ActivityUpdatePasswordBinding
import com.bridebex.aicard.entity.ChangePasswordBody
import com.bridebex.aicard.error.ExceptionHandler
import com.bridebex.aicard.ext.drawable
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.ui.login.LoginActivity
import com.bridebex.aicard.utils.PreferencesUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UpdatePasswordActivity : BaseViewBindActivity<ActivityUpdatePasswordBinding>() {
    /**
     * Each flag holds the latest result from one field's callback; the button turns on only after
     * all three report true.
     */
    private var oldInput = false
    private var newInput = false
    private var confirmInput = false

    override fun initView(savedInstanceState: Bundle?) {
        immersive(true)
        mBinding.title.setTitle(getString(R.string.update_password))
    }

    override fun initData() {
        super.initData()
        val user = PreferencesUtils.getInstance().getUserInfo()
        // A null user also exits here, because both safe calls yield null and null counts as
        // blank.
        val isThirdParty = user?.password.isNullOrBlank() && user?.passWd.isNullOrBlank()
        if (isThirdParty) {
            showToast(getString(R.string.change_password_unavailable))
            finish()
            return
        }

        mBinding.etPassword.validationCallback = {
            oldInput = it
            updateSubmitState()
        }
        mBinding.etNew.validationCallback = {
            newInput = it
            updateSubmitState()
        }
        mBinding.etConfirm.validationCallback = {
            confirmInput = it
            updateSubmitState()
        }

        mBinding.tvSubmit.onClick {
            submitChangePassword()
        }
    }

    /**
     * The default is evaluated at call time, so a call with no argument restores the state gated
     * by the three fields, while passing false forces the button off.
     */
    private fun updateSubmitState(enabled: Boolean = oldInput && newInput && confirmInput) {
        mBinding.tvSubmit.background = drawable(
            this,
            if (enabled) R.drawable.btn_rad25 else R.drawable.bg_999_rad15
        )
        mBinding.tvSubmit.isEnabled = enabled
    }

    private fun submitChangePassword() {
        val oldPassword = mBinding.etPassword.getText().trim()
        val newPassword = mBinding.etNew.getText().trim()
        val confirmPassword = mBinding.etConfirm.getText().trim()

        // The checks run in order on trimmed text, so " abc " matches "abc"; "abc" against "abd"
        // passes the empty check and stops at the mismatch toast.
        when {
            oldPassword.isEmpty() || newPassword.isEmpty() || confirmPassword.isEmpty() -> {
                showToast(getString(R.string.password_fields_required))
                return
            }
            newPassword != confirmPassword -> {
                showToast(getString(R.string.password_confirm_mismatch))
                return
            }
        }

        // The stored id is text; a non-numeric value stops here before any request is sent.
        val playerId = PreferencesUtils.getInstance().getUserID().toLongOrNull()
        if (playerId == null) {
            showToast(getString(R.string.net_failed))
            return
        }

        // Disabling the button before launching keeps repeated taps from sending duplicate
        // requests while one is in flight.
        updateSubmitState(false)
        showLoading(getString(R.string.default_loading))
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = ApiManager.api.changePassword(
                    ChangePasswordBody(
                        oldPassword,
                        newPassword,
                        playerId
                    )
                )
                withContext(Dispatchers.Main) {
                    dismissLoading()
                    if (response.isOk()) {
                        showToast(getString(R.string.password_changed_successfully))
                        // The session is cleared before login opens, and CLEAR_TASK with NEW_TASK
                        // drops the back stack so Back cannot return here.
                        PreferencesUtils.getInstance().clearUserSession()
                        Intent(this@UpdatePasswordActivity, LoginActivity::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(this)
                        }
                        finish()
                    } else {
                        // This re-enables the button only if all three fields are still valid; a
                        // blank server message falls back to the generic text.
                        updateSubmitState()
                        showToast(response.responseMsg.ifBlank { getString(R.string.net_failed) })
                    }
                }
            } catch (e: Exception) {
                // Any failure is mapped to an error object, and a null message falls back to the
                // generic network text.
                val exception = ExceptionHandler.handleException(e)
                withContext(Dispatchers.Main) {
                    dismissLoading()
                    updateSubmitState()
                    showToast(exception.errMsg ?: getString(R.string.net_failed))
                }
            }
        }
    }
}
