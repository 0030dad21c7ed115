/*
 * Single-method callback; SwitchingPositionListener uses onStopped as the trigger to hand over to
 * its fallback filter.
 */
package com.sellaren.ips.internal.obfuscated;

public interface StopCallback
{
    void onStopped();
}
