/*
 * Test on an int key paired with an object value.
 */
package com.sellaren.ips.internal.obfuscated;

public interface IntObjPredicate<U> {

  boolean test(int key, U value);

}
