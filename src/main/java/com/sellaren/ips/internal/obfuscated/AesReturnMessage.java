package com.sellaren.ips.internal.obfuscated;

/**
 * Defines return values that are used in some of the AES messages.
 */
public class AesReturnMessage extends AesMessage {

    public static enum AesReturnCode {
        AES_RETURN_SUCCESS((byte) 0),
        AES_RETURN_FAILURE((byte) 1),
        AES_RETURN_INVALID_PARAMETER((byte) 2),
        AES_RETURN_INVALID_COUNTER((byte) 3);

        private byte code;

        AesReturnCode(byte code) {
            this.code = code;
        }
    }
}
