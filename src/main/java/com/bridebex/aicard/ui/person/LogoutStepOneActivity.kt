/*
 * First logout step. The user must tick a terms box before the next button is enabled. Moving on
 * opens step two and closes this screen.
 */
package com.bridebex.aicard.ui.person

import android.content.Intent
import android.os.Bundle
import com.bridebex.aicard.R
import com.bridebex.aicard.base.BaseViewBindActivity
import com.bridebex.aicard.databinding.ActivityLogoutStepOneBinding
import com.bridebex.aicard.ext.drawable
import com.bridebex.aicard.ext.onClick

class LogoutStepOneActivity : BaseViewBindActivity<ActivityLogoutStepOneBinding>() {

    /**
     * Tracks the tick. Each tap flips it and sets the icon, enabled state and background together
     * so they stay in step.
     */
    private var checkTerms = false

    override fun initView(savedInstanceState: Bundle?) {
        immersive(true)
    }

    override fun initData() {
        super.initData()

        mBinding.ivCheck.onClick {
            checkTerms = !checkTerms
            mBinding.ivCheck.setImageResource(
                if (checkTerms) {R.mipmap.check_select
                } else {
                    R.mipmap.check_unselect}
            )
            mBinding.tvNext.isEnabled = checkTerms
            mBinding.tvNext.background = if (checkTerms) {
                drawable(this, R.drawable.btn_rad25)
            }else {
                drawable(this, R.drawable.bg_999_rad15)
            }

        }

        mBinding.tvNext.onClick {
            startActivity(Intent(this@LogoutStepOneActivity, LogoutStepTwoActivity::class.java))
            // Finishing here keeps back navigation from returning to this step.
            finish()
        }
    }
}
