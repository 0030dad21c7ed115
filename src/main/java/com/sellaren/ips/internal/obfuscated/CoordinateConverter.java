package com.sellaren.ips.internal.obfuscated;

public interface CoordinateConverter {

	/**
	 * Converts a metric point with floor into a geographic coordinate.
	 */
	public Coordinate3D toCoordinate(XyfMetricPoint pos);
	public XyfMetricPoint toMetricPoint(Coordinate3D pos);
}
