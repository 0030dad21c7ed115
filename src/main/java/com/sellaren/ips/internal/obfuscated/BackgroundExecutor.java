/*
 * Runs submitted runnables one after another on a single background thread, shared through a
 * lazily created singleton.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Executor executes runnables on a single background thread.
 */
public class BackgroundExecutor implements Executor {
    private static BackgroundExecutor instance;

    private ExecutorService executorService;

    private BackgroundExecutor() {
        this.executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Synchronized, so concurrent first calls still create exactly one instance and one worker
     * thread.
     */
    public synchronized static BackgroundExecutor getInstance() {
        if (BackgroundExecutor.instance == null) {
            instance = new BackgroundExecutor();
        }
        return instance;
    }

    @Override
    public void execute(Runnable runnable) {
        // Uses submit, so an exception thrown by the runnable is captured in the returned Future,
        // which is dropped here, and is not rethrown to the caller.
        this.executorService.submit(runnable);
    }
}
