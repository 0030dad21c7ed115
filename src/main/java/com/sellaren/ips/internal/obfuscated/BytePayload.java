/*
 * Gives one payload as a string, chars, raw or encoded bytes, or copies it into an array.
 */
package com.sellaren.ips.internal.obfuscated;

public interface BytePayload {
    int write(byte[] buffer, int offset);

    String getString();

    char[] getChars();

    byte[] getBytes();

    byte[] getEncodedBytes();
}
