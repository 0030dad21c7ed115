/*
 * Supplies uniform doubles, bounded ints, normal samples and distinct index samples. Each draw
 * comes from a per-thread Random unless useSharedRandom selects one shared instance.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Random;

public class RandomUtil {
    /**
     * Each thread gets its own Random on its first draw.
     */
    private static final ThreadLocal<Random> threadRandom = new ThreadLocal<Random>() {
        protected Random createRandom() {
            return new Random();
        }

        @Override
        protected Random initialValue() {
            return this.createRandom();
        }
    };
    private static final Random sharedRandom = new Random();
    private static boolean useSharedRandom = false;
    public static long lastValueA = 0;
    public static long lastValueB = 0;

    public static double nextDouble() {
        return currentRandom().nextDouble();
    }

    /** Same as {@link #nextDouble()}: uniform in [0, 1). */
    public static double nextDouble2() {
        return nextDouble();
    }

    public static double gaussian(final double mean, final double stddev) {
        double u1 = nextDouble();
        double u2 = nextDouble();
        // Box-Muller: two uniforms give one standard normal value, which is scaled by stddev and
        // shifted by mean.
        return mean + stddev * (Math.sqrt(-2*Math.log(u1)) * Math.cos(2*Math.PI*u2));
    }

    public static int nextInt(int boundExclusive) {
        return currentRandom().nextInt(boundExclusive);
    }

    public static int[] sampleIndices(int boundExclusive, int count) {
        int[] result = new int[count];
        int[] pool = new int[boundExclusive];
        for (int index = 0; index < boundExclusive; index++) {
            pool[index] = index;
        }
        // Partial Fisher-Yates: each pick refills its slot with the last live entry, so no index
        // repeats. Example: bound 4, count 2. From pool [0,1,2,3], pick 1 yields 1 and leaves
        // [0,3,2,3]; in range 3, pick 1 then yields 3. A count above the bound drives range to
        // zero, and nextInt then throws.
        for (int index = 0; index < count; index++) {
            int range = boundExclusive - index;
            int pick = RandomUtil.nextInt(range);
            result[index] = pool[pick];
            pool[pick] = pool[range - 1];
        }
        return result;
    }

    private static Random currentRandom() {
        if (useSharedRandom) {
            return sharedRandom;
        }
        return threadRandom.get();
    }
}
