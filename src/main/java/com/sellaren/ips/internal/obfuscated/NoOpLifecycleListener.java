/*
 * LifecycleListener whose start and stop calls do nothing, for use where a listener is required.
 */
package com.sellaren.ips.internal.obfuscated;

public final class NoOpLifecycleListener implements LifecycleListener {
    @Override
    public void onStart() {
        // do nothing
    }

    @Override
    public void onStop() {
        // do nothing
    }
}
