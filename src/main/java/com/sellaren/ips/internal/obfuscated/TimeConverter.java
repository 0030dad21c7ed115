/*
 * Positioned type that converts a reference-source timestamp in nanoseconds into a long.
 */
package com.sellaren.ips.internal.obfuscated;

public interface TimeConverter extends Positioned {

    long convertTimestamp(long timeSourceReferenceTimestampNanos);
}
