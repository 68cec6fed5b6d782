/*
 * Gives BleRecorderManager.BleListener a base whose every callback shown here does nothing. A
 * caller can subclass it and override only the events it cares about. Callbacks that are not
 * overridden are dropped silently, with no logging or default handling.
 */
package com.bridebex.aicard.utils

import java.io.File

/**
 * BLE 录音机回调监听器
 */
open class BleListenerImpl : BleRecorderManager.BleListener {
    /**
     * A subclass that does not override the connection callbacks gets no signal when the link
     * comes up or drops.
     */
    override fun onConnected() {
        // 空实现
    }

    override fun onDisconnected() {
        // 空实现
    }

    override fun onBindSuccess() {
        // 空实现
    }

    override fun onUnbindSuccess() {
        // 空实现
    }

    override fun onGetBindInfo(isBound: Boolean, bindInfo: String) {
        // 空实现
    }

    override fun onGetDeviceSerialNumber(serialNumber: String) {
        // 空实现
    }

    override fun onGetDeviceInfo(info: BleRecorderManager.DeviceInfo) {
        // 空实现
    }

    override fun onVoiceControlStatusChanged(status: Int) {
        // 空实现
    }

    override fun onRestoreFactorySuccess() {
        // 空实现
    }

    override fun onFormatDeviceSuccess() {
        // 空实现
    }

    override fun onSetTimeSuccess() {
        // 空实现
    }

    override fun onGetRecordInfo(info: BleRecorderManager.RecordInfo) {
        // 空实现
    }

    override fun onRecordStartSuccess(fileName: String, type: Int) {
        // 空实现
    }

    override fun onRecordPauseSuccess(fileName: String, type: Int) {
        // 空实现
    }

    override fun onRecordResumeSuccess(fileName: String, type: Int) {
        // 空实现
    }

    override fun onRecordStopSuccess(fileName: String, fileSize: Long, type: Int, needSync: Boolean) {
        // 空实现
    }

    /**
     * By default the incoming byte arrays are discarded, so nothing is buffered for a later
     * listener.
     */
    override fun onRecordData(bytes: ByteArray) {
        // 空实现
    }

    /**
     * The received File is passed through untouched. A subclass that overrides this decides what
     * happens to it.
     */
    override fun onFileDataTransferComplete(string: String, file: File) {
        // 空实现
    }

    override fun onDeleteFileError(fileName: String, errorMessage: String) {
        // 空实现
    }

    override fun onGetFileList(files: List<BleRecorderManager.FileInfo>, isEnd: Boolean) {
        // 空实现
    }

    override fun onDeleteFileSuccess(fileName: String) {
        // 空实现
    }

    override fun onGetFileDataSuccess(totalSize: File) {
        // 空实现
    }

    override fun onStopGetFileSuccess() {
        // 空实现
    }

    override fun onSetSegmentRecordTimeSuccess() {
        // 空实现
    }

    override fun onSetNoiseReductionSuccess() {
        // 空实现
    }

    override fun onSetVoiceControlSuccess() {
        // 空实现
    }

    override fun onSetIndicatorSuccess() {
        // 空实现
    }

    override fun onSetScreenBacklightSuccess() {
        // 空实现
    }

    override fun onSetUsbSupportSuccess() {
        // 空实现
    }

    override fun onSetPhoneTypeSuccess() {
        // 空实现
    }

    /**
     * Transfer progress is dropped unless overridden.
     */
    override fun onProgress(receive: Long, total: Long, progress: Int) {
        // 空实现
    }

    /**
     * By default errors vanish without a trace. Override this callback to surface them.
     */
    override fun onError(message: String) {
        // 空实现
    }

    override fun onDeviceStatusChanged(status: BleRecorderManager.DeviceStatusChange) {
        // 空实现
    }
}
