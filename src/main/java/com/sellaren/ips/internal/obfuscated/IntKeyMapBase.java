/*
 * Mutable form of IntKeyMap that joins it with the mutable-container contract.
 */
package com.sellaren.ips.internal.obfuscated;

public interface IntKeyMapBase<V> extends MutableContainer, IntKeyMap<V> {
}
