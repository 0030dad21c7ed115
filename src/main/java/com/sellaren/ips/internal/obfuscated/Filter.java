/*
 * Single-method test on an object value, returning true to accept it.
 */
package com.sellaren.ips.internal.obfuscated;

public interface Filter<T> {

  boolean test(T value);
}
