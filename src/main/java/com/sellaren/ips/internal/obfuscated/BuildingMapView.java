/*
 * Adds resolving a network position to a planar position on top of coordinate conversion.
 */
package com.sellaren.ips.internal.obfuscated;

public interface BuildingMapView extends CoordinateConverter {
	public Position2 getPositionOf(NetPosition pos);
}
