/*
 * Derives byte values from a beacon identifier and from a counter, using CounterCipher with three
 * fixed static keys. identifierCrc decrypts the first four identifier bytes, joins the remaining
 * bytes back on and reads the result as a big-endian number. counterBytes encrypts a four-byte
 * counter, and each half method runs that encryption again and reads two of its bytes.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Arrays;

/**
 * Utility class for managing the internal beacon counter.
 */
public class AesCounter {

    private static final EncryptionKey crcKey = new EncryptionKey(new byte[]{});
    private static final EncryptionKey counterKey = new EncryptionKey(new byte[]{});
    private static final EncryptionKey authKey = new EncryptionKey(new byte[]{});

    public static long identifierCrc(SellarenBeaconId identifier) {
        return computeCrc(identifier.getBytes(), crcKey);
    }

    private static long computeCrc(byte[] input, EncryptionKey key) {
        // Input shorter than four bytes makes the second copyOfRange throw, because its start
        // index would pass the array length.
        byte[] first = Arrays.copyOfRange(input, 0, 4);
        byte[] second = Arrays.copyOfRange(input, 4, input.length);
        CounterCipher.decrypt(key, first);
        return ByteUtils.bytesToLongBigEndian(ByteUtils.concat(new byte[][]{first, second}));
    }

    public static byte[] counterBytes(long counter) {
        // Rejects counters of 2^32 (4294967296) or more, since they do not fit the four bytes
        // written below; negative values are not checked here.
        if (counter >= Math.pow(256, 4)) {
            throw new IllegalArgumentException("counter value to large");
        }
        byte[] bytes = ByteUtils.longToBytes(counter, 4);
        CounterCipher.encrypt(counterKey, bytes);
        return bytes;
    }

    /**
     * Reads bytes 0 and 1 of the encrypted counter big-endian; for encrypted bytes 12 34 56 78
     * (hex) this gives 0x1234 = 4660, and counterSecondHalf gives 0x5678 = 22136.
     */
    public static int counterFirstHalf(long counter) {
        byte[] counterBytes = Arrays.copyOfRange(counterBytes(counter), 0, 2);
        return (int) ByteUtils.bytesToLongBigEndian(counterBytes);
    }

    public static int counterSecondHalf(long counter) {
        byte[] counterBytes = Arrays.copyOfRange(counterBytes(counter), 2, 4);
        return (int) ByteUtils.bytesToLongBigEndian(counterBytes);
    }
}
