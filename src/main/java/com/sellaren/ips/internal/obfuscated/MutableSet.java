/*
 * Mutable object set that joins the mutable-container contract with SetView.
 */
package com.sellaren.ips.internal.obfuscated;

public interface MutableSet<E> extends MutableContainer, SetView<E> {
}
