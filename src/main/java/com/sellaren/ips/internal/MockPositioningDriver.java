/*
 * Replays events from a MockPositioningProvider as if they came from real positioning. start
 * raises the running flag, starts the zone detector, forwards map load failures to the status
 * listener and launches a loop on a background thread. The loop pulls each event, waits its delay
 * and posts it to the main thread. There the event goes through the base class setters, and
 * location and availability events also reach the zone detector. stop lowers the flag, drops the
 * subscriptions and stops the zone detector; pause and resume do nothing.
 */
package com.sellaren.ips.internal;

import com.sellaren.ips.FloorId;
import com.sellaren.ips.Heading;
import com.sellaren.ips.Location;
import com.sellaren.ips.LocationAvailability;
import com.sellaren.ips.LocationSource;
import com.sellaren.ips.SellarenIPS;
import com.sellaren.ips.SellarenIPSError;
import com.sellaren.ips.internal.obfuscated.Callback;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.sellaren.ips.internal.obfuscated.Consumer;
import com.sellaren.ips.internal.obfuscated.LocationServiceMarker;
import com.sellaren.ips.internal.obfuscated.MainThreadHandler;
import com.sellaren.ips.internal.obfuscated.MapInfo;
import com.sellaren.ips.internal.obfuscated.NetworkMap;
import com.sellaren.ips.internal.obfuscated.Subscription;
import kotlin.Unit;
import com.sellaren.ips.internal.obfuscated.ZoneDetectionData;
import com.sellaren.ips.internal.obfuscated.ZoneDetector;
import com.sellaren.ips.mocking.MockHeadingEvent;
import com.sellaren.ips.mocking.MockLocationAvailabilityEvent;
import com.sellaren.ips.mocking.MockLocationEvent;
import com.sellaren.ips.mocking.MockLocationSourceEvent;
import com.sellaren.ips.mocking.MockPositioningEvent;
import com.sellaren.ips.mocking.MockPositioningProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MockPositioningDriver extends BasePositioningApi {
    /**
     * Written under this object's lock in start and stop, and read without the lock by the event
     * loop at the top of each pass; it decides whether start does anything and when the loop ends.
     */
    private boolean running;
    /**
     * Runs the event loop; with one thread, loops submitted by later start calls run one after
     * another, never side by side.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Holds the subscriptions opened by start; stop disposes and empties it.
     */
    private final List<Subscription> subscriptions = new ArrayList<>();
    private final MockPositioningProvider mockProvider;
    private final SellarenIPS.StatusListener statusListener;
    private final ZoneDetector zoneDetectionManager;
    /**
     * May be null; then no map id is ever found, so location events skip zone detection and no
     * load failures are forwarded.
     */
    private final MapDataSource mockDataSource;
    private final LocationServiceMarker sensorHub;

    /**
     * The data source is subscribed right away, so map loading begins when the driver is built,
     * before start.
     */
    public MockPositioningDriver(MockPositioningProvider mockPositioningProvider,
                                 SellarenIPS.StatusListener statusListener,
                                 MainThreadHandler mainThreadHandler,
                                 ZoneDetector zoneDetectionManager,
                                 MapDataSource mockDataSource,
                                 LocationServiceMarker sensorHub) {
        super(mainThreadHandler);
        Intrinsics.checkNotNullParameter(mockPositioningProvider, "mockPositioningProvider");
        Intrinsics.checkNotNullParameter(statusListener, "statusListener");
        Intrinsics.checkNotNullParameter(mainThreadHandler, "mainThreadHandler");
        Intrinsics.checkNotNullParameter(zoneDetectionManager, "zoneDetectionManager");
        this.mockProvider = mockPositioningProvider;
        this.statusListener = statusListener;
        this.zoneDetectionManager = zoneDetectionManager;
        this.mockDataSource = mockDataSource;
        this.sensorHub = sensorHub;
        if (mockDataSource != null) {
            mockDataSource.subscribe();
        }
    }

    /**
     * Kotlin default-argument bridge: bit 16 of defaultsMask stands for the fifth parameter and
     * bit 32 for the sixth, and a set bit replaces that argument with null. A mask of 48 (16 + 32)
     * builds the driver with neither a map data source nor a location service marker.
     */
    public MockPositioningDriver(MockPositioningProvider mockPositioningProvider,
                                 SellarenIPS.StatusListener statusListener,
                                 MainThreadHandler mainThreadHandler,
                                 ZoneDetector zoneDetector,
                                 MapDataSource mapDataSource,
                                 LocationServiceMarker locationServiceMarker,
                                 int defaultsMask,
                                 DefaultConstructorMarker marker) {
        this(mockPositioningProvider, statusListener, mainThreadHandler, zoneDetector,
                (defaultsMask & 16) != 0 ? null : mapDataSource,
                (defaultsMask & 32) != 0 ? null : locationServiceMarker);
    }

    /**
     * Walks data source to positioning map to map info and returns the map id; a null at any step
     * (no source, no map loaded yet, no info) gives null.
     */
    private final String findDeviceId() {
        MapDataSource mockDataSource = this.mockDataSource;
        if (mockDataSource != null) {
            NetworkMap networkMap = mockDataSource.getPositioningMap();
            if (networkMap != null) {
                MapInfo mapInfo = networkMap.getMapInfo();
                if (mapInfo != null) {
                    return mapInfo.getMapId();
                }
            }
        }
        return null;
    }

    /**
     * Runs on the executor thread until running turns false. The flag is checked only before
     * fetching, so after stop an event already fetched or sleeping is still posted. Delays add up:
     * delays of 100 and 250 ms post the second event about 350 ms after the loop begins, plus the
     * provider's own time.
     */
    private final void dispatchMockEvents() {
        try {
            while (running) {
                final MockPositioningEvent nextEvent = mockProvider.yieldNextMockPositioningEvent();
                Intrinsics.checkNotNullExpressionValue(nextEvent, "mockPositioningProvider.…extMockPositioningEvent()");
                // An interrupt during the sleep throws InterruptedException, which the catch below
                // rethrows unchanged, ending the loop.
                Thread.sleep(nextEvent.getDelayMs());
                // Delivers the event on the main thread
                final class DispatchEvent extends Lambda implements Callback {
                    DispatchEvent() {
                        super(0);
                    }

                    /**
                     * Picks the handling by event subtype; an event of any other subtype is
                     * dropped with no effect.
                     */
                    public final void dispatch() {
                        MockPositioningEvent event = nextEvent;
                        if (event instanceof MockLocationEvent) {
                            Location location = ((MockLocationEvent) event).getLocation();
                            Intrinsics.checkNotNullExpressionValue(location, "event.location");
                            MockPositioningDriver.this.setLocation(location);
                            // Zone detection needs the map id, so while no map is loaded a
                            // location updates the driver's state but triggers no zone detection.
                            String deviceId = MockPositioningDriver.this.findDeviceId();
                            if (deviceId != null) {
                                ZoneDetector zoneDetector = MockPositioningDriver.this.zoneDetectionManager;
                                Location location2 = ((MockLocationEvent) nextEvent).getLocation();
                                Intrinsics.checkNotNullExpressionValue(location2, "event.location");
                                // The 4 follows the same default-mask pattern as this class's
                                // second constructor: bit 4 stands for the third argument, so the
                                // null passed there takes its default.
                                zoneDetector.detectZones(new ZoneDetectionData(location2, deviceId, null, 4, null));
                            }
                        } else if (event instanceof MockHeadingEvent) {
                            Heading heading = ((MockHeadingEvent) event).getHeading();
                            Intrinsics.checkNotNullExpressionValue(heading, "event.heading");
                            MockPositioningDriver.this.setHeading(heading);
                        } else if (event instanceof MockLocationAvailabilityEvent) {
                            LocationAvailability locationAvailability = ((MockLocationAvailabilityEvent) event).getLocationAvailability();
                            Intrinsics.checkNotNullExpressionValue(locationAvailability, "event.locationAvailability");
                            MockPositioningDriver.this.setLocationAvailability(locationAvailability);
                            ZoneDetector zoneDetector2 = MockPositioningDriver.this.zoneDetectionManager;
                            LocationAvailability locationAvailability2 = ((MockLocationAvailabilityEvent) nextEvent).getLocationAvailability();
                            Intrinsics.checkNotNullExpressionValue(locationAvailability2, "event.locationAvailability");
                            // Availability goes both to the driver's state and to the zone
                            // detector, so both hold the same value.
                            zoneDetector2.setLocationAvailability(locationAvailability2);
                        } else if (event instanceof MockLocationSourceEvent) {
                            LocationSource locationSource = ((MockLocationSourceEvent) event).getLocationSource();
                            Intrinsics.checkNotNullExpressionValue(locationSource, "event.locationSource");
                            MockPositioningDriver.this.setLocationSource(locationSource);
                        }
                    }

                    @Override
                    public Object invoke() {
                        dispatch();
                        return Unit.INSTANCE;
                    }
                }
                // Posted to the main queue behind work already waiting there, so mock events keep
                // the order they come in.
                getMainThreadHandler().postToQueue((Callback) new DispatchEvent());
            }
        } catch (Throwable undeclared$) {
            // Passes the caught throwable on unwrapped, checked or not, through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void start() {
        // The lock plus the flag make repeated start calls do nothing until stop has run.
        synchronized (this) {
            if (!running) {
                running = true;
                zoneDetectionManager.start();
                MapDataSource mapDataSource = mockDataSource;
                if (mapDataSource != null) {
                    List<Subscription> mySubscriptions = subscriptions;
                    // Each map load failure becomes an onError call on the status listener until
                    // stop disposes this subscription.
                    Subscription subscribe = mapDataSource.getLoadFailures().subscribe((Consumer) new Consumer<SellarenIPSError>() {
                        @Override
                        public final void accept(SellarenIPSError error) {
                            statusListener.onError(error);
                        }
                    });
                    Intrinsics.checkNotNullExpressionValue(subscribe, "loadFailures.subscribe {\u2026onError(it)\n            }");
                    mySubscriptions.add(subscribe);
                }
                // Handing the loop to the executor keeps its sleeps off the thread that called
                // start.
                executor.submit((Runnable) new Runnable() {
                    @Override
                    public final void run() {
                        dispatchMockEvents();
                    }
                });
                Unit unit = Unit.INSTANCE;
            }
        }
    }

    @Override
    public void stop() {
        synchronized (this) {
            // stop does not check the flag, so calling it while not running still stops the zone
            // detector.
            running = false;
            for (Subscription subscription : subscriptions) {
                subscription.dispose();
            }
            // Clearing keeps a later stop from disposing the same subscriptions twice and lets the
            // next start add fresh ones.
            subscriptions.clear();
            zoneDetectionManager.stop();
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override
    public Integer getFloorNr(FloorId floorId) {
        Intrinsics.checkNotNullParameter(floorId, "floorId");
        // Always null; the mock driver has no floor numbering.
        return null;
    }

    /**
     * T is inferred as RuntimeException at the call site, so a checked throwable leaves without
     * being declared or wrapped; the method never returns, and its return type only lets callers
     * write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
