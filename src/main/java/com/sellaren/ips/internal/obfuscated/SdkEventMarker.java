/*
 * Subtype of TimedRecordType that declares no members of its own.
 */
package com.sellaren.ips.internal.obfuscated;

public interface SdkEventMarker extends TimedRecordType {
}
