/*
 * Shows the device that one of three BLE recorder managers reports as connected, and lets the user
 * disconnect it or open the connection screen. The managers are checked in a fixed order:
 * standard, then HEV, then CHIME. initDeviceInfo picks the first one connected, fills the name,
 * serial, version, battery and storage bar, then sets the button text. The standard branch fills
 * its views from a listener callback, the HEV branch writes fixed values, and the CHIME branch
 * reads cached advertisement data and refreshes once 600 ms later. The single button goes through
 * handleDeviceConnection to a confirm dialog and disconnectDevice, which resets the views to their
 * defaults.
 */
package com.bridebex.aicard.ui.person

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ImageView

import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.base.BaseViewBindActivity
import com.bridebex.aicard.databinding.ActivityAiCardSettingBinding
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.ui.dialog.ConfirmDialog
import com.bridebex.aicard.ui.dialog.showCenterPopup
import com.bridebex.aicard.utils.BleListenerImpl
import com.bridebex.aicard.utils.BleRecorderManager
import com.bridebex.aicard.utils.BleRecorderManagerForBY
import com.bridebex.aicard.utils.BleRecorderManagerForHev
import com.bridebex.aicard.utils.BluetoothUtils
import com.bridebex.aicard.utils.PreferencesUtils

/**
 * 设备设置页面，显示已连接设备的信息并处理连接/断开
 */
class AICardSettingActivity : BaseViewBindActivity<ActivityAiCardSettingBinding>() {

    // 标准设备
    private val bleManager by lazy { BleRecorderManager.getInstance() }
    // HEV设备
    private val bleManagerForHev by lazy { BleRecorderManagerForHev.getInstance() }
    // CHIME设备
    private val bleManagerForBY by lazy { BleRecorderManagerForBY.getInstance() }

    /**
     * Only applies immersive mode and logs; no device views are filled here.
     */
    override fun initView(savedInstanceState: Bundle?) {
        immersive(true)
        LogUtils.d("AICardSetting", "=== AICardSettingActivity initView被调用 ===")
        LogUtils.d("AICardSetting", "=== AICardSettingActivity initView被调用(LogUtils) ===")
    }

    override fun initData() {
        super.initData()
        LogUtils.d("AICardSetting", "=== AICardSettingActivity initData被调用 ===")
        LogUtils.d("AICardSetting", "=== AICardSettingActivity initData被调用(LogUtils) ===")


        LogUtils.d("AICardSetting", "initData - 检查各管理器实例和连接状态")
        LogUtils.d("AICardSetting", "bleManager.isConnected: ${bleManager.isConnected}")
        LogUtils.d("AICardSetting", "bleManagerForHev.isConnected: ${bleManagerForHev.isConnected}")
        LogUtils.d("AICardSetting", "bleManagerForBY.isConnected: ${bleManagerForBY.isConnected}")

        // 同样使用LogUtils输出关键信息
        LogUtils.d("AICardSetting", "bleManager.isConnected: ${bleManager.isConnected}")
        LogUtils.d("AICardSetting", "bleManagerForHev.isConnected: ${bleManagerForHev.isConnected}")
        LogUtils.d("AICardSetting", "bleManagerForBY.isConnected: ${bleManagerForBY.isConnected}")

        // onResume also calls initDeviceInfo, so the chosen branch runs again each time the screen
        // returns to the foreground.
        initDeviceInfo()

        // The click handler checks connection state when it is tapped, not the state that was
        // displayed, so a device that dropped in between sends the user to the connection screen.
        mBinding.tvConnect.onClick {
            handleDeviceConnection()
        }
    }

    /**
     * 初始化设备信息，检查所有连接类型
     */
    private fun initDeviceInfo() {
        LogUtils.d("AICardSetting", "初始化设备信息")

        // Only the first true branch runs. If the standard and CHIME managers both report
        // connected, only the standard device is shown.
        when {
            // 优先检查标准设备连接
            bleManager.isConnected -> {
                LogUtils.d("AICardSetting", "初始化标准设备信息")
                initStandardDevice()
            }
            // 检查HEV设备连接
            bleManagerForHev.isConnected -> {
                LogUtils.d("AICardSetting", "初始化HEV设备信息")
                initHevDevice()
            }
            // 检查CHIME设备连接
            bleManagerForBY.isConnected -> {
                LogUtils.d("AICardSetting", "初始化CHIME设备信息")
                initChimeDevice()
            }
            // 无设备连接，使用默认值
            else -> {
                LogUtils.d("AICardSetting", "没有设备连接，使用默认状态")
                setDefaultDeviceInfo()
            }
        }

        // 更新连接按钮状态
        updateConnectButtonStatus()
    }

    /**
     * 初始化标准设备信息
     */
    private fun initStandardDevice() {
        // The views are filled only when onGetDeviceInfo fires. Until then they keep the layout
        // text or values from an earlier call.
        bleManager.getDeviceInfo()
        bleManager.setListener(object : BleListenerImpl() {
            override fun onDisconnected() {
                super.onDisconnected()
                LogUtils.d("AICardSetting", "标准设备断开连接")
                // runOnUiThread runs the update at once on the main thread, or posts it there from
                // any other thread. On disconnect only the button text changes, and the info
                // fields keep their last values.
                runOnUiThread { updateConnectButtonStatus() }
            }

            override fun onGetDeviceInfo(info: BleRecorderManager.DeviceInfo) {
                super.onGetDeviceInfo(info)
                LogUtils.d("AICardSetting", "获取到标准设备信息: 电量=${info.batteryLevel}%")
                runOnUiThread {
                    setBattery(info.batteryLevel)
                    mBinding.spaceBar.initProgress(info.remainingCapacity, info.totalCapacity)
                    mBinding.tvBleName.text = bleManager.getBleDevice()?.name ?: getString(R.string.unknown_device)
                    mBinding.tvDeviceSn.text = bleManager.getDeviceSN()
                    mBinding.tvVersion.text = info.version
                }
            }
        })
    }

    /**
     * 初始化HEV设备信息
     */
    private fun initHevDevice() {
        LogUtils.d("AICardSetting", "初始化HEV设备信息")
        // The HEV manager exposes the device as a bleDevice property, while the other two managers
        // use getBleDevice().
        mBinding.tvBleName.text = bleManagerForHev.bleDevice?.name ?: getString(R.string.hev_device)
        // HEV设备信息显示固定值
        mBinding.tvDeviceSn.text = "HEV-设备"
        mBinding.tvVersion.text = "1.0.0"
        setBattery(100)
        // 29504-20000 evaluates to 9504, so the bar always gets 9504 of 29504. That total is the
        // same one setDefaultDeviceInfo uses.
        mBinding.spaceBar.initProgress(29504-20000,29504)
    }

    /**
     * 初始化CHIME设备信息
     * 序列号仅读取已缓存的广播厂商数据，不触发扫描或连接。
     */
    private fun initChimeDevice() {
        LogUtils.d("AICardSetting", "初始化CHIME设备信息")

        // 1) 名称
        mBinding.tvBleName.text = bleManagerForBY.getBleDevice()?.name
            ?: getString(R.string.chime_device)

        // 2) 取缓存（不触发扫描/连接）
        val addr = bleManagerForBY.getBleDevice()?.address
        // addr is null when the CHIME manager has no device object. It is still passed to the
        // lookups, and the isNullOrBlank checks below handle a null result.
        val utils = BluetoothUtils.getInstance()
        val (ascii, hex) = run {
            val ascii = utils.getManufacturerAsciiFor(addr)
            val hex   = utils.getManufacturerHexFor(addr)
            ascii to hex
        }

        // A null or blank value shows a dash and leaves the serial stored in the manager
        // unchanged. A non-blank value is also pushed into the manager with setDeviceSN.
        if (!ascii.isNullOrBlank()) {
            bleManagerForBY.setDeviceSN(ascii)
            mBinding.tvDeviceSn.text = ascii
            LogUtils.d("AdvFlow", "[Connected] cached mfg: addr=$addr, hex=${hex ?: ""}, ascii='$ascii'")
        } else {
            mBinding.tvDeviceSn.text = "—"
        }

        // 3) 版本/电量/容量：先发起读取，再延时刷新
        mBinding.tvVersion.text = "读取中…"
        // Placeholders while the reads are pending: setBattery(0) shows "0%" with icon battery1,
        // and the bar is given 0 of 0.
        setBattery(0)
        mBinding.spaceBar.initProgress(0, 0)
        // All three requests are sent back to back without waiting. The delayed block below reads
        // their results only through getCurrentDeviceInfo().
        bleManagerForBY.getBatteryLevelNewProtocol()
        bleManagerForBY.getCapacityNewProtocol()
        bleManagerForBY.getFirmwareVersionNewProtocol()


        // 4) 600ms 后读取缓存刷新显示
        Handler(Looper.getMainLooper()).postDelayed({
            // Runs once on the main thread after 600 ms, whether or not the replies have arrived.
            // If the version is still blank, the "读取中…" placeholder stays. The battery is always
            // overwritten with whatever the cached info holds.
            val info = bleManagerForBY.getCurrentDeviceInfo()
            if (!info.version.isNullOrBlank()) mBinding.tvVersion.text = info.version
            setBattery(info.batteryLevel)
            // A second lookup can pick up manufacturer data cached after the first one. onResume
            // starts quickScanForMfg only after initDeviceInfo returns.
            val ascii2 = utils.getManufacturerAsciiFor(addr)
            val hex2   = utils.getManufacturerHexFor(addr)
            if (!ascii2.isNullOrBlank()) {
                bleManagerForBY.setDeviceSN(ascii2)
                mBinding.tvDeviceSn.text = ascii2
                LogUtils.d("AdvFlow", "[Connected-Delayed] cached mfg: addr=$addr, hex=${hex2 ?: ""}, ascii='$ascii2'")
            }
            // 总容量有效时才更新容量条
            if(info.totalCapacity>0){
                // With totalCapacity at 0 or less, the 0-of-0 bar set before the requests stays in
                // place.
                mBinding.spaceBar.initProgress(info.remainingCapacity, info.totalCapacity)
            }
        }, 600L)
    }
    /**
     * 设置默认设备信息（无设备连接时）
     */
    private fun setDefaultDeviceInfo() {
        // Used both when nothing is connected and right after a disconnect.
        mBinding.tvBleName.text = getString(R.string.no_device_connected)
        mBinding.tvDeviceSn.text = "--"
        mBinding.tvVersion.text = "--"
        setBattery(0)
        mBinding.spaceBar.initProgress(0, 29504) // 默认存储容量
    }

    /**
     * 更新连接按钮状态
     */
    private fun updateConnectButtonStatus() {
        // True if any of the three managers is connected, independent of which branch
        // initDeviceInfo displayed.
        val isConnected = bleManager.isConnected || bleManagerForHev.isConnected || bleManagerForBY.isConnected
        LogUtils.d("AICardSetting", "更新连接按钮状态: $isConnected")

        if (isConnected) {
            mBinding.tvConnect.text = getString(R.string.cancel_connect)
        } else {
            mBinding.tvConnect.text = getString(R.string.connect)
        }
    }

    /**
     * 处理设备连接/断开逻辑
     */
    private fun handleDeviceConnection() {
        LogUtils.d("AICardSetting", "=== handleDeviceConnection被调用 ===")
        LogUtils.d("AICardSetting", "处理设备连接逻辑")
        LogUtils.d("AICardSetting", "bleManager.isConnected: ${bleManager.isConnected}")
        LogUtils.d("AICardSetting", "bleManagerForHev.isConnected: ${bleManagerForHev.isConnected}")
        LogUtils.d("AICardSetting", "bleManagerForBY.isConnected: ${bleManagerForBY.isConnected}")

        // Same priority order as initDeviceInfo, so the dialog names the device that the screen is
        // showing.
        when {
            // 标准设备已连接
            bleManager.isConnected -> {
                val deviceName = bleManager.getBleDevice()?.name ?: getString(R.string.unknown_device)
                LogUtils.d("AICardSetting", "标准设备已连接：$deviceName")
                showDisconnectConfirmDialog(deviceName, bleManager)
            }
            // HEV设备已连接
            bleManagerForHev.isConnected -> {
                val deviceName = bleManagerForHev.bleDevice?.name ?: getString(R.string.hev_device)
                LogUtils.d("AICardSetting", "HEV设备已连接：$deviceName")
                showDisconnectConfirmDialog(deviceName, bleManagerForHev)
            }
            // CHIME设备已连接
            bleManagerForBY.isConnected -> {
                val deviceName = bleManagerForBY.getBleDevice()?.name ?: getString(R.string.chime_device)
                LogUtils.d("AICardSetting", "CHIME设备已连接：$deviceName")
                showDisconnectConfirmDialog(deviceName, bleManagerForBY)
            }
            // 无设备连接，去连接页面
            else -> {
                LogUtils.d("AICardSetting", "没有设备连接，跳转到蓝牙连接页面")
                // When the user comes back from this screen, onResume runs initDeviceInfo again
                // and redraws the views.
                startActivity(Intent(this, BluetoothConnectActivity::class.java))
            }
        }
    }

    /**
     * 显示断开连接确认对话框
     */
    private fun showDisconnectConfirmDialog(deviceName: String, manager: Any) {
        LogUtils.d("AICardSetting", "显示断开连接确认对话框，设备：$deviceName")

        // The manager is passed as Any, and disconnectDevice picks the call by its runtime type.
        // The callback receives true only when the user confirms.
        ConfirmDialog(
            getString(R.string.cancel_connect),
            getString(R.string.confirm_disconnect_device, deviceName),
            false
        ) { ok ->
            if (ok) {
                LogUtils.d("AICardSetting", "用户确认断开连接")
                disconnectDevice(manager)
            } else {
                LogUtils.d("AICardSetting", "用户取消断开连接")
            }
        }.showCenterPopup(true, true)
    }

    /**
     * 断开设备连接
     */
    private fun disconnectDevice(manager: Any) {
        try {
            LogUtils.d("AICardSetting", "=== 运行 disconnectDevice ===")

            LogUtils.d("AICardSetting", "=== 运行 disconnectDevice ===")

            // The when has no else branch. A manager of any other type disconnects nothing, but
            // the views are still reset below.
            when (manager) {
                is BleRecorderManager -> {
                    LogUtils.d("AICardSetting", "准备断开标准设备连接")
                    LogUtils.d("AICardSetting", "断开前标准设备状态: isConnected=${manager.isConnected}")
                    // disconnect() is not awaited, so the isConnected values logged after it can
                    // still be true.
                    manager.disconnect()
                    LogUtils.d("AICardSetting", "标准设备 disconnect() 调用完成")
                }
                is BleRecorderManagerForHev -> {
                    LogUtils.d("AICardSetting", "准备断开HEV设备连接")
                    LogUtils.d("AICardSetting", "断开前HEV设备状态: isConnected=${manager.isConnected}")
                    manager.disconnect()
                    LogUtils.d("AICardSetting", "HEV设备 disconnect() 调用完成")
                }
                is BleRecorderManagerForBY -> {
                    LogUtils.d("AICardSetting", "准备断开CHIME设备连接")

                    // 检查断开前的BLE状态
                    val beforeConnected = manager.isConnected
                    val beforeDevice = manager.getBleDevice()
                    LogUtils.d("AICardSetting", "断开前CHIME设备状态: isConnected=$beforeConnected, 设备名: ${beforeDevice?.name}")

                    manager.disconnect()
                    LogUtils.d("AICardSetting", "CHIME设备 disconnect() 调用完成")

                    // 延时后再次检查
                    Handler(Looper.getMainLooper()).postDelayed({
                        // This delayed check only logs the state and does not change the UI.
                        val afterConnected = manager.isConnected
                        LogUtils.d("AICardSetting", "等待500ms后检查CHIME设备状态: isConnected=$afterConnected")
                    }, 500) // 等待500ms

                    // 检查设备对象状态
                    val device = manager.getBleDevice()
                    LogUtils.d("AICardSetting", "CHIME设备对象状态: device=${device?.name}, address=${device?.address}")

                    // 通过反射检查 bluetoothGatt 是否仍存在
                    try {
                        // Reflection looks up a private field named bluetoothGatt on the manager's
                        // runtime class. If the field is absent, the NoSuchFieldException is
                        // caught and only logged, so disconnecting is unaffected.
                        val gattField = manager.javaClass.getDeclaredField("bluetoothGatt")
                        gattField.isAccessible = true
                        val gatt = gattField.get(manager)
                        LogUtils.d("AICardSetting", "CHIME设备bluetoothGatt对象: ${gatt != null}")
                    } catch (e: Exception) {
                        LogUtils.d("AICardSetting", "无法检查bluetoothGatt状态: ${e.message}")
                    }
                }
            }

            Log.i("AICardSetting", "设备断开操作完成")
            LogUtils.i("AICardSetting", "设备断开操作完成")

            // 更新UI状态
            setDefaultDeviceInfo()
            // The reset runs right after disconnect() returns. The button text reflects the live
            // isConnected flags, so it can still read "cancel connect" if a manager has not yet
            // dropped the link.
            updateConnectButtonStatus()

            // 检查断开后状态
            LogUtils.d("AICardSetting", "断开后最终状态检查:")
            LogUtils.d("AICardSetting", "- bleManager.isConnected: ${bleManager.isConnected}")
            LogUtils.d("AICardSetting", "- bleManagerForHev.isConnected: ${bleManagerForHev.isConnected}")
            LogUtils.d("AICardSetting", "- bleManagerForBY.isConnected: ${bleManagerForBY.isConnected}")

        } catch (e: Exception) {
            // Any exception is only logged. If disconnect() throws, the view reset above is
            // skipped, and the screen keeps showing the device.
            Log.e("AICardSetting", "断开连接失败: ${e.message}")
            LogUtils.e("AICardSetting", "断开连接失败: ${e.message}")
        }
    }

    /**
     * 设置电池电量
     */
    private fun setBattery(value: Int) {
        // The raw value is shown. For example, 150 displays "150%" even though the icon is clamped
        // to battery10.
        mBinding.tvElectricity.text = value.toString() + "%"
        // Maps a percentage to icon steps 1..10. For example, 57 gives 5, 0 or below gives 1, and
        // 100 or above gives 10. 1..9 gives 1.
        val batteryLevel = when {
            value <= 0 -> 1
            value >= 100 -> 10
            else -> maxOf(1, value / 10)
        }
        // Every value from batteryLevel falls in 1..10, so one of these branches always sets the
        // icon.
        when (batteryLevel) {
            1 -> mBinding.ivElectricity.setImageResource(R.mipmap.battery1)
            2 -> mBinding.ivElectricity.setImageResource(R.mipmap.battery2)
            3 -> mBinding.ivElectricity.setImageResource(R.mipmap.battery3)
            4 -> mBinding.ivElectricity.setImageResource(R.mipmap.battery4)
            5 -> mBinding.ivElectricity.setImageResource(R.mipmap.battery5)
            6 -> mBinding.ivElectricity.setImageResource(R.mipmap.battery6)
            7 -> mBinding.ivElectricity.setImageResource(R.mipmap.battery7)
            8 -> mBinding.ivElectricity.setImageResource(R.mipmap.battery8)
            9 -> mBinding.ivElectricity.setImageResource(R.mipmap.battery9)
            10 -> mBinding.ivElectricity.setImageResource(R.mipmap.battery10)
        }
    }

    /**
     * 根据类型切换图片
     */
    private fun switchImageByType(iv: ImageView, type: Int) {
        // Only 1 and 2 are special-cased. Any other type, such as 0 or 3, uses the
        // controlRecording preference.
        val isChange = when (type) {
            1 -> PreferencesUtils.getInstance().hideRecording
            2 -> PreferencesUtils.getInstance().voiceActivation
            else -> PreferencesUtils.getInstance().controlRecording
        }

        // temp is captured by the click lambda, so each tap flips this local copy and saves it.
        // The preference is read only once, when the switch is bound.
        var temp = isChange
        iv.setImageResource(if (temp) R.mipmap.setting_switch_open else R.mipmap.setting_switch_close)

        iv.onClick {
            temp = !temp
            iv.setImageResource(if (temp) R.mipmap.setting_switch_open else R.mipmap.setting_switch_close)
            when (type) {
                1 -> PreferencesUtils.getInstance().saveHideRecording(temp)
                2 -> PreferencesUtils.getInstance().saveVoiceActivation(temp)
                else -> PreferencesUtils.getInstance().saveControlRecording(temp)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.d("AICardSetting", "=== AICardSettingActivity onResume被调用 ===")
        // initDeviceInfo below ends by calling updateConnectButtonStatus again, so the button is
        // set twice per resume.
        updateConnectButtonStatus()
        // The scan is started with the CHIME device address, which is null when that manager has
        // no device object. Data it caches can be picked up by the 600 ms re-read in
        // initChimeDevice.
        initDeviceInfo()
        // 补扫CHIME设备广播中的厂商数据
        BluetoothUtils.getInstance()
            .quickScanForMfg(bleManagerForBY.getBleDevice()?.address)
    }

    /**
     * Only the standard manager's listener is replaced, because it is the only manager this screen
     * gives a listener to.
     */
    override fun onDestroy() {
        // 页面销毁时替换为空监听，避免单例持有本页面
        bleManager.setListener(object : BleListenerImpl() {})
        super.onDestroy()
    }
}
