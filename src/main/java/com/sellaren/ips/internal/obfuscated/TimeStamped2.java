/*
 * TimeSource subtype that adds no members of its own.
 */
package com.sellaren.ips.internal.obfuscated;

public interface TimeStamped2 extends TimeSource {
}
