/*
 * Runs the email login screen. It prefills the email field from stored preferences, then wires
 * three buttons, each of which does nothing but show a toast while the privacy box is unchecked.
 * Login passes the email and password to the view model. The other two buttons open the register
 * screen and the forgot-password screen.
 */
package com.bridebex.aicard.ui.login

import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.base.BaseMvvmActivity
import com.bridebex.aicard.databinding.ActivityEmailLoginBinding
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.model.LoginViewModel
import com.bridebex.aicard.utils.PreferencesUtils

/**
 * 邮箱登录界面
 */
class EmailLoginActivity : BaseMvvmActivity<ActivityEmailLoginBinding, LoginViewModel>() {

    /**
     * Returns true when the privacy box is checked; otherwise it shows a toast and returns false.
     */
    private fun ensurePrivacyAccepted(): Boolean {
        if (mBinding.tvPrivacy.isChecked) return true
        ToastUtils.showShort(getString(R.string.login_privacy_unchecked_tip))
        return false
    }

    override fun initView(savedInstanceState: Bundle?) {
        immersive(true)
        val last = PreferencesUtils.getInstance().lastSuccessEmail.ifBlank {
            PreferencesUtils.getInstance().userInfo?.account?.takeIf { it.isNotBlank() }
                ?: PreferencesUtils.getInstance().userInfo?.email?.takeIf { it.isNotBlank() }
                ?: ""
        }
        if (last.isNotBlank()) {
            mBinding.etEmail.setText(last)
            // Puts the cursor after the prefilled text.
            mBinding.etEmail.setSelection(last.length)
        }
        // 登录
        mBinding.tvLogin.onClick {
            if (!ensurePrivacyAccepted()) return@onClick
            // The email is passed as typed, without trimming.
            mViewModel.login(mBinding.etEmail.text.toString(), mBinding.etPassword.getText())
        }
        // 前往注册页面
        mBinding.tvRegister.onClick {
            if (!ensurePrivacyAccepted()) return@onClick
            startActivity(Intent(this,EmailRegisterActivity::class.java))
        }
        // 前往修改密码页面
        mBinding.tvForget.onClick {
            if (!ensurePrivacyAccepted()) return@onClick
            startActivity(Intent(this,ForgetPasswordActivity::class.java))
        }
    }
}
