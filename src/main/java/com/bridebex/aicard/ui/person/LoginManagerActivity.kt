/*
 * Turns on immersive mode for the screen bound to ActivityLoginManagerBinding and adds no
 * behaviour of its own.
 */
package com.bridebex.aicard.ui.person

import android.os.Bundle
import com.bridebex.aicard.base.BaseViewBindActivity
import com.bridebex.aicard.databinding.ActivityLoginManagerBinding

class LoginManagerActivity : BaseViewBindActivity<ActivityLoginManagerBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        immersive(true)
    }
}
