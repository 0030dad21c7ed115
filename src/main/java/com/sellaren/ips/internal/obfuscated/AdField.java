/*
 * Marker type shared by the parsed advertising structures that AdFieldParser returns.
 */
package com.sellaren.ips.internal.obfuscated;

public interface AdField {
}
