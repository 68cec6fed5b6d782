/*
 * Shows the app language setting and lets the user change it from a searchable bottom popup.
 * initData looks up the display name of the stored language. It then builds mAppLanguageList, one
 * CommonEnum per entry of the parallel name and code arrays, with the saved code marked as
 * checked. That list lives as long as the screen and is reused each time the popup opens, so
 * checks made in one popup carry into the next. Picking an item moves the check mark, updates the
 * label, stores the name and passes the code to LanguageUtils.
 */
package com.bridebex.aicard.ui.person

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.BottomSelectAdapter
import com.bridebex.aicard.base.BaseViewBindActivity
import com.bridebex.aicard.databinding.ActivityCommonSettingBinding
import com.bridebex.aicard.databinding.PopupBottomCommonSelectBinding
import com.bridebex.aicard.entity.CommonEnum
import com.bridebex.aicard.ext.color
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.ui.dialog.showCustomerBottomPopup
import com.bridebex.aicard.utils.LanguageUtils
import com.bridebex.aicard.utils.PreferencesUtils

/**
 * 通用设置
 *
 */
class CommonSettingActivity : BaseViewBindActivity<ActivityCommonSettingBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        immersive(true)

    }

    override fun initData() {
        super.initData()
        val languageNames = resources.getStringArray(R.array.app_language_choices)
        val languageCodes = resources.getStringArray(R.array.app_language_code)
        var savedLanguageCode = PreferencesUtils.getInstance().transLanguageCode
        var languageStr = PreferencesUtils.getInstance().transLanguage
        // The code and name arrays are matched by index: with codes en, zh and a saved zh, index 1
        // is found and names[1] replaces the stored name, so the label follows the current
        // locale's wording.
        val languageIndex = languageCodes.indexOf(savedLanguageCode)
        if (languageIndex >= 0) {
            languageStr = languageNames[languageIndex]
        }
        // A null, blank or "-" name shows the not-set text in the hint colour instead.
        if (languageStr.isNullOrBlank() || languageStr == "-"){
            mBinding.tv1.text = getString(R.string.un_setting)
            mBinding.tv1.setTextColor(color(R.color.hint_color))
        }else {
            mBinding.tv1.text = languageStr
            mBinding.tv1.setTextColor(color(R.color.light_blue))
        }

        // Walks the names array and reads codes at the same index, so the codes array must be at
        // least as long as the names array.
        val mAppLanguageList = languageNames.mapIndexed { index, _ ->
            CommonEnum(
                languageCodes[index],
                languageNames[index],
                languageCodes[index] == savedLanguageCode

            )
        }.toMutableList()

        // Each tap builds a new popup and adapter but binds them to the same shared list.
        mBinding.llLanguage.onClick {
            showCustomerBottomPopup(R.layout.popup_bottom_common_select, showShadow = true, callback = {
                val popupBinding = PopupBottomCommonSelectBinding.bind(it.popupImplView)
                val mAdapter = BottomSelectAdapter()
                popupBinding.rvBottom.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                popupBinding.rvBottom.adapter = mAdapter
                mAdapter.setData(mAppLanguageList)
                mAdapter.setOnItemClickListener { _, position ->
                    val tempData = mAdapter.data
                    // Searches the adapter's current data, which may be a filtered subset of the
                    // full list.
                    val idxChecked = tempData.indexOfFirst { it.isChecked }

                    // Clears and redraws the old check only when it is in the shown list and is
                    // not the tapped row.
                    if (idxChecked != -1 && idxChecked != position) {
                        tempData[idxChecked].isChecked = false
                        mAdapter.updateItem(idxChecked, tempData[idxChecked])
                    }

                    // Clears flags on the full list as well, because the old checked item may be
                    // filtered out of the adapter's data.
                    mAppLanguageList.forEach { item -> item.isChecked = false }
                    // Filtered lists hold the same objects as mAppLanguageList, so this flag also
                    // marks the shared list.
                    tempData[position].isChecked = true
                    mAdapter.updateItem(position, tempData[position])
                    it.dismiss()

                    mBinding.tv1.text = tempData[position].name
                    mBinding.tv1.setTextColor(color(R.color.light_blue))
                    // Stores the display name, not the code; the code is handed to LanguageUtils
                    // below.
                    PreferencesUtils.getInstance().saveTransLanguage(tempData[position].name)
                    // A null code is passed on as an empty string.
                    var language = tempData[position].code ?: ""
                    // Passes the tapped position within the list as currently shown, along with
                    // the code.
                    LanguageUtils.setLanguageSetting(language, position)

                }

                popupBinding.et.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                    override fun afterTextChanged(s: Editable?) {
                        // An empty query restores the full list.
                        if (s.toString().isEmpty()) {
                            mAdapter.setData(mAppLanguageList)
                        } else {
                            // Matches on the display name with a case-insensitive substring test,
                            // so typing "eng" keeps "English".
                            val selectList = mAppLanguageList.filter { it.name.contains(s.toString(), ignoreCase = true)  }
                            mAdapter.setData(selectList)
                        }

                    }

                })
            })
        }


    }


}
