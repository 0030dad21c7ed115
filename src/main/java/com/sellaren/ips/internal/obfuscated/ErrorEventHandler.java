/*
 * Reporter keyed by EventId that also takes whole EventException values through handleError.
 */
package com.sellaren.ips.internal.obfuscated;

public interface ErrorEventHandler extends EventReporter<EventId> {

    void handleError(EventException e);
}
