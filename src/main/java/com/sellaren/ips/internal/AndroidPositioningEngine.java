/*
 * Turns fused-provider fixes into the tracker's location, source and availability, and
 * heading-estimator output into degree headings. start registers a broadcast receiver that wraps
 * the location listener, subscribes to the heading estimator, sets the started flag and then
 * requests updates through a service PendingIntent; stop undoes these steps and marks locations
 * not available. The foreground flag picks between a frequent request and a 15-minute request, and
 * resume and pause swap them by removing and then re-requesting updates. Without fine-location
 * permission, the request is retried on the main-thread handler every retryDelayMs for as long as
 * the engine stays started.
 */
package com.sellaren.ips.internal;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.sellaren.ips.AndroidLocationSource;
import com.sellaren.ips.Heading;
import com.sellaren.ips.Location;
import com.sellaren.ips.LocationAvailability;
import com.sellaren.ips.LocationSource;
import com.sellaren.ips.internal.obfuscated.AndroidNativeLocation;
import com.sellaren.ips.internal.obfuscated.AndroidNativeLocationStateRecord;
import com.sellaren.ips.internal.obfuscated.Callback;
import com.sellaren.ips.internal.obfuscated.CollectionUtils;
import com.sellaren.ips.internal.obfuscated.Collections2;
import com.sellaren.ips.internal.obfuscated.DataLoggerAndroid;
import com.sellaren.ips.internal.obfuscated.Disposable2;
import com.sellaren.ips.internal.obfuscated.HeadingEstimator;
import com.sellaren.ips.internal.obfuscated.HeadingListener2;
import com.sellaren.ips.internal.obfuscated.LocationTracker;
import com.sellaren.ips.internal.obfuscated.LogRecordTime;
import com.sellaren.ips.internal.obfuscated.Logger;
import com.sellaren.ips.internal.obfuscated.MainThreadHandler;
import com.sellaren.ips.internal.obfuscated.ArrayFilters;
import kotlin.Pair;
import com.sellaren.ips.internal.obfuscated.PositioningEvent;
import com.sellaren.ips.internal.obfuscated.SdkEventMarker;
import com.sellaren.ips.internal.obfuscated.SessionCommand;
import com.sellaren.ips.internal.obfuscated.SingleLocationCallbacks;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A positioning engine using the Android fused location provider.
 */
public final class AndroidPositioningEngine extends LocationTracker implements SingleLocationCallbacks {
    private final Intent serviceIntent;
    /**
     * Keeps one AndroidLocationSource per provider name, created on the first fix from that
     * provider, so every later fix from the same provider reports the same source object.
     */
    private final Map<String, AndroidLocationSource> locationSources;
    private final Context context;
    private final long updateIntervalMs;
    private final DataLoggerAndroid dataLogger;
    private final HeadingEstimator headingEstimator;
    /**
     * Set by start and cleared by stop. requestLocationUpdates checks it, so a permission retry
     * still queued after stop does nothing.
     */
    private boolean isStarted;
    /**
     * Chooses the foreground or background request in startLocationUpdates. It is true at
     * construction and flipped by resume and pause.
     */
    private boolean isForeground;
    private final long retryDelayMs;
    private final FusedLocationProviderClient fusedLocationClient;
    /**
     * Holds the heading-estimator registration made in start, which stop disposes.
     */
    private final List<Disposable2> subscriptions;
    private final LocationListener locationListener;
    private final PendingIntent pendingIntent;
    private LocationBroadcastReceiver broadcastReceiver;
    private final LocationRequest foregroundLocationRequest;
    private final LocationRequest backgroundLocationRequest;
    private final HeadingListener2 headingListener;

    public AndroidPositioningEngine(final Context context, final long updateIntervalMs, final MainThreadHandler mainThreadHandler, final DataLoggerAndroid dataLogger, final HeadingEstimator headingEstimator) {
        super(mainThreadHandler);
        this.context = context;
        this.updateIntervalMs = updateIntervalMs;
        this.dataLogger = dataLogger;
        this.headingEstimator = headingEstimator;
        this.isForeground = true;
        this.locationSources = new LinkedHashMap<String, AndroidLocationSource>();
        this.retryDelayMs = 5000L;
        this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        this.subscriptions = new ArrayList<Disposable2>();
        this.locationListener = (LocationListener)new LocationListener() {
            // Copies latitude, longitude, accuracy and the fix time (epoch millis from getTime)
            // into the SDK Location, tagged with the provider's source.
            private final Location convertLocation(final android.location.Location location, final AndroidLocationSource androidLocationSource) {
                return new Location(location.getLatitude(), location.getLongitude(), null, location.getAccuracy(), (LocationSource)androidLocationSource, new Date(location.getTime()));
            }

            @Override
            public void onLocationChanged(final android.location.Location location) {
                Intrinsics.checkNotNullParameter(location, "location");
                // The raw platform fix is logged before any conversion, and only while the data
                // logger is enabled.
                if (AndroidPositioningEngine.this.dataLogger.isEnabled()) {
                    AndroidPositioningEngine.this.dataLogger.logEvent((SdkEventMarker)AndroidPositioningEngine.this.toNativeLocation(location, new LogRecordTime()));
                }
                final String provider = location.getProvider();
                final Map map = AndroidPositioningEngine.this.locationSources;
                Intrinsics.checkNotNullExpressionValue(provider, "provider");
                Object o;
                if ((o = map.get(provider)) == null) {
                    o = new AndroidLocationSource(provider);
                    map.put(provider, o);
                }
                final AndroidLocationSource androidLocationSource = (AndroidLocationSource)o;
                final Location convertLocation = convertLocation(location, androidLocationSource);
                // Source and availability are set ahead of the location, so they already reflect
                // this fix when setLocation runs.
                LocationTracker.setLocationSource$default(AndroidPositioningEngine.this, (LocationSource)androidLocationSource, null, 2, null);
                LocationTracker.setLocationAvailability$default(AndroidPositioningEngine.this, LocationAvailability.Available, null, 2, null);
                AndroidPositioningEngine.this.setLocation(convertLocation);
                final Logger logger = Logger.INSTANCE;
                final Logger logger1 = Logger.INSTANCE;
                final int level = logger.getLevels().getInfo();
                // Prints only when logging is on (priority not 0) and the info level is at or
                // above the configured priority; the other log blocks follow the same test.
                if (level >= logger1.getPriority() && logger1.getPriority() != 0) {
                    logger1.getPrinter().print(level, logger1.getTag(), "Received location from " + androidLocationSource.getProviderName() + " = " + location);
                }
            }
        };
        // Updates are requested with a PendingIntent aimed at SellarenIPSService, while the
        // listener is handed to a LocationBroadcastReceiver.
        this.serviceIntent = new Intent(context, (Class)SellarenIPSService.class);
        final PendingIntent service = PendingIntent.getService(context, 2, this.serviceIntent, 134217728);
        Intrinsics.checkNotNullExpressionValue(service, "PendingIntent.getService\u2026tent.FLAG_UPDATE_CURRENT)");
        this.pendingIntent = service;
        this.broadcastReceiver = new LocationBroadcastReceiver(this.locationListener);
        (this.foregroundLocationRequest = LocationRequest.create()).setInterval(updateIntervalMs);
        this.foregroundLocationRequest.setFastestInterval(1000L);
        this.foregroundLocationRequest.setPriority(100);
        (this.backgroundLocationRequest = LocationRequest.create()).setInterval(900000L);
        this.backgroundLocationRequest.setFastestInterval(900000L);
        this.backgroundLocationRequest.setPriority(100);
        this.headingListener = (HeadingListener2)new HeadingListener2() {
            // The heading arrives in radians and is reported in degrees, wrapped to 360
            @Override
            public void onHeading(final double n) {
                // For example, n = π/2 radians gives 90 degrees before wrapping.
                AndroidPositioningEngine.this.setHeading(new Heading(ArrayFilters.wrapToRange(n * 180 / 3.141592653589793, 360.0), new Date()));
            }

            // Timed headings are ignored, and only onHeading updates the engine's heading.
            @Override
            public void onTimedHeading(final long n, final double n2, final double n3) {
            }
        };
    }

    /**
     * Builds the log record for a raw fix. Bearing, speed and vertical accuracy are read only on
     * API 26+, and elapsed-time uncertainty only on API 29+; on older platforms these go in as
     * null. Extras are converted only when present and non-empty, otherwise null.
     */
    private final AndroidNativeLocation toNativeLocation(final android.location.Location location, final LogRecordTime logRecordTime) {
        final Bundle extras = location.getExtras();
        return new AndroidNativeLocation(logRecordTime, location.getLatitude(), location.getLongitude(), location.getAccuracy(), location.hasAccuracy(), location.getAltitude(), location.hasAltitude(), location.getBearing(), location.hasBearing(), (Build.VERSION.SDK_INT >= 26) ? location.getBearingAccuracyDegrees() : null, (Build.VERSION.SDK_INT >= 26) ? location.hasBearingAccuracy() : null, location.getElapsedRealtimeNanos(), (Build.VERSION.SDK_INT >= 29) ? location.getElapsedRealtimeUncertaintyNanos() : null, (Build.VERSION.SDK_INT >= 29) ? location.hasElapsedRealtimeUncertaintyNanos() : null, location.getProvider(), location.getSpeed(), location.hasSpeed(), (Build.VERSION.SDK_INT >= 26) ? location.getSpeedAccuracyMetersPerSecond() : null, (Build.VERSION.SDK_INT >= 26) ? location.hasSpeedAccuracy() : null, location.getTime(), (Build.VERSION.SDK_INT >= 26) ? location.getVerticalAccuracyMeters() : null, (Build.VERSION.SDK_INT >= 26) ? location.hasVerticalAccuracy() : null, location.isFromMockProvider(), (extras != null && !extras.isEmpty()) ? this.bundleToMap(extras) : null);
    }

    /**
     * Turns each extra into its String.valueOf form, so a null value becomes the text "null". A
     * null bundle or key set yields null, and any exception while reading also yields null rather
     * than failing the log call.
     */
    private final Map<String, String> bundleToMap(final Bundle bundle) {
        Map s = null;
        try {
            if (bundle != null) {
                final Set<String> keySet = bundle.keySet();
                if (keySet != null) {
                    final Iterable<String> iterable = keySet;
                    final Collection collection = new ArrayList<Object>(CollectionUtils.collectionSizeOrDefault(iterable, 10));
                    for (final String next : iterable) {
                        collection.add(new Pair<>(next, String.valueOf(bundle.get(next))));
                    }
                    s = Collections2.toMap((Iterable)collection);
                }
            }
            return (Map<String, String>)s;
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Does nothing unless the engine is started, which also ends any chain of permission retries
     * after stop.
     */
    private final void requestLocationUpdates(final LocationRequest locationRequest) {
        if (!this.isStarted) {
            return;
        }
        if (this.hasLocationPermission()) {
            this.fusedLocationClient.requestLocationUpdates(locationRequest, this.pendingIntent);
            return;
        }
        final Logger logger = Logger.INSTANCE;
        final Logger logger1 = Logger.INSTANCE;
        final int level = logger.getLevels().getWarning();
        if (level >= logger1.getPriority() && logger1.getPriority() != 0) {
            logger1.getPrinter().print(level, logger1.getTag(), "Missing permission ACCESS_FINE_LOCATION to start Android location updates. Will retry later.");
        }
        // The retry re-enters through startLocationUpdates, so it uses the request that matches
        // the foreground flag at retry time. It keeps re-posting every retryDelayMs until
        // permission is granted or stop clears isStarted.
        final class RetryStartLocationUpdates extends Lambda implements Callback {
            RetryStartLocationUpdates() {
                super(0);
            }

            @Override
            public Object invoke() {
                AndroidPositioningEngine.this.startLocationUpdates();
                return Unit.INSTANCE;
            }
        }
        this.getMainThreadHandler().postDelayed(this.retryDelayMs, (Callback)new RetryStartLocationUpdates());
    }

    /**
     * Removing first replaces the old request with the new one. When the engine is not started,
     * only the removal takes effect, because requestLocationUpdates returns early.
     */
    private final void restartLocationUpdates() {
        this.stopLocationUpdates();
        this.startLocationUpdates();
    }

    private final void stopLocationUpdates() {
        this.fusedLocationClient.removeLocationUpdates(this.pendingIntent);
    }

    private final void startLocationUpdates() {
        LocationRequest locationRequest;
        if (this.isForeground) {
            locationRequest = this.foregroundLocationRequest;
        }
        else {
            locationRequest = this.backgroundLocationRequest;
        }
        this.requestLocationUpdates(locationRequest);
    }

    /**
     * True only when the platform reports ACCESS_FINE_LOCATION as granted; coarse permission alone
     * does not count.
     */
    private final boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == 0;
    }

    @Override
    public void start() {
        // Repeated start calls are ignored, which keeps the receiver from being registered twice.
        if (this.isStarted) {
            return;
        }
        final Logger logger = Logger.INSTANCE;
        final Logger logger1 = Logger.INSTANCE;
        final int level = logger.getLevels().getInfo();
        if (level >= logger1.getPriority() && logger1.getPriority() != 0) {
            logger1.getPrinter().print(level, logger1.getTag(), "Starting the Android positioning engine.");
        }
        this.dataLogger.log((PositioningEvent)new AndroidNativeLocationStateRecord(new LogRecordTime(), SessionCommand.START));
        // On API 33+ the receiver is registered as not exported, so broadcasts from other apps
        // cannot reach it. Older versions lack that flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver((BroadcastReceiver)this.broadcastReceiver, new IntentFilter("com.sellaren.ips.action.LOCATION_BROADCAST"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver((BroadcastReceiver)this.broadcastReceiver, new IntentFilter("com.sellaren.ips.action.LOCATION_BROADCAST"));
        }
        // Availability stays NotAvailable until the first fix arrives in onLocationChanged.
        LocationTracker.setLocationAvailability$default(this, LocationAvailability.NotAvailable, null, 2, null);
        this.subscriptions.add(this.headingEstimator.register(this.headingListener));
        // isStarted must be true before the request is made, because requestLocationUpdates
        // returns at once otherwise.
        this.isStarted = true;
        this.startLocationUpdates();
    }

    @Override
    public void stop() {
        if (!this.isStarted) {
            return;
        }
        final Logger logger = Logger.INSTANCE;
        final Logger logger1 = Logger.INSTANCE;
        final int level = logger.getLevels().getInfo();
        if (level >= logger1.getPriority() && logger1.getPriority() != 0) {
            logger1.getPrinter().print(level, logger1.getTag(), "Stopping the Android positioning engine.");
        }
        this.dataLogger.log((PositioningEvent)new AndroidNativeLocationStateRecord(new LogRecordTime(), SessionCommand.STOP));
        // Cleared first, so a permission retry still queued on the handler finds the engine
        // stopped.
        this.isStarted = false;
        // Pairs with the registration in start. The isStarted guard above keeps this from running
        // on a receiver that was never registered.
        this.context.unregisterReceiver((BroadcastReceiver)this.broadcastReceiver);
        this.stopLocationUpdates();
        final Iterator<Disposable2> iterator = this.subscriptions.iterator();
        while (iterator.hasNext()) {
            iterator.next().dispose();
        }
        LocationTracker.setLocationAvailability$default(this, LocationAvailability.NotAvailable, null, 2, null);
    }

    @Override
    public void resume() {
        // Resume and pause only swap the request set. While the engine is stopped, nothing is
        // requested.
        this.isForeground = true;
        this.restartLocationUpdates();
    }

    @Override
    public void pause() {
        this.isForeground = false;
        this.restartLocationUpdates();
    }
}
