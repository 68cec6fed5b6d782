/*
 * Shows the about screen: initView makes the layout immersive and wires the two text links, and
 * initData fills the version label. Each link opens WebActivity, passing the page address as the
 * "web_url" extra and a localized title as the "web_title" extra.
 */
package com.bridebex.aicard.ui.person

import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.AppUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.base.BaseViewBindActivity
import com.bridebex.aicard.databinding.ActivityAboutAiCardBinding
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.ui.WebActivity

/**
 * 关于AI卡片
 */
class AboutAICardActivity : BaseViewBindActivity<ActivityAboutAiCardBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        immersive(true)
        mBinding.tvUserAgreement.onClick {
            goToPrivacy1()
        }
        mBinding.tvPrivacy.onClick {
            goToPrivacy2()
        }
    }

    override fun initData() {
        super.initData()

        // Prefixes the installed package's version name, so a version name of 1.2.0 is shown as
        // v1.2.0.
        mBinding.tvVersion.text = "v${AppUtils.getAppVersionName()}"
    }

    /**
     * 用户协议
     */
    private fun goToPrivacy1() {
        // Opens the user agreement page with the login_privacy1 string as its title; the privacy
        // link below does the same with its own page and the login_privacy2 title.
        val intent = Intent(this, WebActivity::class.java).putExtra("web_url", "http://privacy.sample-app.example/#/?lang=zh").putExtra("web_title", getString(R.string.login_privacy1))
        startActivity(intent)
    }

    /**
     * 隐私政策
     */
    private fun goToPrivacy2() {
        val intent = Intent(this, WebActivity::class.java).putExtra("web_url", "http://privacy.sample-app.example/privacy.html").putExtra("web_title", getString(R.string.login_privacy2))
        startActivity(intent)
    }

}
