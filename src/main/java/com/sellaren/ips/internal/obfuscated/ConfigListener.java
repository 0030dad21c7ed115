package com.sellaren.ips.internal.obfuscated;

public interface ConfigListener {
    /**
     * Receives a callback of no arguments to run when the configuration is updated.
     */
    void onUpdate(Function0<Unit> callback);
}
