/*
 * Final logout step, with two modes chosen by whether a stored account exists. With an account,
 * the screen shows the user's email and asks for a password. The submit button follows the
 * password field's validation callback, and submit compares the MD5 of the input with the stored
 * password before asking the view model to log out. Without an account, only a tip is shown and
 * submit just closes the screen.
 */
package com.bridebex.aicard.ui.person

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.EncryptUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.base.BaseMvvmActivity
import com.bridebex.aicard.databinding.ActivityLogoutStepThreeBinding
import com.bridebex.aicard.ext.drawable
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.model.LoginViewModel
import com.bridebex.aicard.utils.PreferencesUtils

class LogoutStepThreeActivity : BaseMvvmActivity<ActivityLogoutStepThreeBinding, LoginViewModel>() {
    override fun initView(savedInstanceState: Bundle?) {
        immersive(true)
    }

    override fun initData() {
        super.initData()

        // The same account check is repeated in the click handler, so both branches agree as long
        // as the stored user does not change in between.
        if (!PreferencesUtils.getInstance().userInfo?.account.isNullOrEmpty()) {
            mBinding.logoutLayout.visibility = View.VISIBLE
            mBinding.tips.visibility = View.GONE
            mBinding.tvEmail.text = PreferencesUtils.getInstance().userInfo?.email

            // The button's enabled state and background come only from this callback, so submit
            // stays as laid out until the field reports a result.
            mBinding.etPassword.validationCallback = { isValid ->
                mBinding.tvSubmit.isEnabled = isValid
                mBinding.tvSubmit.background = when (isValid) {
                    true -> drawable(mBinding.tvSubmit, R.drawable.btn_rad25)
                    false -> drawable(mBinding.tvSubmit, R.drawable.bg_999_rad15)
                }
            }

        } else {
            mBinding.logoutLayout.visibility = View.GONE
            mBinding.tips.visibility = View.VISIBLE
            mBinding.tvSubmit.text = getString(R.string.confirm)
            mBinding.tvSubmit.isEnabled = true
            mBinding.tvSubmit.background = drawable(this@LogoutStepThreeActivity, R.drawable.btn_rad25)
        }

        mBinding.tvSubmit.onClick {
            if (!PreferencesUtils.getInstance().userInfo?.account.isNullOrEmpty()) {
                // The stored password is an MD5 hash, so compare against the hash of the input
                val encryptedPwd = EncryptUtils.encryptMD5ToString(mBinding.etPassword.getText())
                if (encryptedPwd == PreferencesUtils.getInstance().userInfo?.password) {
                    // What follows logout is left to the view model; this screen does not finish
                    // itself here.
                    mViewModel.logout()
                } else {
                    // A mismatch only shows a toast and leaves the typed password in place.
                    showToast(getString(R.string.email_register_hint8))
                }
            } else {
                finish()
            }
        }
    }
}
