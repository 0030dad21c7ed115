/*
 * Keeps one navigation filter (the estimator) for a single building map, passes sensor and state
 * inputs to it, and caches the results it reports back. The constructor may merge the map's
 * settings into the supplied settings and then snapshots them as defaults. It builds the estimator
 * only when the map has exactly one sub map; otherwise the estimator stays null and every
 * forwarding method does nothing. After construction, location, accuracy, pose, quality,
 * availability, heading and motion type change only through updateListener, which stores each
 * value and then notifies the owner.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;

public class DefaultPositioningSession implements PositioningSession
{
    /**
     * Live settings handed to the estimator; restartEstimator overwrites them from
     * defaultSettings, so edits made between restarts are lost on the next restart.
     */
    private final Settings settings;
    /**
     * Snapshot taken after the optional merge with the map's settings, so restored defaults
     * include the map's values.
     */
    private final Settings defaultSettings;
    private final PositioningSettingsHandler owner;
    private SlCoordinate3D location;
    private AvailabilityState availability;
    private double accuracy;
    /**
     * Null until the estimator sends its first update; getPose can return null before then.
     */
    private LocationStatus pose;
    private PositioningSource quality;
    /**
     * Starts as an empty estimate so onUpdate can read a heading even if setMeasurement was never
     * called.
     */
    private NavHeadingEstimate headingEstimate;
    private MovementType motionType;
    private double heading;
    private final BuildingMap map;
    /**
     * Algorithm type the current estimator was built with; setListener compares against it to
     * decide whether to rebuild.
     */
    private AlgorithmType listener;
    private final NavFilterFactory dataSource;
    /**
     * Null whenever the map lacks exactly one sub map, which is why each forwarding method checks
     * for null first.
     */
    private NavFilter estimator;
    /**
     * Attached to every new estimator in restartEstimator; each callback writes into this
     * session's fields before notifying the owner.
     */
    final private NavigationListener updateListener = new NavigationListener()
    {
        @Override
        public void onUpdate(
                SlCoordinate3D location,
                double accuracy,
                LocationStatus pose,
                PositioningSource quality,
                AvailabilityState availability,
                PositionVariability variability)
        {
            DefaultPositioningSession.this.availability = availability;
            DefaultPositioningSession.this.location = location;
            DefaultPositioningSession.this.accuracy = accuracy;
            DefaultPositioningSession.this.pose = pose;
            DefaultPositioningSession.this.quality = quality;
            // Heading and motion type come from the latest separate callbacks, not from this
            // update, so they may lag behind the location.
            owner.onLocationUpdate(location, accuracy, pose, quality, availability,
                    headingEstimate.getHeadingNedInRad(), motionType, config, variability);
        }

        @Override
        public void setMeasurement(NavHeadingEstimate measurement)
        {
            headingEstimate = measurement;
            owner.onNavFilterEstimate(measurement);
        }

        @Override
        public void setHeading(double heading)
        {
            DefaultPositioningSession.this.heading = heading;
            owner.onHeadingChanged(heading);
        }

        @Override
        public void setMotionType(MovementType motionType)
        {
            DefaultPositioningSession.this.motionType = motionType;
            owner.onMotionType(motionType);
        }

    };
    /**
     * Not used by the session itself; it is passed to the owner with every location update.
     */
    private final LocationSource2 config;
    /**
     * Radio map when the sub map's settings report isBaseOrRadio, otherwise null, in which case
     * isInside always returns false.
     */
    private RadioMapQuery2 zoneChecker;
    /**
     * Stays null when the map does not have exactly one sub map; getSubMapInfo then returns
     * all-null info.
     */
    private NetworkMapApi subMap;

    public DefaultPositioningSession(
            PositioningSettingsHandler owner,
            NavFilterFactory dataSource,
            PositioningMapData mapData,
            boolean writeSettings,
            Settings settings,
            LocationSource2 config) throws JsonException
    {
        estimator = null;
        location = null;
        accuracy = 0;
        headingEstimate = new NavHeadingEstimate();
        motionType = MovementType.UNKNOWN;
        heading = 0;
        // Availability starts as NOT_AVAILABLE, so isAvailable returns false until the first
        // update.
        availability = AvailabilityState.NOT_AVAILABLE;

        this.owner = owner;
        this.dataSource = dataSource;
        this.settings = settings;
        this.config = config;

        map = mapData.getBuildingMap();
        // The merge happens before the snapshot below and before the owner receives the settings,
        // so both see the map's values.
        if (writeSettings)
        {
            settings.merge(map.getSettings());
            owner.setSettings(settings);
        }
        defaultSettings = settings.copy();

        ArrayList<SubMapInfo> subMaps = new ArrayList<>(map.getAllSubMaps().values());
        // an estimator is only set up for maps with exactly one sub map
        if (subMaps.size() != 1)
        {
            // Early return leaves estimator, subMap and zoneChecker null, and owner.refresh is not
            // called on this path.
            return;
        }
        final Identifier subMapId = subMaps.get(0).getId();
        subMap = map.createSubMap(subMapId);
        if (subMap == null)
        {
            throw new JsonException(
                    "ERROR: Unknown subMapId cannot be loaded. (subMapId = " + (subMapId) + ")");
        }
        // The sub map must belong to the same map version as the building map, compared by
        // mapVersionId string equality.
        if (!(this.map.getMapInfo().getMapVersionId().equals(subMap.getMapInfo()
                .getMapVersionId())))
        {
            throw new JsonException("ERROR: mapVersionId mismatch!");
        }
        if (subMap.getSettings().isBaseOrRadio())
        {
            zoneChecker = mapData.getRadioMap();
        }
        else
        {
            zoneChecker = null;
        }

        // The estimator is still null here, so setListener always calls restartEstimator and
        // creates the first estimator whatever the type.
        setListener(settings.getAlgorithmType());
        owner.refresh();
    }

    /**
     * Replaces the estimator with a new one after restoring the default settings.
     * If an estimator was set, it is stopped and its location and heading are
     * carried over to the new one.
     */
    private void restartEstimator()
    {
        SlCoordinate3D loc = null;
        double head = 0;
        if (estimator != null)
        {
            // Location and heading are read before stop() so they can seed the replacement
            // estimator.
            loc = estimator.getLocation();
            head = estimator.getHeading();
            estimator.stop();
        }
        // Resets the shared settings object in place, so the new estimator and getSettings callers
        // both see the defaults.
        settings.copyFrom(defaultSettings);
        NavFilter ret = dataSource.create(listener, subMap, zoneChecker, settings);

        // Assigned before resetLocation, so a failed location reset still leaves the new estimator
        // in use.
        estimator = ret;
        if (loc != null)
        {
            try
            {
                ret.resetLocation(loc, head);
            }
            catch (JsonException e)
            {
                // the previous location is dropped
            }
        }
        // The listener is attached last, after any location reset on the new estimator.
        estimator.setListener(updateListener);
    }

    @Override
    public SlCoordinate3D getLocation()
    {
        return location;
    }

    @Override
    public void setHeading(double heading)
    {
        if (estimator != null)
        {
            estimator.onHeading(heading);
        }
    }

    @Override
    public void feedSensorSample(long ts, double length, double speed)
    {
        if (estimator != null)
        {
            estimator.onDistance(ts, length, speed);
        }
    }

    /**
     * Rebuilds when there is no estimator yet or the type differs; calling it twice with the same
     * type rebuilds only on the first call.
     */
    public void setListener(AlgorithmType listener)
    {
        final AlgorithmType old = this.listener;
        this.listener = listener;

        if (estimator == null || old != listener)
        {
            restartEstimator();
        }
    }

    @Override
    public void reset()
    {
        // Releases the estimator but keeps the reference, so later calls are still forwarded to
        // it.
        if (estimator != null)
        {
            estimator.release();
        }
    }

    @Override
    public void applyBleScan(Copyable data)
    {
        if (estimator != null)
        {
            estimator.onBleScan(data);
        }
    }

    @Override
    public void applyGyro(Locatable data)
    {
        if (estimator != null)
        {
            estimator.onGyro(data);
        }
    }

    @Override
    public void applyAccelerometer(Anchorable data)
    {
        if (estimator != null)
        {
            estimator.onAccelerometer(data);
        }
    }

    @Override
    public void applyMagnetometer(Trackable data)
    {
        if (estimator != null)
        {
            estimator.onMagnetometer(data);
        }
    }

    @Override
    public void applyMotionState(ServiceState motionState)
    {
        if (estimator != null)
        {
            estimator.setMotionState(motionState);
        }
    }

    @Override
    public void applyNativeStepCount(Magnitudable data)
    {
        if (estimator != null)
        {
            estimator.onNativeStepCount(data);
        }
    }

    @Override
    public void applyPressure(TimeStamped data)
    {
        if (estimator != null)
        {
            estimator.onPressure(data);
        }
    }

    @Override
    public void applyApplicationState(AppState2 appState)
    {
        if (estimator != null)
        {
            estimator.setApplicationState(appState);
        }
    }

    @Override
    public boolean isInside(BeaconIdentity coordinate)
    {
        // False when no radio map was chosen, without consulting any map.
        return zoneChecker != null && zoneChecker.hasPoint(coordinate);
    }

    @Override
    public LocationStatus getPose()
    {
        return pose;
    }

    @Override
    public BuildingMap getMap()
    {
        return map;
    }

    @Override
    public NavFilter getEstimator()
    {
        return estimator;
    }
    @Override
    public Validatable getSettings()
    {
        // Returns the live settings object, whose values restartEstimator replaces.
        return settings;
    }

    @Override
    public boolean isSensorEnabled()
    {
        return settings.isSensorEnabled();
    }

    @Override
    public double getAccuracyP()
    {
        // Reads the configured value from settings, not the accuracy field that estimator updates
        // write.
        return settings.getAccuracyP();
    }

    @Override
    public double getAccuracyQ()
    {
        return settings.getAccuracyQ();
    }

    @Override
    public double getAccuracyR()
    {
        return settings.getAccuracyR();
    }

    @Override
    public boolean isFlagS()
    {
        return settings.isFlagS();
    }

    @Override
    public boolean isFlagT()
    {
        return settings.isFlagT();
    }

    @Override
    public boolean isFlagU()
    {
        return settings.isFlagU();
    }

    @Override
    public boolean isAvailable()
    {
        // True only once an update has reported AVAILABLE.
        return availability == AvailabilityState.AVAILABLE;
    }

    @Override
    public UsedMapInfo getSubMapInfo()
    {
        // Without a sub map, every part of the returned info is null.
        if (subMap == null)
        {
            return new UsedMapInfo(null, null, null, null);
        }

        final SubMapInfo use = subMap.getNetwork();

        return new UsedMapInfo(
                subMap.getMapInfo(),
                use.getId(),
                use.getType(),
                use.getName());
    }
}
