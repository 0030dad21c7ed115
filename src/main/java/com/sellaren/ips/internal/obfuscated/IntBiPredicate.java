/*
 * Test on a pair of int values, returning true to accept the pair.
 */
package com.sellaren.ips.internal.obfuscated;

public interface IntBiPredicate {

  boolean test(int first, int second);

}
