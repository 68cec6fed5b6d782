/*
 * Runs a Bluetooth device search screen. It checks permissions and whether Bluetooth is on, starts
 * a scan through BluetoothUtils, adds each reported device to deviceList and rebuilds the list
 * adapter so that tapping a row starts a connection. A tap picks a connection manager by device
 * name, attaches a listener made for that manager type, and starts a ten-second timer that only
 * hides the loading dialog. The standard manager binds on the server when a serial number arrives,
 * the BY manager binds on connect, and the Hev manager skips binding and closes after 500 ms. Each
 * bind path has its own handled/processing flag pair. On success it emits one shared MessageBus
 * string and finishes; on failure it hands off to DeviceBindErrorHelper with a "disconnect and
 * rescan" callback and a "disconnect and go to login" callback.
 */
package com.bridebex.aicard.ui.person

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.GuideActivity
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.BleDeviceAdapter
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.base.BaseViewBindActivity
import com.bridebex.aicard.databinding.ActivityBluetoothConnectBinding
import com.bridebex.aicard.entity.BleDevice
import com.bridebex.aicard.ext.click
import com.bridebex.aicard.ui.WebActivity
import com.bridebex.aicard.utils.BleListenerImpl
import com.bridebex.aicard.utils.BleManagerRouter
import com.bridebex.aicard.utils.BleRecorderManager
import com.bridebex.aicard.utils.BleRecorderManagerForBY
import com.bridebex.aicard.utils.BleRecorderManagerForHev
import com.bridebex.aicard.utils.BluetoothUtils
import com.bridebex.aicard.utils.DeviceBindErrorHelper
import com.bridebex.aicard.utils.PreferencesUtils
import com.bridebex.aicard.utils.glide.pauseGif
import com.bridebex.aicard.utils.glide.setResourceGif
import com.zf.base.bus.MessageBus

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BluetoothConnectActivity : BaseViewBindActivity<ActivityBluetoothConnectBinding>() {

    /**
     * Replaced by each call to recreateAdapterSafely, so it always refers to the adapter currently
     * attached to hRv, and the rescan handler clears that one.
     */
    private lateinit var bleAdapter: BleDeviceAdapter
    /**
     * Both timeout fields are non-null only while a timeout is pending; stopConnectTimeout sets
     * them back to null.
     */
    private var connectTimeoutHandler: Handler? = null
    private var connectTimeoutRunnable: Runnable? = null

    // BY绑定防重复与“是否已触发绑定”缓存
    @Volatile private var hasBindingHandled = false
    @Volatile private var isBindingProcessing = false

    // 标准设备绑定防重复与状态
    @Volatile private var hasBleBindingHandled = false
    /**
     * Same pair for the standard manager. Here the bind is triggered from onGetDeviceSerialNumber,
     * and resetBleConnectStateAfterBindError clears the pair.
     */
    @Volatile private var isBleBindingProcessing = false

    // 蓝牙状态跟踪
    private var currentStatus = -1 // 当前蓝牙状态

    /**
     * Shared BluetoothUtils instance, used for permission checks, the enabled check, scan start
     * and stop, and listener registration.
     */
    private val bleToothUtil by lazy {
        BluetoothUtils.getInstance()
    }

    // 蓝牙连接管理器
    private val bleManager by lazy {
        // Used only by the BLE reset helpers to disconnect. The connect path gets its manager from
        // BleManagerRouter instead.
        BleRecorderManager.getInstance()
    }

    // 设备列表数据
    private val deviceList = ArrayList<BleDevice>()

    // 连接超时处理（10秒）
    private val CONNECT_TIMEOUT = 10000L

    /**
     * Sets up the list and the tap handler of the first adapter. recreateAdapterSafely gives every
     * later adapter its own copy of this handler, so any change to the connect flow must be made
     * in both places.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 启用沉浸式状态栏
        immersive(true)


        // 初始化蓝牙设备列表适配器
        bleAdapter = BleDeviceAdapter()
        mBinding.hRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mBinding.hRv.adapter = bleAdapter
        // The first adapter is given the live deviceList itself; later adapters get a copy made in
        // recreateAdapterSafely.
        bleAdapter.setData(deviceList)

        // 设置连接点击回调
        bleAdapter.onConnectClick = { device, position ->
            // 显示连接loading
            showLoading(R.string.connecting)

            // 记录连接日志
            LogUtils.d("BluetoothConnect", "开始连接设备: ${device.device.name} (${device.device.address})")

            // 启动连接超时检测
            startConnectTimeout()

            // 使用BleManagerRouter获取对应的管理器进行连接
            val manager = BleManagerRouter.getManagerForDevice(device.device.name)

            when (manager) {
                is BleRecorderManager -> {
                    // 标准设备连接
                    LogUtils.d("BluetoothConnect", "使用标准管理器连接")
                    // The listener is set before connect so that the first connection events reach
                    // it. Each tap creates a new listener object, replacing the manager's previous
                    // one.
                    manager.setListener(createBleListener())
                    manager.connect(device.device)
                }
                is BleRecorderManagerForHev -> {
                    // HEV设备连接
                    LogUtils.d("BluetoothConnect", "使用HEV管理器连接")
                    manager.setListener(createBleForHevListener())
                    manager.connect(device.device)
                }
                is BleRecorderManagerForBY -> {
                    // CHIME_设备连接
                    LogUtils.d("BluetoothConnect", "使用CHIME_管理器连接")
                    manager.setListener(createBleForBYListener())
                    manager.connect(device.device)
                }

                else -> {
                    // 未知类型，不应该发生
                    LogUtils.e("BluetoothConnect", "未知的管理器类型")
                    // No manager to connect with, so the loading dialog and the timer just started
                    // are both cancelled here.
                    dismissLoading()
                    stopConnectTimeout()
                }
            }
        }
    }

    /**
     * Starts the permission, enabled and scan chain first, then the search animation and the two
     * click actions.
     */
    override fun initData() {
        super.initData()
        // 检查权限并开始搜索
        startBluetoothSearchIfReady()
        // 搜索动画
        mBinding.ivSearch.setResourceGif(R.mipmap.ic_ble_search)
        // 跳转到打开方式引导页
        mBinding.tvNotFound.click {
            // Opens the guide screen without finishing this one, so the user returns here
            // afterwards.
            startActivity(Intent(this, GuideActivity::class.java))
        }
        // 重新扫描
        mBinding.title.onSubClickListener = {
            mBinding.ivSearch.isVisible = true
            mBinding.ivSearch.setResourceGif(R.mipmap.ic_ble_search)
            currentStatus = -1
            mBinding.tvNotFound.text = getString(R.string.can_not_open)
            mBinding.title.setTitle(getString(R.string.ble_search))
            deviceList.clear()
            bleAdapter.setData(deviceList)
            bleAdapter.notifyDataSetChanged()
            startBluetoothSearchIfReady()
        }
    }

    // 权限请求 launcher
    private val launcher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results ->
        if (results.values.all { it }) {
            // All requested permissions were granted, so the check runs again and goes on to the
            // enabled check. If any was denied, only a toast is shown and no scan starts.
            startBluetoothSearchIfReady()
        } else {
            showToast(getString(R.string.permission_tip4))
        }
    }

    /**
     * Order matters: permissions, then whether Bluetooth is on, then the scan. The launcher is a
     * property initializer, so it is registered at construction, before the activity starts, as
     * the Activity Result API requires.
     */
    private fun startBluetoothSearchIfReady() {
        val missing = bleToothUtil.getMissingPermissions()
        if (missing.isNotEmpty()) {
            // Return without scanning; the launcher's callback calls this method again with the
            // results.
            launcher.launch(missing)
            return
        }
        if (!bleToothUtil.isBluetoothEnabled()) {
            // The dialog only informs the user. Nothing rescans after OK until the title's sub
            // action is tapped.
            showBluetoothDisabledDialog()
        } else {
            // Started in lifecycleScope, so the coroutine is cancelled when the activity is
            // destroyed.
            lifecycleScope.launch {
                bleToothUtil.startBleScan()
            }
        }
    }

    private fun showBluetoothDisabledDialog() {
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.please_enable_bluetooth))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Registered in onStart and removed in onStop, so devices reported while the screen is stopped
     * never reach the list.
     */
    private val bluetoothListener = object : BluetoothUtils.BluetoothListener {
        override fun onDeviceFound(device: BluetoothDevice) {
            // deviceList and the views are only changed on the main thread, so each callback
            // switches there first.
            runOnUiThread {
                // The fallback name is used only in the log line; the list keeps the
                // BluetoothDevice itself.
                val deviceName = device.name ?: getString(R.string.unknown_device)
                LogUtils.e("发现设备: $deviceName (${device.address})")

                // No address check is made, so a device reported twice appears twice in the list.
                deviceList.add(BleDevice(device, 0))
                // Every new device rebuilds the adapter; after the third report, for example, the
                // title shows a count of 3.
                recreateAdapterSafely()
            }
        }

        // Only ERROR changes the UI, by hiding the loading dialog; the other states are just
        // logged.
        override fun onStateChanged(state: BluetoothUtils.State) {
            runOnUiThread {
                when (state) {
                    BluetoothUtils.State.CONNECTING -> LogUtils.e("正在连接...")
                    BluetoothUtils.State.DISCONNECTED -> LogUtils.e("已断开")
                    BluetoothUtils.State.SCANNING -> LogUtils.e("正在扫描设备...")
                    BluetoothUtils.State.ERROR -> {
                        LogUtils.e("连接失败...")
                        dismissLoading()
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * 创建BLE监听器
     * 统一处理默认管理的连接、绑定等操作
     */
    private fun createBleListener(): BleListenerImpl {
        // BleListenerImpl is a class with default bodies, so only the needed events are overridden
        // and each override calls super first.
        return object : BleListenerImpl() {
            override fun onConnected() {
                super.onConnected()
                LogUtils.d("BluetoothConnect", "标准设备连接成功，等待设备序列号以进行绑定")
                // Loading is hidden at connect time, so the bind request that follows runs without
                // a dialog. The timeout stays pending until the bind succeeds or an error arrives.
                dismissLoading()
                // 先不结束Activity，等待获取设备序列号并完成绑定
            }

            override fun onGetDeviceSerialNumber(serialNumber: String) {
                super.onGetDeviceSerialNumber(serialNumber)
                LogUtils.d("BluetoothConnect", "获取标准设备序列号: $serialNumber")

                // Guards against starting a second bind while one is in flight or after the server
                // has already answered.
                if (!hasBleBindingHandled && !isBleBindingProcessing) {
                    isBleBindingProcessing = true
                    // A failed read of the user id becomes an empty string, which the check below
                    // treats as missing.
                    val userId = try { PreferencesUtils.getInstance().getUserID() } catch (_: Throwable) { "" }

                    // Both a non-blank serial number and a user id are required; otherwise the
                    // bind is skipped.
                    if (serialNumber.isNotBlank() && !userId.isNullOrBlank()) {
                        // The network call runs on the IO dispatcher, and state and UI changes
                        // switch back to Main.
                        lifecycleScope.launch(Dispatchers.IO) {
                            try {
                                val resp = ApiManager.api.bindEquipment2(serialNumber, userId)
                                withContext(Dispatchers.Main) {
                                    // Marked handled for any server reply, so a failed bind blocks
                                    // retries until the rescan callback clears the flags.
                                    hasBleBindingHandled = true
                                    isBleBindingProcessing = false

                                    if (!resp.isOk()) {
                                        LogUtils.e("BindEquipment2", "BLE fail code=${resp.responseCode} msg=${resp.responseMsg}")
                                        // The helper gets the response code, the serial number and
                                        // two callbacks in this order: reset and rescan, then
                                        // disconnect only and go to login.
                                        DeviceBindErrorHelper.show(
                                            this@BluetoothConnectActivity,
                                            resp.responseCode,
                                            serialNumber,
                                            { resetBleConnectStateAfterBindError() },
                                            {
                                                {
                                                    // Disconnects and cancels the timeout without
                                                    // clearing the bind flags or rescanning, since the
                                                    // screen is about to leave for login.
                                                    resetBleConnectionOnly()
                                                    DeviceBindErrorHelper.navigateToLogin(this@BluetoothConnectActivity)
                                                }.invoke()
                                            }
                                        )
                                    } else {
                                        LogUtils.d("BindEquipment2", "BLE success code=${resp.responseCode} msg=${resp.responseMsg}")
                                        // All three success paths emit this same string before
                                        // finishing.
                                        MessageBus.messageBus.emit("蓝牙连接成功")
                                        stopConnectTimeout()
                                        // The activity closes only after a successful server bind,
                                        // not on connect alone.
                                        finish()
                                    }
                                }
                            } catch (e: Exception) {
                                // A thrown call clears only the processing flag. Handled stays
                                // false, so the next serial number can retry. Unlike the BY path,
                                // no toast is shown here.
                                LogUtils.e("BindEquipment2", "BLE error=${e.message}")
                                withContext(Dispatchers.Main) {
                                    isBleBindingProcessing = false
                                }
                            }
                        }
                    } else {
                        // Clearing the processing flag lets a later serial number try again.
                        LogUtils.e("BindEquipment2", "BLE skip bind: sn='${serialNumber}', userId='${userId}'")
                        isBleBindingProcessing = false
                    }
                } else {
                    LogUtils.w("BindEquipment2", "BLE binding already handled or in progress, skip")
                }
            }

            /**
             * Any reported error ends the wait: the timeout is cancelled and loading is hidden.
             */
            override fun onError(message: String) {
                super.onError(message)
                LogUtils.e("BluetoothConnect", "标准设备连接错误: $message")
                stopConnectTimeout()
                dismissLoading()
            }
        }
    }

    /**
     * 创建CHIME_设备监听器
     * 处理CHIME_设备的特定事件
     */
    private fun createBleForBYListener(): BleRecorderManagerForBY.BleListener {
        // Implements the full BY listener interface; only connect, disconnect, error and serial
        // number callbacks do anything here.
        return object : BleRecorderManagerForBY.BleListener {
            override fun onConnected() {
                LogUtils.d("BluetoothConnect", "CHIME_设备连接成功，开始调用绑定接口")
                // 在ConnectActivity内直接调用绑定逻辑
                if (!hasBindingHandled && !isBindingProcessing) {
                    isBindingProcessing = true
                    val manager = BleRecorderManagerForBY.getInstance()
                    // Null when the manager holds no device, which makes the lookup below return
                    // nothing or throw.
                    val deviceAddress = manager.getBleDevice()?.address
                    // The serial number is taken first from the scan's manufacturer data; any
                    // exception becomes null.
                    val tempManufacturerSN = try { BluetoothUtils.getInstance().getManufacturerAsciiFor(deviceAddress) } catch (_: Throwable) { null }
                    // A null or blank manufacturer value falls back to the manager's own serial
                    // number; for example, "" leads to getDeviceSN().
                    val finalSN = if (!tempManufacturerSN.isNullOrBlank()) tempManufacturerSN else manager.getDeviceSN()
                    val userId = try { PreferencesUtils.getInstance().getUserID() } catch (_: Throwable) { "" }

                    if (!finalSN.isNullOrBlank() && !userId.isNullOrBlank()) {
                        lifecycleScope.launch(Dispatchers.IO) {
                            try {
                                val bindResponse = ApiManager.api.bindEquipment2(finalSN, userId)
                                withContext(Dispatchers.Main) {
                                    // BY onConnected does not hide loading itself, so every exit
                                    // of this path does it.
                                    dismissLoading()
                                    hasBindingHandled = true
                                    isBindingProcessing = false
                                    if (!bindResponse.isOk()) {
                                        LogUtils.e("BindEquipment2", "fail code=${bindResponse.responseCode} msg=${bindResponse.responseMsg}")
                                        DeviceBindErrorHelper.show(
                                            this@BluetoothConnectActivity,
                                            bindResponse.responseCode,
                                            finalSN,
                                            { resetByConnectStateAfterBindError() },
                                            {
                                                {
                                                    resetByConnectionOnly()
                                                    DeviceBindErrorHelper.navigateToLogin(this@BluetoothConnectActivity)
                                                }.invoke()
                                            }
                                        )
                                    } else {
                                        LogUtils.d("BindEquipment2", "success code=${bindResponse.responseCode} msg=${bindResponse.responseMsg}")
                                        MessageBus.messageBus.emit("蓝牙连接成功")
                                        stopConnectTimeout()
                                        finish()
                                    }
                                }
                            } catch (e: Exception) {
                                LogUtils.e("BindEquipment2", "error=${e.message}")
                                withContext(Dispatchers.Main) {
                                    dismissLoading()
                                    isBindingProcessing = false
                                    // A thrown call shows the network failure toast and leaves
                                    // hasBindingHandled false, so a new connect can retry.
                                    showToast(R.string.net_failed)
                                }
                            }
                        }
                    } else {
                        // Skipped for a missing serial number or user id; loading is hidden and
                        // the processing flag cleared so a later connect can retry.
                        LogUtils.e("BindEquipment2", "skip bind in ConnectActivity: sn='${finalSN}', userId='${userId}', addr='${deviceAddress}'")
                        dismissLoading()
                        isBindingProcessing = false
                    }
                } else {
                    LogUtils.w("BindEquipment2", "binding already handled or in progress, skip")
                }
            }

            /**
             * The screen stays open after a disconnect so another device can be tapped.
             */
            override fun onDisconnected() {
                LogUtils.d("BluetoothConnect", "CHIME_设备断开连接")
                // 不需要结束Activity，用户可以重新连接
            }

            /**
             * Same cleanup as the other managers' error callbacks.
             */
            override fun onError(message: String) {
                LogUtils.e("BluetoothConnect", "CHIME_设备连接错误: $message")
                stopConnectTimeout()
                dismissLoading()
            }

            /**
             * The serial number from this callback is only logged; the bind uses the value worked
             * out in onConnected.
             */
            override fun onGetDeviceSerialNumber(serialNumber: String) {
                LogUtils.d("BluetoothConnect", "获取CHIME_设备序列号: $serialNumber")
                // 这里仅记录SN，绑定在 onConnected 中触发
            }

            // 以下回调在此页面无需处理
            override fun onGetDeviceInfo(info: BleRecorderManagerForBY.DeviceInfo) {}
            /**
             * Empty bodies meet the interface; these events are ignored while this screen's
             * listener is set.
             */
            override fun onGetBindInfo(isBind: Boolean, bindInfo: String) {}
            override fun onGetRecordInfo(info: BleRecorderManagerForBY.RecordInfo) {}
            override fun onRecordData(bytes: ByteArray) {}
            override fun onFileDataTransferComplete(fileType: String, file: File) {}
            override fun onRecordStartSuccess(name: String, time: Int) {}
            override fun onRecordPauseSuccess(name: String, time: Int) {}
            override fun onRecordResumeSuccess(name: String, time: Int) {}
            override fun onRecordStopSuccess(fileName: String, fileId: Long, time: Int, isMeeting: Boolean) {}
            override fun onProgress(receive: Long, total: Long, userTag: Int) {}
            override fun onGetFileList(result: MutableList<BleRecorderManagerForBY.FileInfo>, flag: Boolean) {}
            override fun onStopGetFileSuccess() {}
            override fun onGetFileDataSuccess(file: File) {}
            override fun onDeleteFileSuccess(fileName: String) {}
            override fun onDeleteFileError(fileName: String, err: String) {}
            override fun onUnbindSuccess() {}
            override fun onBindSuccess() {}
            override fun onRestoreFactorySuccess() {}
            override fun onFormatDeviceSuccess() {}
            override fun onSetTimeSuccess() {}
            override fun onSetUsbSupportSuccess() {}
            override fun onSetVoiceControlSuccess() {}
            override fun onSetSegmentRecordTimeSuccess() {}
            override fun onSetIndicatorSuccess() {}
            override fun onSetNoiseReductionSuccess() {}
            override fun onSetScreenBacklightSuccess() {}
            override fun onSetPhoneTypeSuccess() {}
            override fun onDeviceStatusChanged(change: BleRecorderManagerForBY.DeviceStatusChange) {}
            override fun onVoiceControlStatusChanged(isOpen: Int) {}
        }
    }

    /**
     * 创建HEV设备监听器
     * 处理HEV设备的特定事件
     */
    private fun createBleForHevListener(): BleRecorderManagerForHev.BleListener {
        // Hev devices are treated as ready once connected; no server bind runs on this path.
        return object : BleRecorderManagerForHev.BleListener {
            override fun onConnected() {
                LogUtils.d("BluetoothConnect", "HEV设备连接成功，准备关闭Activity")
                // Loading is hidden at once; the screen closes after the delay below.
                dismissLoading()

                // HEV设备连接成功后，关闭Activity并返回主界面
                runOnUiThread {
                    // Posted to the UI thread only to write this log line.
                    LogUtils.i("BluetoothConnect", "HEV设备连接成功！正在进入主界面...")
                }

                // 发送连接成功消息后延迟关闭
                lifecycleScope.launch {
                    // Emits the shared success string from a lifecycleScope coroutine, so it does
                    // not run once the activity is destroyed.
                    MessageBus.messageBus.emit("蓝牙连接成功")
                    // The timeout is cancelled only after this 500 ms wait, just before finishing.
                    delay(500)  // 延迟500ms
                    stopConnectTimeout()
                    finish()
                }
            }

            /**
             * The screen stays open after a disconnect so the user can connect again.
             */
            override fun onDisconnected() {
                LogUtils.d("BluetoothConnect", "HEV设备断开连接")
                // 不需要结束Activity，用户可以重新连接
            }

            /**
             * Cancels the timeout and hides loading, leaving the list in place for another
             * attempt.
             */
            override fun onError(message: String) {
                LogUtils.e("BluetoothConnect", "HEV设备连接错误: $message")
                stopConnectTimeout()
                dismissLoading()
            }

            override fun onGetDeviceSerialNumber(serialNumber: String) {
                LogUtils.d("BluetoothConnect", "获取HEV设备序列号: $serialNumber")
            }

            // 以下回调在此页面无需处理
            override fun onGetDeviceInfo(info: BleRecorderManagerForHev.DeviceInfo) {}
            /**
             * No-op callbacks required by the Hev listener interface.
             */
            override fun onGetBindInfo(isBind: Boolean, bindInfo: String) {}
            override fun onGetRecordInfo(info: BleRecorderManagerForHev.RecordInfo) {}
            override fun onRecordData(bytes: ByteArray) {}
            override fun onFileDataTransferComplete(fileType: String, file: File) {}
            override fun onRecordStartSuccess(name: String, time: Int) {}
            override fun onRecordPauseSuccess(name: String, time: Int) {}
            override fun onRecordResumeSuccess(name: String, time: Int) {}
            override fun onRecordStopSuccess(fileName: String, fileId: Long, time: Int, isMeeting: Boolean) {}
            override fun onGetFileList(result: MutableList<BleRecorderManagerForHev.FileInfo>, flag: Boolean) {}
            override fun onStopGetFileSuccess() {}
            override fun onGetFileDataSuccess(file: File) {}
            override fun onDeleteFileSuccess() {}
            override fun onUnbindSuccess() {}
            override fun onBindSuccess() {}
            override fun onRestoreFactorySuccess() {}
            override fun onFormatDeviceSuccess() {}
            override fun onSetTimeSuccess() {}
            override fun onSetUsbSupportSuccess() {}
            override fun onSetVoiceControlSuccess() {}
            override fun onSetSegmentRecordTimeSuccess() {}
            override fun onSetIndicatorSuccess() {}
            override fun onSetNoiseReductionSuccess() {}
            override fun onSetScreenBacklightSuccess() {}
            override fun onSetPhoneTypeSuccess() {}
            override fun onDeviceStatusChanged(change: BleRecorderManagerForHev.DeviceStatusChange) {}
            override fun onVoiceControlStatusChanged(isOpen: Int) {}
        }
    }

    /**
     * 统一重置蓝牙连接状态与相关标记（BLE 绑定失败）
     */
    private fun resetBleConnectStateAfterBindError() {
        // A failing disconnect is logged and ignored so that the remaining reset steps still run.
        try { bleManager.disconnect() } catch (e: Throwable) { LogUtils.e("BindEquipment2", "BLE disconnect failed: ${e.message}") }
        stopConnectTimeout()
        dismissLoading()
        // Clearing both flags lets the next serial number start a new bind.
        hasBleBindingHandled = false
        isBleBindingProcessing = false

        // 重新开始扫描设备
        try { bleToothUtil.stopBleScan() } catch (_: Throwable) {}
        // The list is emptied before rebuilding, so the title reads a count of 0 and the search
        // image is hidden until devices are found again.
        deviceList.clear()
        recreateAdapterSafely()
        lifecycleScope.launch {
            // Waits 300 ms between stopping the scan above and starting the new one.
            delay(300)
            bleToothUtil.startBleScan()
        }
    }

    /**
     * Only disconnects and cleans up the UI. The bind flags and the list are kept, since the
     * caller goes on to the login screen.
     */
    private fun resetBleConnectionOnly() {
        try { bleManager.disconnect() } catch (e: Throwable) { LogUtils.e("BindEquipment2", "BLE disconnect failed: ${e.message}") }
        stopConnectTimeout()
        dismissLoading()
    }

    /**
     * BY version of resetBleConnectionOnly, with the same steps on the BY manager.
     */
    private fun resetByConnectionOnly() {
        try { BleRecorderManagerForBY.getInstance().disconnect() } catch (e: Throwable) { LogUtils.e("BindEquipment2", "disconnect failed: ${e.message}") }
        stopConnectTimeout()
        dismissLoading()
    }

    /**
     * 统一重置蓝牙连接状态与相关标记
     */
    private fun resetByConnectStateAfterBindError() {
        // BY version of resetBleConnectStateAfterBindError, clearing the BY flag pair instead.
        val byManager = com.bridebex.aicard.utils.BleRecorderManagerForBY.getInstance()
        try { byManager.disconnect() } catch (e: Throwable) { LogUtils.e("BindEquipment2", "disconnect failed: ${e.message}") }
        stopConnectTimeout()
        dismissLoading()
        hasBindingHandled = false
        // With both flags cleared, the next BY onConnected can bind again.
        isBindingProcessing = false

        // 重新开始扫描设备
        // 稍作延迟后重新开始扫描
        try { bleToothUtil.stopBleScan() } catch (_: Throwable) {}
        deviceList.clear()
        // Rebuilds with the now empty list before the delayed scan refills it.
        recreateAdapterSafely()
        lifecycleScope.launch {
            delay(300)
            bleToothUtil.startBleScan()
        }
    }

    /**
     * 初始化第一步的样式
     */
    private fun initStepOne(tv: AppCompatTextView) {
        // Joins the three string parts and colours only the middle one.
        val start = SpannableString(getString(R.string.ble_step_one_start))
        val middle =
            SpannableString(getString(R.string.ble_step_one_middle))
        val end = SpannableString(getString(R.string.ble_step_one_end))
        addForeground(middle)
        val first = SpannableStringBuilder()
        first.append(start).append(middle).append(end)
        tv.text = first
    }

    /**
     * 初始化第三步点击和其他样式
     * @param tv AppCompatTextView
     */
    private fun initContact(tv: AppCompatTextView) {
        // Joins the three string parts; only the middle part can be tapped.
        val start = SpannableString(getString(R.string.ble_step_three_start))
        val middle =
            SpannableString(getString(R.string.ble_step_three_middle))
        val end = SpannableString(getString(R.string.ble_step_three_end))
        addClickable(middle)
        // LinkMovementMethod is needed so that the ClickableSpan receives taps on the TextView.
        tv.movementMethod = LinkMovementMethod.getInstance()
        val three = SpannableStringBuilder()
        three.append(start).append(middle).append(end)
        tv.text = three
    }

    /**
     * 初始化第二步的样式
     */
    private fun initStepTwo(tv: AppCompatTextView) {
        // Two parts; only the end part is coloured.
        val start = SpannableString(getString(R.string.ble_step_two_start))
        val end = SpannableString(getString(R.string.ble_step_two_end))
        addForeground(end)
        val two = SpannableStringBuilder()
        two.append(start).append(end)
        tv.text = two
    }

    /**
     * Spans the whole string from 0 to its length, so every character of the passed part is
     * clickable and coloured.
     */
    private fun addClickable(ss: SpannableString) {
        ss.setSpan(object : ClickableSpan() {
            // Opens WebActivity, passing a fixed address in "web_url" and the clickable text in
            // "web_title".
            override fun onClick(widget: View) {
                // 跳转到网页
                startActivity(
                    Intent(
                        this@BluetoothConnectActivity,
                        WebActivity::class.java
                    ).putExtra("web_url", "https://www.baidu.com")
                        .putExtra("web_title", getString(R.string.ble_step_three_middle))
                )
            }

            // Draws the link light blue and bold with no underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = getColor(R.color.light_blue)
                ds.typeface = Typeface.DEFAULT_BOLD  // 设置文字加粗
                ds.isUnderlineText = false  // set to false to remove underline
            }
        }, 0, ss.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // A second span with the same colour is laid over the clickable span's own colour.
        ss.setSpan(
            ForegroundColorSpan(getColor(R.color.light_blue)),
            0,
            ss.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * Colours the whole passed string in title_color.
     */
    private fun addForeground(ss: SpannableString) {
        ss.setSpan(
            ForegroundColorSpan(getColor(R.color.title_color)),
            0,
            ss.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * Listener registration is tied to onStart and onStop so scan results are handled only while
     * the screen is started.
     */
    override fun onStart() {
        super.onStart()
        bleToothUtil.addListener(bluetoothListener)
    }

    /**
     * After removal, devices found while the screen is stopped are not added to the list.
     */
    override fun onStop() {
        super.onStop()
        bleToothUtil.removeListener(bluetoothListener)
    }

    /**
     * Pauses the animation and cancels any pending timeout before the base class is destroyed.
     */
    override fun onDestroy() {
        mBinding.ivSearch.pauseGif()
        // 清理超时检测
        stopConnectTimeout()
        super.onDestroy()
    }

    /**
     * 启动连接超时检测
     */
    private fun startConnectTimeout() {
        // 先取消之前的超时检测
        stopConnectTimeout()

        // Posts to the main looper, so the runnable runs on the UI thread where dismissLoading may
        // be called.
        connectTimeoutHandler = Handler(Looper.getMainLooper())
        // On timeout the runnable only hides loading and logs. It does not disconnect or touch the
        // bind flags.
        connectTimeoutRunnable = Runnable {
            LogUtils.e("BluetoothConnect", "连接超时，取消连接")

            // 关闭loading
            dismissLoading()

            // 记录超时提示
            LogUtils.w("BluetoothConnect", "设备连接超时，请检查设备状态或重新尝试")
        }

        // The runnable was assigned just above, so it is non-null here; it runs after 10000 ms.
        connectTimeoutHandler?.postDelayed(connectTimeoutRunnable!!, CONNECT_TIMEOUT)
        // 10000 / 1000 gives the 10 seconds shown in the log.
        LogUtils.d("BluetoothConnect", "已启动连接超时检测（${CONNECT_TIMEOUT / 1000}秒）")
    }

    /**
     * 停止连接超时检测
     */
    private fun stopConnectTimeout() {
        // Removes the pending runnable if there is one; when nothing is pending, only the fields
        // are reset.
        connectTimeoutRunnable?.let {
            connectTimeoutHandler?.removeCallbacks(it)
            LogUtils.d("BluetoothConnect", "已取消连接超时检测")
        }
        connectTimeoutHandler = null
        connectTimeoutRunnable = null
    }

    // 扫描时用当前设备列表重新创建适配器
    private fun recreateAdapterSafely() {
        // Builds a new adapter instead of updating the current one; any exception is logged and
        // the old adapter stays attached.
        try {
            // A copy, so the new adapter does not share the list that later finds and clears
            // change.
            val prev = ArrayList<BleDevice>(deviceList)
            val newAdapter = BleDeviceAdapter()
            newAdapter.setData(prev)
            
            // 设置新适配器的连接点击回调
            newAdapter.onConnectClick = { device, position ->
                // 显示连接loading
                showLoading(R.string.connecting)

                // 启动连接超时检测
                startConnectTimeout()

                LogUtils.d("BluetoothConnect", "重建适配器后连接设备: ${device.device.name}")

                val manager = BleManagerRouter.getManagerForDevice(device.device.name)

                when (manager) {
                    is BleRecorderManager -> {
                        // Same manager choice as in initView, with the listener set before
                        // connect.
                        manager.setListener(createBleListener())
                        manager.connect(device.device)
                    }
                    is BleRecorderManagerForHev -> {
                        manager.setListener(createBleForHevListener())
                        manager.connect(device.device)
                    }
                    is BleRecorderManagerForBY -> {
                        manager.setListener(createBleForBYListener())
                        manager.connect(device.device)
                    }

                    else -> {
                        LogUtils.e("BluetoothConnect", "未知的管理器类型")
                        dismissLoading()
                    }
                }
            }
            
            // Swaps the adapter on the UI thread; when already on it, runOnUiThread runs the block
            // at once.
            runOnUiThread {
                mBinding.hRv.adapter = newAdapter
                // Kept in sync so the rescan handler clears the adapter actually shown.
                bleAdapter = newAdapter  // 更新adapter引用
                // Hides the search animation even when the list is empty, for example after a
                // reset.
                mBinding.ivSearch.isGone = true
                // The title shows the count of the copied list, such as 2 after two reports.
                mBinding.title.setTitle(getString(R.string.found_devices, prev.size.toString()))
                LogUtils.e("适配器重新创建完成，显示设备数: ${prev.size}")
            }
        } catch (e: Exception) {
            // Only logged; the list shown keeps its previous adapter and content.
            LogUtils.e("重新创建适配器失败: ${e.message}")
        }
    }
}
