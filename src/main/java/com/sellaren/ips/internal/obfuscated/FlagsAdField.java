/*
 * Flags structure with type byte 1 that keeps the bytes after the type. parseFlags returns null
 * for any other type, and toString shows the bytes as hex.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Arrays;

public class FlagsAdField implements AdField {
    private final byte[] payload;

    public FlagsAdField(byte[] payload2) {
        this.payload = payload2;
    }

    public static boolean isFlags(byte[] data) {
        return data.length > 0 && data[0] == 1;
    }

    public static FlagsAdField parseFlags(byte[] data) {
        if (!isFlags(data)) {
            return null;
        }
        return new FlagsAdField(Arrays.copyOfRange(data, 1, data.length));
    }

    public String toString() {
        return "Flags{data=" + ByteUtils.toHex(this.payload) + "}";
    }
}
