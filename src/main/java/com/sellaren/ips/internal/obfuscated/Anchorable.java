/*
 * Marker subtype of Positioned that adds no members of its own.
 */
package com.sellaren.ips.internal.obfuscated;

public interface Anchorable extends Positioned {
}
