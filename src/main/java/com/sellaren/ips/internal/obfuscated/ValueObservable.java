package com.sellaren.ips.internal.obfuscated;

/**
 * An observable value (such as a setting that can change while the SDK runs).
 */
public interface ValueObservable<T> {

    /** The current value. */
    T getValue();
}
