/*
 * A checked exception that carries its error code alongside the cause.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * An SDK failure identified by an {@link SdkErrorCode}.
 */
public class SdkException extends Exception {
    private final SdkErrorCode errorCode;

    public SdkException(SdkErrorCode errorCode, Throwable cause) {
        // The message is the enum name, for example MAP_HANDLER__NOT_CONNECTED_TO_NETWORK. A null
        // errorCode throws NullPointerException here.
        super(errorCode.name(), cause);
        this.errorCode = errorCode;
    }

    public SdkErrorCode getErrorCode() {
        return errorCode;
    }
}
