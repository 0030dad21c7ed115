/*
 * Keeps the latest heading, location, availability and location source for a positioning
 * implementation, and turns each update into listener callbacks. Subclasses push new values
 * through the protected setters. Each setter stores the value first and then, if its rule says so,
 * posts a Callback to the main-thread handler. That callback passes a per-listener Transform to
 * addAction, which invokes the matching PositioningApi.Listener method. Listeners join through
 * addListener, which uses the inherited registry's subscribe. The getters only read the stored
 * fields, so they never trigger callbacks.
 */
package com.sellaren.ips.internal;

import com.sellaren.ips.FloorId;
import com.sellaren.ips.Heading;
import com.sellaren.ips.Location;
import com.sellaren.ips.LocationAvailability;
import com.sellaren.ips.LocationSource;
import com.sellaren.ips.PositioningApi;
import com.sellaren.ips.Subscription;
import com.sellaren.ips.internal.obfuscated.Callback;
import com.sellaren.ips.internal.obfuscated.ListenerRegistry2;
import com.sellaren.ips.internal.obfuscated.MainThreadHandler;
import com.sellaren.ips.internal.obfuscated.PositioningService;
import com.sellaren.ips.internal.obfuscated.Transform;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * This abstract, common implementation lifts the burden from the implementers of the {@link
 * com.sellaren.ips.PositioningApi} to always have to implement the simple, yet repetitive logic.
 * <p>
 * Implementations keep calling {@link #setLocationAvailability(LocationAvailability)},
 * {@link #setLocation(Location)}, and {@link #setHeading(Heading)}. All logic with regards callback calling must be
 * implemented in this class.
 */
public abstract class BasePositioningApi extends ListenerRegistry2<PositioningApi.Listener>
        implements PositioningService {
    /**
     * Every listener notification goes through this handler, so the setters never call listeners
     * on the caller's thread.
     */
    private final MainThreadHandler mainThreadHandler;
    /**
     * These three notify-always flags, read through the shouldNotify methods, make a setter post
     * even when its usual rule would skip the notification.
     */
    private boolean notifyLocationAlways;
    private boolean notifyAvailabilityAlways;
    private boolean notifySourceAlways;
    /**
     * These hold the last values from the setters and stay null until the first matching setter
     * call.
     */
    private Location location;
    private Heading heading;
    private LocationAvailability locationAvailability;
    private LocationSource locationSource;

    public BasePositioningApi(MainThreadHandler mainThreadHandler) {
        Intrinsics.checkNotNullParameter(mainThreadHandler, "mainThreadHandler");
        this.mainThreadHandler = mainThreadHandler;
    }

    @Override
    public Heading getLastHeading() {
        return heading;
    }

    @Override
    public Location getLastLocation() {
        return location;
    }

    @Override
    public LocationAvailability getLastLocationAvailability() {
        // Before the first setLocationAvailability call the field is null, so callers get
        // NotAvailable instead of null.
        LocationAvailability lastAvailability = locationAvailability;
        return lastAvailability != null ? lastAvailability : LocationAvailability.NotAvailable;
    }

    public LocationSource getLocationSource() {
        return locationSource;
    }

    @Override
    public Subscription addListener(PositioningApi.Listener listener) {
        // The returned Subscription comes straight from the inherited registry's subscribe.
        return this.subscribe(listener);
    }

    @Override
    public void close() {
    }

    protected final MainThreadHandler getMainThreadHandler() {
        return mainThreadHandler;
    }

    /**
     * Posts on every call, even when the heading equals the previous one, because there is no
     * change check or flag here.
     */
    protected final void setHeading(final Heading heading) {
        Intrinsics.checkNotNullParameter(heading, "heading");
        this.heading = heading;

        // The callback captures the parameter, not the field, so listeners get this call's heading
        // even if a later call overwrites the field before the post runs.
        Callback callback = new Callback() {
            public void notifyListeners() {
                addAction(new Transform() {
                    @Override
                    public Object invoke(Object o) {
                        notifyListener((PositioningApi.Listener) o);
                        return Unit.INSTANCE;
                    }

                    public final void notifyListener(PositioningApi.Listener it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        it.onHeadingUpdated(heading);
                    }
                });
            }

            @Override
            public Object invoke() {
                notifyListeners();
                return Unit.INSTANCE;
            }
        };

        getMainThreadHandler().post(callback);
    }

    /**
     * Stores the location before any notification, so getLastLocation returns it even when no
     * listener is told.
     */
    protected final void setLocation(final Location location) {
        Intrinsics.checkNotNullParameter(location, "location");
        this.location = location;
        LocationSource source = location.getSource();
        Intrinsics.checkNotNullExpressionValue(source, "location.source");
        // The source is updated first, so any source callback is posted ahead of the location
        // callback for the same fix.
        setLocationSource(source);
        // A location is announced only when the flag is set or the last availability is Available.
        // For example, with availability NotAvailable or still null and the flag off, the fix is
        // stored silently.
        if (shouldNotifyLocation() || (locationAvailability == LocationAvailability.Available)) {
            Callback callback = new Callback() {
                public void notifyListeners() {
                    addAction(new Transform() {
                        @Override
                        public Object invoke(Object o) {
                            notifyListener((PositioningApi.Listener) o);
                            return Unit.INSTANCE;
                        }

                        public final void notifyListener(PositioningApi.Listener it) {
                            Intrinsics.checkNotNullParameter(it, "it");
                            it.onLocationUpdated(location);
                        }
                    });
                }

                @Override
                public Object invoke() {
                    notifyListeners();
                    return Unit.INSTANCE;
                }
            };
            getMainThreadHandler().post(callback);
        }
    }

    protected final void setLocationAvailability(final LocationAvailability locationAvailability) {
        Intrinsics.checkNotNullParameter(locationAvailability, "locationAvailability");
        // The stored value is null before the first call, so the first call always counts as a
        // change. Repeating the same value posts nothing unless the flag is set.
        boolean changed = this.locationAvailability != locationAvailability; // can be null
        this.locationAvailability = locationAvailability;

        if (shouldNotifyAvailability() || changed) {
            Callback callback = new Callback() {
                public void notifyListeners() {
                    addAction(new Transform() {
                        @Override
                        public Object invoke(Object o) {
                            notifyListener((PositioningApi.Listener) o);
                            return Unit.INSTANCE;
                        }

                        public final void notifyListener(PositioningApi.Listener it) {
                            Intrinsics.checkNotNullParameter(it, "it");
                            it.onLocationAvailabilityUpdated(locationAvailability);
                        }
                    });
                }

                @Override
                public Object invoke() {
                    notifyListeners();
                    return Unit.INSTANCE;
                }
            };
            getMainThreadHandler().post(callback);
        }
    }

    protected final void setLocationSource(final LocationSource locationSource) {
        Intrinsics.checkNotNullParameter(locationSource, "locationSource");
        // areEqual compares with equals and tolerates the initial null, so the first source always
        // counts as changed and an equal source is skipped.
        boolean changed = !Intrinsics.areEqual(getLocationSource(), locationSource);
        this.locationSource = locationSource;
        if (shouldNotifySource() || changed) {
            Callback callback = new Callback() {
                public void notifyListeners() {
                    addAction(new Transform() {
                        @Override
                        public Object invoke(Object o) {
                            notifyListener((PositioningApi.Listener) o);
                            return Unit.INSTANCE;
                        }

                        public final void notifyListener(PositioningApi.Listener it) {
                            Intrinsics.checkNotNullParameter(it, "it");
                            it.onLocationSourceUpdated(locationSource);
                        }
                    });
                }

                @Override
                public Object invoke() {
                    notifyListeners();
                    return Unit.INSTANCE;
                }
            };
            getMainThreadHandler().post(callback);
        }
    }

    /**
     * Configurable feature.
     */
    public boolean shouldNotifyLocation() {
        // Public and not final, so a subclass can override it to force a notification on every
        // update.
        return notifyLocationAlways;
    }

    /**
     * Configurable feature.
     */
    public boolean shouldNotifyAvailability() {
        return notifyAvailabilityAlways;
    }

    /**
     * Configurable feature.
     */
    public boolean shouldNotifySource() {
        return notifySourceAlways;
    }

    /**
     * Parses the floor id's string value as a decimal integer. For example, "2" gives 2, "-1"
     * gives -1, and "B1" gives null.
     */
    @Override public Integer getFloorNr(FloorId floorId) {
        Intrinsics.checkNotNullParameter(floorId, "floorId");
        Integer integer = null;
        try {
            String value = floorId.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "floorId.value");
            // Any failure during the parse leaves integer as null, so a non-numeric floor never
            // throws to the caller.
            integer = Integer.parseInt(value);
        } catch (Exception e) {
            // do nothing
        }
        return integer;
    }
}
