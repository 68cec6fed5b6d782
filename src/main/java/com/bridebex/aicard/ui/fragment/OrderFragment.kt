/*
 * Hosts the order layout through BaseDataBindFragment's data binding; its initView hook does no
 * view setup.
 */
package com.bridebex.aicard.ui.fragment

import android.os.Bundle
import android.view.View

import com.bridebex.aicard.base.BaseDataBindFragment
import com.bridebex.aicard.databinding.FragmentOrderBinding

class OrderFragment : BaseDataBindFragment<FragmentOrderBinding>() {
    override fun initView(view: View, savedInstanceState: Bundle?) {
    }
}
