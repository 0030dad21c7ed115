/*
 * Supplies the Eddystone service UUID and widens a short advertised service UUID into the 128-bit
 * ParcelUuid that Android scan filters take.
 */
package com.sellaren.ips.internal.obfuscated;

import android.os.ParcelUuid;

import java.util.UUID;

/**
 * The service UUID that background BLE scans filter on: the Eddystone service (0xFEAA).
 */
public final class BleServiceUuid {
    private static final long BASE_UUID_LSB = 0x800000805F9B34FBL;
    private static final long BASE_UUID_MSB = 0x0000000000001000L;

    private BleServiceUuid() {
    }

    public static ServiceUuid serviceUuid() {
        return EddystoneUidAdField.eddystoneServiceUuid();
    }

    /**
     * The full 128-bit form of a 16- or 32-bit service UUID given as advertised (least significant
     * byte first), on the Bluetooth base UUID.
     */
    public static ParcelUuid toParcelUuid(ServiceUuid uuid) {
        byte[] bytes = uuid.getBytes();
        long shortValue = 0L;
        // Reads the bytes from last to first so the least-significant-first bytes become one
        // number: bytes AA FE give 0xFEAA.
        for (int i = bytes.length - 1; i >= 0; i--) {
            shortValue = (shortValue << 8) | (bytes[i] & 0xFF);
        }
        // The short value fills bits 32 to 63 of the base's high half, so 0xFEAA gives a high half
        // of 0x0000FEAA00001000 next to the fixed low half.
        return new ParcelUuid(new UUID(BASE_UUID_MSB | (shortValue << 32), BASE_UUID_LSB));
    }
}
