/*
 * Pairs a millisecond timestamp with a value so the debug loggers can record when each entry was
 * seen; equals and hashCode depend on both parts.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public final class ObjectWithTime<T> {
    private final long timeMs;
    private final T obj;

    private final double timeSeconds;

    public ObjectWithTime(long timeMs, T obj) {
        this.timeMs = timeMs;
        this.obj = obj;
        // Seconds form of the same time, for example 1500 ms gives about 1.5.
        this.timeSeconds = timeMs * 0.001;
    }

    public T getObj() {
        return obj;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof ObjectWithTime) {
            ObjectWithTime<?> x = (ObjectWithTime<?>) other;
            // timeSeconds is left out because it is derived from timeMs; Intrinsics.areEqual
            // treats two nulls as equal.
            return this.timeMs == x.timeMs && Intrinsics.areEqual(this.getObj(), x.getObj());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the timestamp hash with the value hash using multiplier 31; a null obj adds 0.
        return (Long.valueOf(this.timeMs).hashCode() * 31 + (this.getObj() != null ? this.getObj().hashCode() : 0));
    }

    @Override
    public String toString() {
        return "ObjectWithTime(timeMs1970=" + this.timeMs + ", obj=" + this.getObj() + ")";
    }

}
