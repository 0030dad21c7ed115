/*
 * Builds the NavFilter selected by an AlgorithmType and, in async mode, wraps it in an
 * ExecutingNavFilter bound to an executor. The two dead-reckoning types are constructed directly
 * from the network map and the settings. The other supported types are delegated to a
 * NavFilterFactory2 created per call, and UNDEFINED or any unlisted type throws
 * IllegalArgumentException.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.concurrent.Executor;

public class NavFilterFactory {
    private final boolean useAsync;
    private final Executor executor;
    private final DeviceConfiguration mapSettings;

    public NavFilterFactory(boolean useAsync, DeviceConfiguration mapSettings) {
        // By default, async wrapping uses the shared BackgroundExecutor instance.
        this(useAsync, BackgroundExecutor.getInstance(), mapSettings);
    }

    /**
     * A null executor is accepted here and rejected by create only when useAsync is true.
     */
    public NavFilterFactory(boolean useAsync, Executor executor, DeviceConfiguration mapSettings) {
        this.useAsync = useAsync;
        this.executor = executor;
        this.mapSettings = mapSettings;
    }

    private static NavFilter createNavFilter(AlgorithmType algorithmType, NetworkMapApi networkMap, RadioMapQuery2 publishedMap, Settings settings, DeviceConfiguration mapSettings) {
        // Created on every call, even for the dead-reckoning types that never use it.
        NavFilterFactory2 filters = new NavFilterFactory2(networkMap, publishedMap, settings, mapSettings);

        switch (algorithmType) {
            case DEAD_RECKONING:
                // Settings is passed where NavFilterParams is expected, so it must implement that
                // interface.
                return new DeadReckoningNavFilter(networkMap, settings);
            case DEAD_RECKONING_GYRO_ACC:
                return new GyroAccNavFilter(networkMap, settings);
            case ORIGINAL:
                return filters.createStandardFilter();
            case MAG_FREE_HEADING:
                return filters.createMagFreeFilter();
            case RECURSIVE_RELATIVE:
                return filters.createRecursiveRelativeFilter();
            case RB_RELATIVE:
                return filters.createRaoBlackwellRelativeFilter();
            case RB_LINE:
                return filters.createRaoBlackwellLineFilter();
            case INDIVIDUAL_RELATIVE:
                return filters.createIndividualRelativeFilter();
            case NEG_INFO_DEV:
                return filters.createNegInfoFilter();
            case NEG_INFO_GAUSS:
                return filters.createGaussFilter();
            case PRESSURE_V1:
                return filters.createHeadingFilter();
            case PRESSURE_DEV:
                return filters.createResettableFilter();
            case PRESSURE_FALLBACK_ORIGINAL:
                return filters.createPositionFilter();
            case SOFT_REINIT:
                return filters.createDeadReckoningFilter();
            case PROXIMITY:
                return filters.createLineFilter();
            case UNDEFINED:
                throw new IllegalArgumentException("Unsupported or unknown navFilterModule");
            default:
                throw new IllegalArgumentException("Unsupported or unknown navFilterModule");
        }
    }

    public NavFilter create(AlgorithmType navFilterModule, NetworkMapApi networkMap, RadioMapQuery2 publishedMap, Settings params) {
        // The filter is built before the executor check, so a null executor in async mode still
        // constructs a filter before the exception is thrown.
        NavFilter baseNavFilter = createNavFilter(navFilterModule, networkMap, publishedMap, params, mapSettings);
        if (useAsync) {
            if (executor == null) {
                throw new IllegalArgumentException("Cannot use null asynchronousNavFilterExecutor with useAsynchronousNavFilters!");
            }
            return new ExecutingNavFilter(baseNavFilter, executor);
        }
        return baseNavFilter;
    }
}
