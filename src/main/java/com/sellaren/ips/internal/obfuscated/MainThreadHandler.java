package com.sellaren.ips.internal.obfuscated;

public interface MainThreadHandler {
    /**
     * LocationTracker sends all listener notifications through post, which keeps them off the
     * caller's stack.
     */
    void post(Callback<Unit2> runnable);

    void postAtFrontOfQueue(Callback<Unit2> runnable);

    void postDelayed(long delayMillis, Callback<Unit2> runnable);
}
