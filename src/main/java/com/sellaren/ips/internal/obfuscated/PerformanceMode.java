/*
 * Two performance modes, each with a wire name equal to its constant name, and a Companion that
 * maps a wire name back to its mode.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum PerformanceMode {
    HIGH_PERFORMANCE("HIGH_PERFORMANCE"),
    POWER_SAVE("POWER_SAVE");

    public static final Companion Companion = new Companion(null);
    private final String wireName;

    private PerformanceMode(String str) {
        this.wireName = str;
    }

    public final String getWireName() {
        return this.wireName;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Exact, case-sensitive match over all constants: "POWER_SAVE" returns POWER_SAVE, while
         * "power_save" throws IllegalArgumentException.
         */
        public final PerformanceMode parse(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            for (PerformanceMode performanceMode : PerformanceMode.values()) {
                if (Intrinsics.areEqual(performanceMode.getWireName(), value)) {
                    return performanceMode;
                }
            }
            throw new IllegalArgumentException("Unknown value: " + value);
        }
    }
}
