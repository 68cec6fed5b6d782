/*
 * Loads the current user's recharge records from ApiManager into a LiveData list, and passes the
 * loading state to the base view model's loadingLiveData.
 */
package com.bridebex.aicard.ui.model

import androidx.lifecycle.MutableLiveData
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.base.BaseViewModel
import com.bridebex.aicard.entity.RechargeBean
import com.bridebex.aicard.utils.PreferencesUtils

class RecordViewModel : BaseViewModel() {
    val data = MutableLiveData<List<RechargeBean>>()

    fun getRechargeList(type: String) {
        launchFlow(
            block = {
                ApiManager.api.getRecordList(
                    PreferencesUtils.getInstance().getUserID()
                )
            },
            loading = { loadingLiveData.value = it },
            success = { data.value = it?: arrayListOf() },
        )
    }
}
