/*
 * Callback pair notified when something starts and when it stops.
 */
package com.sellaren.ips.internal.obfuscated;

public interface LifecycleListener {
    void onStart();

    void onStop();
}
