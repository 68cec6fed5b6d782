/*
 * Drives a password-reset screen with three inputs (email, SMS code, new password), each with a
 * callback that recomputes whether the confirm button is enabled and which background it shows.
 * The email must be non-empty before the SMS field may send a code. Sending a code and confirming
 * both first check the privacy checkbox. The password validity flag is shared state: only the
 * password callback writes it, and the email and SMS callbacks read it. Confirm passes the SMS
 * code and password to resetPwd, while the email goes only to getSMS.
 */
package com.bridebex.aicard.ui.login

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.base.BaseMvvmActivity
import com.bridebex.aicard.databinding.ActivityEmailForgetBinding
import com.bridebex.aicard.ext.drawable
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.model.LoginViewModel

class ForgetPasswordActivity : BaseMvvmActivity<ActivityEmailForgetBinding, LoginViewModel>() {

    // Latest result reported by the password validation callback.
    private var passwordValid = false

    /**
     * Returns true when the privacy box is checked; otherwise it shows a toast and returns false,
     * so the caller stops.
     */
    private fun ensurePrivacyAccepted(): Boolean {
        if (mBinding.tvPrivacy.isChecked) return true
        ToastUtils.showShort(getString(R.string.login_privacy_unchecked_tip))
        return false
    }

    override fun initView(savedInstanceState: Bundle?) {
        immersive(false)
        // Starts disabled with the grey background until all three fields are filled and the
        // password passes validation.
        mBinding.tvConfirm.isEnabled = false
        mBinding.tvConfirm.background = drawable(R.drawable.bg_d9_rad25)

        mBinding.etPassword.validationCallback = {
            passwordValid = it
            if (mBinding.etPassword.getText().isNotEmpty()) {
                // 校验未通过时显示错误提示
                mBinding.tvErrorTip.visibility = if (it) View.GONE else View.VISIBLE
            } else {
                // 隐藏错误提示
                mBinding.tvErrorTip.visibility = View.GONE
            }
            if (mBinding.etEmail.text.isNotEmpty() && mBinding.etSms.getText().isNotEmpty()) {
                // When the email and SMS fields are filled, the enabled state and background
                // follow the validation result directly.
                mBinding.tvConfirm.isEnabled = it
                mBinding.tvConfirm.background =
                    drawable(if (it) R.drawable.btn_rad25 else R.drawable.bg_d9_rad25)
            } else {
                mBinding.tvConfirm.isEnabled = false
            }
        }
        mBinding.etEmail.setOnTextChangedListener {
            // Sending an SMS code is allowed only while an email is present.
            mBinding.etSms.canSendingSMS = it.isNotEmpty()
            // Reads the cached passwordValid, so it reflects the last result of the password
            // callback rather than validating again.
            if (it.isNotEmpty() && mBinding.etPassword.getText().isNotEmpty() && mBinding.etSms.getText().isNotEmpty() && passwordValid) {
                mBinding.tvConfirm.isEnabled = true
                mBinding.tvConfirm.background =
                    drawable(R.drawable.btn_rad25)
            } else {
                mBinding.tvConfirm.background =
                    drawable(R.drawable.bg_d9_rad25)
                mBinding.tvConfirm.isEnabled = false
            }
        }
        mBinding.etSms.onInputCallBack = {
            if (mBinding.etEmail.text.isNotEmpty() && mBinding.etPassword.getText().isNotEmpty() && mBinding.etSms.getText().isNotEmpty() && passwordValid) {
                mBinding.tvConfirm.isEnabled = true
                mBinding.tvConfirm.background =
                    drawable(R.drawable.btn_rad25)
            } else {
                mBinding.tvConfirm.background =
                    drawable(R.drawable.bg_d9_rad25)
                mBinding.tvConfirm.isEnabled = false
            }
        }
        mBinding.etSms.onSendingCallBack = {
            mViewModel.getSMS(mBinding.etEmail.text.toString())
        }
        // Supplies the privacy check as the SMS field's check before sending.
        mBinding.etSms.beforeSendingCheck = { ensurePrivacyAccepted() }

        mBinding.tvConfirm.onClick {
            // Enabling confirm does not depend on the privacy box, so it is checked again here.
            if (!ensurePrivacyAccepted()) return@onClick
            mViewModel.resetPwd(mBinding.etSms.getText(), mBinding.etPassword.getText())
        }
    }

}
