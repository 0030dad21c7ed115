/*
 * Pairs a routing-graph vertex id with its position, and is stored in RoutePlanner's vertex map
 * under that id. Equality requires both the id and the position to match. The hash combines them
 * as 31 times the id's hash plus the position's hash, which keeps equal vertices on equal hashes.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

/**
 * A vertex of the routing graph together with its position.
 */
public final class Vertex {
    private VertexId vertexId;
    private Position2 position;

    public Vertex(VertexId vertexId, Position2 position) {
        Intrinsics.checkNotNullParameter((Object)vertexId, (String)"vertexId");
        Intrinsics.checkNotNullParameter((Object)position, (String)"position");
        this.vertexId = vertexId;
        this.position = position;
    }
    public final VertexId getVertexId() {
        return this.vertexId;
    }

    public final Position2 getPosition()
    {
        return this.position;
    }

    /**
     * Two vertices with the same id but different positions are not equal, though RoutePlanner's
     * map lookups depend only on the id key.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Vertex) {
                Vertex otherVertex = (Vertex)other;
                if (Intrinsics.areEqual(this.vertexId, otherVertex.vertexId) && Intrinsics.areEqual(this.position, otherVertex.position)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * A null id or position counts as hash 0; the constructor rejects nulls, so that case arises
     * only if a field changes later.
     */
    public int hashCode() {
        VertexId idValue = this.vertexId;
        int positionHash = 0;
        int result = (idValue != null ? idValue.hashCode() : 0) * 31;
        Position2 positionValue = this.position;
        if (positionValue != null) {
            positionHash = positionValue.hashCode();
        }

        return result + positionHash;
    }

    public String toString() {
        return "Vertex(vertexId=" + this.vertexId + ", position=" + this.position + ")";
    }
}
