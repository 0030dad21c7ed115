/*
 * Answers PathFinder queries for one destination fixed at construction. Each findPath call snaps
 * the start point onto its closest link. It then either joins the start and destination
 * projections directly, or asks the shared RoutePlanner for paths from both nodes of that link.
 * buildPath adds the start point, its projection and the weight of that stretch to a planner
 * result. The cheaper candidate becomes a WayfindingResult through PathBuilder. The RoutePlanner
 * and LinkWeightCalculator are created once and reused by every query.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.Collection;
import kotlin.jvm.internal.Intrinsics;

/**
 * Finds the shortest path from a start point to a fixed destination on a network map.
 *
 * The start point is projected onto its closest link. If that link is also the destination's
 * closest link and does not change level, the path goes straight along it. Otherwise the cheaper
 * of the paths through the link's start node and end node is chosen.
 */
@SuppressWarnings("WeakerAccess")
public final class StartPointRouter implements PathFinder {
    private NetworkMap networkMap;
    private RoutePlanner graph;
    private LinkWeightCalculator calculator;

    /**
     * The routing graph and the destination's projection are computed here once; a failure from
     * RoutePlanner propagates as JsonException.
     */
    public StartPointRouter(Position2 destination, NetworkMap networkMap) throws JsonException {
        Intrinsics.checkNotNullParameter((Object)destination, (String)"destination");
        Intrinsics.checkNotNullParameter((Object)networkMap, (String)"networkMap");
        this.networkMap = networkMap;
        this.calculator = new LinkWeightCalculator();
        this.graph = new RoutePlanner(this.networkMap, destination, this.calculator);
    }

    /**
     * Returns null when the planner has no path from nodeId. Otherwise the path is start point,
     * projection, then the planner's positions. The added weight uses the start-to-projection
     * distance plus the projection-to-node distance, both measured in xyz. Example: distances 2
     * and 3 with width 20 add 5/√25 = 1 to the planner's weight.
     */
    private ShortestPathResult buildPath(OrderedInt nodeId,
                                         NetworkLink link,
                                         Position2 startPoint,
                                         Position2 projectedStartPoint) {
        ShortestPathResult shortestPathResult = graph.findPath(nodeId);
        if (shortestPathResult != null) {
            double v1 = startPoint.getXyz().distanceTo(projectedStartPoint.getXyz());
            Node node = networkMap.getNode(nodeId);
            Intrinsics.checkNotNullExpressionValue(node, "networkMap.getNode(nodeId)");
            double v2 = projectedStartPoint.getXyz().distanceTo(node.getPosition().getXyz());
            Double width = link.getWidth();
            Intrinsics.checkNotNullExpressionValue(width, "link.width");
            LinkType linkType = link.getType();
            Intrinsics.checkNotNullExpressionValue(linkType, "link.type");
            double edgeWeight = calculator.calculateWeight(v1 + v2, width, linkType);
            ArrayList resultPath = new ArrayList();
            resultPath.add(startPoint);
            resultPath.add(projectedStartPoint);
            resultPath.addAll((Collection)shortestPathResult.getPath());
            return new ShortestPathResult(resultPath, shortestPathResult.getWeight() + edgeWeight);
        }
        return null;
    }

    @Override
    public WayfindingResult findPath(Position2 startPoint) throws JsonException {
        PathBuilder pathBuilder;
        Intrinsics.checkNotNullParameter((Object)startPoint, (String)"startPoint");
        NetPosition projectedStartLocation = networkMap.snapToLink(startPoint.getXyf(), true);
        Intrinsics.checkNotNullExpressionValue((Object)projectedStartLocation, (String)"networkMap.xyfMetricPoin\u2026Pos(startPoint.xyf, true)");
        NetworkLink link = networkMap.getLink(projectedStartLocation.getLinkId());
        Intrinsics.checkNotNullExpressionValue((Object)link, (String)"networkMap.getLink(netPo\u2026ojectedStartPoint.linkId)");
        Position2 projectedStartPoint = networkMap.getPositionOf(projectedStartLocation);
        Intrinsics.checkNotNullExpressionValue((Object)projectedStartPoint, (String)"networkMap.NetPos2XyzfMe\u2026osForProjectedStartPoint)");
        // Start and destination snapped to the same link: if that link doesn't change level, the
        // four points are joined directly with no weight calculation. PathBuilder may still merge
        // points that lie within 0.001 of each other.
        if (Intrinsics.areEqual((Object)graph.getClosestLinkId(), (Object)link.getLinkId())) {
            LinkType linkType = link.getType();
            Intrinsics.checkNotNullExpressionValue(linkType, "link.type");
            if (!linkType.isLevelChanging()) {
                return PathBuilder.INSTANCE.fromPoints(CollectionUtils.listOf(new Position2[]{startPoint, projectedStartPoint, graph.getProjectedEndPoint(), graph.getEndPoint()}));
            }
        }
        Node startNode = link.getStartNode();
        // Both nodes of the start link are tried as the way into the graph. A missing node passes
        // a null id, which the planner's lookup has to handle.
        ShortestPathResult startNodePath = buildPath(startNode != null ? startNode.getNodeId() : null, link, startPoint, projectedStartPoint);
        Node endNode = link.getEndNode();
        ShortestPathResult endNodePath = buildPath(endNode != null ? endNode.getNodeId() : null, link, startPoint, projectedStartPoint);
        if (startNodePath == null && endNodePath == null) {
            return null;
        }
        // The strict comparison means equal weights pick the end-node path; for example, 7.5
        // against 7.5 returns the end-node path.
        if (startNodePath != null && endNodePath != null) {
            if (startNodePath.getWeight() < endNodePath.getWeight()) {
                pathBuilder = PathBuilder.INSTANCE;
                return pathBuilder.fromResult(startNodePath);
            } else {
                pathBuilder = PathBuilder.INSTANCE;
                return pathBuilder.fromResult(endNodePath);
            }
        }
        // Exactly one candidate is non-null here, and that one is used.
        if (startNodePath == null) {
            pathBuilder = PathBuilder.INSTANCE;
            if (endNodePath == null) {
                Intrinsics.throwNpe();
            }
            return pathBuilder.fromResult(endNodePath);
        } else {
            pathBuilder = PathBuilder.INSTANCE;
            return pathBuilder.fromResult(startNodePath);
        }
    }
}
