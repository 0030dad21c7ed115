package com.sellaren.ips.internal.obfuscated;

/**
 * Navigation filter with a callback that can be set and cleared.
 */
public interface ResettableNavFilter extends NavFilter {

    /**
     * Sets the callback to be notified by the filter.
     */
    void setListener(StopCallback callback);

    /**
     * Resets the filter.
     */
    void reset();
}
