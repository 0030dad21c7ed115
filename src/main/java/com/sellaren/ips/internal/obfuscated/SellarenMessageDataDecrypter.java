/*
 * Decrypts an 18-byte encrypted payload. The first two bytes pick a SensorKey from the map given
 * at construction, and the remaining 16 bytes are AES-decrypted. Byte 15 of the plaintext must
 * match a CRC-8 over bytes 0 to 14, and the first 13 bytes are returned.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Arrays;
import java.util.Map;

public class SellarenMessageDataDecrypter {
    private Map<Integer, SensorKey> keyMap;

    public SellarenMessageDataDecrypter(Map<Integer, SensorKey> keyMap) {
        this.keyMap = keyMap;
    }

    public byte[] decrypt(byte[] encrypted) throws JsonException {
        if (encrypted.length != 18) {
            throw new IllegalArgumentException("Invalid length of encrypted data");
        }
        // Key id bytes 0x00 0x07 select map entry 7; a missing entry ends in JsonException rather
        // than a null return.
        Integer keyId = getKeyId(encrypted);
        SensorKey key = keyMap.get(keyId);
        if (key == null) {
            throw new JsonException("SellarenMessageDataEncrypter: No valid key found.");
        }

        byte[] data = Arrays.copyOfRange(encrypted, 2, 18);
        AesCipher cipher;
        try {
            cipher = new AesCipher(key, AesCipher.CipherMode.DECRYPT);
        } catch (Exception e) {
            e.printStackTrace();
            throw new JsonException("SellarenMessageDataEncrypter: Failed in decryption.");
        }
        byte[] decrypted = cipher.update(data);
        long crc = Crc8.crc8(decrypted, 15, 263);
        if (crc != decrypted[15]) {
            throw new JsonException("SellarenMessageDataEncrypter: Invalid checksum.");
        }
        // Plaintext bytes 13 and 14 are dropped; 13 bytes is the longer size that
        // SellarenMessageDataParser accepts.
        return Arrays.copyOfRange(decrypted, 0, 13);
    }

    /**
     * Arrays shorter than two bytes are zero-padded by copyOfRange rather than rejected.
     */
    public Integer getKeyId(byte[] encrypted) {
        return ByteUtils.bytesToIntBigEndian(Arrays.copyOfRange(encrypted, 0, 2));
    }

}
