/*
 * Abstract base for position providers. Subclasses report heading, location, availability, source
 * and zone data through the protected setters. Each setter stores the value (zone data is not
 * kept) and posts a notifier task through the injected MainThreadHandler. When the handler runs a
 * notifier, it hands the value it was built with to the listeners held by the inherited
 * ListenerHolder. Availability and source notifiers then run a follow-up action. The static
 * $default helpers fill that action with a shared no-op. Setting a location also sets its source
 * first, so the source notification is posted ahead of the location notification.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.sellaren.ips.Heading;
import com.sellaren.ips.Location;
import com.sellaren.ips.LocationAvailability;
import com.sellaren.ips.LocationSource;

public abstract class LocationTracker extends ListenerHolder<PositioningListener> implements LocationCallbacks {
    private final MainThreadHandler mainThreadHandler;

    public LocationTracker(MainThreadHandler mainThreadHandler) {
        super();
        // A null handler is rejected with an exception before the field is assigned, so
        // getMainThreadHandler never returns null afterwards.
        Intrinsics.checkNotNullParameter(mainThreadHandler, "mainThreadHandler");
        this.mainThreadHandler = mainThreadHandler;
    }

    /**
     * Latest values pushed by the subclass; each stays null until its matching setter has run
     * once.
     */
    private Heading heading;
    private com.sellaren.ips.Location location;
    private LocationAvailability locationAvailability;
    private LocationSource locationSource;

    /**
     * Does nothing at this level; the method is not final, so a subclass may give it a body.
     */
    @Override
    public void reset() {
    }

    @Override
    public LocationAvailability getLocationAvailability() {
        // Before any availability has been set the field is still null, so callers get
        // NotAvailable instead of null.
        return locationAvailability != null ? locationAvailability : LocationAvailability.NotAvailable;
    }

    @Override
    public Heading getHeading() {
        // Returns null until setHeading has been called at least once.
        return heading;
    }

    protected final MainThreadHandler getMainThreadHandler() {
        return this.mainThreadHandler;
    }

    protected final void setHeading(Heading heading) {
        Intrinsics.checkNotNullParameter(heading, "heading");
        this.heading = heading;
        // The field changes at once on the caller's thread, while listeners only hear of it when
        // the handler runs the posted task. So getHeading can already return the new value before
        // onHeading is delivered.
        this.getMainThreadHandler().post((Callback) new LocationTracker.HeadingNotifier(heading));
    }

    protected final void setLocation(com.sellaren.ips.Location location) {
        Intrinsics.checkNotNullParameter(location, "location");
        this.location = location;
        LocationSource source = location.getSource();
        Intrinsics.checkNotNullExpressionValue(source, "location.source");
        // Every location records its source and posts a source notification with the no-op
        // follow-up (mask 2), even when the source is the same as before. That notification is
        // posted before the location's own one.
        setLocationSource$default(this, source, (Callback) null, 2, (Object) null);
        this.getMainThreadHandler().post((Callback) new LocationTracker.LocationNotifier(location));
    }

    /**
     * actionOnNotification is carried into the posted task and runs there after the listener loop,
     * not when this method returns.
     */
    protected final void setLocationAvailability(LocationAvailability locationAvailability, Callback<Unit> actionOnNotification) {
        Intrinsics.checkNotNullParameter(locationAvailability, "locationAvailability");
        Intrinsics.checkNotNullParameter(actionOnNotification, "actionOnNotification");
        this.locationAvailability = locationAvailability;
        this.getMainThreadHandler().post((Callback) new LocationTracker.LocationAvailabilityNotifier(locationAvailability, actionOnNotification));
    }

    /**
     * Bit 2 of defaultsMask marks the action as not supplied. For example, a mask of 2 with a null
     * action becomes setLocationAvailability(availability, no-op), while a mask of 0 keeps the
     * given action. A non-null marker is refused with UnsupportedOperationException.
     */
    public static void setLocationAvailability$default(LocationTracker tracker, LocationAvailability availability, Callback action, int defaultsMask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: notifyLocationAvailability");
        } else {
            if ((defaultsMask & 2) != 0) {
                action = (Callback) NoOpLocationAvailabilityAction.INSTANCE;
            }

            tracker.setLocationAvailability(availability, action);
        }
    }

    protected final void setLocationSource(LocationSource locationSource, Callback<Unit> actionOnNotification) {
        Intrinsics.checkNotNullParameter(locationSource, "locationSource");
        Intrinsics.checkNotNullParameter(actionOnNotification, "actionOnNotification");
        this.locationSource = locationSource;
        this.getMainThreadHandler().post((Callback) new LocationTracker.LocationSourceNotifier(locationSource, actionOnNotification));
    }

    /**
     * Same defaulting as for availability: bit 2 swaps in the no-op source action, and a non-null
     * marker throws.
     */
    public static void setLocationSource$default(LocationTracker tracker, LocationSource source, Callback action, int defaultsMask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: notifyLocationSource");
        } else {
            if ((defaultsMask & 2) != 0) {
                action = (Callback) NoOpLocationSourceAction.INSTANCE;
            }

            tracker.setLocationSource(source, action);
        }
    }

    protected final void setZoneDetectionData(ZoneDetectionData zoneDetectionData) {
        Intrinsics.checkNotNullParameter(zoneDetectionData, "zoneDetectionData");
        // Zone data is forwarded only; no field keeps it, so it cannot be read back from the
        // tracker.
        this.getMainThreadHandler().post((Callback) new LocationTracker.ZoneDetectionNotifier(zoneDetectionData));
    }

    // Accessor for the main thread handler of a tracker.
    public static final MainThreadHandler mainThreadHandlerOf(LocationTracker tracker) {
        return tracker.mainThreadHandler;
    }

    // Accessor used by the notifiers to reach every registered listener.
    public static final void notifyListeners(LocationTracker tracker, Transform action) {
        // Passes the action to the inherited forEachListener, which applies it to the held
        // listeners; all notifiers reach the listeners through this helper.
        tracker.forEachListener(action);
    }

    /**
     * Captures the heading at post time, so a later setHeading does not change what this task
     * delivers. invoke, which the handler calls, just runs dispatch and returns Unit.
     */
    private final class HeadingNotifier extends Lambda implements Callback {
        private final Heading heading;

        HeadingNotifier(Heading heading) {
            super(0);
            this.heading = heading;
        }

        public final void dispatch() {
            LocationTracker.notifyListeners(LocationTracker.this, (Transform) listener -> {
                ((PositioningListener) listener).onHeading(heading);
                return Unit.INSTANCE;
            });
        }

        @Override
        public Object invoke() {
            dispatch();
            return Unit.INSTANCE;
        }
    }

    /**
     * Carries the exact Location passed to setLocation, independent of later updates to the
     * tracker's field.
     */
    private final class LocationNotifier extends Lambda implements Callback {
        private final Location location;

        LocationNotifier(Location location) {
            super(0);
            this.location = location;
        }

        public final void dispatch() {
            LocationTracker.notifyListeners(LocationTracker.this, (Transform) listener -> {
                ((PositioningListener) listener).onLocation(location);
                return Unit.INSTANCE;
            });
        }

        @Override
        public Object invoke() {
            dispatch();
            return Unit.INSTANCE;
        }
    }

    /**
     * Holds both the availability value and the follow-up action, so the action runs in the same
     * task as the listener calls.
     */
    private final class LocationAvailabilityNotifier extends Lambda implements Callback {
        private final LocationAvailability locationAvailability;
        private final Callback<Unit> actionOnNotification;

        LocationAvailabilityNotifier(LocationAvailability locationAvailability, Callback<Unit> actionOnNotification) {
            super(0);
            this.locationAvailability = locationAvailability;
            this.actionOnNotification = actionOnNotification;
        }

        public final void dispatch() {
            LocationTracker.notifyListeners(LocationTracker.this, (Transform) listener -> {
                ((PositioningListener) listener).onLocationAvailability(locationAvailability);
                return Unit.INSTANCE;
            });
            // Runs after the listener loop has finished, so the action sees every listener call
            // already made for this value.
            actionOnNotification.invoke();
        }

        @Override
        public Object invoke() {
            dispatch();
            return Unit.INSTANCE;
        }
    }

    /**
     * Mirrors the availability notifier; setLocation always gives it the shared no-op as its
     * action.
     */
    private final class LocationSourceNotifier extends Lambda implements Callback {
        private final LocationSource locationSource;
        private final Callback<Unit> actionOnNotification;

        LocationSourceNotifier(LocationSource locationSource, Callback<Unit> actionOnNotification) {
            super(0);
            this.locationSource = locationSource;
            this.actionOnNotification = actionOnNotification;
        }

        public final void dispatch() {
            LocationTracker.notifyListeners(LocationTracker.this, (Transform) listener -> {
                ((PositioningListener) listener).onLocationSource(locationSource);
                return Unit.INSTANCE;
            });
            actionOnNotification.invoke();
        }

        @Override
        public Object invoke() {
            dispatch();
            return Unit.INSTANCE;
        }
    }

    /**
     * Delivers zone data without any follow-up action.
     */
    private final class ZoneDetectionNotifier extends Lambda implements Callback {
        private final ZoneDetectionData zoneDetectionData;

        ZoneDetectionNotifier(ZoneDetectionData zoneDetectionData) {
            super(0);
            this.zoneDetectionData = zoneDetectionData;
        }

        public final void dispatch() {
            LocationTracker.notifyListeners(LocationTracker.this, (Transform) listener -> {
                ((PositioningListener) listener).onZoneDetection(zoneDetectionData);
                return Unit.INSTANCE;
            });
        }

        @Override
        public Object invoke() {
            dispatch();
            return Unit.INSTANCE;
        }
    }
}
