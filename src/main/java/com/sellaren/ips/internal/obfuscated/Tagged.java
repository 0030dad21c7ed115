/*
 * Marker type over ContainerFactory that declares no members of its own.
 */
package com.sellaren.ips.internal.obfuscated;

public interface Tagged extends ContainerFactory {
}
