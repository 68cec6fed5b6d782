package com.bridebex.aicard.utils;

import com.actions.asc.jni.ASCDecoderUtil;
import com.actions.asc.jni.TranscodingListener;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bridebex.aicard.MyApplication;
import com.bridebex.aicard.entity.AudioFileBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Driver of the "CHIME_..." cards (DeviceType.CHIME_, the new protocol). The serial number is not
 * asked for: it comes from the advertising data (BluetoothUtils sets it with setDeviceSN).
 *
 * <pre>
 * PROTOCOL (a device answering this driver must do exactly this)
 * GATT: BleGattProfile.CHIME_BY (service 6f0e1000-0000-4e0e-b0e0-4348494d455f; WRITE ...1001,
 *   RESPONSE ...1002, REAL_TIME_DATA ...1003, OFFLINE_DATA ...1004, each NOTIFY with CCCD 0x2902).
 *   Connection steps and frames as in BleFrameLink, with version byte 0x02:
 *   app -> device  E0 0E | 02 | cmd | len | payload | crcLo crcHi
 *   device -> app  0E E0 | 02 | cmd | len | content | crcLo crcHi   (one frame per RESPONSE notification)
 *   CRC-16/ARC (poly 0xA001 reflected, init 0) over all bytes before the CRC, low byte first.
 *   Numbers big-endian. NAME = 14 bytes UTF-8, 0x00-padded (yyyyMMddHHmmss). STATUS 0x00 = ok.
 *
 * cmd  app payload                 device reply content (on RESPONSE)
 * 0x20 REALTIME [sub] or [sub,arg]:
 *        [0x00]       start        [0x00 | STATUS | NAME | type u8]                (17 bytes)
 *        [0x02]       stop         [0x02 | STATUS | NAME | size u32 | type u8]     (21 bytes)
 *        [0x03, 0x00] resume       [0x03 | STATUS | NAME | type u8]                (17 bytes)
 *        (no app command)          [0x01 | STATUS | NAME | type u8] the device paused itself (a push)
 *        a failed sub-command answers [sub | STATUS] with STATUS != 0.
 * 0x21 -  (battery)                [battery % u8]
 * 0x22 -  (capacity)               [total u32 (MB) | free u32 (MB)]
 * 0x23 -  (firmware version)       UTF-8 text, e.g. "1.0.3"
 * 0x0A -  (file list)              one or more frames of 24-byte entries
 *                                  0x00 | NAME | size u32 | type u8 (0 call, 1 note) | duration u32 (seconds);
 *                                  a status byte 0x01 or 0x02 after the last entry ends the list (it may come in
 *                                  its own frame; an empty list is just [0x01]). At most 10 entries a frame.
 * 0x0B NAME | offset u32 (0)       [0x00 | size u32 | format u8]: the file follows as raw bytes on OFFLINE_DATA,
 *      (get file data)             any chunking, exactly size bytes; then [0x02] = all sent. [0x01] = cannot send.
 *                                  format 0x00: the bytes are a whole WAV file (RIFF, PCM s16le 16 kHz mono),
 *                                  kept as is. format 0x01 ("kend"): an ASC frame stream like the live audio,
 *                                  decoded by the app to PCM and wrapped as WAV.
 * 0x0D NAME (delete file)          [STATUS]
 *
 * AUDIO: between REALTIME start and stop the card notifies the live audio on REAL_TIME_DATA: ASC-coded
 *   mono frames of N+1 little-endian 16-bit words, N = com.actions.asc.jni.ASCDecoder.init(6); word 0 is
 *   the frame head (accepted by ASCDecoder.readHead), words 1..N decode with ASCDecoder.decode(words, N, 6)
 *   to 16 kHz s16le PCM. Frames may be split across notifications.
 *   With the stand-in decoder of stubs/java (no native library here): head word 0xA5C3, N = 160, and
 *   the N words are the PCM samples themselves (10 ms a frame, 322 bytes).
 * </pre>
 */
public class BleRecorderManagerForBY extends BleFrameLink {

    private static volatile BleRecorderManagerForBY instance;

    public static BleRecorderManagerForBY getInstance() {
        if (instance == null) {
            synchronized (BleRecorderManagerForBY.class) {
                if (instance == null) instance = new BleRecorderManagerForBY();
            }
        }
        return instance;
    }

    public interface BleListener {
        void onConnected();
        void onDisconnected();
        void onBindSuccess();
        void onUnbindSuccess();
        void onGetBindInfo(boolean isBound, String bindInfo);
        void onGetDeviceSerialNumber(String serialNumber);
        void onGetDeviceInfo(DeviceInfo info);
        void onVoiceControlStatusChanged(int status);
        void onRestoreFactorySuccess();
        void onFormatDeviceSuccess();
        void onSetTimeSuccess();
        void onGetRecordInfo(RecordInfo info);
        void onRecordStartSuccess(String fileName, int type);
        void onRecordPauseSuccess(String fileName, int type);
        void onRecordResumeSuccess(String fileName, int type);
        void onRecordStopSuccess(String fileName, long fileSize, int type, boolean needSync);
        void onRecordData(byte[] bytes);
        void onFileDataTransferComplete(String filePath, File file);
        void onDeleteFileError(String fileName, String errorMessage);
        void onGetFileList(List<FileInfo> files, boolean isEnd);
        void onDeleteFileSuccess(String fileName);
        void onGetFileDataSuccess(File file);
        void onStopGetFileSuccess();
        void onSetSegmentRecordTimeSuccess();
        void onSetNoiseReductionSuccess();
        void onSetVoiceControlSuccess();
        void onSetIndicatorSuccess();
        void onSetScreenBacklightSuccess();
        void onSetUsbSupportSuccess();
        void onSetPhoneTypeSuccess();
        void onProgress(long receive, long total, int percent);
        void onError(String message);
        void onDeviceStatusChanged(DeviceStatusChange status);
    }

    /** A file on the card; type 0 = call recording, otherwise a note. */
    public static class FileInfo {
        public final String fileName;
        public final long fileSize;
        public final int type;
        public final int durationSeconds;

        public FileInfo(String fileName, long fileSize, int type, int durationSeconds) {
            this.fileName = fileName;
            this.fileSize = fileSize;
            this.type = type;
            this.durationSeconds = durationSeconds;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof FileInfo)) return false;
            FileInfo other = (FileInfo) o;
            return fileName.equals(other.fileName) && fileSize == other.fileSize && type == other.type
                    && durationSeconds == other.durationSeconds;
        }

        @Override
        public int hashCode() {
            return Objects.hash(fileName, fileSize, type, durationSeconds);
        }
    }

    /** What the card last answered to the battery, capacity and version requests. */
    public static class DeviceInfo {
        public final String version;
        public final int batteryLevel;
        public final long totalCapacity;
        public final long remainingCapacity;

        public DeviceInfo(String version, int batteryLevel, long totalCapacity, long remainingCapacity) {
            this.version = version;
            this.batteryLevel = batteryLevel;
            this.totalCapacity = totalCapacity;
            this.remainingCapacity = remainingCapacity;
        }
    }

    /** Listener parameter types the card never sends in this protocol. */
    public static class RecordInfo {
        public String fileName;
        public int status;
    }

    public static class DeviceStatusChange {
        public int usbStatus;
    }

    private BleListener listener;
    private boolean isPause;
    private String deviceSN;
    /** 0 idle, 1 file transfer running, 2 transfer done and the file being decoded and saved. */
    public int isDowningFile = 0;
    private final List<FileInfo> fileList = new ArrayList<>();
    private String pendingDeleteName;
    private String version;
    private int batteryLevel;
    private long totalCapacity;
    private long remainingCapacity;

    private AudioFileBean currentBean;
    private FileOutputStream fileOutputStream;
    private File transferFile;
    private boolean kendFormat;
    private long bytesReceived;
    private long currentFileSize;

    private BleRecorderManagerForBY() {
        super(MyApplication.getCONTEXT(), BleGattProfile.CHIME_BY, "BleRecorderManagerForBY");
    }

    public void setListener(BleListener listener) {
        this.listener = listener;
    }

    public BleListener getListener() {
        return listener;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String sn) {
        deviceSN = sn;
    }

    public int getDowningFile() {
        return isDowningFile;
    }

    public void setDowningFile(int state) {
        isDowningFile = state;
    }

    public DeviceInfo getCurrentDeviceInfo() {
        return new DeviceInfo(version, batteryLevel, totalCapacity, remainingCapacity);
    }

    // ---------------------- commands ----------------------

    public void startRealTimeTranscriptionNewProtocol() {
        sendCommand(0x20, new byte[]{0x00});
    }

    public void stopRealTimeTranscriptionNewProtocol() {
        sendCommand(0x20, new byte[]{0x02});
    }

    public void resumeRecord() {
        sendCommand(0x20, new byte[]{0x03, 0x00});
    }

    public void getBatteryLevelNewProtocol() {
        sendCommand(0x21, new byte[0]);
    }

    public void getCapacityNewProtocol() {
        sendCommand(0x22, new byte[0]);
    }

    public void getFirmwareVersionNewProtocol() {
        sendCommand(0x23, new byte[0]);
    }

    public void getFileList() {
        getFileList_2();
    }

    /** Clears the list gathered so far, then asks for it again. */
    public void getFileList_2() {
        fileList.clear();
        sendCommand(0x0A, new byte[0]);
    }

    public void getFileData(AudioFileBean bean) {
        resetTransferState();
        currentBean = bean;
        isDowningFile = 1;
        sendCommand(0x0B, concat(nameField(bean.getDisplayName(), 14), new byte[4]));
    }

    public void deleteFile(String fileName) {
        pendingDeleteName = fileName;
        sendCommand(0x0D, nameField(fileName, 14));
    }

    // ---------------------- link events ----------------------

    @Override
    protected void onLinkReady() {
        if (listener != null) listener.onConnected();
    }

    @Override
    protected void onLinkClosed() {
        isPause = false;
        if (fileOutputStream != null || isDowningFile == 1) {
            deleteTransferFile();
        }
        if (listener != null) listener.onDisconnected();
    }

    @Override
    protected void onLinkError(String message) {
        LogUtils.e(tag, message);
        if (listener != null) listener.onError(message);
    }

    @Override
    protected void onRealTimeData(byte[] data) {
        if (listener != null) listener.onRecordData(data);
    }

    @Override
    protected void onFrame(int cmd, byte[] content) {
        switch (cmd) {
            case 0x20:
                parseRealtime(content);
                break;
            case 0x21:
                if (content.length < 1) break;
                batteryLevel = content[0] & 0xFF;
                if (listener != null) listener.onGetDeviceInfo(getCurrentDeviceInfo());
                break;
            case 0x22:
                if (content.length < 8) break;
                totalCapacity = readU32(content, 0);
                remainingCapacity = readU32(content, 4);
                if (listener != null) listener.onGetDeviceInfo(getCurrentDeviceInfo());
                break;
            case 0x23:
                version = new String(content, StandardCharsets.UTF_8).trim();
                if (listener != null) listener.onGetDeviceInfo(getCurrentDeviceInfo());
                break;
            case 0x0A:
                parseFileList(content);
                break;
            case 0x0B:
                onFileDataReply(content);
                break;
            case 0x0D: {
                String name = pendingDeleteName != null ? pendingDeleteName : "";
                pendingDeleteName = null;
                if (listener == null) break;
                if (content.length > 0 && content[0] == 0x00) listener.onDeleteFileSuccess(name);
                else listener.onDeleteFileError(name, "删除文件失败");
                break;
            }
            default:
                onLinkError("unknown cmd " + cmd);
        }
    }

    private void parseRealtime(byte[] content) {
        if (content.length < 2 || content[1] != 0x00) {
            onLinkError("REALTIME cmd=" + (content.length > 0 ? content[0] : -1) + " failed");
            return;
        }
        int sub = content[0];
        int needed = sub == 0x02 ? 21 : 17;
        if (content.length < needed) {
            onLinkError("REALTIME reply too short");
            return;
        }
        String name = readName(content, 2, 14);
        if (listener == null) return;
        switch (sub) {
            case 0x00:
                isPause = false;
                listener.onRecordStartSuccess(name, content[16] & 0xFF);
                break;
            case 0x01:
                isPause = true;
                listener.onRecordPauseSuccess(name, content[16] & 0xFF);
                break;
            case 0x02:
                isPause = false;
                listener.onRecordStopSuccess(name, readU32(content, 16), content[20] & 0xFF, false);
                break;
            case 0x03:
                isPause = false;
                listener.onRecordResumeSuccess(name, content[16] & 0xFF);
                break;
            default:
                onLinkError("REALTIME unknown sub " + sub);
        }
    }

    private void parseFileList(byte[] content) {
        int index = 0;
        while (index < content.length) {
            int status = content[index] & 0xFF;
            if (status == 0x01 || status == 0x02) {
                if (listener != null) listener.onGetFileList(new ArrayList<>(fileList), true);
                fileList.clear();
                return;
            }
            if (status != 0x00 || content.length - index < 24) {
                onLinkError("解析文件列表失败");
                return;
            }
            fileList.add(new FileInfo(readName(content, index + 1, 14), readU32(content, index + 15),
                    content[index + 19] & 0xFF, (int) readU32(content, index + 20)));
            index += 24;
        }
    }

    // ---------------------- file download ----------------------

    private void onFileDataReply(byte[] content) {
        int status = content.length > 0 ? content[0] & 0xFF : -1;
        if (status == 0x00 && content.length == 6 && currentBean != null) {
            currentFileSize = readU32(content, 1);
            bytesReceived = 0;
            kendFormat = content[5] == 0x01;
            transferFile = new File(context.getExternalFilesDir(null),
                    currentBean.getDisplayName() + (kendFormat ? ".kend" : ".wav"));
            try {
                fileOutputStream = new FileOutputStream(transferFile);
            } catch (IOException e) {
                deleteTransferFile();
                onLinkError("创建文件失败：" + e.getMessage());
                return;
            }
            if (listener != null) listener.onGetFileDataSuccess(transferFile);
        } else if (status == 0x02 && fileOutputStream != null) {
            closeTransferStream();
            if (bytesReceived != currentFileSize) {
                deleteTransferFile();
                onLinkError("文件数据不完整：" + bytesReceived + "/" + currentFileSize);
                return;
            }
            isDowningFile = 2;
            AudioFileBean bean = currentBean;
            String path = transferFile.getAbsolutePath();
            if (kendFormat) {
                decodeKend(path, bean);
            } else {
                BleTransferJobs.saveByFile(this, path, bean, FileUtils.getFileMD5ToString(path), false);
            }
        } else {
            deleteTransferFile();
            onLinkError("获取文件数据失败");
        }
    }

    @Override
    protected void onOfflineData(byte[] data) {
        if (fileOutputStream == null) {
            onLinkError("未初始化文件输出流，无法接收数据");
            return;
        }
        try {
            fileOutputStream.write(data);
        } catch (IOException e) {
            deleteTransferFile();
            onLinkError("写入文件时出错：" + e.getMessage());
            return;
        }
        bytesReceived += data.length;
        if (listener != null) {
            listener.onProgress(bytesReceived, currentFileSize, (int) (bytesReceived * 100 / Math.max(currentFileSize, 1)));
        }
    }

    /** A "kend" file: ASC frames with heads, decoded to PCM, wrapped as WAV (16 kHz mono), then saved. */
    private void decodeKend(String kendPath, AudioFileBean bean) {
        String pcmPath = kendPath.replace(".kend", ".pcm");
        String wavPath = kendPath.replace(".kend", ".wav");
        ASCDecoderUtil.INSTANCE.transcodingAudio(kendPath, pcmPath, 1, true, new TranscodingListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(Exception error) {
                isDowningFile = 0;
                onLinkError("转码失败：" + error.getMessage());
            }

            @Override
            public void onSuccess() {
                new PCMToWAVConverter().convertAsync(pcmPath, wavPath, 16000, 1, new PCMToWAVConverter.ConversionListener() {
                    @Override
                    public void onSuccess(String path) {
                        new File(kendPath).delete();
                        new File(pcmPath).delete();
                        BleTransferJobs.saveByFile(BleRecorderManagerForBY.this, path, bean,
                                FileUtils.getFileMD5ToString(path), true);
                    }

                    @Override
                    public void onProgress(int percent) {
                    }

                    @Override
                    public void onError(Exception error) {
                        isDowningFile = 0;
                        onLinkError("转码失败：" + error.getMessage());
                    }
                });
            }
        });
    }

    private void closeTransferStream() {
        try {
            if (fileOutputStream != null) fileOutputStream.close();
        } catch (IOException e) {
            LogUtils.e(tag, "关闭文件流失败：" + e.getMessage());
        }
        fileOutputStream = null;
    }

    private void deleteTransferFile() {
        File file = transferFile;
        resetTransferState();
        isDowningFile = 0;
        if (file != null) file.delete();
    }

    private void resetTransferState() {
        closeTransferStream();
        transferFile = null;
        bytesReceived = 0;
        currentFileSize = 0;
        currentBean = null;
    }
}
