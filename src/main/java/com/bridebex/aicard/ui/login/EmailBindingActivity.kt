/*
 * Runs the email binding step after a Google sign-in. It reads the Google id from the launching
 * intent and stores it on the view model, then keeps the bind button disabled until both the email
 * and code fields have text. Sending a code and submitting both stop unless the privacy box is
 * checked. When the view model's googleBindExistingAccount emits true, a notice dialog appears
 * whose only button goes to the main screen.
 */
package com.bridebex.aicard.ui.login

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.blankj.utilcode.util.ToastUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.base.BaseMvvmActivity
import com.bridebex.aicard.databinding.ActivityEmailBindingBinding
import com.bridebex.aicard.ext.drawable
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.model.LoginViewModel

/**
 * 邮箱绑定界面（用于在第三方登录后进行绑定）
 */
class EmailBindingActivity : BaseMvvmActivity<ActivityEmailBindingBinding, LoginViewModel>() {

    /**
     * Returns true only when the privacy box is checked. Otherwise it shows a toast and returns
     * false so the caller stops. The send-code check and the bind click both use it.
     */
    private fun ensurePrivacyAccepted(): Boolean {
        if (mBinding.tvPrivacy.isChecked) return true
        ToastUtils.showShort(getString(R.string.login_privacy_unchecked_tip))
        return false
    }

    override fun initView(savedInstanceState: Bundle?) {
        immersive(false)
        // An absent extra becomes "", so the blank check below covers both a missing id and a
        // blank one.
        val googleId = intent?.getStringExtra("googleId") ?: ""
        if (googleId.isNullOrBlank()) {
            ToastUtils.showShort(getString(R.string.net_failed))
            // Returning after finish means no observers or listeners are attached when there is no
            // id.
            finish()
            return
        }
        // This is set before any listener exists, so getSMS and registerGoogle can only run after
        // the id is on the view model.
        mViewModel.googleOpenid = googleId

        // Only true shows the dialog; false or null is ignored.
        mViewModel.googleBindExistingAccount.observe(this) { show ->
            if (show == true) {
                showGoogleBoundExistingAccountDialog()
            }
        }

        // The button starts disabled with the grey background, and only the two listeners below
        // turn it on.
        mBinding.tvRegister.isEnabled = false
        mBinding.tvRegister.background =  drawable(this,R.drawable.bg_d9_rad25)
        mBinding.etEmail.setOnTextChangedListener { text ->
            mBinding.etSms.canSendingSMS = text.isNotEmpty()!!
            if (text.isNotEmpty() && mBinding.etSms.getText().isNotEmpty()) {
                mBinding.tvRegister.isEnabled = true
                mBinding.tvRegister.background =  drawable(this,R.drawable.btn_rad25)
            } else {
                mBinding.tvRegister.background =  drawable(this,R.drawable.bg_d9_rad25)
                mBinding.tvRegister.isEnabled = false
            }
        }
        mBinding.etSms.onInputCallBack = {
            if (mBinding.etEmail.text.isNotEmpty() && mBinding.etSms.getText().isNotEmpty()) {
                mBinding.tvRegister.isEnabled = true
                mBinding.tvRegister.background =  drawable(this,R.drawable.btn_rad25)
            } else {
                mBinding.tvRegister.background =  drawable(this,R.drawable.bg_d9_rad25)
                mBinding.tvRegister.isEnabled = false
            }
        }
        // The email is read when the send happens, not when the listener is attached.
        mBinding.etSms.onSendingCallBack = {
            mViewModel.getSMS(mBinding.etEmail.text.toString())
        }
        // Hands the privacy check result to the code field before it sends.
        mBinding.etSms.beforeSendingCheck = {
            ensurePrivacyAccepted()
        }
        // 完成绑定
        mBinding.tvRegister.onClick {
            if (!ensurePrivacyAccepted()) return@onClick
            // Only the code is passed here; the Google id was stored on the view model earlier.
            mViewModel.registerGoogle(mBinding.etSms.getText())
        }
    }

    private fun showGoogleBoundExistingAccountDialog() {
        // Because the dialog cannot be cancelled, the confirm button is the only way to close it.
        val dialog = MaterialDialog(this)
            .cornerRadius(15f)
            .cancelable(false)
        dialog.customView(R.layout.dialog_notice, noVerticalPadding = true, dialogWrapContent = true)
        // The !! calls throw if dialog_notice lacks any of these ids.
        val tvTitle = dialog.findViewById<TextView>(R.id.tv_title)!!
        val tvMsg = dialog.findViewById<TextView>(R.id.tv_message)!!
        val btnNo = dialog.findViewById<Button>(R.id.btn_confirm)!!
        tvTitle.text = getString(R.string.google_bind_existing_email_title)
        tvMsg.text = getString(R.string.google_bind_existing_email_message)
        btnNo.text = getString(R.string.confirm)
        btnNo.setOnClickListener {
            // The dialog is dismissed first so it does not stay open over the navigation.
            dialog.dismiss()
            mViewModel.navigateToMain()
        }
        dialog.show()
    }
}
