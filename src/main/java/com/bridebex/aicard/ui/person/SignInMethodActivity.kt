/*
 * Shows the sign-in options of the user stored in preferences: the display name, a Change Password
 * entry only for accounts holding a password, and never the Google row. Tapping Change Password
 * opens UpdatePasswordActivity.
 */
package com.bridebex.aicard.ui.person

import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import com.bridebex.aicard.base.BaseViewBindActivity
import com.bridebex.aicard.databinding.ActivitySigninMethodBinding
import com.bridebex.aicard.entity.displayName
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.utils.PreferencesUtils

class SignInMethodActivity : BaseViewBindActivity<ActivitySigninMethodBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        immersive(true)
        val pref = PreferencesUtils.getInstance().userInfo
        // Show display name
        mBinding.tv1.text = pref?.displayName() ?: ""

        // Hide Change Password when neither password nor passWd is set
        val isGoogleOnly = pref?.password.isNullOrBlank() && pref?.passWd.isNullOrBlank()
        // With no stored userInfo, both safe calls yield null and isNullOrBlank is true, so the
        // entry stays hidden.
        val showChangePassword = !isGoogleOnly
        mBinding.vChangePasswordDivider.isVisible = showChangePassword
        mBinding.tv2.isVisible = showChangePassword

        // Google option is always hidden
        mBinding.llGoogle.isVisible = false
    }

    override fun initData() {
        super.initData()
        // isVisible = false makes tv2 GONE, and a GONE view receives no taps, so this acts only
        // when showChangePassword was true.
        mBinding.tv2.onClick {
            startActivity(Intent(this, UpdatePasswordActivity::class.java))
        }
    }
}
