/*
 * Schedules Callback tasks either immediately, via a queue, or after a millisecond delay.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;

public interface MainThreadHandler {
    void post(Callback<Unit> runnable);

    void postToQueue(Callback<Unit> runnable);

    void postDelayed(long delayMillis, Callback<Unit> runnable);
}
