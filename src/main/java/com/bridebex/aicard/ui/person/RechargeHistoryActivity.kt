/*
 * Lists the user's records fetched with the "purchase" filter in a vertical RecyclerView, with an
 * empty-state view when none come back. initView builds the adapter and layout, then initData asks
 * RecordViewModel for the list and observes its data LiveData, handing each delivered list to the
 * adapter.
 */
package com.bridebex.aicard.ui.person

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridebex.aicard.adapter.HorizontalItemDecoration
import com.bridebex.aicard.adapter.RechargeAdapter
import com.bridebex.aicard.base.BaseMvvmActivity
import com.bridebex.aicard.databinding.ActivityRechargeHistoryBinding
import com.bridebex.aicard.ext.dp2px
import com.bridebex.aicard.ui.model.RecordViewModel

class RechargeHistoryActivity :
    BaseMvvmActivity<ActivityRechargeHistoryBinding, RecordViewModel>() {

    /**
     * Lateinit, so initAdapter must have run before the observer fires, or setData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rechargeAdapter: RechargeAdapter

    override fun initView(savedInstanceState: Bundle?) {
        immersive(true)
        initAdapter()
    }

    private fun initAdapter() {
        rechargeAdapter = RechargeAdapter()
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mBinding.recyclerView.adapter = rechargeAdapter
        mBinding.recyclerView.addItemDecoration(
            HorizontalItemDecoration(
                itemOffset = 10f.dp2px(),
            )
        )
    }
    
    override fun initData() {
        super.initData()
        mViewModel.getRechargeList("purchase")
        mViewModel.data.observe(this) { rechargeList ->
            rechargeAdapter.setData(rechargeList)
            mBinding.recyclerView.visibility = View.VISIBLE
            // The list itself stays visible even when empty; only emptyDataView toggles, e.g. zero
            // items show it and three items hide it.
            mBinding.emptyDataView.visibility = if (rechargeList.isEmpty()) View.VISIBLE else View.GONE
        }
    }


}
