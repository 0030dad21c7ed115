/*
 * Holds a node-and-link network spread over one or more floors and answers the positioning
 * filter's questions about it. Positions are given as a link id plus a distance from the link's
 * start node. snapToLink turns a local point into such a position, and getPositionOf turns it back
 * into coordinates. chooseLink, moveToLink, moveToLinkBounded and resolveNodeOverlap move
 * positions that have run past a node onto a connected link. estimateWeightedPosition reduces a
 * weighted set of positions to one estimate with a spread and a floor probability. The per-floor
 * geo references convert headings and coordinates; the sorted floor list is built once from the
 * nodes and backs every floor check.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Default implementation for the network map used in a positioning solution.
 */
public class NetworkMapImpl extends NetworkGraph implements NetworkMapApi {

    /**
     * Description of the network; isEnabled and getSettings read its type.
     */
    protected SubMapInfo network;
    protected MapInfo mapInfo;
    /**
     * One geo reference per floor. It is used for heading conversion, coordinate conversion and
     * the floor plan location.
     */
    private Map<FloorNumber, GeoRef> geoRefsByFloorNr;
    /**
     * The distinct floors of all nodes in ascending order. It is computed once in the constructor
     * and never rebuilt, so floors of nodes added later are not listed.
     */
    protected List<FloorNumber> floorNumbers;

    public NetworkMapImpl(SubMapInfo network, MapInfo mapInfo, Map<FloorNumber, GeoRef> geoRefsByFloorNr, NetworkGraphCore networkGraphCore) throws JsonException {
        // super must run first because computeFloorNumbers reads the inherited nodes map.
        super(networkGraphCore);
        this.network = network;
        this.mapInfo = mapInfo;
        this.geoRefsByFloorNr = geoRefsByFloorNr;
        this.floorNumbers = computeFloorNumbers();
    }

    private double square(double x) {
        return x * x;
    }

    /**
     * Returns 1 when the two angles (radians) are at most a quarter turn apart, and -1 otherwise.
     * For example, 0 and 100 degrees give a negative cosine, so the result is -1.
     */
    public static int angleSign(double angle1, double angle2) {
        return Math.cos(angle2 - angle1) >= 0 ? 1 : -1;
    }

    private double distance(double x, double y) {
        return Math.sqrt(x * x + y * y);
    }

    /**
     * The TreeSet removes duplicate floors. Floors that only appear in the geo reference map and
     * have no nodes are not included.
     */
    private List<FloorNumber> computeFloorNumbers() {
        Set<FloorNumber> floorNumbers = new TreeSet<FloorNumber>();
        for (OrderedInt nodeId : nodes.keySet()) {
            floorNumbers.add(nodes.get(nodeId).getPosition().getFloorNumber());
        }
        List<FloorNumber> floorNumberList = new ArrayList<FloorNumber>(floorNumbers);
        Collections.sort(floorNumberList);
        return floorNumberList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double getValueAtPosition(double realValue, NetPosition position) {
        // The floor comes from getFloorOf, which picks the floor of the link end nearer to the
        // position.
        return getValueAtFloor(realValue, getFloorOf(position));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double getValueAtFloor(double realValue, FloorNumber floorNumber) {
        // The floor must have a geo reference, otherwise getGeoRefForFloor yields null and this
        // call throws a NullPointerException.
        return getGeoRefForFloor(floorNumber).headingDelta(realValue);
    }

    protected GeoRef getGeoRefForFloor(FloorNumber floorNumber) {
        // Map.get returns null for a floor without a geo reference; every caller then dereferences
        // the result.
        return geoRefsByFloorNr.get(floorNumber);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NetworkLink chooseLink(OrderedInt networkNodeId, double realHeading, Point3d std, boolean lookIntoDisabledLinks, LinkId linkIdToAvoid, boolean exactLinkAsPenalty) throws JsonException {
        // The candidate links come from getLinks, so floor-changing links are only candidates when
        // lookIntoDisabledLinks is true.
        List<NetworkLink> linkList = getLinks(networkNodeId, lookIntoDisabledLinks);
        if (linkList.isEmpty()) {
            throw new JsonException("Error: No links exists in node " + networkNodeId);
        }
        int linkCount = linkList.size();
        double[] weights = new double[linkCount];
        double totalWeight = 0.0;
        for (int i = 0; i < linkCount; i++) {
            // The avoided link gets zero weight only when exactLinkAsPenalty is also true;
            // otherwise it is weighted like any other link.
            if (linkList.get(i).getLinkId().equals(linkIdToAvoid) && exactLinkAsPenalty) {
                weights[i] = 0.0;
            } else {
                // The heading error is wrapped into [0, 2π) before the Gaussian weighting, using
                // this link's heading as seen leaving the node.
                double delta = ArrayUtils.mod(realHeading - linkList.get(i).headingFrom(networkNodeId), 2.0 * Math.PI);
                weights[i] = MathUtils.gaussianWeight(delta, std);
            }
            totalWeight += weights[i];
        }

        // If every weight is effectively zero, for example because the only other link was
        // avoided, the choice falls back to uniform over all links, the avoided one included.
        if (totalWeight <= 1.0e-12) {
            for (int i = 0; i < linkCount; i++) {
                weights[i] = 1.0 / linkCount;
            }
        } else {
            for (int i = 0; i < linkCount; i++) {
                weights[i] /= totalWeight;
            }
        }

        // Roulette selection over the normalised weights. For example, weights 0.2, 0.5 and 0.3
        // with a draw of 0.6 give cumulative sums 0.2 and then 0.7, so index 1 is returned.
        double RND = RandomUtil.nextDouble2();
        double cumSum = 0.0;
        int i = 0;
        for (i = 0; i < linkCount; i++) {
            cumSum += weights[i];
            if (RND <= cumSum) {
                break;
            }
        }
        return linkList.get(i);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public LinkType getTypeForLink(LinkId linkId) {
        return getLink(linkId).getType();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public LinkType getTypeForPosition(NetPosition position) {
        return getTypeForLink(position.getLinkId());
    }

    /**
     * Converts a local position to a fingerprint.
     * 
     * @param localPosition
     *            the local position.
     * @param ignoreXLinks
     *            if true, will not include x-links in the snapping algorithm
     * @throws JsonException
     *             if the conversion fails.
     */
    public NetPosition snapToLink(XyfMetricPoint localPosition, boolean ignoreXLinks) throws JsonException {
        // Fails early when the point's floor is not in floorNumbers.
        validateLocalPoint(localPosition);
        FloorNumber floor = localPosition.getFloorNumber();
        // Null until the first candidate link is measured, so the first candidate always wins the
        // comparison.
        Double minimumDistance = null;
        double t = 0;
        NetPosition position = new NetPosition(null, 0.0);
        double linkDistance = 0.0;
        for (LinkId linkId : links.keySet()) {
            double nearestX = 0.0;
            double nearestY = 0.0;
            NetworkLink networkLink = links.get(linkId);
            FloorNumber startFloor = networkLink.getStartNode().getPosition().getFloorNumber();
            FloorNumber endFloor = networkLink.getEndNode().getPosition().getFloorNumber();

            // Candidates are the links with at least one end on the point's floor, minus
            // level-changing links when ignoreXLinks is set.
            if ((startFloor.equals(floor) || endFloor.equals(floor)) && (!ignoreXLinks || !networkLink.getType().isLevelChanging())) {
                double x1 = networkLink.getStartPosition().getX();
                double y1 = networkLink.getStartPosition().getY();
                double x2 = networkLink.getEndPosition().getX();
                double y2 = networkLink.getEndPosition().getY();
                double dx = x2 - x1;
                double dy = y2 - y1;

                double x = localPosition.getX();
                double y = localPosition.getY();

                double dX = x - x1;
                double dY = y - y1;

                // This projects the point onto the link line, with t as the fraction from the
                // start node. For example, link (0,0)-(10,0) and point (3,4) give dot 30, len2 100
                // and t 0.3.
                double dot = dX * dx + dY * dy;
                double len2 = square(dx) + square(dy);
                // A zero-length link keeps t at 0 (it is reset after every link), so the start
                // point is used before clamping.
                if (len2 > 0) {
                    t = dot / len2;
                }
                // Links that only touch this floor are snapped to near their middle
                double minT = startFloor.equals(floor) ? 0 : 0.4;
                double maxT = endFloor.equals(floor) ? 1.0 : 0.6;
                // On a link that spans two floors, only the half on this floor plus a 0.4–0.6
                // middle band can be reached. For example, with only the end on this floor, t is
                // clamped to [0.4, 1].
                t = Math.min(Math.max(t, minT), maxT);

                nearestX = t * dx;
                nearestY = t * dy;

                // This is the perpendicular, or clamped, distance from the point to the link. In
                // the example it is |(3,4)-(3,0)| = 4.
                double distance = distance(dX - nearestX, dY - nearestY);
                if (minimumDistance == null || distance < minimumDistance) {
                    minimumDistance = distance;
                    position.setLinkId(linkId);
                    // The stored distance is measured along the link from its start node, which is
                    // t times the link length. In the example it is 3.
                    linkDistance = distance(nearestX, nearestY);
                    position.setDistance(linkDistance);
                }
            }
            t = 0;
        }
        // No link had an end on the point's floor, or every such link was excluded as
        // level-changing.
        if (position.getLinkId() == null) {
            throw new JsonException("Conversion error!");
        }
        return position;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Node getNode(OrderedInt nodeId) {
        return nodes.get(nodeId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MapPosEstimate locate(ParticleFilter particleSet, double baseHeading) {
        // The filter's positions and weights are read in the same order, so index i of one matches
        // index i of the other.
        return estimateWeightedPosition(particleSet.getPositions(), particleSet.getWeights(), baseHeading);
    }

    /**
     * Computes the weighted mean position, its spread and the most probable floor.
     */
    public MapPosEstimate estimateWeightedPosition(List<NetPosition> positions, double[] weights, double baseHeading) {
        // The number of particles is taken from the weights array; positions must hold at least as
        // many entries.
        int nParticles = weights.length;
        double[] x = new double[nParticles];
        double[] y = new double[nParticles];
        double[] z = new double[nParticles];
        List<FloorNumber> floorNumbers = new ArrayList<FloorNumber>();
        List<Double> floorWeights = new ArrayList<Double>();
        double total = ArrayUtils.sum(weights);
        // A non-positive total is replaced by a small constant to avoid dividing by zero. With
        // all-zero weights the mean becomes (0,0,0).
        if (total <= 0.0) {
            total = 1.0e-6;
        }

        double posX = 0.0;
        double posY = 0.0;
        double posZ = 0.0;
        for (int i = 0; i < nParticles; ++i) {
            Position2 pos = getPositionOf(positions.get(i));
            posX += (weights[i] / total) * pos.getX();
            posY += (weights[i] / total) * pos.getY();
            posZ += (weights[i] / total) * pos.getZ();
            // Floor weights are summed in two parallel lists, indexed by the order in which each
            // floor was first seen.
            if (floorNumbers.contains(pos.getFloorNumber())) {
                int index = floorNumbers.indexOf(pos.getFloorNumber());
                Double floorWeight = floorWeights.get(index);
                floorWeights.set(index, floorWeight + (weights[i] / total));
            } else {
                floorNumbers.add(pos.getFloorNumber());
                floorWeights.add(Double.valueOf(weights[i]) / total);
            }
            x[i] = pos.getX();
            y[i] = pos.getY();
            z[i] = pos.getZ();
        }

        double uncertainty = 0.0;
        for (int i = 0; i < nParticles; ++i) {
            // Weighted mean squared horizontal distance from the mean. Height is left out.
            uncertainty += (weights[i] / total) * ((x[i] - posX) * (x[i] - posX) + (y[i] - posY) * (y[i] - posY));
        }
        // Taking the root gives the RMS horizontal spread. For example, two equally weighted
        // particles at x=0 and x=4 give mean 2 and uncertainty 2.
        uncertainty = Math.sqrt(uncertainty);

        int floorIndex = 0;
        Double floorWeight = 0.0;
        Double highestFloorWeight = 0.0;
        double floorWeightSum = 0.0;
        int nFloors = floorNumbers.size();
        for (int i = 0; i < nFloors; ++i) {
            floorWeight = floorWeights.get(i);
            floorWeightSum += floorWeight;
            // The strict comparison keeps the earlier floor on ties.
            if (floorWeight > highestFloorWeight) {
                highestFloorWeight = floorWeight;
                floorIndex = i;
            }
        }

        // An empty particle set leaves floorNumbers empty, so this lookup expects at least one
        // particle.
        FloorNumber floorNum = floorNumbers.get(floorIndex);
        // The winning floor's share of all floor weight. For example, floor weights 0.7 and 0.3
        // give 0.7.
        double floorProb = highestFloorWeight / floorWeightSum;
        // The base heading is converted with the chosen floor's geo reference and then turned from
        // radians into degrees.
        MapPosition mapPos = new MapPosition(new Position2(posX, posY, posZ, floorNum), getValueAtFloor(baseHeading, floorNum) * 180 / Math.PI);
        return new MapPosEstimate(mapPos, uncertainty, floorProb);
    }

    /**
     * @return the settings of the network description
     */
    public PathSegmentType getSettings() {
        return network.getType();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Double getDistanceWithinRange(NetPosition position, double maxDistance) {

        // The position must lie on a link of this map; an unknown link id gives null here and the
        // next call throws.
        NetworkLink networkLink = links.get(position.getLinkId());

        double nearestDistance = networkLink.distanceToNearestEnd(position.getDistance());
        if (nearestDistance > maxDistance)
            return null;

        // Only the ends of dead ends count: a position whose nearer node joins further links is out
        // of range.
        if (!networkLink.getNearNode(position.getDistance()).hasSingleLink())
            return null;

        return nearestDistance;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<NetworkLink> getLinks(OrderedInt networkNodeId, boolean allowDisabledLinks) {
        // nodeId must be a node of this map, otherwise nodes.get returns null and the call throws.
        List<NetworkLink> linkList = nodes.get(networkNodeId).getLinkList();
        // "Disabled" links are the floor-changing ones (NetworkLink.differentFloor). With them
        // allowed, the node's unmodifiable list is returned directly; otherwise a filtered copy
        // is made.
        if (allowDisabledLinks)
            return linkList;
        else {
            // The copy keeps the node's link order, which is sorted by Node.addLink.
            List<NetworkLink> accessibleLinkList = new ArrayList<NetworkLink>(linkList.size());
            Iterator<NetworkLink> it = linkList.iterator();
            while (it.hasNext()) {
                NetworkLink currentLink = it.next();
                if (!currentLink.differentFloor) {
                    accessibleLinkList.add(currentLink);
                }
            }
            return accessibleLinkList;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void moveToLink(NetPosition position, LinkId newLinkId) {

        // Both link ids must exist in the links map.
        NetworkLink currentLink = links.get(position.getLinkId());
        NetworkLink newLink = links.get(newLinkId);
        boolean isSameLink = position.getLinkId().equals(newLinkId);

        // A negative distance means the position has run past the start node. It is placed on the
        // node where the two links meet: at 0 if the new link starts there, or at its full length
        // if it ends there. Any overshoot is dropped.
        if (position.getDistance() < 0) {
            if (isSameLink || newLink.getStartNodeId().equals(currentLink.getStartNodeId())) {
                position.setDistance(0.0);
            } else if (newLink.getEndNodeId().equals(currentLink.getStartNodeId())) {
                position.setDistance(newLink.getLength());
            }
        } else if (position.getDistance() > currentLink.getLength()) {
            if (isSameLink) {
                position.setDistance(currentLink.getLength());
            } else if (newLink.getStartNodeId().equals(currentLink.getEndNodeId())) {
                position.setDistance(0.0);
            } else if (newLink.getEndNodeId().equals(currentLink.getEndNodeId())) {
                position.setDistance(newLink.getLength());
            }
        }
        // The link id is switched in every case, even when no branch adjusted the distance.
        position.setLinkId(newLinkId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void moveToLinkBounded(NetPosition position, LinkId newLinkId, boolean allowSameLink, boolean invertDir) {
        NetworkLink currentLink = links.get(position.getLinkId());
        NetworkLink newLink = links.get(newLinkId);
        boolean isSameLink = position.getLinkId().equals(newLinkId);

        // Unlike moveToLink, the overshoot is carried onto the new link. For example, with a
        // current length of 10 and a distance of 12, a new link starting at the current end node
        // gets distance 2, and one ending there gets 8 − 2 = 6 when its length is 8.
        double currentLength = currentLink.getLength();
        double newLength = newLink.getLength();
        double offset = 0;

        // Only with invertDir and a floor-changing ("disabled") new link is the position pushed
        // further in; 0.9 of the new link length if the current link also changes floor, else its
        // whole length.
        if (invertDir && newLink.differentFloor) {
            // Worked example: new link length 8 and current link also floor-changing gives offset
            // 7.2, so an overshoot of 2 entering at the new start lands at 9.2. That is past the
            // new end, so resolveNodeOverlap moves the position again.
            offset = newLength * (currentLink.differentFloor ? 0.9 : 1.0);
        }

        if (position.getDistance() < 0) {
            // Clamping is only done on the same link when allowSameLink is set. Otherwise the same
            // link matches the start-node branch below, so the position bounces back in: -3
            // becomes 3.
            if (isSameLink && allowSameLink) {
                position.setDistance(0.0 + 0);
            } else if (newLink.getStartNodeId().equals(currentLink.getStartNodeId())) {
                // Overshoot before the current start node, entering the new link at its start. The
                // overshoot is mirrored to a positive distance.
                position.setDistance(-position.getDistance() + offset);
            } else if (newLink.getEndNodeId().equals(currentLink.getStartNodeId())) {
                // Entering the new link at its end, so the overshoot is subtracted from the new
                // length.
                position.setDistance((newLength + position.getDistance()) - offset);
            }
        } else if (position.getDistance() > currentLength) {
            if (isSameLink && allowSameLink) {
                position.setDistance(currentLength);
            } else if (newLink.getStartNodeId().equals(currentLink.getEndNodeId())) {
                position.setDistance((position.getDistance() - currentLength) + offset);
            } else if (newLink.getEndNodeId().equals(currentLink.getEndNodeId())) {
                position.setDistance((newLength - (position.getDistance() - currentLength)) - offset);
            }
        }
        position.setLinkId(newLinkId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resolveNodeOverlap(NetPosition pos, boolean allowSameLink, boolean invertDir) {
        OrderedInt nodeId = null;
        // Repeats until getNearestNode returns null, that is until the distance lies within [0,
        // length]. Each pass may still overshoot when the new link is shorter than the remaining
        // overshoot.
        while ((nodeId = getNearestNode(pos)) != null) {
            // Change the position in a non-deterministic way
            List<NetworkLink> links = getLinks(nodeId, allowSameLink);
            int numLinks = links.size();
            // The link is chosen uniformly at random; the heading is not considered, unlike
            // chooseLink.
            int linkIndex = RandomUtil.nextInt(numLinks);
            LinkId newLinkId = links.get(linkIndex).getLinkId();
            // Clamping on the same link is allowed only when it is the node's single candidate and
            // a loop whose start and end node are the same. Any other repeat of the same link
            // bounces back in.
            boolean isSingleLink = pos.getLinkId().equals(newLinkId) && numLinks == 1 && this.links.get(newLinkId).getStartNodeId().equals(this.links.get(newLinkId).getEndNodeId());
            moveToLinkBounded(pos, newLinkId, isSingleLink, invertDir);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isLinkOnFloor(LinkId linkId, FloorNumber floorNum) {
        NetworkLink networkLink = links.get(linkId);
        FloorNumber startFloorNum = networkLink.getStartNode().getPosition().getFloorNumber();
        FloorNumber endFloorNum = networkLink.getEndNode().getPosition().getFloorNumber();
        // Both ends must be on the floor; a link that changes floor never matches either of its
        // floors.
        return startFloorNum.equals(floorNum) && endFloorNum.equals(floorNum);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NetworkLink getLink(LinkId linkId) {
        return links.get(linkId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NetPosition snapToLink(XyfMetricPoint position) throws JsonException {
        return snapToLink(position, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Position2 getPositionOf(NetPosition position) {
        // The result is the inverse of snapToLink: the distance along the link is mapped back to
        // interpolated coordinates.
        NetworkLink networkLink = links.get(position.getLinkId());

        double x1 = networkLink.getStartPosition().getX();
        double y1 = networkLink.getStartPosition().getY();
        double x2 = networkLink.getEndPosition().getX();
        double y2 = networkLink.getEndPosition().getY();
        double length = networkLink.getLength();

        FloorNumber floorNumber = null;
        double a = 0.0;
        if (length > 0) {
            // For a zero-length link, a stays 0 and the start point is returned. Distances outside
            // the link give a outside [0,1], which extrapolates past the ends.
            a = position.getDistance() / length;
        }

        // The floor comes from the nearer end. For example, length 10 and distance 6 give a = 0.6,
        // so the end floor is used; exactly halfway also uses the end floor.
        if (a < 0.5) {
            floorNumber = networkLink.getStartPosition().getFloorNumber();
        } else {
            floorNumber = networkLink.getEndPosition().getFloorNumber();
        }

        double x = x1 + a * (x2 - x1);
        double y = y1 + a * (y2 - y1);
        double z = networkLink.getStartPosition().getZ() + a * (networkLink.getEndPosition().getZ() - networkLink.getStartPosition().getZ());

        return new Position2(x, y, z, floorNumber);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void validateGeoPoint(Position2 geoPoint) throws JsonException {
        // Only the floor is checked; the coordinates are not.
        if (!hasFloor(geoPoint.getFloorNumber()))
            throw new JsonException("Invalid floor number: " + geoPoint.getFloorNumber());
    }

    @Override
    public SlCoordinate3D toCoordinate(XyfMetricPoint localPosition) {
        // The local point's floor selects the geo reference, so it must have one.
        return getGeoRefForFloor(localPosition.getFloorNumber()).toCoordinate(localPosition);
    }

    @Override
    public XyfMetricPoint toMetricPoint(SlCoordinate3D coordinate) {
        return getGeoRefForFloor(coordinate.getFloorNumber()).toMetricPoint(coordinate);
    }

    @Override
    public XyfMetricPoint toMapPoint(SlCoordinate3D coordinate) {
        return toMetricPoint(coordinate);
    }

    @Override
    public XyfMetricPoint convertToMetricPoint(SlCoordinate3D coordinate) {
        return toMetricPoint(coordinate);
    }

    @Override
    public void validateGeoPoint(SlCoordinate3D coordinate) throws JsonException {
        if (!hasFloor(coordinate.getFloorNumber()))
            throw new JsonException("Invalid floor number: " + coordinate.getFloorNumber());
    }

    @Override
    public boolean useMagneticHeading() {
        // The network description holds no magnetic-heading flag, so the gyroscope path is used.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEnabled() {
        // Enabled means that the network description's type reports itself as a subpath.
        return network.getType().isSubpath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isWithinRange(NetPosition position, double maxDistance) {
        NetworkLink networkLink = links.get(position.getLinkId());
        // Same test as getDistanceWithinRange, returning a flag instead of the distance.
        double nearestDistance = networkLink.distanceToNearestEnd(position.getDistance());

        if (nearestDistance > maxDistance) {
            return false;
        }

        if (!networkLink.getNearNode(position.getDistance()).hasSingleLink())
            return false;

        return true;
    }

    /**
     * @return true if the floor is part of this map
     */
    public boolean hasFloor(FloorNumber floorNumber) {
        // This is a linear search over the sorted floor list.
        return floorNumbers.contains(floorNumber);
    }

    /**
     * @return the floor of the link end nearest to the position
     */
    public FloorNumber getFloorOf(NetPosition position) {
        NetworkLink networkLink = links.get(position.getLinkId());
        // At exactly half the link length this picks the start node.
        return (position.getDistance() <= networkLink.getLength() * 0.5 ? networkLink.getStartNode() : networkLink.getEndNode()).getPosition()
                                                                                                 .getFloorNumber();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<NetPosition> getStartPositions() {
        List<NetPosition> startPositions = new ArrayList<NetPosition>();
        // For an empty network the list is empty; otherwise it holds one position at the start of
        // the first link.
        if (!links.isEmpty()) {
            LinkId firstLinkId = getFirstLink();
            startPositions.add(new NetPosition(firstLinkId, 0.0));
        }
        return startPositions;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<FloorNumber> getFloorsOfLink(LinkId linkId) {
        List<FloorNumber> floorNumbers = new ArrayList<FloorNumber>();
        NetworkLink networkLink = links.get(linkId);
        // Always two entries, start floor first. They are equal for a link that stays on one
        // floor.
        floorNumbers.add(networkLink.getStartNode().getPosition().getFloorNumber());
        floorNumbers.add(networkLink.getEndNode().getPosition().getFloorNumber());
        return floorNumbers;
    }

    public void validateLocalPoint(XyfMetricPoint localPosition) throws JsonException {
        // Used by snapToLink before any link is measured.
        if (!hasFloor(localPosition.getFloorNumber()))
            throw new JsonException("Invalid floor number: " + localPosition.getFloorNumber());

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MapInfo getMapInfo() {
        return mapInfo;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public OrderedInt getNearestNode(NetPosition currentPos) {
        NetworkLink currentLink = links.get(currentPos.getLinkId());
        if (currentPos.getDistance() < 0) {
            // Past the start, the start node is returned; past the end, the end node; inside the
            // closed range [0, length], null. resolveNodeOverlap relies on the null to stop.
            return currentLink.getStartNodeId();
        } else if (currentPos.getDistance() > currentLink.getLength()) {
            return currentLink.getEndNodeId();
        } else {
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Set<LinkId> getConnectedLinks(LinkId linkId) {
        // The ids come from the NetworkLink itself.
        return links.get(linkId).getLinkIds();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double getLinkLength(LinkId linkId) {
        NetworkLink networkLink = links.get(linkId);
        // The result is the link heading converted by the start floor's geo reference. When the
        // link spans two floors, it is averaged with the end floor's conversion.
        double realHeading = networkLink.getHeading();
        FloorNumber startFloorNumber = networkLink.getStartNode().getPosition().getFloorNumber();
        FloorNumber endFloorNumber = networkLink.getEndNode().getPosition().getFloorNumber();
        double startHeight = getGeoRefForFloor(startFloorNumber).headingDelta(realHeading);
        double totalHeight = startHeight;
        if (!startFloorNumber.equals(endFloorNumber)) {
            totalHeight = ArrayUtils.mean(startHeight, getGeoRefForFloor(endFloorNumber).headingDelta(realHeading));
        }
        return totalHeight;
    }

    /**
     * @return the geo references keyed by floor number
     */
    public Map<FloorNumber, GeoRef> getGeoRefsByFloor() {
        return geoRefsByFloorNr;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clampToLink(NetPosition position) {
        NetworkLink networkLink = getLink(position.getLinkId());
        // Two separate checks, so a negative distance on a zero-length link ends at 0.
        if (position.getDistance() < 0) {
            position.setDistance(0.0);
        }
        if (position.getDistance() > networkLink.getLength()) {
            position.setDistance(networkLink.getLength());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double getLinkWeight(LinkId linkId) {
        // The value is the link's heading as returned by NetworkLink.getHeading.
        return getLink(linkId).getHeading();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double getLinkWeight(NetPosition fingerprint) {
        return getLinkWeight(fingerprint.getLinkId());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SubMapInfo getNetwork() {
        return network;
    }

    /**
     * @return a set of all link identifiers associated with the network map
     */
    public Set<LinkId> getLinkIds() {
        // This returns the map's key set itself, not a copy.
        return links.keySet();
    }

    /**
     * @return the first link in the internal links map
     */
    public LinkId getFirstLink() {
        // The first key in the links map's iteration order. It copies all keys and throws on an
        // empty map; getStartPositions checks for that first.
        return new ArrayList<LinkId>(links.keySet()).get(0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<FloorNumber> getFloorNumbers() {
        return floorNumbers;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasMultipleFloors() {
        return floorNumbers.size() > 1;
    }

    /**
     * @return the location of the floor plan with the lowest floor number
     */
    public SlCoordinate2D getFirstFloorPlan() {
        List<FloorNumber> floorNumbers = new ArrayList<FloorNumber>(geoRefsByFloorNr.keySet());
        // Sorting the geo reference floors puts the lowest floor number first. An empty geo
        // reference map makes get(0) throw.
        Collections.sort(floorNumbers);
        return getGeoRefForFloor(floorNumbers.get(0)).getLocation();
    }

    @Override
    public SlCoordinate2D getFloorPlan() {
        return getFirstFloorPlan();
    }

    @Override
    public String toString() {
        return "NetworkMap [floorNumbers=" + floorNumbers + ", geoRefsByFloorNr=" + geoRefsByFloorNr + ", mapInfo=" + mapInfo + "]";
    }
}
