/*
 * Adapts a navigation-filter positioning engine to the base positioning API. One listener, built
 * in the constructor, takes the engine's heading, location, availability, source and zone
 * callbacks and copies them into the base state, passing availability and zone data on to the zone
 * detector. start registers that listener and then starts the engine and the detector; stop
 * disposes the registrations and stops both. pause, resume and close go straight to the engine.
 */
package com.sellaren.ips.internal;

import com.sellaren.ips.Heading;
import com.sellaren.ips.Location;
import com.sellaren.ips.LocationAvailability;
import com.sellaren.ips.LocationSource;
import com.sellaren.ips.internal.obfuscated.Disposable2;
import com.sellaren.ips.internal.obfuscated.MainThreadHandler;
import com.sellaren.ips.internal.obfuscated.MultiLocationCallbacks;
import com.sellaren.ips.internal.obfuscated.PositioningListener;
import com.sellaren.ips.internal.obfuscated.ZoneDetectionData;
import com.sellaren.ips.internal.obfuscated.ZoneDetector;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class NavFilterPositioner extends BasePositioningApi {

    private final MultiLocationCallbacks navFilterEngine;

    private final ZoneDetector zoneDetectionManager;

    /**
     * One handle is added per start call, and stop disposes every handle in the list.
     */
    private final List<Disposable2> locationListeners = new ArrayList<>();

    private final PositioningListener positioningListener;

    public NavFilterPositioner(MultiLocationCallbacks navFilterPositioningEngine, MainThreadHandler mainThreadHandler, ZoneDetector zoneDetector) {
        super(mainThreadHandler);
        Intrinsics.checkNotNullParameter(navFilterPositioningEngine, "navFilterPositioningEngine");
        Intrinsics.checkNotNullParameter(mainThreadHandler, "mainThreadHandler");
        Intrinsics.checkNotNullParameter(zoneDetector, "zoneDetectionManager");
        navFilterEngine = navFilterPositioningEngine;
        zoneDetectionManager = zoneDetector;
        // Built once and reused, so every start registers the same listener object.
        positioningListener = new PositioningListener() {
            @Override
            public void onHeading(Heading heading) {
                Intrinsics.checkNotNullParameter(heading, "heading");
                NavFilterPositioner.this.setHeading(heading);
            }

            @Override
            public void onLocation(Location location) {
                Intrinsics.checkNotNullParameter(location, "location");
                LocationSource source = location.getSource();
                Intrinsics.checkNotNullExpressionValue(source, "location.source");
                NavFilterPositioner.this.setLocationSource(source);
                NavFilterPositioner positioner = NavFilterPositioner.this;
                // A location callback also refreshes the heading from the engine; source and
                // heading are set before the location, so both are already current when the new
                // location is stored.
                positioner.setHeading(positioner.getNavFilterEngine().getHeading());
                NavFilterPositioner.this.setLocation(location);
            }

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                Intrinsics.checkNotNullParameter(locationAvailability, "locationAvailability");
                NavFilterPositioner.this.setLocationAvailability(locationAvailability);
                // Uses the constructor parameter rather than the field; both refer to the same
                // detector.
                zoneDetector.setLocationAvailability(locationAvailability);
            }

            @Override
            public void onLocationSource(LocationSource locationSource) {
                Intrinsics.checkNotNullParameter(locationSource, "locationSource");
                NavFilterPositioner.this.setLocationSource(locationSource);
            }

            @Override
            public void onZoneDetection(ZoneDetectionData zoneDetectionData) {
                Intrinsics.checkNotNullParameter(zoneDetectionData, "zoneDetectionData");
                // Zone data arrives ready-made from the engine and is passed on unchanged, without
                // the map id lookup the mock driver does.
                zoneDetector.detectZones(zoneDetectionData);
            }
        };
    }

    public final MultiLocationCallbacks getNavFilterEngine() {
        return navFilterEngine;
    }

    @Override
    public void close() {
        navFilterEngine.close();
    }

    @Override
    public void pause() {
        navFilterEngine.pause();
    }

    @Override
    public void resume() {
        navFilterEngine.resume();
    }

    @Override
    public void start() {
        // The listener is registered before the engine is started, and the zone detector is
        // started last.
        locationListeners.add(navFilterEngine.register(positioningListener));
        navFilterEngine.start();
        zoneDetectionManager.start();
    }

    @Override
    public void stop() {
        for (Disposable2 listener : locationListeners) {
            listener.dispose();
        }
        navFilterEngine.stop();
        zoneDetectionManager.stop();
    }
}
