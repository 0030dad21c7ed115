package com.sellaren.ips.internal.obfuscated;

/**
 * An object representing some form of listener that can be called for every
 * most recent value it is expecting to receive.
 *
 */
public interface ValueConsumer<T> {

    /**
     * Notifies this instance about a new most recent value.
     *
     * @param value the new most recent value
     */
    void accept(T value);

}
