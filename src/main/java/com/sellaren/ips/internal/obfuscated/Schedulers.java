/*
 * Keeps one process-wide background pool behind a Scheduler. The pool and its wrapper are created
 * when the class loads, so every caller of io() shares the same threads.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shared schedulers.
 */
public final class Schedulers {
    /**
     * A cached pool reuses idle threads and creates new ones without any limit. Its threads are
     * daemons, so the pool never keeps the JVM alive.
     */
    private static final ExecutorService IO = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "sellaren-io");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * There is a single wrapper, so io() always returns the same instance.
     */
    private static final Scheduler IO_SCHEDULER = new Scheduler() {
        @Override
        public void schedule(Runnable work) {
            IO.execute(work);
        }
    };

    private Schedulers() {
    }

    /** A growing pool of background threads for blocking work such as file and network access. */
    public static Scheduler io() {
        return IO_SCHEDULER;
    }
}
