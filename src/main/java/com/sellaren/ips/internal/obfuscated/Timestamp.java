/*
 * Value object wrapping epoch milliseconds; equality and hashing use only the millisecond count.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * A wall-clock time in milliseconds since 1970.
 */
public final class Timestamp {
    private final long millis;

    public Timestamp(long millis) {
        this.millis = millis;
    }

    public long getMillis() {
        return millis;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false instead of throwing.
        return other instanceof Timestamp && ((Timestamp) other).millis == millis;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(millis);
    }

    @Override
    public String toString() {
        return "Timestamp(" + millis + ")";
    }
}
