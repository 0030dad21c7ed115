/*
 * Builds subscriptions from callbacks.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Factory of subscriptions.
 */
public final class Subscriptions {

    private Subscriptions() {
    }

    /** A subscription that runs the action once, on the first unsubscribe. */
    public static Subscription create(final Action0 onUnsubscribe) {
        // compareAndSet makes the action run at most once, even when several threads unsubscribe
        // at the same time; later calls do nothing.
        final AtomicBoolean done = new AtomicBoolean();
        return new Subscription() {
            @Override
            public void unsubscribe() {
                if (done.compareAndSet(false, true)) {
                    onUnsubscribe.call();
                }
            }
        };
    }
}
