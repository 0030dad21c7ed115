/*
 * Holds a temporary encryption key of exactly 10 bytes. It compares and hashes by array content,
 * so two separately built keys with the same bytes are equal.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Arrays;

/**
 * An encryption key object to hold the temporary encryption key
 */
public class EncryptionKey {

    /**
     * Key bytes, has to be exactly 10 bytes long
     */
    private byte[] key;

    /**
     * Creates instance.
     *
     * @param key the key bytes
     */
    public EncryptionKey(byte[] key) {
        // A null array fails here with a NullPointerException before the length check can run.
        if (key.length != 10) {
            throw new IllegalArgumentException("Encryption key length invalid!");
        }
        // The array is stored as given, so changes the caller makes later show through getKey and
        // alter equals and hashCode.
        this.key = key;
    }

    public byte[] getKey() {
        return key;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EncryptionKey that = (EncryptionKey) o;
        return Arrays.equals(key, that.key);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(key);
    }

}
