package com.sellaren.ips.internal.obfuscated;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A network of nodes and links spread over one or more floors.
 */
public interface NetworkMap extends BuildingMapView, LinkTypeResolver, PositionLocator {

    /**
     * Converts a value to the map domain of the floor of the given position.
     * 
     * @param currentTrueValue
     *            true value in the original map domain
     * @param position
     *            whose floor is used
     * @return the converted value.
     */
    double getValueAtPosition(double currentTrueValue, NetPosition position);
    
    /**
     * Converts a value to the map domain of the given floor.
     * 
     * @param currentTrueValue
     *            true value in the original map domain
     * @param floor
     *            whose geo reference is used
     * @return the converted value.
     */
    double getValueAtFloor(double currentTrueValue, FloorNumber floor);
    /**
     * Randomly chooses a link in a node (intersection), weighting each link by how well its
     * angle at the node matches the given heading.
     * 
     * @param node
     *            to choose a link in
     * @param realHeading
     *            to be compared against
     * @param sdDeg
     *            spread of the heading error
     * @param includeDisabledlinks
     *            should disabled links be included?
     * @param preferredLinkId
     *            an identifier to a link that gets no weight when alwaysChoosePreferedLink is set
     * @param alwaysChoosePreferedLink
     *            set to true in order to exclude the preferredLinkId
     * 
     * @return the chosen link.
     * @throws JsonException
     *             if there are no links reachable from the node.
     */
    NetworkLink chooseLink(OrderedInt node, double realHeading, Point3d sdDeg, boolean includeDisabledlinks, LinkId preferredLinkId, boolean alwaysChoosePreferedLink) throws JsonException;

    /**
     * Gets the distance of a position on its link if it is within the specified distance.
     * 
     * @param pos
     *            to consider
     * @param maxDistance
     *            upper limit of the distance
     * @return the distance or null if it is out of range.
     */
    Double getDistanceWithinRange(NetPosition pos, double maxDistance);

    /**
     * Gets a list of links that originates from a given node.
     * 
     * @param userNodeId
     *            to the network node
     * @param readLinksEnabled
     *            whether disabled links are included
     * @return the list of links.
     */
    List<NetworkLink> getLinks(OrderedInt userNodeId, boolean readLinksEnabled);

    /**
     * Moves a position that lies beyond an end of its link onto the given link.
     * 
     * @param currentPosition
     *            to be moved.
     * @param newLinkId
     *            the link to move to
     */
    void moveToLink(NetPosition currentPosition, LinkId newLinkId);

    /**
     * Moves a position that lies beyond an end of its link onto the given link, carrying over the overshoot.
     */
    void moveToLinkBounded(NetPosition currentPosition, LinkId newLinkId, boolean forceSwap, boolean invertDir);

    /**
     * Moves a position onto randomly chosen links until it no longer lies beyond an end of its link.
     */
    void resolveNodeOverlap(NetPosition destPos, boolean forceSwap, boolean invertDir);

    /**
     * @return true if both ends of the link are on the given floor
     */
    boolean isLinkOnFloor(LinkId destLinkId, FloorNumber floorNum);

    NetworkLink getLink(LinkId linkId);
    
    /**
     * Snaps a position on the local domain to a fingerprint on the current map
     * 
     * @param localPosition
     *            to be snapped to the nearest link
     * @return the closest fingerprint point on the network
     * @throws JsonException
     *             if the conversion fails.
     */
    NetPosition snapToLink(XyfMetricPoint localPosition) throws JsonException;

    /**
     * Snaps a position on the local domain to the nearest link, optionally leaving out the links
     * that change level (stairs, elevators, escalators).
     *
     * @param localPosition
     *            to be snapped to the nearest link
     * @param ignoreXLinks
     *            if true, level-changing links are not snapped to
     * @throws JsonException
     *             if the conversion fails.
     */
    NetPosition snapToLink(XyfMetricPoint localPosition, boolean ignoreXLinks) throws JsonException;

    /**
     * @return the node with the given id, or null if the map has none
     */
    Node getNode(OrderedInt nodeId);

    
    /**
     * Throws an exception if the floor of the position is not part of this map
     * @param localPosition
     * @throws JsonException
     */
    void validateGeoPoint(Position2 localPosition) throws JsonException;

    /**
     * @return true if the network is enabled.
     */
    boolean isEnabled();
    
    /**
     * @param destPos
     * @param maxDist
     * @return true if the destPos is on its link within the distance specified
     */
    boolean isWithinRange(NetPosition destPos, double maxDist);

    /**
     * @return a list of the floor numbers this NetworkMap contains
     */
    List<FloorNumber> getFloorNumbers();

    Map<FloorNumber, GeoRef> getGeoRefsByFloor();

    /**
     * @return true if this is a multi-floor NetworkMap
     */
    boolean hasMultipleFloors();
    
    /**
     * @return the list of likely start positions
     */
    List<NetPosition> getStartPositions();    

    /**
     * Gets a list of floor numbers for the given link.
     * @param floorNum the link identifier
     */
    List<FloorNumber> getFloorsOfLink(LinkId floorNum);

    

    /**
     * @return a LongLatPosition corresponding to the position of the first or only floor plan
     */
    SlCoordinate2D getFloorPlan();

    /**
     * @return a map info object
     */
    MapInfo getMapInfo();

    /**
     * @param networkPosition
     * @return the node the position has passed beyond, or null if the position lies within its link.
     */
    OrderedInt getNearestNode(NetPosition networkPosition);
    
    /**
     * @param linkId
     * @return the set of links adjacent to a link
     */
    Set<LinkId> getConnectedLinks(LinkId linkId);

    /**
     * @return a set of all link identifiers of the network map
     */
    Set<LinkId> getLinkIds();

    /**
     * Returns the link heading converted by each floor's geo reference, averaged when the ends are
     * on different floors.
     */
    double getLinkLength(LinkId startLinkId);

    /**
     * Limits the position to the bounds of its link.
     */
    void clampToLink(NetPosition monteCarloPosition);

    /**
     * 
     * @return the network description corresponding to this map
     */
    SubMapInfo getNetwork();

    /**
     * Returns the heading of the link.
     */
    double getLinkWeight(LinkId linkId);


    double getLinkWeight(NetPosition position);
}
