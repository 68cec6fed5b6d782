package com.bridebex.aicard.utils;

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

import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.Channel;

/**
 * Driver of the "Chime Note" card (DeviceType.CHIME_NOTE, the old protocol).
 *
 * <pre>
 * PROTOCOL (a device answering this driver must do exactly this)
 * GATT: BleGattProfile.CHIME_NOTE (service 6f0e1000-0000-4e0e-b0e0-43484e4f5445; WRITE ...1001,
 *   RESPONSE ...1002, REAL_TIME_DATA ...1003, OFFLINE_DATA ...1004, each NOTIFY with CCCD 0x2902).
 *   Connection steps and frames as in BleFrameLink:
 *   app -> device  E0 0E | 01 | cmd | len | payload | crcLo crcHi
 *   device -> app  0E E0 | 01 | cmd | len | content | crcLo crcHi   (one frame per RESPONSE notification)
 *   CRC-16/ARC (poly 0xA001 reflected, init 0) over all bytes before the CRC, low byte first.
 *   Numbers big-endian. NAME = 14 bytes UTF-8, 0x00-padded (the card names files yyyyMMddHHmmss).
 *   STATUS 0x00 = ok; any other status byte = failure.
 *
 * cmd  app payload                 device reply content (on RESPONSE)
 * 0x01 -                           serial number, UTF-8 (1..32 bytes). Sent by the app right after connecting.
 * 0x05 -                           12 bytes: total capacity u32 (MB) | free capacity u32 (MB) |
 *                                  battery % u8 | firmware version a u8, b u8, c u8 ("a.b.c")
 * 0x06 -  (start recording)        16 bytes: STATUS | NAME | type u8 (0 call, 1 note); or 1 byte STATUS on failure
 * 0x07 -  (stop recording)         21 bytes: STATUS | NAME | size u32 (bytes) | type u8 | needSync u8 (1 = yes);
 *                                  or 1 byte STATUS on failure
 * 0x10 [0x00] pause | [0x01] resume 17 bytes: STATUS | NAME | type u8 | state u8 (0x00 paused, 0x01 recording);
 *                                  or 1 byte STATUS on failure
 * 0x0A -  (file list)              one or more frames of 20-byte entries 0x00 | NAME | size u32 | type u8;
 *                                  a status byte 0x01 or 0x02 after the last entry ends the list (it may come
 *                                  in its own frame; an empty list is just [0x01]). At most 12 entries a frame.
 * 0x0B NAME | offset u32 (0)       [0x00 | size u32]: the file follows as raw bytes on OFFLINE_DATA, any chunking,
 *      (get file data)             exactly size bytes in order; then [0x02] = all sent. [0x01] = cannot send.
 * 0x0D NAME (delete file)          [STATUS]
 *
 * AUDIO: while recording, the card notifies the live audio on REAL_TIME_DATA; a file fetched with 0x0B
 *   is the same kind of stream. Both are ASC-coded mono frames: each frame is N+1 little-endian 16-bit
 *   words, N = com.actions.asc.jni.ASCDecoder.init(6); word 0 is the frame head (accepted by
 *   ASCDecoder.readHead), words 1..N are decoded by ASCDecoder.decode(words, N, 6) into 16 kHz s16le PCM.
 *   Frames may be split across notifications. The app stores the downloaded file as WAV (16 kHz mono).
 *   With the stand-in decoder of stubs/java (no native library here): head word 0xA5C3, N = 160, and
 *   the N words are the PCM samples themselves (10 ms a frame, 322 bytes).
 * </pre>
 */
public class BleRecorderManager extends BleFrameLink {

    private static volatile BleRecorderManager instance;

    public static BleRecorderManager getInstance() {
        if (instance == null) {
            synchronized (BleRecorderManager.class) {
                if (instance == null) instance = new BleRecorderManager();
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

        public FileInfo(String fileName, long fileSize, int type) {
            this.fileName = fileName;
            this.fileSize = fileSize;
            this.type = type;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof FileInfo)) return false;
            FileInfo other = (FileInfo) o;
            return fileName.equals(other.fileName) && fileSize == other.fileSize && type == other.type;
        }

        @Override
        public int hashCode() {
            return Objects.hash(fileName, fileSize, type);
        }

        @Override
        public String toString() {
            return "FileInfo(fileName=" + fileName + ", fileSize=" + fileSize + ", type=" + type + ")";
        }
    }

    public static class DeviceInfo {
        public final long totalCapacity;
        public final long remainingCapacity;
        public final int batteryLevel;
        public final String version;

        public DeviceInfo(long totalCapacity, long remainingCapacity, int batteryLevel, String version) {
            this.totalCapacity = totalCapacity;
            this.remainingCapacity = remainingCapacity;
            this.batteryLevel = batteryLevel;
            this.version = version;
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

    // Download state, shared with StreamingTranscodeTask and WavSaveTask
    private AudioFileBean currentBean;
    private FileOutputStream pcmOutputStream;
    private Channel<byte[]> decodeChannel;
    private Job decodeJob;
    private String pcmFilePath;
    private long bytesReceived;
    private long currentFileSize;

    private BleRecorderManager() {
        super(MyApplication.getCONTEXT(), BleGattProfile.CHIME_NOTE, "BleRecorderManager");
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

    public int getDowningFile() {
        return isDowningFile;
    }

    public void setDowningFile(int state) {
        isDowningFile = state;
    }

    public FileOutputStream getPcmOutputStream() {
        return pcmOutputStream;
    }

    public void setPcmOutputStream(FileOutputStream stream) {
        pcmOutputStream = stream;
    }

    public Channel<byte[]> getDecodeChannel() {
        return decodeChannel;
    }

    public void setDecodeChannel(Channel<byte[]> channel) {
        decodeChannel = channel;
    }

    public Job getDecodeJob() {
        return decodeJob;
    }

    public void setDecodeJob(Job job) {
        decodeJob = job;
    }

    public String getPcmFilePath() {
        return pcmFilePath;
    }

    public long getBytesReceived() {
        return bytesReceived;
    }

    public long getCurrentFileSize() {
        return currentFileSize;
    }

    // ---------------------- commands ----------------------

    public void getDeviceInfo() {
        sendCommand(0x05, new byte[0]);
    }

    public void startRecord() {
        sendCommand(0x06, new byte[0]);
    }

    public void stopRecord() {
        sendCommand(0x07, new byte[0]);
    }

    public void pauseRecord() {
        sendCommand(0x10, new byte[]{0x00});
    }

    public void resumeRecord() {
        sendCommand(0x10, new byte[]{0x01});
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
        sendCommand(0x01, new byte[0]);
    }

    @Override
    protected void onLinkClosed() {
        isPause = false;
        if ((decodeChannel != null && bytesReceived < currentFileSize)
                || (decodeChannel == null && isDowningFile == 1)) {
            cancelTransfer();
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
        if (content.length == 0) {
            onLinkError("empty reply, cmd " + cmd);
            return;
        }
        boolean ok = content[0] == 0x00;
        switch (cmd) {
            case 0x01:
                deviceSN = new String(content, StandardCharsets.UTF_8).trim();
                if (listener != null) listener.onGetDeviceSerialNumber(deviceSN);
                break;
            case 0x05:
                if (content.length < 12) {
                    onLinkError("device info too short");
                } else if (listener != null) {
                    listener.onGetDeviceInfo(new DeviceInfo(readU32(content, 0), readU32(content, 4), content[8] & 0xFF,
                            (content[9] & 0xFF) + "." + (content[10] & 0xFF) + "." + (content[11] & 0xFF)));
                }
                break;
            case 0x06:
                if (!ok || content.length < 16) {
                    onLinkError("开启录音失败");
                } else {
                    isPause = false;
                    if (listener != null) listener.onRecordStartSuccess(readName(content, 1, 14), content[15] & 0xFF);
                }
                break;
            case 0x07:
                if (!ok || content.length < 21) {
                    onLinkError("停止录音失败");
                } else {
                    isPause = false;
                    if (listener != null) {
                        listener.onRecordStopSuccess(readName(content, 1, 14), readU32(content, 15),
                                content[19] & 0xFF, content[20] == 0x01);
                    }
                }
                break;
            case 0x10:
                if (!ok || content.length < 17) {
                    onLinkError("暂停/继续录音失败");
                } else if (listener != null) {
                    String name = readName(content, 1, 14);
                    if (content[16] == 0x00) {
                        listener.onRecordPauseSuccess(name, content[15] & 0xFF);
                    } else {
                        listener.onRecordResumeSuccess(name, content[15] & 0xFF);
                    }
                }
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
                if (ok) listener.onDeleteFileSuccess(name);
                else listener.onDeleteFileError(name, "删除文件失败");
                break;
            }
            default:
                onLinkError("unknown cmd " + cmd);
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
            if (status != 0x00 || content.length - index < 20) {
                onLinkError("解析文件列表失败");
                return;
            }
            fileList.add(new FileInfo(readName(content, index + 1, 14), readU32(content, index + 15),
                    content[index + 19] & 0xFF));
            index += 20;
        }
    }

    // ---------------------- file download ----------------------

    private void onFileDataReply(byte[] content) {
        int status = content[0] & 0xFF;
        if (status == 0x00 && content.length == 5 && currentBean != null) {
            currentFileSize = readU32(content, 1);
            bytesReceived = 0;
            File pcm = new File(context.getExternalFilesDir(null), currentBean.getDisplayName() + ".pcm");
            try {
                pcmFilePath = pcm.getAbsolutePath();
                pcmOutputStream = new FileOutputStream(pcm);
            } catch (IOException e) {
                cancelTransfer();
                onLinkError("创建文件失败：" + e.getMessage());
                return;
            }
            BleTransferJobs.startStreamingDecode(this);
            if (listener != null) listener.onGetFileDataSuccess(pcm);
        } else if (status == 0x02 && decodeChannel != null) {
            if (bytesReceived == currentFileSize) {
                isDowningFile = 2;
                BleTransferJobs.closeDecoder(decodeChannel);
            } else {
                String message = "文件数据不完整：" + bytesReceived + "/" + currentFileSize;
                cancelTransfer();
                onLinkError(message);
            }
        } else {
            cancelTransfer();
            onLinkError("获取文件数据失败");
        }
    }

    @Override
    protected void onOfflineData(byte[] data) {
        Channel<byte[]> channel = decodeChannel;
        if (channel == null) {
            onLinkError("未初始化文件输出流，无法接收数据");
            return;
        }
        bytesReceived += data.length;
        if (bytesReceived > currentFileSize) {
            cancelTransfer();
            onLinkError("接收到的数据超过预期大小");
            return;
        }
        BleTransferJobs.sendToDecoder(channel, data);
        if (listener != null) {
            listener.onProgress(bytesReceived, currentFileSize, (int) (bytesReceived * 100 / Math.max(currentFileSize, 1)));
        }
    }

    /** Wraps the decoded PCM (16 kHz mono) as WAV, then stores it through WavSaveTask. */
    public void startPcmToWavAndSave(String pcmPath, String wavPath) {
        AudioFileBean bean = currentBean;
        new PCMToWAVConverter().convertAsync(pcmPath, wavPath, 16000, 1, new PCMToWAVConverter.ConversionListener() {
            @Override
            public void onSuccess(String path) {
                new File(pcmPath).delete();
                BleTransferJobs.saveWav(path, bean, BleRecorderManager.this, FileUtils.getFileMD5ToString(path));
            }

            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onError(Exception error) {
                isDowningFile = 0;
                resetTransferState();
                onLinkError("转码失败：" + error.getMessage());
            }
        });
    }

    /** Stops a download part way: the decoder ends without a WAV, the partial PCM is removed. */
    private void cancelTransfer() {
        String pcm = pcmFilePath;
        if (decodeChannel != null) BleTransferJobs.closeDecoder(decodeChannel);
        resetTransferState();
        isDowningFile = 0;
        if (pcm != null) new File(pcm).delete();
    }

    public void resetTransferState() {
        try {
            if (pcmOutputStream != null) pcmOutputStream.close();
        } catch (IOException e) {
            LogUtils.e(tag, "关闭文件流失败：" + e.getMessage());
        }
        pcmOutputStream = null;
        decodeChannel = null;
        decodeJob = null;
        pcmFilePath = null;
        bytesReceived = 0;
        currentFileSize = 0;
        currentBean = null;
    }
}
