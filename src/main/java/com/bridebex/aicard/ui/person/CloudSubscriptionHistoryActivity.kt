/*
 * Lists the user's cloud storage subscription history in a vertical list with 10dp spacing between
 * items. initView sets up the list and subscribes to the view model's cloudSubscriptionHistory
 * LiveData. initData asks the view model to load the records. Each emitted value replaces the
 * adapter contents and switches between the list and the empty view.
 */
package com.bridebex.aicard.ui.person

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridebex.aicard.adapter.CloudSubscriptionHistoryAdapter
import com.bridebex.aicard.adapter.HorizontalItemDecoration
import com.bridebex.aicard.base.BaseMvvmActivity
import com.bridebex.aicard.databinding.ActivityCloudSubscriptionHistoryBinding
import com.bridebex.aicard.ext.dp2px
import com.bridebex.aicard.model.VipViewModel

/**
 * 云存储订阅历史
 *
 */
class CloudSubscriptionHistoryActivity : BaseMvvmActivity<ActivityCloudSubscriptionHistoryBinding, VipViewModel>() {

    private val historyAdapter: CloudSubscriptionHistoryAdapter = CloudSubscriptionHistoryAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        immersive(true)

        mBinding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mBinding.recyclerView.adapter = historyAdapter
        //添加Item分割线
        mBinding.recyclerView.addItemDecoration(HorizontalItemDecoration(dp2px(10f)))

        observeData()
    }

    override fun initData() {
        super.initData()

        // The loaded result comes back only through the cloudSubscriptionHistory observer set in
        // observeData.
        mViewModel.getCloudSubscriptionHistory_2()
    }


    private fun observeData() {
        mViewModel.cloudSubscriptionHistory.observe(this) {
            // A null value counts as an empty list, so it shows the empty view rather than
            // failing.
            val tempData = it ?: emptyList()
            historyAdapter.setData(tempData)
            // Exactly one of the list and the empty view is visible after each update.
            mBinding.recyclerView.isVisible = tempData.isNotEmpty()
            mBinding.emptyDataView.isVisible = tempData.isEmpty()
        }


    }

}
