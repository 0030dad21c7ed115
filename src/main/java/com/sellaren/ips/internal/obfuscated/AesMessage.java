/*
 * Abstract base for AES messages; its nested enum gives each message type a one-byte code, and
 * AES_UTIL_MSG's (byte) 128 is stored as -128 because Java bytes are signed.
 */
package com.sellaren.ips.internal.obfuscated;

public abstract class AesMessage {

    public static enum AesMessageType {
        AES_IBEACON_DATA((byte) 1),
        AES_ADVERTISEMENT_PARAMS((byte) 2),
        AES_BEACON_MODE((byte) 3),
        AES_BEACON_MODE_REPLY((byte) 4),
        AES_GENERIC_REPLY((byte) 5),
        AES_IOSWAKEUP((byte) 6),
        AES_SETTINGS((byte) 7),
        AES_TEST_MSG((byte) 8),
        AES_AUTHORIZE_MSG((byte) 16),
        AES_UTIL_MSG((byte) 128);

        private byte code;

        AesMessageType(byte code) {
            this.code = code;
        }
    }
}
