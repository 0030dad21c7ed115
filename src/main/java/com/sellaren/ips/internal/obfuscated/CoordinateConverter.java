/*
 * Converts between metric floor points and 3D coordinates, in both directions.
 */
package com.sellaren.ips.internal.obfuscated;

public interface CoordinateConverter {

	public SlCoordinate3D toCoordinate(XyfMetricPoint pos);
	public XyfMetricPoint toMetricPoint(SlCoordinate3D pos);
}
