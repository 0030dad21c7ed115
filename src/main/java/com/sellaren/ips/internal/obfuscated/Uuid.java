/*
 * Holds a 16-byte identifier built from raw bytes or from a hex string with or without dashes. It
 * renders as uppercase hex or in dashed 8-4-4-4-12 form. Equality and hashing compare byte
 * contents.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Arrays;
import java.util.Locale;

public class Uuid implements JsonModel {
    
    private byte[] uuidBytes;

    public Uuid(String hexString) {
        // Dashes are stripped first, so a 36-character dashed string becomes 32 hex digits and
        // then 16 bytes. Other lengths fail in hexToBytes or in the 16-byte check.
        this(ByteUtils.hexToBytes(normalize(hexString)));
    }
    
    public Uuid(byte[] uuidBytes) {
        if (uuidBytes.length != 16) {
            throw new IllegalArgumentException("UUID of invalid length!");
        }
        this.uuidBytes = uuidBytes;
    }

    static public String insertDashes(String uuid) {
        if (uuid.length() != 32) {
            throw new IllegalArgumentException("UUID of invalid length!");
        }
        // Splits the 32 characters at offsets 8, 12, 16 and 20, giving groups of 8, 4, 4, 4 and
        // 12.
        return uuid.substring(0,8) +
        "-" +
        uuid.substring(8,12) +
        "-" +
        uuid.substring(12,16) +
        "-" +
        uuid.substring(16,20) +
        "-" +
        uuid.substring(20, uuid.length());
    }
    
    private static String normalize(String input) {
        return input.replace("-", "").toLowerCase(Locale.US);
    }
    
    public String toHex() {
        return ByteUtils.toHex(uuidBytes);
    }

    public String toDashedString() {
        return insertDashes(toHex());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never equals a Uuid.
        if (getClass() != obj.getClass())
            return false;
        Uuid other = (Uuid) obj;
        if (!Arrays.equals(uuidBytes, other.uuidBytes))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash depends only on the bytes, matching equals.
        result = prime * result + Arrays.hashCode(uuidBytes);
        return result;
    }

    @Override
    public String toString() {
        return "Uuid [uuid=" + ByteUtils.toHex(uuidBytes) + "]";
    }
}
