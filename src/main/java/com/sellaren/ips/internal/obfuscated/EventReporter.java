package com.sellaren.ips.internal.obfuscated;

/**
 * Generic over the event id type, so each reporter chooses its own catalogue.
 */
public interface EventReporter<TEventId> {

    void reportThrowable(TEventId eventId, Throwable t);

    /**
     * The parameters fill the placeholders in the id's message format.
     */
    void reportMessage(TEventId eventId, String... eventParams);
}
