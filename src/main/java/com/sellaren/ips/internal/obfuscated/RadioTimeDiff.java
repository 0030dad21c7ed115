/*
 * Holds a nanosecond gap between radio measurements and reports it capped at 30 seconds, in
 * nanoseconds or in seconds.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Time difference between radio measurements, clamped to at most 30 seconds.
 */
public class RadioTimeDiff {

    private long timeDiffNanos;

    public RadioTimeDiff(long timeDiffInNanos) {
        this.timeDiffNanos = timeDiffInNanos;
    }

    public long getClampedNanos() {
        // Only the upper bound is applied. A gap of 45e9 ns becomes 30e9 ns, which is 30.0 s,
        // while negative gaps pass through unchanged.
        if (timeDiffNanos > 30_000_000_000L) {
            return 30_000_000_000L;
        } else {
            return timeDiffNanos;
        }
    }

    public double getTimeDiffSeconds() {
        return getClampedNanos() * 1e-9;
    }

    @Override
    public String toString() {
        return "RadioTimeDiff{" +
            "timeDiffInNanos=" + timeDiffNanos +
            '}';
    }

}
