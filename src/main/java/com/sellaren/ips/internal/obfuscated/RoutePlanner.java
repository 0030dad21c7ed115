/*
 * Builds a routing graph from a NetworkMap, attaches one fixed destination to it and answers
 * shortest-path queries from network nodes to that destination. The constructor takes vertices,
 * edges and the node-to-vertex map from NetworkGraph2. connectEndPoint then snaps the destination
 * onto its closest link and adds two vertices and one to three edges, weighted by the supplied
 * LinkWeightCalculator. Only after that are the edges handed to DijkstraSearch with the end vertex
 * id. findPath looks up a node's vertex, runs the search and maps the vertex ids back to
 * positions.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

/**
 * A routing graph for finding the shortest path from a node of a {@link NetworkMap} to a fixed
 * end point.
 * <p>
 * The graph is built from the network graph and extended by two extra vertices: the end point
 * itself ({@code endVertex}) and its projection onto the closest link ({@code projectedEndPoint}).
 * The projected point is connected to the end point, to the start node of the closest link and,
 * unless that link is an escalator, to its end node.
 */
@SuppressWarnings("WeakerAccess")
public final class RoutePlanner {
    private NetworkMap networkMap;
    private Position2 endPoint;
    private LinkWeightCalculator linkWeightCalculator;
    private NetworkGraph2 graphBuilder;
    /**
     * The vertices and edges together form the network graph, extended by the extra vertices and
     * edges that connect the end point.
     */
    private Map<VertexId, Vertex> vertices = new LinkedHashMap<>();
    /**
     * The constructor replaces these initial maps with the builder's, and connectEndPoint puts the
     * extra vertices and edges into those maps.
     */
    private Map<EdgeId, Edge> edges = new LinkedHashMap<>();
    /**
     * Network node id to routing vertex id. findPath uses it to find start vertices, and
     * connectEndPoint uses it to reach the closest link's nodes.
     */
    private Map<OrderedInt, VertexId> nodeVertices = new LinkedHashMap<>();
    private Vertex endVertex;
    public Position2 projectedEndPoint;
    public LinkId closestLinkToEndLocation;
    /**
     * Set by connectEndPoint during construction; an uninitialized-property exception is thrown
     * only while the field is null.
     */
    public Position2 getProjectedEndPoint() {
        Position2 position2 = this.projectedEndPoint;
        if (position2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("projectedEndPoint");
        }
        return position2;
    }
    public Position2 getEndPoint() {
        return endPoint;
    }
    /**
     * Receives the end vertex id when constructed, so each findPath call supplies only a start
     * vertex.
     */
    private DijkstraSearch searchEngine;

    public LinkId getClosestLinkId() {
        LinkId linkId = this.closestLinkToEndLocation;
        if (linkId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("closestLinkToEndLocation");
        }
        return linkId;
    }

    /**
     * Shortest path from the vertex of the given node to the end point, or null if there is none.
     */
    public ShortestPathResult findPath(OrderedInt startNodeId) {
        // The result is null if the node has no vertex or the search finds nothing. It is also
        // null if any vertex id on the found path is missing from vertices or has no position, so
        // partial paths are never returned.
        ShortestPathResult result = null;
        VertexId startVertexId = nodeVertices.get(startNodeId);
        if (startVertexId != null) {
            DijkstraResult pathResult = searchEngine.findPath(startVertexId);
            if (pathResult != null) {
                List<Position2> resultPath = new ArrayList<>();
                for (VertexId vertexId : pathResult.getPath()) {
                    Vertex vertex = vertices.get(vertexId);
                    if (vertex != null) {
                        Position2 position2 = vertex.getPosition();
                        if (position2 != null) {
                            resultPath.add(position2);
                            continue;
                        }
                    }
                    return null;
                }
                result = new ShortestPathResult(resultPath, pathResult.getWeight());
            }
        }
        return result;
    }
    /**
     * Order matters: the graph maps must be taken before connectEndPoint adds to them, and the
     * edge list must be taken only after that, so the extra end edges are among the edges given to
     * DijkstraSearch.
     */
    public RoutePlanner(NetworkMap networkMap, Position2 endPoint, LinkWeightCalculator linkWeightCalculator) throws JsonException {
        Intrinsics.checkNotNullParameter((Object)networkMap, (String)"networkMap");
        Intrinsics.checkNotNullParameter((Object)endPoint, (String)"endPoint");
        Intrinsics.checkNotNullParameter((Object)linkWeightCalculator, (String)"linkWeightCalculator");
        this.networkMap = networkMap;
        this.endPoint = endPoint;
        this.linkWeightCalculator = linkWeightCalculator;
        this.graphBuilder = new NetworkGraph2(this.networkMap, this.linkWeightCalculator);
        this.vertices = this.graphBuilder.getVertices();
        this.edges = this.graphBuilder.getEdges();
        this.nodeVertices = this.graphBuilder.getVertexIdsByNode();
        this.connectEndPoint(endPoint);
        List edgeList = CollectionUtils.toList(this.edges.values());
        Vertex vertex = this.endVertex;
        if (vertex == null) {
            Intrinsics.throwUninitializedPropertyAccessException((String)"endVertex");
        }
        VertexId vertexId = vertex.getVertexId();
        this.searchEngine = new DijkstraSearch(edgeList, vertexId, false, 0.0, 12, null);
    }
    /**
     * The ids ExtraEndVertex0/1 and ExtraEndEdge0/1/2 are fixed, so a repeated call would
     * overwrite the same map entries instead of adding new ones. Every extra edge takes the width
     * and type of the closest link.
     */
    private void connectEndPoint(Position2 endPoint) throws JsonException {
        NetPosition projectedEndLocation = this.networkMap.snapToLink(endPoint.getXyf(), true);
        Intrinsics.checkNotNullExpressionValue((Object)projectedEndLocation, (String)"networkMap.xyfMetricPoin\u2026etPos(endPoint.xyf, true)");
        NetworkLink link = this.networkMap.getLink(projectedEndLocation.getLinkId());
        Intrinsics.checkNotNullExpressionValue((Object)link, (String)"networkMap.getLink(netPo\u2026jectedEndLocation.linkId)");
        LinkId linkId = link.getLinkId();
        Intrinsics.checkNotNullExpressionValue((Object)linkId, (String)"link.linkId");
        this.closestLinkToEndLocation = linkId;
        Position2 projectedPosition = this.networkMap.getPositionOf(projectedEndLocation);
        Intrinsics.checkNotNullExpressionValue(projectedPosition, "networkMap.NetPos2XyzfMe\u2026sForProjectedEndLocation)");
        this.projectedEndPoint = projectedPosition;
        VertexId endVertexId = new VertexId("ExtraEndVertex" + 0);
        Vertex newEndVertex = new Vertex(endVertexId, endPoint);
        this.endVertex = newEndVertex;
        Map<VertexId, Vertex> map = this.vertices;
        if (newEndVertex == null) {
            Intrinsics.throwUninitializedPropertyAccessException("endVertex");
        }
        VertexId vertexId = newEndVertex.getVertexId();
        Vertex e = this.endVertex;
        if (e == null) {
            Intrinsics.throwUninitializedPropertyAccessException((String)"endVertex");
        }
        map.put(vertexId, e);
        VertexId projectedEndVertexId = new VertexId("ExtraEndVertex" + 1);
        Position2 position2 = this.projectedEndPoint;
        if (position2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException((String)"projectedEndPoint");
        }
        Vertex projectedEndVertex = new Vertex(projectedEndVertexId, position2);
        this.vertices.put(projectedEndVertex.getVertexId(), projectedEndVertex);
        double v = endPoint.getX();
        Position2 projectedForX = this.projectedEndPoint;
        if (projectedForX == null) {
            Intrinsics.throwUninitializedPropertyAccessException((String)"projectedEndPoint");
        }
        double dx = v - projectedForX.getX();
        double v2 = endPoint.getY();
        Position2 projectedForY = this.projectedEndPoint;
        if (projectedForY == null) {
            Intrinsics.throwUninitializedPropertyAccessException((String)"projectedEndPoint");
        }
        double dy = v2 - projectedForY.getY();
        // The end-to-projection distance uses only x and y. Example: end (3,4), projection (0,0)
        // and width 4 give distance 5 and weight 5/√(5+4) ≈ 1.667.
        double endToProjectedEndDistance = Math.sqrt(dx * dx + dy * dy);
        EdgeId edgeId = new EdgeId("ExtraEndEdge" + 0);
        VertexId projectedVertexId = projectedEndVertex.getVertexId();
        Vertex vertex = this.endVertex;
        if (vertex == null) {
            Intrinsics.throwUninitializedPropertyAccessException((String)"endVertex");
        }
        VertexId endVertexIdValue = vertex.getVertexId();
        Double width = link.getWidth();
        Intrinsics.checkNotNullExpressionValue(width, "link.width");
        LinkType linkType = link.getType();
        Intrinsics.checkNotNullExpressionValue(linkType, "link.type");
        double weight = this.linkWeightCalculator.calculateWeight(endToProjectedEndDistance, width, linkType);
        // The projected vertex is passed first and the end vertex second. This edge is added even
        // when neither node of the link has a vertex.
        Edge edge = new Edge(edgeId, projectedVertexId, endVertexIdValue, weight);
        edges.put(edge.getEdgeId(), edge);
        Node startNode = link.getStartNode();
        Intrinsics.checkNotNullExpressionValue(startNode, "link.startNode");
        VertexId startVertexId = nodeVertices.get(startNode.getNodeId());
        if (startVertexId != null) {
            // The weight uses the distance stored in the snapped net position. Example: distance 4
            // and width 4 give 4/3; on a link of length 10, the end-node edge below then gets
            // (10−4)/3 = 2.
            double distanceFromStart = projectedEndLocation.getDistance();
            EdgeId edgeId2 = new EdgeId("ExtraEndEdge" + 1);
            VertexId projectedVertexId2 = projectedEndVertex.getVertexId();
            Double width2 = link.getWidth();
            Intrinsics.checkNotNullExpressionValue(width2, "link.width");
            LinkType linkType2 = link.getType();
            Intrinsics.checkNotNullExpressionValue(linkType2, "link.type");
            double lw5 = this.linkWeightCalculator.calculateWeight(distanceFromStart, width2, linkType2);
            Edge edge2 = new Edge(edgeId2, startVertexId, projectedVertexId2, lw5);
            edges.put(edge2.getEdgeId(), edge2);
            // Escalator links get no end-node edge. The end-node edge is also skipped whenever the
            // start node has no vertex, because this check is nested inside that one.
            if (link.getType() != LinkType.ESCALATOR) {
                Node endNode = link.getEndNode();
                Intrinsics.checkNotNullExpressionValue(endNode, "link.endNode");
                VertexId endNodeVertexId = nodeVertices.get(endNode.getNodeId());
                if (endNodeVertexId != null) {
                    double distanceFromEnd = link.getLength() - projectedEndLocation.getDistance();
                    EdgeId edgeId3 = new EdgeId("ExtraEndEdge" + 2);
                    VertexId projectedVertexId3 = projectedEndVertex.getVertexId();
                    Double width3 = link.getWidth();
                    Intrinsics.checkNotNullExpressionValue(width3, "link.width");
                    LinkType linkType3 = link.getType();
                    Intrinsics.checkNotNullExpressionValue(linkType3, "link.type");
                    double lw2 = this.linkWeightCalculator.calculateWeight(distanceFromEnd, width3, linkType3);
                    Edge edge3 = new Edge(edgeId3, endNodeVertexId, projectedVertexId3, lw2);
                    edges.put(edge3.getEdgeId(), edge3);
                }
            }
        }
    }
}
