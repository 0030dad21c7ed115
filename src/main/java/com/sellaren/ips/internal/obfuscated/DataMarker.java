/*
 * Marker interface that adds nothing beyond the Positioned contract it extends.
 */
package com.sellaren.ips.internal.obfuscated;

public interface DataMarker extends Positioned {
}
