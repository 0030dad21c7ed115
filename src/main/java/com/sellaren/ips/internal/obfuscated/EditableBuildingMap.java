package com.sellaren.ips.internal.obfuscated;

/**
 * Building map that can be edited; {@link EditType} lists the kinds of edits.
 */
public class EditableBuildingMap extends BuildingMap {

	/**
	 * Kinds of edits that can be applied to the map.
	 */
	public static enum EditType {
		LINK_REMOVED, LINK_SPLITTED, NODE_ADJUSTED
	}

	protected EditableBuildingMap() {
		// Leaves every map part null; callers set up the fields after construction.
		super(null, null, null, null, null, null, null, null, null, null);
	}
}
