/*
 * Lists four states of how variable a position is, each with a string label equal to its constant
 * name. Companion.fromLabel maps such a label back to its constant and rejects any other text.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum PositionVariability {
    UNDEFINED("UNDEFINED"),
    VARIABLE("VARIABLE"),
    PENDING_STEADY("PENDING_STEADY"),
    STEADY("STEADY");
    
    public static final Companion Companion = new Companion(null);
    /**
     * Text that fromLabel matches against.
     */
    private final String label;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Scans values() in declaration order and compares labels with areEqual, so matching is
         * exact and case-sensitive: "STEADY" returns STEADY, while "steady" or "Steady " throws.
         */
        public final PositionVariability fromLabel(String value) {
            Object obj;
            Intrinsics.checkNotNullParameter(value, "value");
            PositionVariability[] values = PositionVariability.values();
            int length = values.length;
            int i = 0;
            while (true) {
                // The loop reaches its end only when no label matched, leaving obj null.
                if (i >= length) {
                    obj = null;
                    break;
                }
                Object obj2 = values[i];
                if (Intrinsics.areEqual(((PositionVariability) obj2).getLabel(), (Object) value)) {
                    obj = obj2;
                    break;
                }
                i++;
            }
            PositionVariability positionVariability = (PositionVariability) obj;
            if (positionVariability != null) {
                return positionVariability;
            }
            // The message includes the rejected text to help find its source.
            throw new IllegalArgumentException("Unknown value: " + value);
        }

        /**
         * Takes a Kotlin marker argument that is ignored; the enum's static field builds its
         * Companion through it with null.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    private PositionVariability(String str) {
        this.label = str;
    }

    public final String getLabel() {
        return this.label;
    }
}
