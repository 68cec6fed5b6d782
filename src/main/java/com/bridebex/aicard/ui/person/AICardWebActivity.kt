/*
 * Shows a page whose copy button puts a fixed web address on the system clipboard as plain text,
 * then confirms with a copy_success toast; initView only enables immersive mode.
 */
package com.bridebex.aicard.ui.person

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle

import com.bridebex.aicard.R
import com.bridebex.aicard.base.BaseViewBindActivity
import com.bridebex.aicard.databinding.ActivityCardWebBinding
import com.bridebex.aicard.ext.click

class AICardWebActivity:BaseViewBindActivity<ActivityCardWebBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        immersive(true)
    }

    override fun initData() {
        super.initData()
        mBinding.tvCopy.click {
            val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(ClipData.newPlainText("label", "https://app.cardweb.example/"))
            showToast(getString(R.string.copy_success))
        }
    }
}
