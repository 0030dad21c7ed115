/*
 * Marker subtype of the position fix contract that adds no members.
 */
package com.sellaren.ips.internal.obfuscated;

public interface ReadyPositionFix extends PositionFix {

}
