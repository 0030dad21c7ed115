/*
 * A callback that receives one value of type T through call and returns nothing.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * An action with one argument.
 */
public interface Action1<T> {
    void call(T t);
}
