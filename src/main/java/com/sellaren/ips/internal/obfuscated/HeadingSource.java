/*
 * Names which input currently drives the published heading, and parses that name back from text
 * when an estimate is read from JSON.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum HeadingSource {
    MOTION_SENSOR("MOTION_SENSOR", "Motion Sensor"),
    NAVFILTER("NAVFILTER", "Navfilter"),
    UNDEFINED("UNDEFINED", "Undefined");
    
    public static final Companion Companion = new Companion(null);
    private final String displayName;
    /**
     * Holds the same text as the constant's identifier; getName returns it, the estimate adapter
     * writes it, and fromValue matches against it.
     */
    private final String name;

    HeadingSource(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker2) {
            this();
        }

        /**
         * Scans values() in order and returns the first constant whose name matches str according
         * to StringUtilsKt.equalsIgnoreCase. Any string that matches no constant yields UNDEFINED
         * rather than an exception, so an unknown source name never fails a parse. A null argument
         * is rejected by the non-null check before the scan.
         */
        public final HeadingSource fromValue(String str) {
            Intrinsics.checkNotNullParameter(str, "value");
            HeadingSource[] values = HeadingSource.values();
            int length = values.length;
            HeadingSource headingSource = null;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                HeadingSource headingSource2 = values[i];
                if (StringUtilsKt.equalsIgnoreCase(headingSource2.getName(), str, true)) {
                    headingSource = headingSource2;
                    break;
                }
                i++;
            }
            if (headingSource == null) {
                return HeadingSource.UNDEFINED;
            }
            return headingSource;
        }
    }

    public final String getName() {
        return this.name;
    }
}
