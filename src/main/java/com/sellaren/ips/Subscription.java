package com.sellaren.ips;

/**
 * In order to dismiss a listener from observing results use {@link Subscription#unsubscribe()}
 */
public interface Subscription {

    /**
     * Unsubscribe subscriber from observing new results
     */
    void unsubscribe();

}
