package com.sellaren.ips.internal.obfuscated;

/**
 * Factory for producing configured {@link NavFilter} instances.
 *
 * <p>All parameters and dependencies for filter construction are provided through the constructor.
 *
 * @see FilterBuilder
 * @see AdvancedFilterBuilder
 * @see DeadReckoningFilterBuilder
 */
public class NavFilterFactory2 {

    private final NetworkMapApi environment;
    private final RadioMapQuery2 sensorData;
    private final NavSettings settings;
    private final DeviceConfiguration scheduler;

    public NavFilterFactory2(NetworkMapApi   environment,
                             RadioMapQuery2 sensorData,
                             NavSettings      settings,
                             DeviceConfiguration scheduler) {
        this.environment  = environment;
        this.sensorData   = sensorData;
        this.settings     = settings;
        this.scheduler    = scheduler;
    }

    /**
     * Creates a {@link NavFilter} using the current configuration settings.
     *
     * @return it creates a Filter instance.
     */
    public NavFilter createStandardFilter() {
        // Make a builder
        DefaultPositioningFactory builder = new DefaultPositioningFactory(environment, sensorData, settings, scheduler);

        // build the components
        PositioningComponents modules = builder.create();

        // create the algorithm based on the previous configured components
        return new BasicNavState(modules);
    }

    /**
     * Creates a {@link NavFilter} built by an {@link AdvancedFilterBuilder}.
     *
     * @return it creates a Filter instance.
     */
    public NavFilter createLineFilter() {
        // Make a builder
        AdvancedPositioningFactory builder = new AdvancedPositioningFactory(environment, sensorData, settings, scheduler);

        // build the components
        PositioningComponents modules = builder.create();

        // create the algorithm based on the previous configured components
        return new BasicNavState(modules);
    }

    /**
     * Creates a filter using the recursive relative radio bias model.
     *
     * @return it creates a Filter instance.
     */
    public NavFilter createRecursiveRelativeFilter() {
        // This mutates the shared settings and is never undone, so filters created afterwards by
        // this factory inherit this filter mode.
        settings.setFilterMode(RadioBiasModelType.RECURSIVE_RELATIVE);

        // Make a builder
        DefaultPositioningFactory builder = new DefaultPositioningFactory(environment, sensorData, settings, scheduler);

        // build the components
        PositioningComponents modules = builder.create();

        // create the algorithm based on the previous configured components
        return new BasicNavState(modules);
    }

    /**
     * Creates a filter using the Rao-Blackwellized relative radio bias model.
     *
     * @return it creates a Filter instance.
     */
    public NavFilter createRaoBlackwellRelativeFilter() {
        // The same side effect holds: the mode stays set on the shared settings after this call.
        settings.setFilterMode(RadioBiasModelType.RAO_BLACKWELLIZED_RELATIVE);

        // Make a builder
        DefaultPositioningFactory builder = new DefaultPositioningFactory(environment, sensorData, settings, scheduler);

        // build the components
        PositioningComponents modules = builder.create();

        // create the algorithm based on the previous configured components
        return new BasicNavState(modules);
    }

    /**
     * Creates a filter using the Rao-Blackwellized line radio bias model.
     *
     * @return it creates a Filter instance.
     */
    public NavFilter createRaoBlackwellLineFilter() {
        // The mode stays set on the shared settings for later builds.
        settings.setFilterMode(RadioBiasModelType.RAO_BLACKWELLIZED_LINE);

        // Make a builder
        DefaultPositioningFactory builder = new DefaultPositioningFactory(environment, sensorData, settings, scheduler);

        // build the components
        PositioningComponents modules = builder.create();

        // create the algorithm based on the previous configured components
        return new BasicNavState(modules);
    }

    /**
     * Creates a filter using the individual recursive relative radio bias model.
     *
     * @return it creates a Filter instance.
     */
    public NavFilter createIndividualRelativeFilter() {
        // The mode stays set on the shared settings for later builds.
        settings.setFilterMode(RadioBiasModelType.INDIVIDUAL_RECURSIVE_RELATIVE);

        // Make a builder
        DefaultPositioningFactory builder = new DefaultPositioningFactory(environment, sensorData, settings, scheduler);

        // build the components
        PositioningComponents modules = builder.create();

        // create the algorithm based on the previous configured components
        return new BasicNavState(modules);
    }

    /**
     * Creates a {@link NavFilter} built by a {@link DeadReckoningFilterBuilder}.
     *
     * @return it creates a Filter instance.
     */
    public NavFilter createDeadReckoningFilter() {
        // Make a builder
        DeadReckoningFilterBuilder deadReckoningFilterBuilder = new DeadReckoningFilterBuilder(environment, sensorData, settings, scheduler);

        // build the components
        PositioningComponents deadReckoningModules = deadReckoningFilterBuilder.create();

        // create the algorithm based on the previous configured components
        return new BasicNavState(deadReckoningModules);
    }

    /**
     * Creates a {@link PositionFilter} built by a {@link HeadingFilterBuilder}.
     *
     * @return it returns an implementation of the NavFilter interface.
     */
    public NavFilter createHeadingFilter() {
        // Make a builder
        HeadingFilterBuilder heading = new HeadingFilterBuilder(environment, sensorData, settings, scheduler);

        // build the components
        DefaultPositioningComponents deadReckoningModules = (DefaultPositioningComponents) heading.create();

        // create the algorithm based on the previous configured components
        return new PositionFilter(deadReckoningModules);
    }

    /**
     * Creates a {@link PositionFilter} built by a {@link ResettableFilterBuilder}.
     *
     * @return it returns an implementation of the ResettableNavFilter interface.
     */
    public ResettableNavFilter createResettableFilter() {
        // Make a builder
        HeadingFilterBuilder builder = new HeadingFilterBuilder(environment, sensorData, settings, scheduler);

        // build the components
        DefaultPositioningComponents resettableModules = (DefaultPositioningComponents) builder.create();

        // create the algorithm based on the previous configured components
        return new PositionFilter(resettableModules);
    }

    /**
     * Combines the resettable filter and the standard filter, depending on the device's barometer.
     *
     * @return it creates a Filter instance.
     */
    public NavFilter createPositionFilter() {
        // Both filters are built up front on every call, whichever one the barometer flag selects,
        // so both builders run and apply their settings.
        return new SwitchingPositionListener(createResettableFilter(),
                                             createStandardFilter(),
                                             scheduler.hasBarometer());
    }


    /**
     * Creates a standard filter with the filter setting enabled.
     *
     * @return it creates a Filter instance.
     */
    public NavFilter createMagFreeFilter() {
        // The flag stays enabled on the shared settings, so later filters from this factory are
        // built with it too.
        settings.setFilterEnabled(true);
        DefaultPositioningFactory builder = new DefaultPositioningFactory(environment, sensorData, settings, scheduler);
        PositioningComponents components = builder.create();
        return new BasicNavState(components);
    }

    /**
     * Creates a filter using the negative information pressure likelihood.
     *
     * @return it creates a Filter instance.
     */
    public NavFilter createNegInfoFilter() {

        settings.setPressureMode(LikelihoodType.NEGATIVE_INFO);
        // ReinitMode.ALWAYS is written to the shared settings and persists for later builds.
        settings.setUpdatePolicy(ReinitMode.ALWAYS);

        // Configure
        DefaultPositioningFactory builder = new DefaultPositioningFactory(environment, sensorData, settings, scheduler);


        PositioningComponents components = builder.create();
        // create the algorithm based on the previous configured components
        return new BasicNavState(components);
    }

    /**
     * Creates a navigation filter with the parameters for the Gauss filter.
     *
     * @return it returns a navigation filter.
     */
    public NavFilter createGaussFilter() {
        //
        // configure the pressure information usage
        //
        settings.setPressureMode(LikelihoodType.GAUSS);
        settings.setUpdatePolicy(ReinitMode.ALWAYS);

        // Fixed tuning values for the Gauss configuration. They overwrite the shared settings
        // permanently, including a sample count of 1, which is a single particle.
        settings.setStepLength(0.8);
        settings.setHeadingSigma(1.0);
        settings.setDeadReckoningWeight(1.0);
        settings.setSoftReinit(true);

        settings.setPressureSigma(2.0);
        settings.setSampleCount(1);

        // Make a builder
        DefaultPositioningFactory builder = new DefaultPositioningFactory(environment, sensorData, settings, scheduler);

        PositioningComponents components = builder.create();

        // create the algorithm based on the previous configured components
        return new BasicNavState(components);
    }
}
