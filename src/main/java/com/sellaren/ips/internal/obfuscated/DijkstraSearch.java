/*
 * Finds shortest paths from any start vertex to one fixed destination by running Dijkstra's
 * algorithm backwards. The constructor indexes edges by the vertex they lead into and seeds the
 * destination at distance 0. Each settled vertex then relaxes the edges that end at it, so a
 * stored distance is the cost of travelling from that vertex to the destination. The settled,
 * unsettled, previous and distances collections persist between calls, so findPath either reuses a
 * finished search or resumes one that stopped early.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DoubleCompanionObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DijkstraSearch {
    /**
     * Upper bound on path cost. A vertex whose cost to the destination would exceed it is never
     * recorded, so findPath returns null for it.
     */
    private final double maxDistance;
    private final Set<String> settled;
    private final Set<String> unsettled;
    /**
     * Maps each reached vertex to the next vertex on its shortest route toward the destination.
     * The destination itself never gets an entry.
     */
    private final Map<String, String> previous;
    private final Map<String, Double> distances;
    private final Map<String, List<Edge>> adjacency;

    public DijkstraSearch(List<Edge> edges, VertexId destination, boolean fullCalculation, double maxDistance) {
        Intrinsics.checkNotNullParameter(edges, "edges");
        Intrinsics.checkNotNullParameter(destination, "destination");
        this.maxDistance = maxDistance;
        this.settled = (Set) (new LinkedHashSet());
        this.unsettled = (Set) (new LinkedHashSet());
        this.previous = (Map) (new LinkedHashMap());
        this.distances = (Map) (new LinkedHashMap());
        this.adjacency = (Map) (new LinkedHashMap());
        this.distances.put(destination.getStringValue(), 0.0);
        this.unsettled.add(destination.getStringValue());
        Iterator edgeIterator = edges.iterator();

        // Edges are indexed by their destination so the search runs backwards from the destination.
        while (edgeIterator.hasNext()) {
            Edge path = (Edge) edgeIterator.next();
            List<Edge> destinationList = this.adjacency.get(path.getDestination().getStringValue());
            if (destinationList == null) {
                destinationList = (List) (new ArrayList());
            }

            destinationList.add(path);
            this.adjacency.put(path.getDestination().getStringValue(), destinationList);
        }

        // With fullCalculation, every reachable vertex is settled here. Otherwise the work waits
        // until findPath asks for a vertex.
        if (fullCalculation) {
            this.runSearch((VertexId) null);
        }

    }

    // Applies the default values for the arguments flagged in defaultsMask.
    public DijkstraSearch(List edges, VertexId destination, boolean fullCalculation, double maxDistance, int defaultsMask, DefaultConstructorMarker marker) {
        // For example, a mask of 4 keeps the given maxDistance but forces fullCalculation off, and
        // a mask of 12 applies both defaults.
        this(edges, destination, (defaultsMask & 4) != 0 ? false : fullCalculation, (defaultsMask & 8) != 0 ? DoubleCompanionObject.INSTANCE.getMAX_VALUE() : maxDistance);
    }

    /**
     * A linear scan for the vertex with the smallest distance. On a tie the one earlier in
     * insertion order wins, because only a strictly smaller distance replaces the current choice.
     */
    private final String pickClosest(Set<String> nodes) {
        Iterator nodeIterator = nodes.iterator();
        String closestNode = null;

        while (nodeIterator.hasNext()) {
            String node = (String) nodeIterator.next();
            if (closestNode == null) {
                closestNode = node;
            } else if (this.distanceTo(node) < this.distanceTo(closestNode)) {
                closestNode = node;
            }
        }

        return closestNode;
    }

    private final void relax(String node) {
        Iterator edgeIterator = this.unsettledNeighbors(node).iterator();

        while (edgeIterator.hasNext()) {
            Edge edge = (Edge) edgeIterator.next();
            String neighbor = edge.getSource().getStringValue();
            double nodeDistance = this.distanceTo(node);
            double distanceToHere = this.distanceTo(neighbor);
            double distanceToNode = nodeDistance + edge.getWeight();
            // The strict comparison keeps the first predecessor found when costs are equal. The
            // cap prunes long routes: with maxDistance 10, a node at 7 and an edge of weight 4
            // give 11, so that source stays unreached.
            if (distanceToHere > distanceToNode && distanceToNode <= this.maxDistance) {
                this.distances.put(neighbor, distanceToNode);
                this.previous.put(neighbor, node);
                this.unsettled.add(neighbor);
            }
        }

    }

    /**
     * Returns the edges leading into node whose source is not yet settled. Settled sources already
     * have final distances.
     */
    private final List<Edge> unsettledNeighbors(String node) {
        List<Edge> neighbors = (List) (new ArrayList());
        List<Edge> edgesToNode = this.adjacency.get(node);
        if (edgesToNode != null) {
            Iterator edgeIterator = edgesToNode.iterator();

            while (edgeIterator.hasNext()) {
                Edge edge = (Edge) edgeIterator.next();
                if (!this.isSettled(edge.getSource().getStringValue())) {
                    neighbors.add(edge);
                }
            }
        }

        return neighbors;
    }

    private final void runSearch(VertexId until) {
        while (this.unsettled.size() > 0) {
            String node = pickClosest(this.unsettled);
            this.settled.add(node);
            this.unsettled.remove(node);
            this.relax(node);
            // The target check runs after relax, so stopping leaves the target settled with a
            // final distance, and its incoming edges are already relaxed for a later resume.
            if (until != null && this.settled.contains(until.getStringValue())) {
                return;
            }
        }

    }

    private final boolean isSettled(String node) {
        return this.settled.contains(node);
    }

    private final double distanceTo(String node) {
        Double distance = this.distances.get(node);
        // An unknown vertex reads as Double.MAX_VALUE, so any real distance beats it. A negative
        // stored value is clamped to 0, so -2.0 reads as 0.0.
        return distance == null ? DoubleCompanionObject.INSTANCE.getMAX_VALUE() : Math.max(0.0D, distance);
    }

    public final DijkstraResult findPath(VertexId startVertex) {
        Intrinsics.checkNotNullParameter(startVertex, "startVertex");
        if (!this.settled.contains(startVertex.getStringValue())) {
            this.runSearch(startVertex);
        }

        // A vertex that is still unsettled has no route within maxDistance.
        if (!this.settled.contains(startVertex.getStringValue())) {
            return null;
        } else {
            List<VertexId> path = (List) (new ArrayList());
            String lastEntry = startVertex.getStringValue();
            // A settled vertex with no predecessor is the destination itself, so asking for the
            // destination also yields null.
            if (this.previous.get(lastEntry) == null) {
                return null;
            } else {
                if (lastEntry == null) {
                    Intrinsics.throwNpe();
                }

                VertexId nextNode = new VertexId(lastEntry);

                // Follows the previous links from the start down to the destination, which is
                // added last. With edges A to B (weight 2) and B to D (weight 3) and destination
                // D, the path is [A, B, D] and the weight is 5.
                do {
                    path.add(nextNode);
                    if (this.previous.get(lastEntry) == null) {
                        break;
                    }

                    lastEntry = this.previous.get(lastEntry);
                    if (lastEntry == null) {
                        Intrinsics.throwNpe();
                    }

                    nextNode = new VertexId(lastEntry);
                } while (true);

                Double weight = this.distances.get(startVertex.getStringValue());
                return weight != null ? new DijkstraResult(path, weight) : null;
            }
        }
    }
}
