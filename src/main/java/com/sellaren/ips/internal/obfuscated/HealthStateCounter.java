/*
 * Keeps a counter clamped between minus maxSamples and zero. Increments and decrements stop at
 * those bounds. The state counts as healthy only once the counter has been driven down to the
 * lower bound.
 */
package com.sellaren.ips.internal.obfuscated;

public class HealthStateCounter {
    private int counter;
    private final int lowerBound;
    private final int upperBound;

    HealthStateCounter(NavSettings navSettings) {
        this.upperBound = 0;
        this.lowerBound = -navSettings.getMaxSamples();
        // The counter starts at the upper bound 0, so increments have no effect until a decrement
        // has happened.
        reset();
    }

    public void reset() {
        counter = 0;
    }

    public void increment() {
        counter = Math.min(upperBound, counter + 1);
    }

    public void decrement() {
        counter = Math.max(lowerBound, counter - 1);
    }

    /**
     * With maxSamples 3, a reset counter goes 0, -1, -2, -3 over three decrements, and only then
     * does this return true.
     */
    public boolean isHealthy() {
        return counter <= lowerBound;
    }

    @Override
    public String toString() {
        return "HealthState " + "[" + "counter=" + counter + ", " + "lowerBound=" + lowerBound + ", " + "upperBound="
                + upperBound + "]";
    }
}
