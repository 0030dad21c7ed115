package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Base class of BuildingMap holding the map info, the sub maps and the sub map groups
 */
public class MapCore {

	protected MapInfo mapInfo;
	protected Map<Identifier, SubMapCore> subMaps;
	protected List<SubMapGroup> subMapGroups;

	protected MapCore() {
		// Starts with a fresh random map id and empty collections.
		mapInfo = new MapInfo(null, null, null, null, UUID.randomUUID().toString(), null);
		// LinkedHashMap keeps insertion order, which decides group order and which base sub map is
		// found first.
		subMaps = new LinkedHashMap<>();
		subMapGroups = new ArrayList<>();
	}

	public MapCore(MapInfo mapInfo, Map<Identifier, SubMapCore> subMaps, List<SubMapGroup> subMapGroups) {
		this.mapInfo = mapInfo;
		this.subMaps = subMaps;
		// Without given groups, they are rebuilt from the sub maps' paths.
		if (subMapGroups == null) {
			regroupSubMaps();
		} else {
			this.subMapGroups = subMapGroups;
		}
	}

	/**
	 * Gets the name for the group of a submap
	 *
	 * @param subMap sub map that is about to be added
	 * @return name of the group
	 */
	private String groupNameFor(SubMapCore subMap) {
		// Sub maps without a path go to "Base", all others to "Subpaths".
		if (subMap.getPath() == null) {
			return "Base";
		} else {
			return "Subpaths";
		}
	}

	/**
	 * Gets the group for a name or creates it if it doesn't exist yet
	 *
	 * @param name name of the group
	 * @return the existing or new group
	 */
	protected SubMapGroup getOrCreateGroup(String name) {
		SubMapGroup group = null;
		if (!subMapGroups.isEmpty()) {
			for (SubMapGroup g : subMapGroups) {
				if (g.getName().equals(name)) {
					group = g;
					break;
				}
			}
		}
		// New groups are appended, so group order follows the first sub map of each name.
		if (group == null) {
			group = new SubMapGroup(name);
			subMapGroups.add(group);
		}
		return group;
	}

	/**
	 * Returns the SubMapInfos of the given type, or of all types if type is null.
	 *
	 * @param type The type of the requested SubMapInfos
	 * @return the SubMapInfos with the given type by their ids
	 */
	public Map<Identifier, SubMapInfo> getSubMapsOfType(PathSegmentType type) {
		return filterSubMaps(type, false);
	}

	/**
	 * A null type matches every type. Disabled sub maps are skipped only when onlyEnabledTypes is
	 * true.
	 */
	public Map<Identifier, SubMapInfo> filterSubMaps(PathSegmentType type, boolean onlyEnabledTypes) {
		Map<Identifier, SubMapInfo> res = new LinkedHashMap<>();
		for (Identifier id : subMaps.keySet()) {
			SubMapInfo subMap = subMaps.get(id);
			if(!subMap.isEnabled() && onlyEnabledTypes) continue;
			if (type != null && !type.equals(subMap.getType())) continue;
			res.put(id, subMap);
		}
		return res;

	}

	/**
	 * Returns the SubMapInfos for all SubMaps in this BuildingMap.
	 * @return all SubMapInfos
	 */
	public Map<Identifier, SubMapInfo> getAllSubMaps() {
		return getSubMapsOfType(null);
	}

	@Override
		public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof MapCore)) return false;
		MapCore that = (MapCore) other;

		if (!this.mapInfo.equals(that.mapInfo)) return false;
		if(!this.subMaps.equals(that.subMaps)) return false;
		return this.subMapGroups.equals(that.subMapGroups);
	}

	public MapInfo getMapInfo() {
		return mapInfo;
	}

	@Override
		public int hashCode() {
		int result = mapInfo.hashCode();
		result = 31 * result + subMaps.hashCode();
		result = 31 * result + subMapGroups.hashCode();
		return result;
	}

	/**
	 * clears and regenerates the subMapGroups list
	 */
	protected void regroupSubMaps() {
		// Clears the list in place, so a shared list held elsewhere is emptied as well.
		if(subMapGroups != null) subMapGroups.clear();
		else subMapGroups = new ArrayList<>();

		ArrayList<Identifier> ids = new ArrayList<>(subMaps.keySet());

		for(Identifier id : ids) {
			String groupName = groupNameFor(subMaps.get(id));
			SubMapGroup group = getOrCreateGroup(groupName);
			// getOrCreateGroup always returns a group, so this branch is not reached.
			if(group == null) {
				group = new SubMapGroup(groupName, Boolean.valueOf(true));
			}
			group.addSubMapId(id);
		}
	}
}
