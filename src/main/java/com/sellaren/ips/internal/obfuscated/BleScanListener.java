/*
 * Marker type for result listeners that receive scan results; it adds no methods.
 */
package com.sellaren.ips.internal.obfuscated;

public interface BleScanListener extends ResultListener {
}
