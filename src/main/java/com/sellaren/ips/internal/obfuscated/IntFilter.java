/*
 * Test on one primitive int value, without boxing.
 */
package com.sellaren.ips.internal.obfuscated;

public interface IntFilter {

  boolean test(int value);

}
