/*
 * A single-method abstraction, so callers pick the thread that runs their work by choosing an
 * implementation.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Runs work on a particular thread or pool.
 */
public interface Scheduler {
    void schedule(Runnable work);
}
