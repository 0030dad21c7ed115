/*
 * Receives position and heading callbacks and republishes them to a PositioningListener. A
 * location update passes through several gates. It then produces an availability event, a Location
 * with clamped and scaled accuracy, and zone detection data built from the particles when the
 * current session exposes a map id and a particle set. The session and location source are fetched
 * through getters on each call, so they may change or be absent between calls.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import com.sellaren.ips.Heading;
import com.sellaren.ips.Location;
import com.sellaren.ips.LocationAvailability;
import com.sellaren.ips.LocationSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public final class LocationForwarder implements HeadingListener3 {

    /**
     * Queried on every use; a null result means there is no session and turns off the steps that
     * need one.
     */
    private final Callback<PositioningSession> singleMapManagerGetter;
    private final Callback<LocationSource> currentLocationSourceGetter;
    private final PositioningListener listener;

    public LocationForwarder(Callback<? extends PositioningSession> singleMapManagerGetter,
                             Callback<? extends LocationSource> currentLocationSourceGetter,
                             PositioningListener listener) {
        Intrinsics.checkNotNullParameter(singleMapManagerGetter, "singleMapManagerGetter");
        Intrinsics.checkNotNullParameter(currentLocationSourceGetter, "currentLocationSourceGetter");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.singleMapManagerGetter = (Callback<PositioningSession>) singleMapManagerGetter;
        this.currentLocationSourceGetter = (Callback<LocationSource>) currentLocationSourceGetter;
        this.listener = listener;
    }

    private final ZoneDetectionData buildLocationEstimate(Location location) {
        // Returns null as soon as the session, its map, map info, map id, estimator or particle
        // set is missing, and then no zone event is sent.
        PositioningSession mapManager = this.singleMapManagerGetter.invoke();
        if (mapManager != null){
            BuildingMap buildingMap = mapManager.getMap();
            if (buildingMap != null){
                MapInfo mapInfo = buildingMap.getMapInfo();
                if (mapInfo != null) {
                    String mapId = mapInfo.getMapId();
                    if (mapId != null) {
                        // The map is read a second time here, and this result is the one that
                        // converts particle positions.
                        BuildingMap currentMap = mapManager.getMap();
                        if (currentMap != null) {
                            NavFilter navFilter = mapManager.getEstimator();
                            if (navFilter != null) {
                                ParticleFilter particleFilter = navFilter.getParticleSet();
                                if (particleFilter != null) {
                                    Iterable iterable = (Iterable)particleFilter.getParticles();
                                    // Sized to the particle count when the particles form a
                                    // Collection, otherwise to 10.
                                    Collection collection = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10)));
                                    for (Particle particle : (Iterable<Particle>) iterable) {
                                        collection.add(currentMap.getLocationOf(particle.getPosition()));
                                    }
                                    List locations = (List)collection;
                                    // Weights are paired with the locations by position, so they
                                    // must be in the same order as the particles.
                                    List<Double> weights = DoubleListUtils.toDoubleList(particleFilter.getWeights());
                                    LocationSamples locationSamples = new LocationSamples(locations, weights);
                                    return new ZoneDetectionData(location, mapId, locationSamples);
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private final double calibrate(double accuracy) {
        PositioningSession mapManager = this.singleMapManagerGetter.invoke();
        // Clamps accuracy into the session's [P, Q] range and scales it by R: with P 1, Q 20 and R
        // 1.5, an accuracy of 30 becomes 20 and then 30.0. coerceIn throws if P exceeds Q; with no
        // session the result is 0.0.
        return mapManager != null ? RangesKt.coerceIn(accuracy, mapManager.getAccuracyP(), mapManager.getAccuracyQ()) * mapManager.getAccuracyR() : 0.0D;
    }

    @Override
    public void onHeadingEstimate(HeadingSwitcherEstimate headingEstimate) {
        Intrinsics.checkNotNullParameter(headingEstimate, "headingEstimate");
        // The heading carries the time it is forwarded, not a time taken from the estimate.
        this.listener.onHeading(new Heading(headingEstimate.getHeadingDegrees(), new Date()));
    }

    @Override
    public void onNavFilterEstimate(NavHeadingEstimate navFilterHeadingEstimate) {
        Intrinsics.checkNotNullParameter(navFilterHeadingEstimate, "navFilterHeadingEstimate");
        // Navigation-filter headings, motion types, settings, heading changes and refreshes go to
        // the HeadingListener3 defaults, not to the listener.
        HeadingListener3.HeadingListenerDefaults.notifyNavFilterHeading(this, navFilterHeadingEstimate);
    }

    @Override
    public void onLocationUpdate(SlCoordinate3D location, double accuracy, LocationStatus status, PositioningSource navFilterStatus, AvailabilityState locationAvailability, double confidence, MovementType motionType, LocationSource2 locationSource, PositionVariability positionVariabilityState) {
        Intrinsics.checkNotNullParameter(location, "location");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(navFilterStatus, "navFilterStatus");
        Intrinsics.checkNotNullParameter(locationAvailability, "locationAvailability");
        Intrinsics.checkNotNullParameter(motionType, "motionType");
        Intrinsics.checkNotNullParameter(locationSource, "locationSource");
        Intrinsics.checkNotNullParameter(positionVariabilityState, "positionVariabilityState");
        LocationSource source = this.currentLocationSourceGetter.invoke();
        // With no location source the update is dropped and no event is sent.
        if (source != null) {
            // UNKNOWN availability is dropped before the session is consulted.
            if (locationAvailability == AvailabilityState.UNKNOWN) {
                return;
            }

            PositioningSession mapManager = this.singleMapManagerGetter.invoke();
            // With no session this counts as true, so step-counter updates are dropped.
            boolean navFilterDisabled = mapManager != null ? !mapManager.isFlagS() : true;
            if (navFilterDisabled) {
                if (navFilterStatus == PositioningSource.NATIVE_STEP_COUNTER) {
                    return;
                }
            }

            mapManager = this.singleMapManagerGetter.invoke();
            boolean positioningEnabled;
            if (mapManager != null) {
                positioningEnabled = mapManager.isFlagT();
            } else {
                positioningEnabled = false;
            }

            boolean undecided;
            if(locationAvailability == AvailabilityState.UNDECIDED){
                undecided = true;
            }else{
                undecided = false;
            }

            // UNDECIDED updates pass only when the session exists and isFlagT() is true; any other
            // availability passes this gate.
            if (!positioningEnabled) {
                if (undecided) {
                    return;
                }
            }

            // Availability is sent before the location it belongs to.
            LocationAvailability availability = AvailabilityMapper.toLocationAvailability(locationAvailability);
            this.listener.onLocationAvailability(availability);
            // The timestamp is taken at forwarding time with new Date().
            Location newLocation = new Location(location.getLatitude(), location.getLongitude(), AvailabilityMapper.toFloorId(location.getFloorNumber()), this.calibrate(accuracy), source, new Date());
            this.listener.onLocation(newLocation);
            // Built from the Location just sent, so the zone data carries the calibrated accuracy
            // and the forwarding time.
            ZoneDetectionData zoneDetectionData = this.buildLocationEstimate(newLocation);
            if (zoneDetectionData != null) {
                this.listener.onZoneDetection(zoneDetectionData);
            }

        }
    }

    @Override
    public void onMotionType(MovementType motionType) {
        Intrinsics.checkNotNullParameter(motionType, "motionType");
        HeadingListener3.HeadingListenerDefaults.notifyMotionType(this, motionType);
    }

    @Override
    public void setSettings(Settings settings) {
        Intrinsics.checkNotNullParameter(settings, "settings");
        HeadingListener3.HeadingListenerDefaults.notifySettings(this, settings);
    }

    @Override
    public void onHeadingChanged(double heading) {
        HeadingListener3.HeadingListenerDefaults.notifyDefaultsWithValue(this, heading);
    }

    @Override
    public void refresh() {
        HeadingListener3.HeadingListenerDefaults.notifyDefaults(this);
    }
}
