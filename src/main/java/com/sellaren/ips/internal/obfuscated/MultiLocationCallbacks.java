package com.sellaren.ips.internal.obfuscated;

/**
 * Interface that provide relevant methods to receive updated location information. See
 * {@link PositioningListener} for more details.
 */
public interface MultiLocationCallbacks extends LocationCallbacks {
    void close();
}
