/*
 * Single-method interface, so Java and Kotlin lambdas can implement it.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Receives the values of an {@link Observable}.
 */
public interface Consumer<T> {
    void accept(T t);
}
