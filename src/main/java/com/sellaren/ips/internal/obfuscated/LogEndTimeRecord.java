/*
 * Marker type for log-end-time records; it adds nothing beyond TimedRecordType.
 */
package com.sellaren.ips.internal.obfuscated;

public interface LogEndTimeRecord extends TimedRecordType
{
}
