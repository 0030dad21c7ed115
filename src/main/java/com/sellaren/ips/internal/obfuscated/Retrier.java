/*
 * Contract for running a RetryAction under a retry limit and an external stop flag. An action may
 * throw any Exception.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.concurrent.atomic.AtomicBoolean;

public interface Retrier {
    void execute(RetryAction action, int maxRetries, AtomicBoolean shouldContinue) throws Exception;

    public interface RetryAction {
        void run() throws Exception;
    }
}
