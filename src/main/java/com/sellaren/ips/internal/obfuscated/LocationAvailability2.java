/*
 * Two-valued availability flag whose constants carry a text value equal to their own names. The
 * Companion's parse turns text back into a constant by comparing it with each constant's name, and
 * it throws IllegalArgumentException when none matches.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum LocationAvailability2 {
    Available("Available"),
    NotAvailable("NotAvailable");
    public static final Companion Companion = new Companion(null);
    private final String value;

    LocationAvailability2(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final LocationAvailability2 parse(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            // Constants are tried in declaration order and the first match is returned, so
            // Available is checked before NotAvailable.
            for (LocationAvailability2 it : values()) {
                if (StringUtilsKt.equalsIgnoreCase(it.name(), value, true)) {
                    return it;
                }
            }
            // Reached only when no constant's name matches; the message includes the rejected
            // text.
            throw new IllegalArgumentException("Cannot parse string " + value);
        }
    }
}
