/*
 * Answers radio map lookups by combining two sources. NetworkMapApi supplies link types, floors
 * and link connectivity, and RadioMapQuery2 supplies link ids, each link's points and the links
 * near a set of beacons. Most queries first gather LinkIds and then flatten them into the
 * NetPosition points of those links through getLinkPoints. The two flags are read from the query
 * source once, at construction.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * radio map proxy class
 */
public class RadioMapQuery
{
	private NetworkMapApi radioMap;
	private RadioMapQuery2 mapSource;
	private boolean linkable;
	private boolean directional;

	public RadioMapQuery(final NetworkMapApi nr, final RadioMapQuery2 rq)
	{
		radioMap = nr;
		mapSource = rq;
		linkable = mapSource.hasPrimaryPoints();
		directional = mapSource.hasSecondaryPoints();
	}

	/**
	 * Points follow the iteration order of the given ids; an id that appears twice contributes its
	 * points twice.
	 */
	private List<NetPosition> getSubMapsFor(Collection<LinkId> linksIds)
	{
		List<NetPosition> subMap = new ArrayList<NetPosition>();

		for (LinkId id : linksIds)
		{
			subMap.addAll(mapSource.getLinkPoints(id));
		}

		return subMap;
	}

	public LinkType lookupPoints(LinkId id)
	{
		return radioMap.getTypeForLink(id);
	}

	public LinkType lookupPoint(NetPosition netpos)
	{
		return radioMap.getTypeForPosition(netpos);
	}

	public RadioMapQuery2 getSource()
	{
		return this.mapSource;
	}

	public List<NetPosition> getSubMaps(Collection<? extends BeaconIdentity> radioIds)
	{
		return getSubMapsFor(mapSource.getLinksNear(radioIds,null));
	}

	@Deprecated
	public List<NetPosition> getSubMapsAbove(Collection<? extends BeaconIdentity> radioIds, double limit)
	{
		Collection<LinkId> linkIds = mapSource.getLinksNear(radioIds,limit);
		List<NetPosition> linksAboveLimit = new ArrayList<NetPosition>();
		
		for (LinkId linkId : linkIds)
		{
			RadioLink link = mapSource.getRadioLink(linkId);
			List<NetPosition> linkPoints = mapSource.getLinkPoints(linkId);
			// levels holds one value per point of the link, index-aligned with linkPoints, which
			// is why unequal sizes throw.
			double[] levels = link.getLevels(radioIds);
			
			int lSize = levels.length;
			
			if (linkPoints.size() != lSize)
			{
				throw new RuntimeException("size mismatch error");
			}
			for (int pidx=0;pidx<lSize;pidx++)
			{
				double level = levels[pidx];
				// The test is strict, so a point whose level equals the limit is left out.
				if (level > limit) {
					linksAboveLimit.add(linkPoints.get(pidx));
				}
			}
		}
		return linksAboveLimit;
	}

	/**
	 * expand the subMaps with all the connected links
	 */
	public List<NetPosition> expandSubMaps(List<NetPosition> subMaps)
	{
		// A TreeSet removes repeated links, so each link's points are emitted once, in LinkId
		// order.
		Set<LinkId> linkList = new TreeSet<LinkId>();

		for (int i = 0; i < subMaps.size(); i++)
		{
			NetPosition np = (NetPosition)subMaps.get(i);
			linkList.add(np.getLinkId());
		}

		// Seeding with the original links keeps them in the result next to their neighbours; only
		// direct neighbours are added, not neighbours of neighbours.
		Set<LinkId> expandedList = new TreeSet<LinkId>(linkList);

		for (LinkId linkId : linkList)
		{
			expandedList.addAll(radioMap.getConnectedLinks(linkId));
		}

		List<NetPosition> expandedSubMaps = new ArrayList<NetPosition>();

		for (LinkId linkId : expandedList)
		{
			expandedSubMaps.addAll(mapSource.getLinkPoints(linkId));
		}

		return expandedSubMaps;
	}

	/**
	 * filters the subMaps to contain links that belong to the same floor
	 */
	public List<NetPosition> filterByPair(List<NetPosition> subMaps)
	{
		Set<FloorNumber> floorList = new TreeSet<FloorNumber>();

		for (int i = 0; i < subMaps.size(); i++)
		{
			NetPosition np = (NetPosition)subMaps.get(i);
			LinkId linkId = np.getLinkId();
			List<FloorNumber> list = radioMap.getFloorsOfLink(linkId);

			// The floor list must hold at least two entries. A floor is collected only when both
			// entries are equal, that is, for links lying on a single floor.
			if (list.get(0).equals(list.get(1)))
				floorList.add(list.get(0));

		}
		List<NetPosition> filteredList = new ArrayList<NetPosition>();
		// Every link of the source is tested against every collected floor. For example, if floors
		// 1 and 2 were collected, all points of links on floor 1 or 2 are returned, and a link on
		// both floors adds its points twice.
		for (LinkId linkId : mapSource.getLinkIds())
		{
			for (FloorNumber fnum : floorList)
			{
				if (radioMap.isLinkOnFloor(linkId, fnum))
				{
					filteredList.addAll(mapSource.getLinkPoints(linkId));
				}
			}
		}

		return filteredList;
	}

	public boolean isDirectional()
	{
		return mapSource.hasRadioMap();
	}

	public List<NetPosition> getAllSubMaps()
	{
		List<NetPosition> subMap = new ArrayList<NetPosition>();

		for (LinkId linkId : mapSource.getLinkIds())
		{
			List<NetPosition> points = mapSource.getLinkPoints(linkId);

			for (NetPosition netPos : points)
			{
				subMap.add(netPos);
			}
		}

		return subMap;
	}

	public boolean isLoaded()
	{
		return radioMap.hasMultipleFloors();
	}
}
