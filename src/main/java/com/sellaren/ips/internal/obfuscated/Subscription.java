/*
 * Internal subscription type extending the public one; dispose is an alias that delegates to
 * unsubscribe.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Handle of a subscription to an {@link Observable}; unsubscribing stops further deliveries.
 */
public interface Subscription extends com.sellaren.ips.Subscription {

    /** Same as {@link #unsubscribe()}. */
    default void dispose() {
        unsubscribe();
    }
}
