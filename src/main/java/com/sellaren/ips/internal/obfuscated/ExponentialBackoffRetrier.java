/*
 * Runs an action until it succeeds, sleeping between failures for a delay that doubles each time.
 * After maxRetries failures it rethrows the last exception.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.concurrent.atomic.AtomicBoolean;

public class ExponentialBackoffRetrier implements Retrier {
    private final long initialAttemptDelayInMillis = 500;

    @Override
    public void execute(RetryAction action, int maxRetries, AtomicBoolean shouldContinue) throws Exception {
        int retry = 0;
        while (shouldContinue.get()) {
            try {
                action.run();
                return;
            } catch (Exception e) {
                retry++;
                if (retry >= maxRetries) {
                    throw e;
                }
                // With a 500 ms base, the first failure waits 1000 ms, the second 2000 ms and the
                // third 4000 ms.
                long delay = (long) (initialAttemptDelayInMillis * Math.pow(2, retry));
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException ex) {
                    // An interrupt ends retrying quietly, with no exception.
                    return;
                }
            }
        }
    }
}
