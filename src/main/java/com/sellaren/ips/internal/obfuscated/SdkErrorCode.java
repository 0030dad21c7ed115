package com.sellaren.ips.internal.obfuscated;

/**
 * Error codes of {@link SdkException}.
 */
public enum SdkErrorCode {
    /** The device had no network connection when map data was to be fetched. */
    MAP_HANDLER__NOT_CONNECTED_TO_NETWORK
}
