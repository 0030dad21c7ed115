/*
 * Turns a network map into a routing graph of vertices and directed, weighted edges, built once in
 * the constructor. Each link adds its two end nodes as vertices, created only the first time they
 * appear. It also adds one edge per permitted direction, weighted by the link weight calculator.
 * The three maps fill in link iteration order, and the getters hand out these same map instances,
 * so changes made through them change this graph.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkGraph2 {

    private NetworkMap networkMap;
    private LinkWeightCalculator linkWeightCalculator;
    private final Map<VertexId, Vertex> vertices;
    private final Map<EdgeId, Edge> edges;
    /**
     * Lets callers go from a map node ID to the vertex ID built for it.
     */
    private final Map<OrderedInt, VertexId> vertexIdsByNode;

    public NetworkGraph2(NetworkMap networkMap, LinkWeightCalculator linkWeightCalculator) {
        Intrinsics.checkNotNullParameter(networkMap, "networkMap");
        Intrinsics.checkNotNullParameter(linkWeightCalculator, "linkWeightCalculator");
        this.networkMap = networkMap;
        this.linkWeightCalculator = linkWeightCalculator;
        this.vertices = (Map) (new LinkedHashMap());
        this.edges = (Map) (new LinkedHashMap());
        this.vertexIdsByNode = (Map) (new LinkedHashMap());
        this.buildGraph();
    }

    private final void buildGraph() {
        Iterator linkIdIterator = this.networkMap.getLinkIds().iterator();

        while (linkIdIterator.hasNext()) {
            LinkId linkId = (LinkId) linkIdIterator.next();
            NetworkLink link = this.networkMap.getLink(linkId);
            Intrinsics.checkNotNullExpressionValue(link, "networkMap.getLink(linkId)");
            Node node = link.getStartNode();
            Intrinsics.checkNotNullExpressionValue(node, "link.startNode");
            // A vertex ID is "Vertex" followed by the node's ID value, so a node with value 12
            // becomes "Vertex12", and every link touching that node shares the vertex.
            String startVertexIdString = "Vertex" + node.getNodeId().getValue();
            VertexId startVertexId = new VertexId(startVertexIdString);
            // Only the first link that reaches a node creates its Vertex and its node mapping. The
            // lookup with a freshly built ID finds the earlier entry only if VertexId compares by
            // value.
            if (this.vertices.get(startVertexId) == null) {
                node = link.getStartNode();
                Intrinsics.checkNotNullExpressionValue(node, "link.startNode");
                Position2 startVertexOrigin = node.getPosition();
                Intrinsics.checkNotNullExpressionValue(startVertexOrigin, "link.startNode.position");
                Vertex startVertex = new Vertex(startVertexId, startVertexOrigin);
                this.vertices.put(startVertexId, startVertex);
                node = link.getStartNode();
                Intrinsics.checkNotNullExpressionValue(node, "link.startNode");
                OrderedInt startNodeId = node.getNodeId();
                Intrinsics.checkNotNullExpressionValue(startNodeId, "link.startNode.nodeId");
                this.vertexIdsByNode.put(startNodeId, startVertexId);
            }

            node = link.getEndNode();
            Intrinsics.checkNotNullExpressionValue(node, "link.endNode");
            String endVertexIdString = "Vertex" + node.getNodeId().getValue();
            VertexId endVertexId = new VertexId(endVertexIdString);
            if (this.vertices.get(endVertexId) == null) {
                node = link.getEndNode();
                Intrinsics.checkNotNullExpressionValue(node, "link.endNode");
                Position2 endVertexOrigin = node.getPosition();
                Intrinsics.checkNotNullExpressionValue(endVertexOrigin, "link.endNode.position");
                Vertex endVertex = new Vertex(endVertexId, endVertexOrigin);
                this.vertices.put(endVertexId, endVertex);
                node = link.getEndNode();
                Intrinsics.checkNotNullExpressionValue(node, "link.endNode");
                OrderedInt endNodeId = node.getNodeId();
                Intrinsics.checkNotNullExpressionValue(endNodeId, "link.endNode.nodeId");
                this.vertexIdsByNode.put(endNodeId, endVertexId);
            }

            // The weight is calculated once per link and shared by both directions.
            double edgeWeight = this.linkWeightCalculator.calculateWeight(link);
            // Edge IDs carry the link number with suffix A for start-to-end and B for
            // end-to-start, so link 7 gives "Edge7A" and "Edge7B". Two links with the same number
            // would map onto the same edge keys.
            String edgeIdString = "Edge" + link.getLinkId().getLinkNumber() + "A";
            EdgeId forwardEdgeId = new EdgeId(edgeIdString);
            Edge forwardPath = new Edge(forwardEdgeId, startVertexId, endVertexId, edgeWeight);
            this.edges.put(forwardEdgeId, forwardPath);
            // Escalators can only be travelled in one direction.
            if (link.getType() != LinkType.ESCALATOR) {
                String reverseEdgeIdString = "Edge" + link.getLinkId().getLinkNumber() + "B";
                EdgeId reverseEdgeId = new EdgeId(reverseEdgeIdString);
                Edge reversePath = new Edge(reverseEdgeId, endVertexId, startVertexId, edgeWeight);
                this.edges.put(reverseEdgeId, reversePath);
            }
        }

    }

    public final Map<VertexId, Vertex> getVertices() {
        return this.vertices;
    }

    public final Map<EdgeId, Edge> getEdges() {
        return this.edges;
    }

    public final Map<OrderedInt, VertexId> getVertexIdsByNode() {
        return this.vertexIdsByNode;
    }
}
