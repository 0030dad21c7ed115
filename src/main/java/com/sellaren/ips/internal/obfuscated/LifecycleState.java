/*
 * Names three lifecycle states, each holding a string label, and maps a label back to its
 * constant, returning UNDEFINED for a label that matches none.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings({"WeakerAccess", "unused"})
public enum LifecycleState {
    STARTED("STARTED"),
    STOPPED("STOPPED"),
    UNDEFINED("UNDEFINED");

    // Single shared Companion instance; the static fromValue on the enum forwards to it.
    public static final Companion Companion = new Companion(null);
    private final String label;

    LifecycleState(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

    /** The form Kotlin callers use for Companion.fromValue. */
    public static LifecycleState fromValue(String value) {
        return Companion.fromValue(value);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Public constructor taking the Kotlin marker, which is ignored; it only delegates to the
         * private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Scans values() in declaration order and returns the first constant whose label equals
         * value exactly, case included; for example "started" matches nothing and yields
         * UNDEFINED. A null value throws before the scan starts.
         */
        public final LifecycleState fromValue(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            final LifecycleState[] values = LifecycleState.values();
            final int length = values.length;
            int i = 0;
            LifecycleState dest;
            while (true) {
                if (i < length) {
                    final LifecycleState source = values[i];
                    if (Intrinsics.areEqual((Object) source.getLabel(), (Object) value)) {
                        dest = source;
                        break;
                    }
                    ++i;
                } else {
                    dest = null;
                    break;
                }
            }
            final LifecycleState source2 = dest;
            if (source2 == null) {
                dest = LifecycleState.UNDEFINED;
            } else {
                dest = source2;
            }
            return dest;
        }
    }
}
