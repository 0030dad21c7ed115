/*
 * Network map for a sub path. It passes the SubMapCore and map geometry to NetworkMapImpl and
 * keeps the core's NetworkPath, which toString appends to the inherited fields.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Map;

public class SubPathMap extends NetworkMapImpl
{
	protected NetworkPath subPath;

    public SubPathMap(SubMapCore subMapCore, MapInfo mapInfo, Map<FloorNumber, GeoRef> geoReferences, NetworkGraphCore networkGraph) throws JsonException
	{
	    super(subMapCore, mapInfo, geoReferences, networkGraph);
		// Taken from the core after super has run; it is null for types that are not sub paths.
		this.subPath = subMapCore.getPath();
	}

	@Override
	public String toString() {
		return "SubPathMap [subMapInfo=" + network + ", floorNumbers=" + floorNumbers + ", mapInfo=" + mapInfo + ", nodes=" + nodes + ", links=" + links + ", subpath=" + subPath + "]";
	}
}
