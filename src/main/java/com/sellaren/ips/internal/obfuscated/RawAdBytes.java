/*
 * Byte-array holder whose size is the length of getBytes().
 */
package com.sellaren.ips.internal.obfuscated;

public abstract class RawAdBytes {
    public abstract byte[] getBytes();

    public int size() {
        return getBytes().length;
    }
}
