/*
 * Shows the user's business cards in a vertical list, reloading them from the API on every resume
 * so the default card comes first. Adapter callbacks open WebActivity to create, view or edit a
 * card, share a card's view link, or make a card the default. Each page URL is built by adding
 * userid, and cardid where needed, to a fixed base. Network calls run on the IO dispatcher inside
 * lifecycleScope. They switch to Main before touching the loading indicator or the adapter, so all
 * UI changes happen on the main thread.
 */
package com.bridebex.aicard.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.BusinessCardAdapter
import com.bridebex.aicard.adapter.HorizontalItemDecoration
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.base.BaseViewBindActivity
import com.bridebex.aicard.databinding.ActivityAiCardListBinding
import com.bridebex.aicard.entity.CardDefaultBody
import com.bridebex.aicard.ext.dp2px
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.ui.WebActivity
import com.bridebex.aicard.utils.PreferencesUtils
import com.bridebex.aicard.utils.ShareUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AIBusinessCardActivity : BaseViewBindActivity<ActivityAiCardListBinding>() {

    /**
     * Assigned only in initAdapter, which is called from initView; onResume reads it, so initView
     * must run before the first resume or the access throws.
     */
    lateinit var businessCardAdapter: BusinessCardAdapter

    /**
     * Each base ends with "?" so callers append "userid=..." directly; ADD and EDIT hold the same
     * string, and only the added cardid separates an edit page from a create page.
     */
    private val AICARD_BROWSE_URL = "http://h5.cardsite.example/cardInfo?"
    private val AICARD_BROWSE_ADD = "http://h5.cardsite.example/card?"
    private val AICARD_BROWSE_EDIT = "http://h5.cardsite.example/card?"

    override fun initView(savedInstanceState: Bundle?) {
        initAdapter()
        mBinding.llCreate.onClick {
            startActivity(
                Intent(this@AIBusinessCardActivity, WebActivity::class.java)
                    .putExtra(
                        "web_url",
                        "${AICARD_BROWSE_ADD}userid=${PreferencesUtils.getInstance().userID}"
                    )
                    .putExtra("web_title", getString(R.string.splash_text))
            )
        }
    }

    override fun initData() {
        super.initData()
    }

    private fun initAdapter() {
        businessCardAdapter = BusinessCardAdapter()
        mBinding.rvCard.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mBinding.rvCard.addItemDecoration(
            HorizontalItemDecoration(dp2px(12f))
        )
        mBinding.rvCard.adapter = businessCardAdapter
        // On success the local isDefault flags are updated in place instead of reloading, so only
        // the chosen row shows as default; on a failed response only the loading indicator is
        // dismissed.
        businessCardAdapter.onRightClick = { body, position ->
            showLoading()
            lifecycleScope.launch(Dispatchers.IO) {
                val cardDefault =
                    ApiManager.api.changeCardDefault(
                        CardDefaultBody(
                            body.id, PreferencesUtils.getInstance().userID
                        )
                    )
                withContext(Dispatchers.Main) {
                    dismissLoading()
                    if (cardDefault.isOk()) {
                        // Clear the previous default card before marking the chosen one
                        val findIndexOfFirst = businessCardAdapter.data.indexOfFirst {
                            it.isDefault
                        }
                        // Example: the default is at index 0 and the user picks index 2, so row 0
                        // is cleared and row 2 set, each rebound. If the picked row is already the
                        // default, only row 2 is set and notified.
                        if (findIndexOfFirst != -1 && findIndexOfFirst != position) {
                            businessCardAdapter.data[findIndexOfFirst].isDefault = false
                            businessCardAdapter.notifyItemChanged(findIndexOfFirst)
                        }
                        businessCardAdapter.data[position].isDefault = true
                        businessCardAdapter.notifyItemChanged(position)
                    }
                }
            }
        }
        // The card id is read from the adapter's current data at the clicked position.
        businessCardAdapter.setOnItemClickListener { _, position ->
            startActivity(
                Intent(this, WebActivity::class.java)
                    .putExtra(
                        "web_url",
                        AICARD_BROWSE_URL + "userid=${PreferencesUtils.getInstance().userID}&cardid=${businessCardAdapter.data[position].id}"
                    )
                    .putExtra("web_title", getString(R.string.splash_text))
            )
        }
        businessCardAdapter.onEditCallBack = {
            startActivity(
                Intent(this, WebActivity::class.java)
                    .putExtra(
                        "web_url",
                        "${AICARD_BROWSE_EDIT}userid=${PreferencesUtils.getInstance().userID}&cardid=${it.id}"
                    )
                    .putExtra("web_title", getString(R.string.splash_text))
            )
        }
        // Shares the same view URL that an item click opens, with the card's title and
        // introduction as the share text.
        businessCardAdapter.onSubmitCallBack = {
            ShareUtils().shareLink(
                it.title,
                it.introduction,
                AICARD_BROWSE_URL + "userid=${PreferencesUtils.getInstance().userID}&cardid=${it.id}"
            )
        }
    }

    /**
     * Reloading here rather than once in initData means cards created or edited in WebActivity
     * appear on return.
     */
    override fun onResume() {
        super.onResume()
        showLoading()
        lifecycleScope.launch(Dispatchers.IO) {
            val cardList =
                ApiManager.api.getCardList(PreferencesUtils.getInstance().userID)
            withContext(Dispatchers.Main) {
                dismissLoading()
                if (!cardList.isFailed()) {
                    cardList.data?.rows?.apply {
                        if (this.isNotEmpty()) {
                            // Default card is shown first
                            businessCardAdapter.setData(this.sortedByDescending {
                                it.isDefault
                            })
                        }
                    }
                }
            }
        }
    }
}
