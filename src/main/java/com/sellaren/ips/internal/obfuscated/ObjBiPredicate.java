/*
 * Test on a pair of object values, returning true to accept the pair.
 */
package com.sellaren.ips.internal.obfuscated;

public interface ObjBiPredicate<T, U> {

  boolean test(T first, U second);

}
