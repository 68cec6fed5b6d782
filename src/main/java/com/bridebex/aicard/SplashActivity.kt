/*
 * Decides the launch route. First-launch users go straight to the guide screen, and everyone else
 * watches the splash GIF once before moving on. The GIF is loaded through Glide into a custom
 * target and limited to one loop. Its animation-end callback then opens LoginActivity when the
 * stored user ID is empty and MainActivity otherwise. The Chinese brand label is hidden whenever
 * isGoogle() returns true.
 */
package com.bridebex.aicard

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bridebex.aicard.base.BaseViewBindActivity
import com.bridebex.aicard.base.isGoogle
import com.bridebex.aicard.databinding.ActivitySplashBinding
import com.bridebex.aicard.ui.MainActivity
import com.bridebex.aicard.ui.login.LoginActivity
import com.bridebex.aicard.utils.PreferencesUtils

class SplashActivity :BaseViewBindActivity<ActivitySplashBinding>(){
    override fun initView(savedInstanceState: Bundle?) {
        immersive(false)
        mBinding.tvBrandCn.visibility = if(isGoogle()){
            View.GONE
        }else{
            View.VISIBLE
        }
        if(PreferencesUtils.getInstance().firstStatus){
            startActivity(
                Intent(this,
                    GuideActivity::class.java
                )
            )
            // Finishing removes the splash from the back stack, so pressing back from the guide
            // does not return here.
            finish()
        }else {
            Glide.with(this)
                .asGif()
                .load(R.mipmap.bg_splash)
                .into(object : CustomTarget<GifDrawable>() {
                    override fun onResourceReady(
                        resource: GifDrawable,
                        transition: Transition<in GifDrawable>?
                    ) {
                        // One pass guarantees the animation ends, and the whole navigation below
                        // runs only from onAnimationEnd.
                        resource.setLoopCount(1)
                        // Registered before start() so the end event cannot be missed.
                        resource.registerAnimationCallback(object :
                            Animatable2Compat.AnimationCallback() {
                            override fun onAnimationEnd(drawable: Drawable?) {
                                startActivity(
                                    Intent(this@SplashActivity,
                                        if(PreferencesUtils.getInstance().userID.isEmpty()){
                                            LoginActivity::class.java
                                        }else{
                                            MainActivity::class.java
                                        }
                                    )
                                )
                                finish()
                            }
                        })

                        mBinding.bgSplash.setImageDrawable(resource)
                        resource.start()


                    }

                    // Nothing is released here; bgSplash keeps the drawable it was given.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                })
        }
    }
}
