/*
 * Shows a two-page ViewPager2 (HomeFragment, then MinFragment) driven by a custom bottom bar,
 * where the middle tab opens a full-screen popup instead of a page. initView turns on immersive
 * mode, then builds the pages. mFrags is shared with the inner adapter, which reads its size and
 * returns its items by position, so the list must be filled before the adapter is attached and its
 * order fixes the page indices. A page-change callback refreshes user info each time the
 * MinFragment page is selected; it is registered at setup and unregistered in onDestroy. The popup
 * entries route to transcription, Bluetooth recording, translation screens or an AI bottom popup.
 */
package com.bridebex.aicard.ui

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bridebex.aicard.R
import com.bridebex.aicard.base.BaseViewBindActivity
import com.bridebex.aicard.databinding.ActivityMainBinding
import com.bridebex.aicard.databinding.PopupAddCenterLayoutBinding
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.ui.activity.BleRecordingActivity
import com.bridebex.aicard.ui.activity.RealTimeTranscriptionActivity
import com.bridebex.aicard.ui.activity.TranslationActivity
import com.bridebex.aicard.ui.activity.TranslationCActivity
import com.bridebex.aicard.ui.dialog.AskAiBottomPopup
import com.bridebex.aicard.ui.dialog.showCustomerBottomPopup
import com.bridebex.aicard.ui.dialog.showCustomerFullPopup
import com.bridebex.aicard.ui.fragment.HomeFragment
import com.bridebex.aicard.ui.fragment.MinFragment
import com.bridebex.aicard.ui.person.BluetoothConnectActivity
import com.bridebex.aicard.utils.BleRecorderManager
import com.bridebex.aicard.utils.BleRecorderManagerForBY

class MainActivity : BaseViewBindActivity<ActivityMainBinding>() {
    /**
     * Page list in display order: index 0 is home and index 1 is mine, which toHome and toMine
     * rely on.
     */
    var mFrags: ArrayList<Fragment> = arrayListOf()

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Position comes from the adapter, whose item count is mFrags.size, so it always
            // indexes within this list.
            mFrags[position].let { fragment ->
                if (fragment is MinFragment && fragment.isAdded) {
                    fragment.getUserInfo()
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        immersive(true)
        initFragment()
    }

    private fun initFragment() {
        mFrags.add(HomeFragment())
        mFrags.add(MinFragment())
        mBinding.viewpager.adapter = ViewPagerAdapter(supportFragmentManager, lifecycle)
        // Tab indices do not equal page indices: tab 0 goes to page 0, tab 2 to page 1, and tab 1
        // opens the popup and leaves the current page unchanged.
        mBinding.navBottom.onBottomTabClick = {
            when (it) {
                0 -> toHome()
                1 -> toAdd()
                2 -> toMine()
            }
        }
        // Swiping is turned off, so pages change only through the bottom bar.
        mBinding.viewpager.isUserInputEnabled = false
        toHome()
        // Paired with the unregister call in onDestroy.
        mBinding.viewpager.registerOnPageChangeCallback(pageChangeCallback)
    }

    private fun toAdd() {
        showCustomerFullPopup(R.layout.popup_add_center_layout, true, true) { popupView ->
            val binding = PopupAddCenterLayoutBinding.bind(popupView.popupImplView)
            binding.tvClose.onClick {
                popupView.dismiss()
            }
            binding.tvCenter2.onClick {
                popupView.dismiss()
                startActivity(Intent(this, RealTimeTranscriptionActivity::class.java))
            }

            binding.tvCenter3.onClick {
                // Each recorder manager is checked separately; if one throws, its flag stays false
                // and the click still goes on to the other check.
                var isAmoi = false
                var isBy = false
                try {
                    isAmoi = BleRecorderManager.getInstance().isConnected
                } catch (e: Exception) {
                }
                try {
                    isBy = BleRecorderManagerForBY.getInstance().isConnected
                } catch (e: Exception) {
                }
                popupView.dismiss()
                // Neither recorder connected leads to the Bluetooth connection screen; if either
                // one is connected, the recording screen opens directly.
                if (!isAmoi && !isBy) {
                    startActivity(Intent(this, BluetoothConnectActivity::class.java))
                } else {
                    startActivity(Intent(this, BleRecordingActivity::class.java))
                }
            }
            binding.tvCenter4.onClick {
                popupView.dismiss()
                startActivity(Intent(this, TranslationActivity::class.java))
            }
            binding.tvCenter5.onClick {
                popupView.dismiss()
                // Unlike the other entries, this one shows a bottom popup instead of starting an
                // activity.
                AskAiBottomPopup().showCustomerBottomPopup(true, false)
            }
            binding.tvCenter6.onClick {
                popupView.dismiss()
                startActivity(Intent(this, TranslationCActivity::class.java))
            }
        }
    }

    private fun toHome() {
        mBinding.viewpager.setCurrentItem(0)
    }

    private fun toMine() {
        mBinding.viewpager.setCurrentItem(1)
    }


    inner class ViewPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fragmentManager, lifecycle) {
        override fun getItemCount(): Int {
            return mFrags.size
        }

        /**
         * Hands back the instance already stored in mFrags instead of building a new fragment for
         * each call.
         */
        override fun createFragment(position: Int): Fragment {
            return mFrags[position]
        }

        override fun getItemId(position: Int): Long {
            return super.getItemId(position)
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so the callback stops receiving page events while
        // the activity is torn down.
        mBinding.viewpager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }
}
