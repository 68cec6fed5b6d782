/*
 * Wraps the system Bluetooth adapter as a process-wide singleton that scans for BLE
 * advertisements, keeps a list of supported devices, and caches a serial number read from each
 * device's manufacturer data. Every scan result, from the open 15-second scan or the 10-second
 * address-filtered scan, passes through one shared callback. That callback records the SN per
 * address and, when the advertisement comes from the device BleRecorderManagerForBY holds as
 * connected, stores the SN there and sends a bind request with the logged-in user ID. Stopping
 * either scan calls bindConnectedDeviceIfReady as a second path that can use a cached SN, and a
 * rejected bind shows an error dialog and disconnects the device.
 */
package com.bridebex.aicard.utils

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.MyApplication

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BluetoothUtils private constructor(private val context: Context) {
    // 蓝牙相关系统对象（使用lazy延迟加载，并获取系统级蓝牙适配器实例）
    private val bluetoothAdapter: BluetoothAdapter? by lazy {
        // Runs on first access of bluetoothAdapter, not at construction; the adapter is null when
        // the system reports none, and callers treat that as "no Bluetooth".
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothManager.adapter
    }

    // 核心属性（状态跟踪、设备列表、mac地址）
    private val bleMacAddress = mutableSetOf<String>()
    /**
     * Holds each supported device once, compared by address; it is emptied at the start of every
     * startBleScan.
     */
    private val foundDevices = mutableListOf<BluetoothDevice>()
    // Manufacturer SN parsed from advertisement data (by device address)
    private val mfgAsciiByAddr = mutableMapOf<String, String>()
    /**
     * Written together with mfgAsciiByAddr and only when a non-blank SN was parsed, so both maps
     * hold the same addresses; a later advertisement overwrites the earlier values.
     */
    private val mfgHexByAddr = mutableMapOf<String, String>()
    /**
     * Starts as DISCONNECTED and is written only by updateState.
     */
    private val currentState = AtomicReference(State.DISCONNECTED)
    // Key (addr|sn|userId) of the last bind launched from advertisements
    private val scanBindKey = AtomicReference<String?>(null)

    // 核心属性（常量定义）
    private val TAG = "BluetoothUtils"

    // 状态枚举定义
    enum class State {
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
        ERROR,
        SCANNING
    }
    companion object {
        /**
         * Volatile so a thread that sees a non-null instance outside the lock also sees it fully
         * constructed.
         */
        @Volatile
        private var instance: BluetoothUtils? = null
        // 获取单例实例的方法
        fun getInstance(): BluetoothUtils {
            // 双重检查锁，提高并发安全性
            return instance ?: synchronized(this) {
                // 初始化实例并绑定全局Application上下文
                instance ?: BluetoothUtils(MyApplication.CONTEXT).also { instance = it }
            }
        }
    }
    // 蓝牙扫描回调（处理设备发现和结果过滤）
    private val scanCallback = object : ScanCallback() {
        // May run many times per device per scan; the parsing below runs for every result before
        // the name filter.
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // 扫描结果回调，检查匹配的设备并处理
            val device = result.device
            val scanRecord = result.scanRecord
            // Parse manufacturer-specific data to extract SN
            scanRecord?.manufacturerSpecificData?.let { sparse ->
                if (sparse.size() > 0) {
                    // Prepare target address for connected device checks
                    val ble = BleRecorderManagerForBY.getInstance()
                    // Null when nothing is connected, which turns off the connected-device branch
                    // for this result.
                    val targetAddr = ble.bleDevice?.address
                    for (i in 0 until sparse.size()) {
                        val companyId = sparse.keyAt(i)
                        val data = sparse.valueAt(i)
                        // A null entry becomes an empty array, giving hex "" and a null SN, so
                        // nothing is cached for it.
                        val payload = data ?: byteArrayOf()
                        // Two lowercase hex digits per byte, negative bytes included: bytes 0x0A
                        // and 0xFF give "0aff".
                        val hex = payload.joinToString("") { b -> "%02x".format(b) }
                        val sn = extractSnFromMfg(payload)
                        val addr = device?.address

                        // Log manufacturer data of CHIME_ devices
                        if (device?.name?.startsWith("CHIME_") == true) {
                            // companyId is printed in hex, e.g. 76 prints as "4c".
                            LogUtils.d("AdvFlow", "[Scan] CHIME_ mfg companyId=0x${companyId.toString(16)}, hex=$hex, sn='${sn ?: ""}', addr='$addr'")
                        }
                        // A device whose advertisement yields no SN keeps any SN cached from an
                        // earlier result.
                        if (addr != null && (sn?.isNotBlank() == true)) {
                            mfgAsciiByAddr[addr] = sn
                            mfgHexByAddr[addr] = hex
                        }

                        // If this advertisement is from the connected device, mark log explicitly
                        if (targetAddr != null && addr == targetAddr) {
                            LogUtils.d("AdvFlow", "[Connected] mfg companyId=0x${companyId.toString(16)}, hex=$hex, sn='${sn ?: ""}', addr='$addr'")
                            if (!sn.isNullOrBlank()) {
                                ble.deviceSN = sn
                                // 诊断：打印当前设备对象、SN、连接地址与用户ID
                                val uid = try { PreferencesUtils.getInstance().getUserID() } catch (_: Exception) { "" }
                                LogUtils.d("AdvFlow", "BY deviceSN SET (connected device) sn='${sn}', device='${device?.name}', addr='${addr}', connectedAddr='${targetAddr}', userId='${uid}'")
                                // 设备SN就绪后触发绑定
                                try {
                                    val uidCheck = uid ?: ""
                                    if (!uidCheck.isNullOrBlank()) {
                                        val bindKey = "$addr|$sn|$uidCheck"
                                        // getAndSet stores the new key and returns the old one, so
                                        // a repeat of the same address, SN and user skips this
                                        // entry without another request. The key is stored before
                                        // the request runs, so a failed request is not resent for
                                        // that key until startBleScan clears it.
                                        if (scanBindKey.getAndSet(bindKey) == bindKey) continue
                                        LogUtils.d("BindEquipment2", "trigger onConnected: addr='${addr}', sn='${sn}', userId='${uidCheck}'")
                                        GlobalScope.launch(Dispatchers.IO) {
                                            try {
                                                // Runs on the IO dispatcher because the request
                                                // blocks; its outcome is only logged, except a
                                                // non-OK response, which leads to the dialog and
                                                // disconnect.
                                                val resp = com.bridebex.aicard.api.ApiManager.api.bindEquipment2(sn, uidCheck)
                                                val code = resp.responseCode
                                                val msg = resp.responseMsg
                                                if (resp.isOk()) {
                                                    LogUtils.d("BindEquipment2", "success code=$code msg=$msg")
                                                } else {
                                                    LogUtils.e("BindEquipment2", "fail code=$code msg=$msg")
                                                    promptAndDisconnect(code, msg)
                                                }
                                            } catch (e: Exception) {
                                                LogUtils.e("BindEquipment2", "error=${e.message}")
                                            }
                                        }
                                    } else {
                                        LogUtils.e("BindEquipment2", "skip: empty userId, deviceSN=${sn}, addr='${addr}'")
                                    }
                                } catch (e: Exception) {
                                    LogUtils.e("BindEquipment2", "invoke failed: ${e.message}")
                                }
                            }
                        }
                    }
                }
            }
            // 只处理BLE设备
            if (result.scanRecord != null) {
                // 检查设备名称是否为目标设备
                if (device.name == "Chime Note" || device.name == "HE_V01" || device.name == "HE-V01" || (device.name?.startsWith("CHIME_") == true)) {
                    // 确定设备类型
                    val deviceType = when {
                        // The type label is only used in the log line below.
                        device.name == "Chime Note" -> "标准设备"
                        device.name == "HE_V01" || device.name == "HE-V01" -> "HEV设备"
                        device.name?.startsWith("CHIME_") == true -> "CHIME_设备"
                        else -> "未知设备"
                    }
                    
                    LogUtils.d(TAG, "发现支持的设备: ${device.name} (${device.address}) - 类型: $deviceType")
                    // The address check keeps repeated advertisements from adding duplicates or
                    // notifying listeners more than once per scan.
                    if (foundDevices.none { it.address == device.address }) {
                        foundDevices.add(device)
                        // 通知监听器设备已找到
                        listeners.forEach { it.onDeviceFound(device) }
                    }
                }
            }
        }
    }

    // 蓝牙监听接口（供UI层监听设备和状态变化）
    interface BluetoothListener {
        // 状态变化回调（传入新状态）
        fun onStateChanged(state: State)
        // 设备发现回调（传入发现的设备）
        fun onDeviceFound(device: BluetoothDevice)
    }
    /**
     * Guarded by its own lock in addListener and removeListener.
     */
    private val listeners = mutableListOf<BluetoothListener>()

    // Parse ASCII SN from manufacturer-specific payload
    private fun extractSnFromMfg(payload: ByteArray?): String? {
        // Null or empty payloads give null at once, as does a payload with no printable byte (see
        // the blank check below).
        if (payload == null || payload.isEmpty()) return null
        val ascii = StringBuilder()
        for (b in payload) {
            val v = b.toInt() and 0xFF
            // Keeps only printable ASCII 0x20 to 0x7E. Other bytes are dropped, not turned into
            // separators, so printable runs on both sides of a dropped byte join into one string.
            if (v in 0x20..0x7E) ascii.append(v.toChar())
        }
        val s = ascii.toString()
        if (s.isBlank()) return null
        // Find the longest alphanumeric sequence as SN candidate
        val regex = Regex("[A-Z0-9]{10,}")
        val matches = regex.findAll(s).toList()
        if (matches.isEmpty()) return null
        // Heuristic: choose the longest match
        var best = matches[0]
        for (m in matches.drop(1)) {
            // Strict comparison keeps the earlier match on a tie. For
            // "ab-ABCDEFGHIJ12-0123456789XYZ" the matches have lengths 12 and 13, so
            // "0123456789XYZ" is returned.
            if (best.value.length < m.value.length) best = m
        }
        return best.value
    }

    // ==================== 权限与状态管理 ====================
    /**
     * 获取缺失的蓝牙权限列表（按API版本动态适配）
     * @return 缺失权限数组（无缺失返回空数组）
     */
    fun getMissingPermissions(): Array<String> {
        // Returned empty when everything is granted, so callers can test isEmpty before
        // requesting.
        val missingPermissions = mutableListOf<String>()
        // 检测扫描权限（API 31+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From API 31 only the scan and connect runtime permissions are checked; the branch
            // below checks the older set, including fine location.
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.BLUETOOTH_SCAN
                )
            ) {
                missingPermissions.add(Manifest.permission.BLUETOOTH_SCAN)
            }
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            ) {
                missingPermissions.add(Manifest.permission.BLUETOOTH_CONNECT)
            }
        } else {
            // API < 31旧版权限
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.BLUETOOTH
                )
            ) {
                missingPermissions.add(Manifest.permission.BLUETOOTH)
            }
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.BLUETOOTH_ADMIN
                )
            ) {
                missingPermissions.add(Manifest.permission.BLUETOOTH_ADMIN)
            }
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                missingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
        return missingPermissions.toTypedArray()
    }

    /**
     * 检查蓝牙适配器开关状态
     * @return 蓝牙是否开启（未授权CONNECT权限则返回false）
     */
    fun isBluetoothEnabled(): Boolean {
        // Returns false both when there is no adapter and when reading the state throws
        // SecurityException.
        return try {
            bluetoothAdapter?.isEnabled ?: false
        } catch (e: SecurityException) {
            LogUtils.e(TAG, "检查蓝牙开关状态失败: ${e.message}")
            false
        }
    }

    // ==================== 设备扫描核心逻辑 ====================
    /**
     * 开始BLE扫描（协程封装，自动超时停止）
     */
    suspend fun startBleScan() {
        // 1. 重置旧数据（清空已发现设备和扫描状态）
        foundDevices.clear()
        // Only the found list, the MAC set and the bind key are reset. The SN and hex caches keep
        // their entries across scans, so bindConnectedDeviceIfReady can still use an SN seen in an
        // earlier scan.
        bleMacAddress.clear()
        // Clearing the key lets the first advertisement of the new scan start a bind again, even
        // for the same address, SN and user.
        scanBindKey.set(null)

        // 2. 启动扫描（检查蓝牙可用性）
        val bleScanner = bluetoothAdapter?.bluetoothLeScanner ?: return
        // Wide scan without filter, rely on manufacturerSpecificData to capture SN
        bleScanner.startScan(scanCallback)

        try {
            // Suspends the caller for 15 s; if the coroutine is cancelled during the wait, finally
            // still stops the scan.
            delay(15000)  // 超时停止，防止无限扫描
        } finally {
            // Stopping also runs bindConnectedDeviceIfReady, so every completed or cancelled scan
            // ends with a bind check.
            stopBleScan()
        }
    }

    /**
     * 停止BLE扫描
     */
    fun stopBleScan() {
        // Does nothing, not even the bind check, when there is no adapter or scanner.
        bluetoothAdapter?.bluetoothLeScanner?.apply {
            stopScan(scanCallback)
            // Errors from the bind check are swallowed so stopping cannot throw to the caller.
            try { bindConnectedDeviceIfReady() } catch (e: Exception) { }
        }
    }

    /**
    * 定向扫描指定设备的 Manufacturer 广播，用于获取 SN（ASCII）。
    * 使用 ScanFilter 精确匹配地址，采用最高频扫描模式。
    */
    fun quickScanForMfg(address: String?) {
        // Returns immediately without scanning; unlike startBleScan it does not suspend and does
        // not clear the found list or the bind key.
        val scanner = bluetoothAdapter?.bluetoothLeScanner ?: return
        if (address.isNullOrBlank()) {
            LogUtils.d("AdvFlow", "[ScanSkip] quickScanForMfg: empty address")
            return
        }
        val filter = ScanFilter.Builder().setDeviceAddress(address).build()
        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY) // 最高频
            .build()
        LogUtils.d("AdvFlow", "[ScanStart] quickScanForMfg addr=$address")
        // Uses the shared scanCallback, so these results also update the SN caches and can add the
        // device to foundDevices.
        scanner.startScan(listOf(filter), settings, scanCallback)
        // 短时扫描，10秒后停止
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
            try {
                scanner.stopScan(scanCallback)
                LogUtils.d("AdvFlow", "[ScanStop] quickScanForMfg addr=$address")
                bindConnectedDeviceIfReady()
            } catch (_: Exception) {}
        }, 10000)
    }

    /**
     * 获取当前扫描到的设备列表（不可变列表，防止外部修改）
     */
    fun getFoundDevices(): List<BluetoothDevice> {
        // Returns a copy, so later scans do not change a list already handed out.
        return foundDevices.toList()
    }

    /**
    * 当 SN 与登录用户就绪后，若已连接，则立即触发 BindEquipment2。
    */
    fun bindConnectedDeviceIfReady() {
        val ble = BleRecorderManagerForBY.getInstance()
        // Checks run in order: connected address, then SN (current, else cached), then user ID;
        // the first missing value logs and returns without a request.
        val addr = ble.bleDevice?.address
        // 先读取当前ble.deviceSN，若为空则尝试使用已解析缓存
        val sn = ble.deviceSN
        val uid = try { PreferencesUtils.getInstance().getUserID() } catch (e: Exception) { "" }
        LogUtils.d("BindEquipment2", "check ready: addr='${addr}', sn='${sn}', userId='${uid}'")
        if (addr.isNullOrBlank()) {
            LogUtils.e("BindEquipment2", "not ready: no connected addr")
            return
        }
        if (sn.isNullOrBlank()) {
            // Only fills the SN when the connection holds none; a non-blank existing deviceSN is
            // never replaced by the cache.
            val cachedSn = getManufacturerAsciiFor(addr)
            if (!cachedSn.isNullOrBlank()) {
                LogUtils.d("BindEquipment2", "use cached SN: addr='${addr}', sn='${cachedSn}'")
                ble.deviceSN = cachedSn
            }
        }
        val finalSn = ble.deviceSN
        if (finalSn.isNullOrBlank()) {
            LogUtils.e("BindEquipment2", "not ready: empty deviceSN for addr='${addr}'")
            return
        }
        if (uid.isNullOrBlank()) {
            LogUtils.e("BindEquipment2", "not ready: empty userId")
            return
        }
        // Unlike the scan callback, this path neither reads nor updates scanBindKey, so it sends a
        // request on each call that passes the checks.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                LogUtils.d("BindEquipment2", "trigger fallback: addr='${addr}', sn='${finalSn}', userId='${uid}'")
                val resp = com.bridebex.aicard.api.ApiManager.api.bindEquipment2(finalSn, uid)
                val code = resp.responseCode
                val msg = resp.responseMsg
                if (resp.isOk()) {
                    LogUtils.d("BindEquipment2", "success code=$code msg=$msg")
                } else {
                    LogUtils.e("BindEquipment2", "fail code=$code msg=$msg")
                    promptAndDisconnect(code, msg)
                }
            } catch (e: Exception) {
                LogUtils.e("BindEquipment2", "error=${e.message}")
            }
        }
    }

    fun getManufacturerAsciiFor(address: String?): String? {
        // A null address, or one never seen with an SN, gives null.
        return address?.let { mfgAsciiByAddr[it] }
    }

    fun getManufacturerHexFor(address: String?): String? {
        return address?.let { mfgHexByAddr[it] }
    }

    // ==================== 连接状态管理 ====================
    /**
     * 判断当前设备是否已连接（用于UI或业务逻辑校验）
     */
    fun isConnected(): Boolean {
        // True only while the state is exactly CONNECTED; CONNECTING and the other states give
        // false.
        return currentState.get() == State.CONNECTED
    }

    // ==================== 监听器管理 ====================
    /**
     * 添加蓝牙事件监听器（线程安全，避免重复添加）
     * @param listener 实现BluetoothListener的监听器
     */
    fun addListener(listener: BluetoothListener) {
        synchronized(listeners) {
            // Membership uses equals, so adding the same listener twice keeps one entry.
            if (listener !in listeners) {
                listeners.add(listener)
            }
        }
    }

    /**
     * 移除蓝牙事件监听器（线程安全）
     * @param listener 要移除的监听器实例
     */
    fun removeListener(listener: BluetoothListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    /**
     * 更新状态并通知监听器（状态变化核心逻辑）
     * @param newState 新设备状态（DISCONNECTED/CONNECTED等）
     * @param device 关联设备（如连接的目标设备）
     */
    private fun updateState(newState: State, device: BluetoothDevice) {
        // 原子更新状态（线程安全）
        currentState.set(newState)

        // 通知所有监听器
        listeners.forEach { listener ->
            listener.onStateChanged(newState)     // 触发状态变化回调
            // Each listener gets the state change first and then the device, in registration
            // order.
            listener.onDeviceFound(device)        // 触发设备发现回调
        }
    }

    // 展示弹窗并在关闭时断开连接；无Activity时直接断开
    private fun promptAndDisconnect(code: Int, msg: String?) {
        // 在主线程构建/显示弹窗
        android.os.Handler(android.os.Looper.getMainLooper()).post {
            // Runs on the main looper because the dialog needs the UI thread; the request
            // coroutine calls this from IO.
            val activity = ActivityUtils.getTopActivity()
            // Without a foreground activity no dialog can be shown, so the device is disconnected
            // directly.
            if (activity == null) {
                LogUtils.e("BindEquipment2", "no activity to show dialog; proceed disconnect. code=$code msg=$msg")
                try {
                    BleRecorderManagerForBY.getInstance().disconnect()
                } catch (ex: Exception) {
                    LogUtils.e("BindEquipment2", "disconnect failed: ${ex.message}")
                }
                return@post
            }
            try {
                // Both dialog actions disconnect the device; only the login action then opens the
                // login screen.
                DeviceBindErrorHelper.show(
                    context = activity,
                    code = code,
                    sn = BleRecorderManagerForBY.getInstance().deviceSN,
                    onChangeDevice = {
                        try {
                            BleRecorderManagerForBY.getInstance().disconnect()
                        } catch (ex: Exception) {
                            LogUtils.e("BindEquipment2", "disconnect failed: ${ex.message}")
                        }
                    },
                    onChangeLogin = {
                        try {
                            BleRecorderManagerForBY.getInstance().disconnect()
                        } catch (ex: Exception) {
                            LogUtils.e("BindEquipment2", "disconnect failed: ${ex.message}")
                        }
                        DeviceBindErrorHelper.navigateToLogin(activity)
                    }
                )
            } catch (e: Exception) {
                // 任意异常导致无法显示弹窗时，至少完成断开连接以阻止业务
                LogUtils.e("BindEquipment2", "show dialog failed: ${e.message}; proceed disconnect")
                // If showing the dialog throws, the device is still disconnected so it does not
                // stay connected after a rejected bind.
                try {
                    BleRecorderManagerForBY.getInstance().disconnect()
                } catch (ex: Exception) {
                    LogUtils.e("BindEquipment2", "disconnect failed: ${ex.message}")
                }
            }
        }
    }
}
