/*
 * Carries no data and always reports the UNDEFINED source, so a filter has an event to hold before
 * any input.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * No event has been applied yet.
 */
public class EmptyFilterEvent implements FilterEvent {

    @Override
    public PositioningSource getSource() {
        return PositioningSource.UNDEFINED;
    }

    @Override
    public String toString() {
        return "EmptyFilterEvent()";
    }
}
