/*
 * Drives the "mine" profile screen: it shows the user header, a membership card, remaining
 * transcription time, cloud storage usage and expiry, and menu entries that open other activities.
 * Data comes from LoginViewModel LiveData observers set up in initView and initData. Each observer
 * caches its value in the fragment's fields before rendering, so the card subtitle and the storage
 * panel are correct whichever response arrives first. Fetches run through getUserInfo on creation
 * and on every resume, and again when an UpdateUserEvent arrives over EventBus. The EventBus
 * registration in initView is paired with unregistration in onDestroy.
 */
package com.bridebex.aicard.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.view.isVisible

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.base.BaseMvvmFragment
import com.bridebex.aicard.databinding.FragmentMineBinding
import com.bridebex.aicard.databinding.VipCardNormalBinding
import com.bridebex.aicard.databinding.VipCardStartBinding
import com.bridebex.aicard.entity.CloudStorageCurrentSubscription
import com.bridebex.aicard.entity.UpdateUserEvent
import com.bridebex.aicard.entity.UserInfo
import com.bridebex.aicard.entity.displayAvatar
import com.bridebex.aicard.entity.displayName
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.model.LoginViewModel
import com.bridebex.aicard.ui.dialog.VipBottomPopup
import com.bridebex.aicard.ui.dialog.showCustomerBottomPopup
import com.bridebex.aicard.ui.person.AICardSettingActivity
import com.bridebex.aicard.ui.person.AICardWebActivity
import com.bridebex.aicard.ui.person.BluetoothConnectActivity
import com.bridebex.aicard.ui.person.CloudSubscriptionHistoryActivity
import com.bridebex.aicard.ui.person.CommonSettingActivity
import com.bridebex.aicard.ui.person.FeedBackActivity
import com.bridebex.aicard.ui.person.PersonalActivity
import com.bridebex.aicard.ui.person.TranscribeRecordsActivity
import com.bridebex.aicard.ui.person.VipChiMeActivity
import com.bridebex.aicard.utils.BleRecorderManager
import com.bridebex.aicard.utils.BleRecorderManagerForBY
import com.bridebex.aicard.utils.BleRecorderManagerForHev
import com.bridebex.aicard.utils.PreferencesUtils
import com.bridebex.aicard.utils.glide.setUrlCircle

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MinFragment : BaseMvvmFragment<FragmentMineBinding, LoginViewModel>() {

    /**
     * Latest values from separate observers, kept so renders triggered by one observer can still
     * use the others' data; they start at zero or null until the first responses arrive.
     */
    private var currentRemainSeconds: Int = 0
    private var currentCloudUsedBytes: Long = 0L
    private var currentCloudTotalBytes: Long = 0L
    private var currentCloudSubscription: CloudStorageCurrentSubscription? = null

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Registration is undone only in onDestroy, so events are still delivered while the view
        // is torn down but the fragment is still alive.
        EventBus.getDefault().register(this)
        mBinding?.logo?.setUrlCircle("adf")
        // 固定展示“您的会员卡”，风格由 initStyle 按 VIP 状态切换
        mBinding?.layoutVipCardContainer?.visibility = View.VISIBLE
        initListener()

        getUserInfo()

        mViewModel.userInfoDetail.observe(this) {
            // A missing sumTime is treated as zero seconds, so the balance reads 00:00:00 rather
            // than staying blank.
            val remain = it.sumTime ?: 0
            currentRemainSeconds = remain
            mBinding?.balance?.text = getString(R.string.remaining_transcription_time_hms, formatSecondsToHHMMSS(remain))
            // The card may already be inflated by initStyle, so its subtitle is refreshed here as
            // well as after inflation.
            updateVipCardSubtitle()
        }

        // A null quota resets both byte counts to zero, which renderCloudStorageUI shows as the
        // not-activated state.
        mViewModel.cloudStorageQuota.observe(this) {
            currentCloudUsedBytes = it?.usedBytes ?: 0L
            currentCloudTotalBytes = it?.totalBytes ?: 0L
            renderCloudStorageUI()
        }

        mViewModel.currentCloudSubscription.observe(this) {
            currentCloudSubscription = it
            renderCloudStorageUI()
        }
    }

    override fun initData() {
        super.initData()
        // 显示“我的订阅”，隐藏原来的“我的会员”
        mBinding?.tvSetting9?.visibility = View.VISIBLE
        mBinding?.tvSetting4?.visibility = View.GONE
        // Every emission rebuilds the header and the membership card, so a changed plan swaps the
        // card without recreating the fragment.
        mViewModel.userInfo.observe(this) {
            mBinding?.apply {
                title.text = it.displayName()
                logo.setUrlCircle(it.displayAvatar())
            }
            initStyle(it)
        }
        mBinding?.version?.text = "v${AppUtils.getAppVersionName()}"

    }
    private fun initListener() {
        mBinding?.run {
            topCons.onClick {
                startActivity(Intent(activity, PersonalActivity::class.java))
            }
            tvSetting1.onClick {
                startActivity(Intent(activity, AICardWebActivity::class.java))
            }
            // Any connected manager of the three opens AICardSettingActivity, and the branches
            // below differ only in what they log. With none connected, BluetoothConnectActivity
            // opens instead. The Hev manager exposes connection state as a property, while the
            // other two expose it as a method.
            tvSetting2.onClick {
                // 设置按钮点击事件 - 智能跳转逻辑
                val bleRecorderManager = BleRecorderManager.getInstance()
                val bleRecorderManagerForHev = BleRecorderManagerForHev.getInstance()
                val bleRecorderManagerForBY = BleRecorderManagerForBY.getInstance()
                
                // 检查是否有任何设备已连接
                val hasDevice =
                    bleRecorderManager.isConnected() || bleRecorderManagerForHev.isConnected || bleRecorderManagerForBY.isConnected()
                LogUtils.d("MinFragment", "设备连接状态检查 - 标准设备: ${bleRecorderManager.isConnected()}, HEV设备: ${bleRecorderManagerForHev.isConnected}, CHIME设备: ${bleRecorderManagerForBY.isConnected()}")
                LogUtils.d("MinFragment", "是否有设备连接: $hasDevice")
                
                val targetActivity = if (hasDevice) {
                    // 有设备连接，跳转到设置页面
                    if (bleRecorderManagerForBY.isConnected()) {
                        // CHIME_设备跳转到AICardSettingActivity
                        LogUtils.d("MinFragment", "跳转到AICardPhoneSettingActivity (CHIME_设备)")
                        AICardSettingActivity::class.java
                    } else if (bleRecorderManagerForHev.isConnected) {
                        // HEV设备跳转到AICardSettingActivity
                        LogUtils.d("MinFragment", "跳转到AICardPhoneSettingActivity (HEV设备)")
                        AICardSettingActivity::class.java
                    } else if (bleRecorderManager.isConnected()) {
                        // Chime Note设备跳转到AICardSettingActivity
                        LogUtils.d("MinFragment", "跳转到AICardPhoneSettingActivity (Chime Note设备)")
                        AICardSettingActivity::class.java
                    } else {
                        // 默认跳转到AICardSettingActivity
                        LogUtils.d("MinFragment", "跳转到AICardPhoneSettingActivity (默认)")
                        AICardSettingActivity::class.java
                    }
                } else {
                    // 没有设备连接，跳转到蓝牙配对页面
                    LogUtils.d("MinFragment", "没有设备连接，跳转到BluetoothConnectActivity")
                    BluetoothConnectActivity::class.java
                }
                
                startActivity(Intent(activity, targetActivity))
            }
            tvSetting3.onClick {
                startActivity(Intent(activity, TranscribeRecordsActivity::class.java))
            }
            tvSetting9.onClick {
                startActivity(Intent(activity, CloudSubscriptionHistoryActivity::class.java))
            }

            tvSetting5.onClick {
                startActivity(Intent(activity, CommonSettingActivity::class.java))
            }
            tvSetting6.onClick {
                startActivity(Intent(activity, FeedBackActivity::class.java))
            }
        }
    }
    /**
     * 根据VIP状态切换会员卡样式：
     * 1. 非VIP（planId == -1）：normal card（白色）
     * 2. VIP-start（planId == 0）：start card（活动）
     */
    private fun initStyle(userInfo: UserInfo) {
        // The old card is removed first, so a repeated userInfo emission never stacks two cards.
        val frameLayout = mBinding?.framelayout
        frameLayout?.removeAllViews()
        // A missing subscription or plan falls to 0 and gets the start card. Any planId other than
        // -1 or 0 matches no branch and leaves the container empty.
        val planId = userInfo.subscription?.plan?.planId ?: 0

        when (planId) {
            -1 -> {
                // 非VIP：normal card
                val cardView = VipCardNormalBinding.inflate(LayoutInflater.from(requireContext()))
                cardView.vipBt.onClick {
                    VipBottomPopup().showCustomerBottomPopup(true)
                }
                frameLayout?.addView(cardView.root)
                // The subtitle text lives inside the card just inflated, so it can only be filled
                // after addView.
                updateVipCardSubtitle()
            }
            0 -> {
                // VIP-start：start card
                val cardView = VipCardStartBinding.inflate(LayoutInflater.from(requireContext()))
                cardView.vipActive.onClick {
                    startActivity(Intent(activity, VipChiMeActivity::class.java))
                }
                frameLayout?.addView(cardView.root)
                updateVipCardSubtitle()
            }
        }
    }

    /**
     * 将秒数格式化为 HH:MM:SS（不足补零，负数视为0）
     */
    private fun formatSecondsToHHMMSS(seconds: Int): String {
        // Hours are not capped at 24: 3725 gives 01:02:05 and 360000 gives 100:00:00.
        val s = if (seconds > 0) seconds else 0
        val h = s / 3600
        val m = (s % 3600) / 60
        val sec = s % 60
        return String.format("%02d:%02d:%02d", h, m, sec)
    }

    private fun updateVipCardSubtitle() {
        val text = getString(R.string.remaining_transcription_time_hms, formatSecondsToHHMMSS(currentRemainSeconds))
        // The lookup is done inside the card container, so this does nothing while no card with a
        // vip_subtitle view is attached.
        mBinding?.framelayout?.findViewById<TextView>(R.id.vip_subtitle)?.text = text
    }

    fun getUserInfo() {
        val userId = PreferencesUtils.getInstance().getUserID()
        mViewModel.getUserInfo(userId, true)
        mViewModel.getUserInfoById()
        // The quota and current subscription are fetched separately; each feeds its own observer,
        // and both observers call renderCloudStorageUI.
        mViewModel.getCloudStorageQuota_2()
        mViewModel.getCurrentCloudSubscription_2()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(updateUserEvent: UpdateUserEvent) {
        // Unlike getUserInfo, this refresh does not call getUserInfo(userId, true).
        mViewModel.getUserInfoById()
        mViewModel.getCloudStorageQuota_2()
        mViewModel.getCurrentCloudSubscription_2()
    }

    override fun onResume() {
        super.onResume()
        getUserInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun renderCloudStorageUI() {
        // A blank stored user ID hides the whole storage panel, and rendering stops there.
        val hasLogin = PreferencesUtils.getInstance().getUserID().isNotBlank()
        mBinding?.tvCloudStorageTitle?.isVisible = hasLogin
        mBinding?.tvCloudStorageUsage?.isVisible = hasLogin
        mBinding?.flCloudProgressBg?.isVisible = hasLogin
        mBinding?.tvCloudStorageExpire?.isVisible = hasLogin
        if (!hasLogin) return

        val total = currentCloudTotalBytes
        if (total > 0) {
            val safeTotal = total.coerceAtLeast(1L)
            // Usage above the quota is clamped for display: 3 GB used of 2 GB shows as 2 GB of 2
            // GB and a full bar.
            val usedForDisplay = currentCloudUsedBytes.coerceIn(0L, safeTotal)
            val usedText = Formatter.formatFileSize(requireContext(), usedForDisplay)
            val totalText = Formatter.formatFileSize(requireContext(), safeTotal)
            mBinding?.tvCloudStorageUsage?.setTextColor(Color.parseColor("#666666"))
            mBinding?.tvCloudStorageUsage?.text = getString(R.string.cloud_storage_usage_value, usedText, totalText)
            mBinding?.tvCloudStorageExpire?.text = buildCloudStorageExpireText(currentCloudSubscription)
            mBinding?.tvCloudStorageExpire?.setTextColor(Color.parseColor("#666666"))
            // The fill fraction is used/total, for example 512 MB of 2 GB gives 0.25.
            updateCloudProgress(usedForDisplay.toFloat() / safeTotal.toFloat())
        } else {
            mBinding?.tvCloudStorageUsage?.setTextColor(Color.parseColor("#FF9500"))
            mBinding?.tvCloudStorageUsage?.text = getString(R.string.cloud_storage_not_activated)
            mBinding?.tvCloudStorageExpire?.text = getString(R.string.cloud_storage_not_activated_hint)
            mBinding?.tvCloudStorageExpire?.setTextColor(Color.parseColor("#666666"))
            // The not-activated state draws a full bar rather than an empty one.
            updateCloudProgress(1f)
        }
        // The expiry line is hidden whenever buildCloudStorageExpireText returns an empty string.
        mBinding?.tvCloudStorageExpire?.isVisible = !mBinding?.tvCloudStorageExpire?.text.isNullOrBlank()
    }

    private fun updateCloudProgress(progress: Float) {
        val clamped = progress.coerceIn(0f, 1f)
        // The work is posted so that it runs after layout, when the track has a measured width.
        // Before that, the width reads 0 and the fill would get zero width.
        mBinding?.vCloudProgressFill?.post {
            val trackWidth = mBinding?.flCloudProgressBg?.width ?: 0
            // With a 300 px track and progress 0.25, the fill width is 75 px.
            val fillWidth = (trackWidth * clamped).toInt().coerceIn(0, trackWidth)
            mBinding?.vCloudProgressFill?.layoutParams = mBinding?.vCloudProgressFill?.layoutParams?.apply {
                width = fillWidth
            }
            mBinding?.vCloudProgressFill?.requestLayout()
        }
    }

    private fun buildCloudStorageExpireText(subscription: CloudStorageCurrentSubscription?): String {
        if (subscription == null) return ""
        // If the server gives no expiry time, one is estimated from the effective time and the
        // product ID. The estimate can also be empty.
        val expireTime = subscription.expireTime.orEmpty().ifBlank {
            estimatedExpireTimeStringFromSubscription(subscription)
        }
        // Branch order matters: a known expiry date always wins, with status 5 choosing the
        // expired-on wording. Only without a date do status 5, then status 1 with autoRenew 1,
        // then the active-like statuses pick a dateless message.
        return when {
            subscription.status == 5 && expireTime.isNotBlank() -> {
                getString(R.string.cloud_storage_expired_on, cloudStorageDisplayDateText(expireTime))
            }
            expireTime.isNotBlank() -> {
                getString(R.string.cloud_storage_expire_on, cloudStorageDisplayDateText(expireTime))
            }
            subscription.status == 5 -> {
                getString(R.string.cloud_storage_expired)
            }
            subscription.status == 1 && subscription.autoRenew == 1 -> {
                getString(R.string.cloud_storage_expire_auto_renewing)
            }
            isActiveLikeCloudSubscription(subscription) -> {
                getString(R.string.cloud_storage_expire_active)
            }
            else -> ""
        }
    }

    private fun estimatedExpireTimeStringFromSubscription(subscription: CloudStorageCurrentSubscription): String {
        // These ifBlank blocks return from the whole function, so a missing effective time or
        // product ID yields an empty estimate.
        val effectiveTime = subscription.effectiveTime.orEmpty().ifBlank { return "" }
        val productId = subscription.providerProductId.orEmpty().ifBlank { return "" }
        val startDate = cloudStorageDateFromString(effectiveTime) ?: return ""
        val calendar = Calendar.getInstance().apply { time = startDate }
        val productIdLower = productId.lowercase(Locale.getDefault())
        // The substrings are checked in order, so an ID containing both "year" and "month" adds
        // one year. For example "pro_monthly" adds one month, and an ID matching none of them
        // gives no estimate.
        when {
            productIdLower.contains("year") -> calendar.add(Calendar.YEAR, 1)
            productIdLower.contains("month") -> calendar.add(Calendar.MONTH, 1)
            productIdLower.contains("week") -> calendar.add(Calendar.DAY_OF_MONTH, 7)
            productIdLower.contains("day") -> calendar.add(Calendar.DAY_OF_MONTH, 1)
            else -> return ""
        }
        // The output uses the first pattern tried by cloudStorageDateFromString, so the estimate
        // can be parsed again for display.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            .format(calendar.time)
    }

    private fun cloudStorageDateFromString(dateString: String): Date? {
        val normalized = dateString.trim()
        if (normalized.isEmpty()) return null
        // Patterns are tried in this order, and the first successful parse wins. A failed parse
        // throws, and runCatching turns that into null so the next pattern gets its turn.
        val formats = listOf(
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd"
        )
        for (format in formats) {
            val parser = SimpleDateFormat(format, Locale.getDefault()).apply {
                // Parsing is done in the Asia/Shanghai zone, and cloudStorageDisplayDateText
                // formats in that same zone, so the day shown matches the day in the input.
                timeZone = TimeZone.getTimeZone("Asia/Shanghai")
            }
            val parsed = runCatching { parser.parse(normalized) }.getOrNull()
            if (parsed != null) return parsed
        }
        return null
    }

    private fun cloudStorageDisplayDateText(dateString: String): String {
        // An unparseable string is shown as it came, not dropped.
        val date = cloudStorageDateFromString(dateString) ?: return dateString
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("Asia/Shanghai")
        }.format(date)
    }

    private fun isActiveLikeCloudSubscription(subscription: CloudStorageCurrentSubscription?): Boolean {
        val status = subscription?.status ?: return false
        // A null subscription or status returns false. Only statuses 1, 2 and 4 count here.
        return status in listOf(1, 2, 4)
    }
}
