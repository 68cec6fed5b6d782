/*
 * Shows a settings screen for the AI card: the phone's battery level with a matching icon, a
 * storage bar, and one connect button. The button's label and action depend on which of three BLE
 * recorder managers reports a connection. The managers are checked in a fixed order (standard,
 * HEV, BY), and both the click handler and the label refresh use that order, so the label names
 * the action a click would take in the state read at that moment. A click on a connected device
 * opens a confirm dialog that disconnects through the matching manager and then refreshes the
 * label. With nothing connected, a click opens BluetoothConnectActivity, and the label is read
 * again in onResume so that a change made elsewhere shows on return.
 */
package com.bridebex.aicard.ui.person

import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Bundle
import android.widget.ImageView

import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.base.BaseViewBindActivity
import com.bridebex.aicard.databinding.ActivityAiCardSettingBinding
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.ui.dialog.ConfirmDialog
import com.bridebex.aicard.ui.dialog.showCenterPopup
import com.bridebex.aicard.utils.BleRecorderManager
import com.bridebex.aicard.utils.BleRecorderManagerForBY
import com.bridebex.aicard.utils.BleRecorderManagerForHev
import com.bridebex.aicard.utils.PreferencesUtils

class AICardPhoneSettingActivity:BaseViewBindActivity<ActivityAiCardSettingBinding>() {
    /**
     * Each manager is fetched through its getInstance() on first use, and the reference is kept
     * for the Activity's life. The BY manager is also fetched again in the click and refresh
     * paths.
     */
    private val bleManager by lazy { BleRecorderManager.getInstance() }
    private val bleManagerForHev by lazy { BleRecorderManagerForHev.getInstance() }
    private val bleManagerForBY by lazy { BleRecorderManagerForBY.getInstance() }
    
    /**
     * Only turns on the immersive layout; all content is filled in initData.
     */
    override fun initView(savedInstanceState: Bundle?) {
        immersive(true)
        LogUtils.d("AICardSetting", "=== initView被调用 ===")
        LogUtils.d("AICardSetting", "=== initView被调用(LogUtils) ===")
    }

    /**
     * Fills the battery label and icon, sets the storage bar, wires the connect button and sets
     * its first label. The hash codes and connection flags logged first show in the log whether
     * the three getInstance() calls return distinct objects and which one reports a connection.
     */
    override fun initData() {
        super.initData()
        LogUtils.d("AICardSetting", "=== initData被调用 ===")
        LogUtils.d("AICardSetting", "=== initData被调用(LogUtils) ===")
        
        // 首先检查各个管理器实例是否相同
        LogUtils.d("AICardSetting", "initData - 检查各管理器实例和连接状态")
        LogUtils.d("AICardSetting", "initData - 检查各管理器实例和连接状态")
        
        LogUtils.d("AICardSetting", "bleManager实例: ${bleManager.hashCode()}")
        LogUtils.d("AICardSetting", "bleManagerForHev实例: ${bleManagerForHev.hashCode()}")
        LogUtils.d("AICardSetting", "bleManagerForBY实例: ${bleManagerForBY.hashCode()}")
        
        LogUtils.d("AICardSetting", "initData - bleManager.isConnected: ${bleManager.isConnected()}")
        LogUtils.d("AICardSetting", "initData - bleManagerForHev.isConnected: ${bleManagerForHev.isConnected}")
        LogUtils.d("AICardSetting", "initData - bleManagerForBY.isConnected: ${bleManagerForBY.isConnected()}")
        
        LogUtils.d("AICardSetting", "bleManager实例: ${bleManager.hashCode()}")
        LogUtils.d("AICardSetting", "bleManagerForHev实例: ${bleManagerForHev.hashCode()}")
        LogUtils.d("AICardSetting", "bleManagerForBY实例: ${bleManagerForBY.hashCode()}")
        
        LogUtils.d("AICardSetting", "initData - bleManager.isConnected: ${bleManager.isConnected()}")
        LogUtils.d("AICardSetting", "initData - bleManagerForHev.isConnected: ${bleManagerForHev.isConnected}")
        LogUtils.d("AICardSetting", "initData - bleManagerForBY.isConnected: ${bleManagerForBY.isConnected()}")
        
        // 按电量区间选择电池图标
        val batteryManager = getSystemService(Context.BATTERY_SERVICE) as BatteryManager
            // BATTERY_PROPERTY_CAPACITY gives the current charge as a whole-number percent; it is
            // read once here and not updated while the screen stays open.
            val battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            mBinding.tvElectricity.text=battery.toString()+"%"
            // The percent is bucketed into tens for the ten icons. For example, 57 gives 57/10 = 5
            // and shows battery5, 5 gives 0, and 100 or more gives 10. A reading of 0 or below is
            // forced to 1. Buckets 0 and 1 both use battery1, so any charge under 20% shows the
            // lowest icon.
            when ((if (battery > 0) if (battery >= 100) 10 else battery / 10 else 1)) {
                0, 1 -> mBinding.ivElectricity.setImageResource(R.mipmap.battery1)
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
        // The storage bar is set from these fixed values rather than from a device reading;
        // initProgress takes the available amount first and the total second.
        val available = 9504L
        val total = 29504L
        mBinding.spaceBar.initProgress(available, total)
        
        // 连接按钮点击事件
        mBinding.tvConnect.onClick {
            // The handler decides what the click does only when it fires, inside
            // handleDeviceConnection, not when the listener is attached.
            handleDeviceConnection()
        }
        
        // 更新连接状态显示
        updateConnectionStatus()
    }

    private fun switchImageByType(image: ImageView, type: Int) {
        var isToggle:Boolean
        when (type) {
            1 -> {
                isToggle = PreferencesUtils.getInstance().getHideRecording()
            }

            2 -> {
                isToggle = PreferencesUtils.getInstance().getVoiceActivation()
            }

            else -> {
                isToggle = PreferencesUtils.getInstance().getControlRecording()
            }
        }
        val res = if (isToggle) R.mipmap.setting_switch_open else R.mipmap.setting_switch_close
        image.setImageResource(res)
        image.onClick {
            isToggle = !isToggle
            val newRes = if (isToggle) R.mipmap.setting_switch_open else R.mipmap.setting_switch_close
            image.setImageResource(newRes)

            when (type) {
                1 -> {
                    PreferencesUtils.getInstance().saveHideRecording(isToggle)
                }

                2 -> {
                    PreferencesUtils.getInstance().saveVoiceActivation(isToggle)
                }

                else -> {
                    PreferencesUtils.getInstance().saveControlRecording(isToggle)
                }
            }
        }
    }

    /**
     * 处理设备连接逻辑
     */
    private fun handleDeviceConnection() {
        LogUtils.d("AICardSetting", "=== handleDeviceConnection被调用 ===")
        LogUtils.d("AICardSetting", "处理设备连接逻辑")
        
        // 每次点击时重新获取单例，确保获取最新的连接状态
        val freshBleManagerForBY = BleRecorderManagerForBY.getInstance()
        // The cached lazy reference is compared with the fresh getInstance() result, by hash code
        // and by identity. The log then shows whether the singleton differs from the one this
        // Activity first fetched.
        LogUtils.d("AICardSetting", "原始实例: ${bleManagerForBY.hashCode()}, 新获取实例: ${freshBleManagerForBY.hashCode()}")
        
        LogUtils.d("AICardSetting", "实例是否相同: ${bleManagerForBY === freshBleManagerForBY}")
        
        LogUtils.d("AICardSetting", "bleManager.isConnected: ${bleManager.isConnected()}")
        LogUtils.d("AICardSetting", "bleManagerForHev.isConnected: ${bleManagerForHev.isConnected}")
        LogUtils.d("AICardSetting", "bleManagerForBY.isConnected: ${bleManagerForBY.isConnected()}")
        LogUtils.d("AICardSetting", "freshBleManagerForBY.isConnected: ${freshBleManagerForBY.isConnected()}")
        
        LogUtils.d("AICardSetting", "原始实例: ${bleManagerForBY.hashCode()}, 新获取实例: ${freshBleManagerForBY.hashCode()}")
        LogUtils.d("AICardSetting", "实例是否相同: ${bleManagerForBY === freshBleManagerForBY}")
        
        LogUtils.d("AICardSetting", "bleManager.isConnected: ${bleManager.isConnected()}")
        LogUtils.d("AICardSetting", "bleManagerForHev.isConnected: ${bleManagerForHev.isConnected}")
        LogUtils.d("AICardSetting", "bleManagerForBY.isConnected: ${bleManagerForBY.isConnected()}")
        LogUtils.d("AICardSetting", "freshBleManagerForBY.isConnected: ${freshBleManagerForBY.isConnected()}")
        
        // The first manager that reports a connection wins, in the order standard, HEV, BY. If two
        // are connected, only the earlier one is offered for disconnect, and
        // updateConnectionStatus uses the same order. When the manager has no device, or the
        // device has no name, the device name falls back to a string resource for that type.
        when {
            // 检查标准设备连接状态
            bleManager.isConnected() -> {
                val deviceName = bleManager.getBleDevice()?.name ?: getString(R.string.unknown_device)
                LogUtils.d("AICardSetting", "标准设备已连接：$deviceName")
                showDisconnectConfirmDialog(deviceName, bleManager)
            }
            // 检查HEV设备连接状态
            bleManagerForHev.isConnected -> {
                val deviceName = bleManagerForHev.bleDevice?.name ?: getString(R.string.hev_device)
                LogUtils.d("AICardSetting", "HEV设备已连接：$deviceName")
                showDisconnectConfirmDialog(deviceName, bleManagerForHev)
            }
            // 检查BY设备连接状态（使用新获取的实例）
            freshBleManagerForBY.isConnected() -> {
                val deviceName = freshBleManagerForBY.getBleDevice()?.name ?: getString(R.string.chime_device)
                LogUtils.d("AICardSetting", "CHIME设备已连接：$deviceName")
                showDisconnectConfirmDialog(deviceName, freshBleManagerForBY)
            }
            // 没有设备连接，跳转到蓝牙连接页面
            else -> {
                LogUtils.d("AICardSetting", "没有设备连接，跳转到蓝牙连接页面")
                // Reached only when none of the three managers reports a connection.
                startActivity(Intent(this, BluetoothConnectActivity::class.java))
            }
        }
    }

    /**
     * 显示断开连接确认弹窗
     * @param deviceName 设备名称
     * @param bleManager 蓝牙管理器实例，用于执行断开操作
     */
    private fun showDisconnectConfirmDialog(deviceName: String, bleManager: Any) {
        LogUtils.d("AICardSetting", "显示断开连接确认对话框，设备：$deviceName")
        
        // The title reuses the cancel_connect string that also labels the button, and the message
        // formats deviceName into confirm_disconnect_device. The callback's Boolean is read as the
        // user's answer: true disconnects, and false only logs.
        val confirmDialog = ConfirmDialog(
            getString(R.string.cancel_connect),
            getString(R.string.confirm_disconnect_device, deviceName),
            false,
        ) { isConfirmed ->
            if (isConfirmed) {
                LogUtils.d("AICardSetting", "用户确认断开连接")
                disconnectDevice(bleManager)
            } else {
                LogUtils.d("AICardSetting", "用户取消断开连接")
            }
        }
        showCenterPopup(confirmDialog, outDismiss = true, showShadow = true)
    }

    /**
     * 断开设备连接
     * @param bleManager 蓝牙管理器实例
     */
    private fun disconnectDevice(bleManager: Any) {
        // bleManager is typed Any so that one dialog path serves all three manager classes, and
        // the when checks its runtime type to reach each class's disconnect(). A value of any
        // other type matches no branch and is not disconnected, yet it still gets the success log
        // and the label refresh.
        try {
            when (bleManager) {
                is BleRecorderManager -> {
                    LogUtils.d("AICardSetting", "断开标准设备连接")
                    bleManager.disconnect()
                }
                is BleRecorderManagerForHev -> {
                    LogUtils.d("AICardSetting", "断开HEV设备连接")
                    bleManager.disconnect()
                }
                is BleRecorderManagerForBY -> {
                    LogUtils.d("AICardSetting", "断开CHIME设备连接")
                    bleManager.disconnect()
                }
            }
            
            // Logged once disconnect() returns without throwing. The label refresh that follows
            // reads isConnected straight away, so it shows whatever state each manager reports at
            // that moment.
            LogUtils.i("AICardSetting","设备断开成功")
            

            // 更新按钮文本
            updateConnectionStatus()
            
        } catch (e: Exception) {
            // An exception from disconnect() is only logged. No message is shown and
            // updateConnectionStatus is skipped, so the button keeps its previous label until
            // onResume or the next refresh.
            LogUtils.e("AICardSetting","断开连接失败: ${e.message}")

        }
    }

    /**
     * 更新连接状态显示
     */
    private fun updateConnectionStatus() {
        // Sets the button to cancel_connect when any manager reports a connection and to connect
        // otherwise; the device name is worked out only for the log. Any exception while reading
        // state or setting the text is caught and logged, which leaves the previous label in
        // place.
        try {
            LogUtils.d("AICardSetting", "更新连接状态显示")
            
            // 重新获取最新的连接状态
            val freshBleManagerForBY = BleRecorderManagerForBY.getInstance()
            // BY state is read from a fresh getInstance() result, as in handleDeviceConnection,
            // and the cached lazy reference is logged beside it for comparison.
            LogUtils.d("AICardSetting", "updateConnectionStatus - bleManager.isConnected: ${bleManager.isConnected()}")
            LogUtils.d("AICardSetting", "updateConnectionStatus - bleManagerForHev.isConnected: ${bleManagerForHev.isConnected}")
            LogUtils.d("AICardSetting", "updateConnectionStatus - bleManagerForBY.isConnected: ${bleManagerForBY.isConnected()}")
            LogUtils.d("AICardSetting", "updateConnectionStatus - freshBleManagerForBY.isConnected: ${freshBleManagerForBY.isConnected()}")
            
            if (bleManager.isConnected()) {
                val deviceName = bleManager.getBleDevice()?.name ?: getString(R.string.unknown_device)
                mBinding.tvConnect.text = getString(R.string.cancel_connect)
                LogUtils.d("AICardSetting", "标准设备已连接：$deviceName，按钮文本：${getString(R.string.cancel_connect)}")
            } else if (bleManagerForHev.isConnected) {
                val deviceName = bleManagerForHev.bleDevice?.name ?: getString(R.string.hev_device)
                mBinding.tvConnect.text = getString(R.string.cancel_connect)
                LogUtils.d("AICardSetting", "HEV设备已连接：$deviceName，按钮文本：${getString(R.string.cancel_connect)}")
            } else if (freshBleManagerForBY.isConnected()) {
                val deviceName = freshBleManagerForBY.getBleDevice()?.name ?: getString(R.string.chime_device)
                mBinding.tvConnect.text = getString(R.string.cancel_connect)
                LogUtils.d("AICardSetting", "CHIME设备已连接：$deviceName，按钮文本：${getString(R.string.cancel_connect)}")
            } else {
                mBinding.tvConnect.text = getString(R.string.connect)
                LogUtils.d("AICardSetting", "没有设备连接，按钮文本：${getString(R.string.connect)}")
            }
        } catch (e: Exception) {
            LogUtils.e("AICardSetting", "更新连接状态异常: ${e.message}")
        }
    }
    
    /**
     * 在页面重新显示时刷新连接状态
     */
    override fun onResume() {
        // Runs each time the screen comes back to the foreground, including the return from
        // BluetoothConnectActivity, so a connection made there switches the label to
        // cancel_connect.
        super.onResume()
        LogUtils.d("AICardSetting", "=== onResume被调用 ===")
        LogUtils.d("AICardSetting", "onResume被调用，准备更新连接状态")
        updateConnectionStatus()
    }
}
