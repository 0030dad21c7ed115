/*
 * Abstract AES message base that adds the authorize sub-type enum, whose constants carry the
 * one-byte codes 0 and 2.
 */
package com.sellaren.ips.internal.obfuscated;

public abstract class AesAuthorizeMessage extends AesMessage {

    public enum AuthorizeType {
        AES_AUTHORIZE_PARAM((byte) 0),
        AES_AUTHORIZE_OAD((byte) 2);

        private byte code;

        AuthorizeType(byte code) {
            this.code = code;
        }
    }
}
