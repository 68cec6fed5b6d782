/*
 * Reads an AudioFileBean from the fragment arguments under "key_data" when the view is set up,
 * then logs its name.
 */
package com.bridebex.aicard.ui.fragment

import android.os.Build
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.base.BaseMvvmFragment
import com.bridebex.aicard.databinding.FragmentDetails1Binding
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.ui.model.HomeViewModel

class DetailsFragmentOne : BaseMvvmFragment<FragmentDetails1Binding, HomeViewModel>() {
    private var audioFileBean: AudioFileBean? = null
    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Missing arguments, or a value of another type, leave audioFileBean null.
        audioFileBean = arguments?.let {
            // The typed getSerializable overload exists only from API 33; older releases use the
            // untyped call with a safe cast.
            if (Build.VERSION.SDK_INT < 33) it.getSerializable("key_data") as? AudioFileBean else
                it.getSerializable(
                    "key_data",
                    AudioFileBean::class.java
                )
        }
        // If no bean was read, the name is logged as "null".
        LogUtils.e(DetailsFragmentOne::class.java.name + "  " + audioFileBean?.name)
    }

}
