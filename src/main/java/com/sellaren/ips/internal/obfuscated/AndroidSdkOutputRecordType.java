/*
 * Marker type that groups SDK-output records under PositioningEvent; it adds no members.
 */
package com.sellaren.ips.internal.obfuscated;

public interface AndroidSdkOutputRecordType extends PositioningEvent
{
}
