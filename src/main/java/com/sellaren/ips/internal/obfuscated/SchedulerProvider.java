/*
 * Wraps a main-looper Handler as a Scheduler. Posted work is queued and runs later on the main
 * thread, never inline in the caller.
 */
package com.sellaren.ips.internal.obfuscated;

import android.os.Handler;
import android.os.Looper;

/**
 * The scheduler of the Android main thread.
 */
public final class SchedulerProvider {

    private SchedulerProvider() {
    }

    public static Scheduler mainScheduler() {
        // Each call creates a new Handler, but all of them post to the same main-looper queue.
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Scheduler() {
            @Override
            public void schedule(Runnable work) {
                handler.post(work);
            }
        };
    }
}
