/*
 * Mutable int-to-int map type that joins the mutable-container contract with IntToIntMap.
 */
package com.sellaren.ips.internal.obfuscated;

public interface IntIntMapBase extends MutableContainer, IntToIntMap {
}
