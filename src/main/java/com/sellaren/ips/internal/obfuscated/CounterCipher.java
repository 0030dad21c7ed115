/*
 * Runs Skip32 in place over the first four bytes of a block with the key's bytes, in either
 * direction.
 */
package com.sellaren.ips.internal.obfuscated;

import com.boivie.skip32.Skip32;

/**
 * The 32-bit block cipher with a 10-byte key that AesCounter runs on 4-byte blocks in place:
 * Skip32, handed on to the served com.boivie:skip32.
 */
final class CounterCipher {
    private CounterCipher() {
    }

    static void encrypt(EncryptionKey key, byte[] block) {
        run(key, block, true);
    }

    static void decrypt(EncryptionKey key, byte[] block) {
        run(key, block, false);
    }

    private static void run(EncryptionKey key, byte[] block, boolean encrypt) {
        // Skip32 takes one int per byte. Masking with 0xff keeps each value in 0..255, so byte -1
        // becomes 255; a block shorter than four bytes throws.
        int[] buf = new int[4];
        for (int i = 0; i < 4; i++) {
            buf[i] = block[i] & 0xff;
        }
        Skip32.skip32(key.getKey(), buf, encrypt);
        for (int i = 0; i < 4; i++) {
            // The cast keeps the low eight bits. Bytes after the fourth are left unchanged.
            block[i] = (byte) buf[i];
        }
    }
}
