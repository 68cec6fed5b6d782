package com.bridebex.aicard.utils;

import java.util.UUID;

/**
 * GATT layout of the three card families, in one place for the drivers and for a device that
 * answers them (BleRecorderManagerForHev, BleRecorderManager, BleRecorderManagerForBY).
 *
 * Every family has the same layout: one primary service holding a WRITE characteristic (the app
 * writes command frames to it, WRITE_TYPE_NO_RESPONSE) and three NOTIFY characteristics, each with
 * the standard Client Characteristic Configuration descriptor {@link #CCCD} (0x2902):
 * RESPONSE (command replies and device pushes, one frame per notification), REAL_TIME_DATA (live
 * recording audio, raw bytes) and OFFLINE_DATA (file download bytes, raw). The UUIDs differ per
 * family: role in the first group (1000 service, 1001 write, 1002 response, 1003 real-time data,
 * 1004 offline data), the family in the last group.
 */
public final class BleGattProfile {

    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Advertised name "HE_V01" / "HE-V01". */
    public static final BleGattProfile HEV = new BleGattProfile("48455f563031", (byte) 0x01);
    /** Advertised name "Chime Note" (the old protocol). */
    public static final BleGattProfile CHIME_NOTE = new BleGattProfile("43484e4f5445", (byte) 0x01);
    /** Advertised name "CHIME_..." (the new protocol). */
    public static final BleGattProfile CHIME_BY = new BleGattProfile("4348494d455f", (byte) 0x02);

    public final UUID service;
    public final UUID write;
    public final UUID response;
    public final UUID realTimeData;
    public final UUID offlineData;
    /** Byte 2 of every frame, both directions. */
    public final byte version;

    private BleGattProfile(String family, byte version) {
        service = uuid("1000", family);
        write = uuid("1001", family);
        response = uuid("1002", family);
        realTimeData = uuid("1003", family);
        offlineData = uuid("1004", family);
        this.version = version;
    }

    private static UUID uuid(String role, String family) {
        return UUID.fromString("6f0e" + role + "-0000-4e0e-b0e0-" + family);
    }
}
