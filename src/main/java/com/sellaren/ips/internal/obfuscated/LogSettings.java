package com.sellaren.ips.internal.obfuscated;

/**
 * Settings for logging: whether it is enabled, whether it is running now, and where it writes.
 */
public interface LogSettings {
    ValueObservable<Boolean> getEnabled();

    boolean isLogging();

    void setLogPath(String str) throws JsonException;

    /** Whether the device has a connected network now. */
    boolean isConnected();

    /** Emits the connection state on every connectivity change. */
    Observable<Boolean> observeConnectivity();
}
