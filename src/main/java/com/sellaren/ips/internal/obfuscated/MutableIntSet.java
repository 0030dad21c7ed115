/*
 * Mutable set of ints that joins the mutable-container contract with IntSetView.
 */
package com.sellaren.ips.internal.obfuscated;

public interface MutableIntSet extends MutableContainer, IntSetView {
}
