/*
 * Runs the email registration screen with email, code and password fields. The password field
 * reports validity through validationCallback, which is cached in passwordValid so the email and
 * code listeners can also check it. The button is enabled only when all three fields have text and
 * the password is valid. Sending a code and submitting both require the privacy box.
 */
package com.bridebex.aicard.ui.login

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.base.BaseMvvmActivity
import com.bridebex.aicard.databinding.ActivityEmailRegisterBinding
import com.bridebex.aicard.ext.drawable
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.model.LoginViewModel

/**
 * 注册界面
 */
class EmailRegisterActivity : BaseMvvmActivity<ActivityEmailRegisterBinding, LoginViewModel>() {

    /**
     * This holds the last validity the password field reported. It stays false until the first
     * callback, so the button stays disabled until then.
     */
    private var passwordValid = false

    /**
     * Returns true when the privacy box is checked; otherwise it shows a toast and returns false.
     */
    private fun ensurePrivacyAccepted(): Boolean {
        if (mBinding.tvPrivacy.isChecked) return true
        ToastUtils.showShort(getString(R.string.login_privacy_unchecked_tip))
        return false
    }

    override fun initView(savedInstanceState: Bundle?) {
        immersive(false)
        mBinding.tvRegister.isEnabled = false
        mBinding.tvRegister.background =  drawable(this,R.drawable.bg_d9_rad25)

        mBinding.etPassword.validationCallback = { ok ->
            passwordValid = ok
            val pwdLength = mBinding.etPassword.getText().length
            if (pwdLength > 0) {
                // The error tip shows only for a non-empty invalid password, so an empty field
                // never shows an error.
                mBinding.tvErrorTip.visibility = if (!ok) View.VISIBLE else View.GONE
            } else {
                mBinding.tvErrorTip.visibility = View.GONE
            }

            if (mBinding.etEmail.text.isNotEmpty() && mBinding.etSms.getText().isNotEmpty()) {
                // This branch does not check that the password is non-empty; it relies on ok.
                mBinding.tvRegister.isEnabled = ok
                mBinding.tvRegister.background =
                    if (ok) drawable(this,R.drawable.btn_rad25) else drawable(this,R.drawable.bg_d9_rad25)
            } else {
                // Unlike the other branches, this one leaves the background as it was.
                mBinding.tvRegister.isEnabled = false
            }
        }
        // Changing one enable rule means checking all three callbacks.
        mBinding.etEmail.setOnTextChangedListener { text ->
            mBinding.etSms.canSendingSMS = text.isNotEmpty()!!
            // Example: email and code are filled but the password was reported invalid, so
            // passwordValid is false and the button stays grey.
            if (text.isNotEmpty() && mBinding.etPassword.getText().isNotEmpty() && passwordValid && mBinding.etSms.getText().isNotEmpty()) {
                mBinding.tvRegister.isEnabled = true
                mBinding.tvRegister.background =  drawable(this,R.drawable.btn_rad25)
            } else {
                mBinding.tvRegister.background =  drawable(this,R.drawable.bg_d9_rad25)
                mBinding.tvRegister.isEnabled = false
            }
        }
        mBinding.etSms.onInputCallBack = {
            if (mBinding.etEmail.text.isNotEmpty() && mBinding.etPassword.getText().isNotEmpty() && passwordValid && mBinding.etSms.getText().isNotEmpty()) {
                mBinding.tvRegister.isEnabled = true
                mBinding.tvRegister.background =  drawable(this,R.drawable.btn_rad25)
            } else {
                mBinding.tvRegister.background =  drawable(this,R.drawable.bg_d9_rad25)
                mBinding.tvRegister.isEnabled = false
            }
        }
        // The email is read when the code is sent.
        mBinding.etSms.onSendingCallBack = {
            mViewModel.getSMS(mBinding.etEmail.text.toString())
        }
        mBinding.etSms.beforeSendingCheck = {
            ensurePrivacyAccepted()
        }
        // 注册
        mBinding.tvRegister.onClick {
            if (!ensurePrivacyAccepted()) return@onClick
            // Only the code and password go to register; the email is not passed here.
            mViewModel.register(mBinding.etSms.getText(), mBinding.etPassword.getText())
        }
    }
}
