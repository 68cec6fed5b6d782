/*
 * Second logout step. It lists logout reasons from a string array as checkable rows, and the next
 * button is enabled only while at least one row is checked. Each click toggles the item, rebuilds
 * selectedCodes and restyles the button. Next opens step three without extras and closes this
 * screen.
 */
package com.bridebex.aicard.ui.person

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.MultipleCheckAdapter
import com.bridebex.aicard.base.BaseViewBindActivity
import com.bridebex.aicard.databinding.ActivityLogoutStepTwoBinding
import com.bridebex.aicard.entity.CommonEnum
import com.bridebex.aicard.ext.drawable
import com.bridebex.aicard.ext.onClick

class LogoutStepTwoActivity : BaseViewBindActivity<ActivityLogoutStepTwoBinding>() {

    private lateinit var choicesAdapter: MultipleCheckAdapter
    private var selectedCodes = ""

    override fun initView(savedInstanceState: Bundle?) {
        immersive(true)
    }

    override fun initData() {
        super.initData()

        // Codes are 1-based positions, so the first reason gets "1".
        val mList = resources.getStringArray(R.array.logout_choices).mapIndexed { index, string ->
            CommonEnum((index + 1).toString(), string, false)
        }.toMutableList()

        choicesAdapter = MultipleCheckAdapter()
        mBinding.rvChoices.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mBinding.rvChoices.adapter = choicesAdapter
        choicesAdapter.setData(mList)


        choicesAdapter.setOnItemClickListener { _, position ->
            mList[position].isChecked = !mList[position].isChecked
            choicesAdapter.updateItem(position, mList[position])

            selectedCodes = getSelectedCodes(mList)
            // Any checked item gives a non-empty string, because each code is a number string.
            // Unchecking the last item disables the button again.
            mBinding.tvNext.background = if (selectedCodes.isNotEmpty()) {
                drawable(this, R.drawable.btn_rad25)
            }else {
                drawable(this, R.drawable.bg_999_rad15)
            }
            mBinding.tvNext.isEnabled = selectedCodes.isNotEmpty()
        }


        mBinding.tvNext.onClick {
            startActivity(Intent(this@LogoutStepTwoActivity, LogoutStepThreeActivity::class.java))
            finish()
        }
    }

    /**
     * Joins codes, so checking the first and third reasons gives "1,3".
     */
    private fun getSelectedCodes(logoutReasonEnumList: MutableList<CommonEnum>): String {
        return logoutReasonEnumList
            .filter { it.isChecked }
            .joinToString(",") { it.code ?: "" }
    }

}
