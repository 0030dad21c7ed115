/*
 * Marker subtype of the positioning result that adds no members.
 */
package com.sellaren.ips.internal.obfuscated;

public interface StablePositioningResult extends PositioningResult {

}
