/*
 * Parses the bytes after the two-byte prefix into a UUID, major, minor and power.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Arrays;

public class IBeaconAdField extends BeaconRecord implements AdField {
    public IBeaconAdField(Uuid uuid, int major, int minor, int txPower) {
        super(uuid, major, minor, txPower);
    }

    public static boolean isIBeaconPrefix(byte[] data) {
        return data[0] == 2 && data[1] == 21;
    }

    /**
     * Needs at least 21 bytes: a 16-byte UUID, big-endian major and minor, then a signed power
     * byte; any further bytes are ignored. Example: bytes 16..17 = 01 02 give major 258.
     */
    public static IBeaconAdField parseIBeacon(byte[] data) {
        if (data == null || data.length < 21) {
            return null;
        }
        byte[] uuidBytes = Arrays.copyOfRange(data, 0, 16);
        Uuid uuid = new Uuid(uuidBytes);
        int major = ((data[16] & 255) * 256) + (data[17] & 255);
        int minor = ((data[18] & 255) * 256) + (data[19] & 255);
        byte txPower = data[20];
        return new IBeaconAdField(uuid, major, minor, txPower);
    }
}
