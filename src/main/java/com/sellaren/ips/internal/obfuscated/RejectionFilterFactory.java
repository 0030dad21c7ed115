/*
 * Singleton that builds the rejection filter chosen by the settings' mode: a keep-all filter, or a
 * basic or time-based filter that is handed the settings.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.NoWhenBranchMatchedException;

public final class RejectionFilterFactory {
    public static final RejectionFilterFactory INSTANCE = new RejectionFilterFactory();

    /**
     * The constructor is private, so INSTANCE is the only instance.
     */
    private RejectionFilterFactory() {
    }

    public final RejectionFilter createFilter(RejectionSettings settings) {
        RejectionFilter filter;
        switch (settings.getRejectionMode()) {
            case NO_REJECTION:
                filter = new NoRejectionFilter();
                break;
            case BASIC_REJECTION:
                filter = new BasicRejectionFilter(settings);
                break;
            case TIME_BASED_REJECTION:
                filter = new TimeBasedRejectionFilter(settings);
                break;
            default:
                // Reached only by a mode constant that is not listed above; it throws Kotlin's
                // NoWhenBranchMatchedException instead of returning null.
                throw new NoWhenBranchMatchedException();
        }

        return filter;
    }
}
