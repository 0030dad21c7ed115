/*
 * Describes one directed, weighted edge between two vertices, identified by an EdgeId.
 * NetworkGraph2 creates these edges, and DijkstraSearch reads their source, destination and weight
 * to index and relax them. Equality and hashing cover all four fields, so two edges with the same
 * ends and weight but different IDs are distinct.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public final class Edge {
    private EdgeId edgeId;
    private VertexId source;
    private VertexId destination;
    private double weight;

    public Edge(EdgeId edgeId, VertexId source, VertexId destination, double weight) {
        Intrinsics.checkNotNullParameter(edgeId, "edgeId");
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(destination, "destination");
        this.edgeId = edgeId;
        this.source = source;
        this.destination = destination;
        this.weight = weight;
    }

    public final EdgeId getEdgeId() {
        return this.edgeId;
    }

    public final VertexId getSource() {
        return this.source;
    }

    public final VertexId getDestination() {
        return this.destination;
    }

    public final double getWeight() {
        return this.weight;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof Edge) {
                Edge other = (Edge) object;
                // Double.compare makes NaN weights equal to each other and keeps 0.0 apart from
                // -0.0, which is consistent with the bit-based hash below.
                if (Intrinsics.areEqual(this.edgeId, other.edgeId) && Intrinsics.areEqual(this.source, other.source) && Intrinsics.areEqual(this.destination, other.destination) && Double.compare(this.weight, other.weight) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        EdgeId edgeId = this.edgeId;
        // Combines the fields with the multiply-by-31 scheme, in the same order equals checks
        // them, and finishes with the weight's 64-bit pattern folded into an int.
        int result = (edgeId != null ? edgeId.hashCode() : 0) * 31;
        VertexId vertex = this.source;
        result = (result + (vertex != null ? vertex.hashCode() : 0)) * 31;
        vertex = this.destination;
        result = (result + (vertex != null ? vertex.hashCode() : 0)) * 31;
        long weightBits = Double.doubleToLongBits(this.weight);
        return result + (int) (weightBits ^ weightBits >>> 32);
    }

    @Override
    public String toString() {
        return "Edge(edgeId=" + this.edgeId + ", source=" + this.source + ", destination=" + this.destination + ", weight=" + this.weight + ")";
    }
}
