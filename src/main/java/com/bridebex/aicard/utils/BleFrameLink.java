/*
 * Keeps one GATT connection to a recorder card and turns it into checked command replies plus two
 * raw byte streams, which it hands to a subclass through its abstract callbacks. connect starts
 * the GATT client, and the callback object then drives service discovery. After a short delay on
 * the main looper, it queues one descriptor write per notify characteristic, then sets connected
 * and calls onLinkReady. sendCommand builds a CRC-terminated frame and queues writeFrame on the
 * same operation queue as the descriptor writes, and the GATT write callbacks release that queue.
 * Notifications are routed by characteristic UUID: RESPONSE bytes pass through parseFrame to
 * onFrame, and the other two go straight to the subclass. bluetoothGatt, bleDevice and connected
 * are shared between public calls and GATT callbacks, and disconnect resets all three and clears
 * the queue.
 */
package com.bridebex.aicard.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.LogUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * GATT link and frame layer shared by BleRecorderManager and BleRecorderManagerForBY: the same
 * connection steps and the same framing as BleRecorderManagerForHev.
 * <p>
 * Connect: connectGatt(autoConnect=false, TRANSPORT_LE), discoverServices on STATE_CONNECTED,
 * 200 ms later the CCCD of RESPONSE, REAL_TIME_DATA and OFFLINE_DATA is written with
 * ENABLE_NOTIFICATION_VALUE (setCharacteristicNotification after each successful descriptor write),
 * then the link counts as connected. Writes go one at a time through BleOperationQueue, the next one
 * after onCharacteristicWrite / onDescriptorWrite (5 s timeout each).
 * <p>
 * App to device, written to WRITE: E0 0E | version | cmd | len | payload[len] | crcLo | crcHi.
 * Device to app, one frame per RESPONSE notification: 0E E0 | version | cmd | len | content[len] |
 * crcLo | crcHi. The CRC is CRC-16/ARC (reflected polynomial 0xA001, init 0x0000, no final xor) over
 * every byte before it, low byte first. A frame whose head, version, length (7 + len) or CRC is wrong
 * is reported through onLinkError and dropped. Multi-byte numbers are big-endian; names are UTF-8
 * padded with 0x00 to their field width.
 */
public abstract class BleFrameLink {

    /**
     * The device head is the app head reversed, so parseFrame rejects an app frame that comes back
     * on RESPONSE.
     */
    private static final byte[] APP_HEAD = {(byte) 0xE0, 0x0E};
    private static final byte[] DEVICE_HEAD = {0x0E, (byte) 0xE0};

    protected final Context context;
    private final BleGattProfile profile;
    protected final String tag;
    /**
     * Every task queued here ends by calling onOperationCompleted, either directly when no GATT
     * callback will arrive or through onCharacteristicWrite / onDescriptorWrite; a task that does
     * neither holds back the next one.
     */
    private final BleOperationQueue bleOperationQueue = new BleOperationQueue();
    private BluetoothGatt bluetoothGatt;
    private BluetoothDevice bleDevice;
    /**
     * Becomes true only after the notification writes are queued, not on STATE_CONNECTED;
     * sendCommand refuses to send while it is false.
     */
    private boolean connected;

    protected BleFrameLink(Context context, BleGattProfile profile, String tag) {
        // The application context is kept, so this long-lived link does not hold on to the
        // caller's context.
        this.context = context.getApplicationContext();
        this.profile = profile;
        this.tag = tag;
    }

    /** All three notifications are on; commands may be sent. */
    protected abstract void onLinkReady();

    protected abstract void onLinkClosed();

    protected abstract void onLinkError(String message);

    /** One checked RESPONSE frame. */
    protected abstract void onFrame(int cmd, byte[] content);

    protected abstract void onRealTimeData(byte[] data);

    protected abstract void onOfflineData(byte[] data);

    @SuppressLint("MissingPermission")
    public void connect(BluetoothDevice device) {
        // A second connect is refused only once the link is ready; while still connecting, the
        // earlier GATT client is torn down and replaced.
        if (connected) {
            onLinkError("already connected");
            return;
        }
        // The previous client is closed so that two GATT clients never feed the same callback
        // object.
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
        }
        bleDevice = device;
        // autoConnect false makes a direct connection attempt, and TRANSPORT_LE forces LE on
        // dual-mode devices.
        bluetoothGatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    @SuppressLint("MissingPermission")
    public void disconnect() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
        }
        bluetoothGatt = null;
        bleDevice = null;
        connected = false;
        // Clearing the queue drops pending frames so that a later connection does not write them.
        bleOperationQueue.clear();
        onLinkClosed();
    }

    public boolean isConnected() {
        return connected;
    }

    public BluetoothDevice getBleDevice() {
        return bleDevice;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @SuppressLint("MissingPermission")
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Any non-success status ends the link with an error before newState is looked at.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                onLinkError("GATT status " + status);
                disconnect();
            } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                bluetoothGatt = gatt;
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                disconnect();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                onLinkError("service discovery status " + status);
                disconnect();
                return;
            }
            // Runs on the main thread after 200 ms, so enableNotifications and onLinkReady do not
            // run on the GATT callback thread.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // Becomes true as soon as the three descriptor writes are queued; commands sent
                // from onLinkReady queue behind them.
                if (enableNotifications()) {
                    connected = true;
                    onLinkReady();
                } else {
                    onLinkError("启用通知失败");
                    disconnect();
                }
            }, 200);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] data = characteristic.getValue();
            // Notifications from characteristics other than the three known ones are ignored.
            if (data == null) return;
            UUID uuid = characteristic.getUuid();
            if (uuid.equals(profile.response)) {
                parseFrame(data);
            } else if (uuid.equals(profile.realTimeData)) {
                onRealTimeData(data);
            } else if (uuid.equals(profile.offlineData)) {
                onOfflineData(data);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A failed write is reported, but the queue still advances so later frames are not
            // blocked.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                onLinkError("write status " + status);
            }
            bleOperationQueue.onOperationCompleted();
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Local delivery is switched on only after the remote CCCD write succeeds.
            if (status == BluetoothGatt.GATT_SUCCESS && descriptor.getUuid().equals(BleGattProfile.CCCD)) {
                gatt.setCharacteristicNotification(descriptor.getCharacteristic(), true);
            } else {
                LogUtils.e(tag, "CCCD write failed " + descriptor.getUuid());
            }
            bleOperationQueue.onOperationCompleted();
            // A failed CCCD write closes the link even if connected was already set.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                onLinkError("CCCD write status " + status);
                disconnect();
            }
        }
    };

    @SuppressLint("MissingPermission")
    private boolean enableNotifications() {
        BluetoothGatt gatt = bluetoothGatt;
        BluetoothGattService service = gatt == null ? null : gatt.getService(profile.service);
        if (service == null) return false;
        // Checks and enqueues alternate, so if the third characteristic is missing the first two
        // writes are already queued; the caller then disconnects, which clears them.
        for (UUID uuid : new UUID[]{profile.response, profile.realTimeData, profile.offlineData}) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
            if (characteristic == null
                    || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
                return false;
            }
            // The task runs later, when the queue reaches it, and writes through the gatt captured
            // in this call.
            bleOperationQueue.enqueue(() -> {
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BleGattProfile.CCCD);
                // A characteristic without a CCCD is skipped: the queue advances, and
                // setCharacteristicNotification is never called for it.
                if (descriptor == null) {
                    bleOperationQueue.onOperationCompleted();
                    return;
                }
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                // writeDescriptor returning false means no onDescriptorWrite will come, so the
                // task frees the queue itself.
                if (!gatt.writeDescriptor(descriptor)) bleOperationQueue.onOperationCompleted();
            });
        }
        return true;
    }

    protected void sendCommand(int cmd, byte[] payload) {
        if (!connected || bluetoothGatt == null) {
            onLinkError("not connected");
            return;
        }
        byte[] frame = buildFrame(cmd, payload);
        bleOperationQueue.enqueue(() -> writeFrame(frame));
    }

    @SuppressLint("MissingPermission")
    private void writeFrame(byte[] frame) {
        // The service is looked up again at write time, so a link closed while the frame waited
        // gives the missing-characteristic error.
        BluetoothGatt gatt = bluetoothGatt;
        BluetoothGattService service = gatt == null ? null : gatt.getService(profile.service);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(profile.write);
        if (characteristic == null) {
            onLinkError("write characteristic missing");
            bleOperationQueue.onOperationCompleted();
            return;
        }
        boolean success;
        // From Android 13 the value is passed directly and a status code is returned; older
        // releases set the value on the characteristic object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            success = gatt.writeCharacteristic(characteristic, frame,
                    BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE) == BluetoothGatt.GATT_SUCCESS;
        } else {
            characteristic.setValue(frame);
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            success = gatt.writeCharacteristic(characteristic);
        }
        // On success, advancing the queue is left to onCharacteristicWrite.
        if (!success) {
            // Byte 3 of a frame is the command.
            onLinkError("write failed, cmd " + (frame[3] & 0xFF));
            bleOperationQueue.onOperationCompleted();
        }
    }

    private byte[] buildFrame(int cmd, byte[] payload) {
        // The length field is one byte, so a 300-byte payload is cut to its first 255 bytes.
        int len = Math.min(payload.length, 255);
        byte[] frame = new byte[7 + len];
        frame[0] = APP_HEAD[0];
        frame[1] = APP_HEAD[1];
        frame[2] = profile.version;
        frame[3] = (byte) cmd;
        frame[4] = (byte) len;
        System.arraycopy(payload, 0, frame, 5, len);
        // The CRC covers head, version, cmd, len and payload, which is 5 + len bytes; an empty
        // payload gives a 7-byte frame with the CRC in bytes 5 and 6.
        int crc = crc16(frame, 5 + len);
        // The low byte goes first: a CRC of 0x1234 is written as 0x34 then 0x12.
        frame[5 + len] = (byte) crc;
        frame[6 + len] = (byte) (crc >> 8);
        return frame;
    }

    private void parseFrame(byte[] data) {
        // The length is checked against 7 first so that data[4] can be read; the length byte must
        // then match exactly, so len 3 needs exactly 10 bytes, and two frames in one notification
        // are rejected.
        if (data.length < 7 || data[0] != DEVICE_HEAD[0] || data[1] != DEVICE_HEAD[1]
                || data[2] != profile.version || data.length != 7 + (data[4] & 0xFF)) {
            onLinkError("bad frame " + Arrays.toString(data));
            return;
        }
        // Rebuilds the little-endian CRC from the last two bytes.
        int crc = (data[data.length - 2] & 0xFF) | ((data[data.length - 1] & 0xFF) << 8);
        if (crc16(data, data.length - 2) != crc) {
            onLinkError("CRC mismatch, cmd " + (data[3] & 0xFF));
            return;
        }
        // Copies the bytes between the header and the CRC; len 0 gives an empty array.
        onFrame(data[3] & 0xFF, Arrays.copyOfRange(data, 5, data.length - 2));
    }

    /** CRC-16/ARC of the first length bytes. */
    static int crc16(byte[] data, int length) {
        // Each byte is xored into the low bits, then shifted right eight times, xoring 0xA001
        // whenever the bit shifted out was 1. For the single byte 0x01 this ends at 0xC0C1, and
        // for length 0 it returns 0.
        int crc = 0;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    static byte[] nameField(String name, int width) {
        // copyOf zero-pads or truncates to width: "abc" with width 5 gives 61 62 63 00 00.
        return Arrays.copyOf(name.getBytes(StandardCharsets.UTF_8), width);
    }

    static String readName(byte[] content, int from, int width) {
        // trim drops the 0x00 padding because it removes every leading and trailing char up to
        // U+0020.
        return new String(content, from, width, StandardCharsets.UTF_8).trim();
    }

    static long readU32(byte[] content, int from) {
        // Reads big-endian as an unsigned value in a long: bytes 00 00 01 00 give 256, and
        // 0xFFFFFFFF stays positive.
        return ((content[from] & 0xFFL) << 24) | ((content[from + 1] & 0xFFL) << 16)
                | ((content[from + 2] & 0xFFL) << 8) | (content[from + 3] & 0xFFL);
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
