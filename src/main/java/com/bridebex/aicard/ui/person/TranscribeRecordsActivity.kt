/*
 * Lists the user's records fetched with the "usage" filter, using the same RechargeAdapter and
 * RecordViewModel as the purchase history screen. initView sets up the vertical list, then
 * initData requests the records and observes data, refreshing the adapter and the empty-state view
 * on each delivery.
 */
package com.bridebex.aicard.ui.person

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridebex.aicard.adapter.HorizontalItemDecoration
import com.bridebex.aicard.adapter.RechargeAdapter
import com.bridebex.aicard.base.BaseMvvmActivity
import com.bridebex.aicard.databinding.ActivityTranscribeRecordsBinding
import com.bridebex.aicard.ext.dp2px
import com.bridebex.aicard.ui.model.RecordViewModel

class TranscribeRecordsActivity :
    BaseMvvmActivity<ActivityTranscribeRecordsBinding, RecordViewModel>() {

    /**
     * Assigned in initAdapter; it must exist before the observer below receives a list, since
     * setData is called on it.
     */
    private lateinit var rechargeAdapter: RechargeAdapter

    override fun initView(savedInstanceState: Bundle?) {
        immersive(true)
        initAdapter()
    }

    private fun initAdapter() {
        rechargeAdapter = RechargeAdapter()
        mBinding.recyclerView.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mBinding.recyclerView.adapter = rechargeAdapter
        mBinding.recyclerView.addItemDecoration(
            HorizontalItemDecoration(
                itemOffset = 10f.dp2px(),
            )
        )
    }

    override fun initData() {
        super.initData()
        // The request is made before observing; LiveData hands a newly active observer its latest
        // value, so a result set first is still delivered.
        mViewModel.getRechargeList("usage")
        mViewModel.data.observe(this) { rechargeList ->
            rechargeAdapter.setData(rechargeList)
            mBinding.recyclerView.visibility = View.VISIBLE
            // e.g. an empty list shows emptyDataView while the list stays visible; any non-empty
            // list hides it.
            mBinding.emptyDataView.visibility = if (rechargeList.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
