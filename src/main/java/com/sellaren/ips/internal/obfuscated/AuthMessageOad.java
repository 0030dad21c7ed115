/*
 * OAD authorize message that holds an encrypted and a decrypted CRC byte array plus a reset
 * status, with value-based equality. equals and hashCode compare the arrays by content through
 * Arrays, so two messages built from separate arrays with the same bytes are equal and hash alike.
 * toString shows both arrays in hex.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Arrays;

public class AuthMessageOad extends AesAuthorizeMessage {

    public static enum ResetStatus {

        RESET((byte) 0),
        NOT_RESET((byte) 1);

        private byte code;

        ResetStatus(byte code) {
            this.code = code;
        }

    }

    private static final AesAuthorizeMessage.AuthorizeType defaultType = AuthorizeType.AES_AUTHORIZE_OAD;
    private byte[] encryptedCrc;
    private byte[] decryptedCrc;
    private ResetStatus resetStatus;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AuthMessageOad that = (AuthMessageOad) o;

        // Arrays.equals compares element by element and treats two null arrays as equal, so unset
        // CRC fields still compare cleanly.
        if (!Arrays.equals(encryptedCrc, that.encryptedCrc)) return false;
        if (!Arrays.equals(decryptedCrc, that.decryptedCrc)) return false;
        return resetStatus == that.resetStatus;

    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(encryptedCrc);
        result = 31 * result + Arrays.hashCode(decryptedCrc);
        result = 31 * result + (resetStatus != null ? resetStatus.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AuthMessageOad{" +
                "encryptedCrc=" + ByteUtils.toHex(encryptedCrc) +
                ", decryptedCrc=" + ByteUtils.toHex(decryptedCrc) +
                ", resetStatus=" + resetStatus +
                '}';
    }
}
