/*
 * Runs the positioning runtime inside an Android Service and routes system intents to it. The
 * static configuration must be set through Companion.setConfiguration before ensureInitialized
 * builds the SellarenIPSImpl. In-process clients bind and receive a LocalBinder that exposes the
 * service itself. onStartCommand re-broadcasts recognised location and BLE intents under package
 * actions. When no such intent arrived and startForeground was requested, it promotes the service
 * to the foreground. onDestroy runs the registered callbacks, then stops and terminates the
 * runtime and drops it, after which getRuntime throws.
 */
package com.sellaren.ips.internal;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.sellaren.ips.internal.obfuscated.Callback;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.sellaren.ips.internal.obfuscated.Logger;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SellarenIPSService extends Service {
    /**
     * A synchronized list, so callbacks can be added from other threads while the service runs.
     */
    private final List<Callback<Unit>> onDestroyedCallbacks =
            Collections.synchronizedList(new ArrayList<Callback<Unit>>());
    /**
     * Static, so it is shared by every instance and outlives a destroyed service. It must be set
     * before ensureInitialized or startForeground.
     */
    private static SellarenIPSImpl.Configuration configuration;
    public static final Companion Companion = new Companion(null);
    /**
     * Bound to the looper of the thread that constructs the service. The mode switches and
     * foreground changes run there in call order.
     */
    private final Handler handler = new Handler();
    private Notification foregroundNotification;
    private Integer foregroundNotificationId;
    /**
     * Set only inside the posted startForeground runnable and read in onStartCommand to decide
     * whether to call startForeground.
     */
    private boolean shouldRunAsForegroundService = false;
    private boolean removeForegroundNotificationOnStop = true;
    private SellarenIPSImpl _runtime;

    /**
     * Returns true if a known Intent was handled.
     */
    private boolean handleIntent(final Intent intent) {
        // A null intent counts as not handled and falls through to the foreground check.
        if (intent == null) return false;

        final Intent result;
        if (isLocationIntent(intent)) {
            result = new Intent();
            result.setAction("com.sellaren.ips.action.LOCATION_BROADCAST");
            // Each recognised intent is re-sent under a package-specific action with all of its
            // extras copied, so receivers can register for that action.
            result.putExtras(intent.getExtras());
        } else if (isBleScanIntent(intent)) {
            result = new Intent();
            result.setAction("com.sellaren.ips.action.BLE_SCAN");
            result.putExtras(intent.getExtras());
        } else if (isBleScanAlarm(intent)) {
            result = new Intent();
            result.setAction("com.sellaren.ips.action.BLE_SCAN_ALARM_ACTION");
            result.putExtras(intent.getExtras());
        } else {
            return false;
        }
        // Uses the application context so the re-broadcast does not depend on this service
        // instance.
        getApplicationContext().sendBroadcast(result);
        return true;
    }

    private boolean isBleScanAlarm(Intent intent) {
        // Comparing from the constant side makes a missing "id" extra simply return false.
        return "com.sellaren.ips.internal.beacondetector.SellarenBeaconDetectorLegacy"
                .equals(intent.getStringExtra("id"));
    }

    private boolean isBleScanIntent(Intent intent) {
        return intent.hasExtra("android.bluetooth.le.extra.LIST_SCAN_RESULT");
    }

    private boolean isLocationIntent(Intent intent) {
        return intent.hasExtra("com.google.android.location.LOCATION")
                || intent.hasExtra("com.google.android.gms.location.EXTRA_LOCATION_AVAILABILITY");
    }

    public final void addOnDestroyedCallback(Callback<Unit> callback) {
        onDestroyedCallbacks.add(callback);
    }

    /**
     * Synchronizing on the service means concurrent callers create at most one runtime.
     */
    public final void ensureInitialized() {
        synchronized (this) {
            if (_runtime == null) {
                Context applicationContext = getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "this.applicationContext");
                // Calling this before Companion.setConfiguration throws a NullPointerException
                // instead of building a runtime without configuration.
                if (configuration == null) {
                    Intrinsics.throwNpe();
                }
                _runtime = new SellarenIPSImpl(applicationContext, configuration);
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    public final void enterHighPerformanceMode() {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                // _runtime is read when the task runs, not when it is posted, so a runtime that is
                // missing or destroyed by then makes this a no-op.
                SellarenIPSImpl runtime = _runtime;
                if (runtime != null) {
                    runtime.enterHighPerformance();
                }
            }
        });
    }

    public final void exitHighPerformanceMode() {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                SellarenIPSImpl runtime = _runtime;
                if (runtime != null) {
                    runtime.exitHighPerformance();
                }
            }
        });
    }

    public final SellarenIPSImpl getRuntime() {
        SellarenIPSImpl runtime = _runtime;
        if (runtime != null) {
            return runtime;
        }
        // Thrown both before ensureInitialized has run and after onDestroy has cleared the
        // runtime, although the message mentions only destruction.
        throw new IllegalStateException("The " + getClass().getSimpleName() + " has already been destroyed.");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Each bind gets a new LocalBinder that exposes this service instance to same-process
        // clients.
        return new LocalBinder(this);
    }

    public void onCreate() {
        Logger logger = Logger.instance;
        int debugLevel = logger.getPriorities().getDebug();

        // Logs only when the debug priority is at least the current level, and a log level of 0
        // suppresses it entirely.
        if (debugLevel >= logger.getLogLevel() && logger.getLogLevel() != 0) {
            logger.getPrinter().log(debugLevel, logger.getTag(), "SellarenIPSService created");
        }
        super.onCreate();
    }

    public void onDestroy() {
        Logger logger = Logger.instance;
        int debugLevel = logger.getPriorities().getDebug();

        if (debugLevel >= logger.getLogLevel() && logger.getLogLevel() != 0) {
            logger.getPrinter().log(debugLevel, logger.getTag(), "SellarenIPSService destroyed");
        }
        // Destroy callbacks run before the runtime is stopped, so they can still reach it through
        // getRuntime.
        for (Callback<Unit> callback : onDestroyedCallbacks) {
            callback.invoke();
        }
        onDestroyedCallbacks.clear();
        // The runtime is stopped before it is terminated, and both steps are skipped when it was
        // never created.
        if (_runtime != null) {
            SellarenIPSImpl runtimeToStop = _runtime;
            runtimeToStop.stop();
        }
        if (_runtime != null) {
            SellarenIPSImpl runtimeToTerminate = _runtime;
            runtimeToTerminate.terminate();
        }
        // Clearing the reference makes later getRuntime calls throw and turns posted mode switches
        // into no-ops.
        _runtime = null;
        super.onDestroy();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // Known intents are only forwarded. Any other start, such as the one issued by
        // startForeground, promotes the service when foreground mode was requested. On API 26 and
        // later a startForegroundService call must be followed by startForeground.
        if (!handleIntent(intent) && shouldRunAsForegroundService) {
            if (foregroundNotificationId == null) {
                Intrinsics.throwNpe();
            }
            Integer notificationId = foregroundNotificationId;
            if (foregroundNotification == null) {
                Intrinsics.throwNpe();
            }
            Notification notification = foregroundNotification;
            startForeground(notificationId, notification);
        }
        // START_STICKY asks the system to restart the service after it is killed. Such a restart
        // can arrive with a null intent, which handleIntent rejects.
        return START_STICKY;
    }

    /**
     * Try to start the SellarenIPSService with the foreground configuration.
     */
    public final void startForeground() {
        // Both values are copied from the static configuration at call time and checked before
        // anything is posted.
        foregroundNotification = configuration != null ? configuration.getForegroundNotification()
                : null;
        foregroundNotificationId = configuration != null ? configuration
                .getForegroundNotificationId() : null;
        boolean foregroundNotificationExists =
                foregroundNotification != null && foregroundNotificationId != null;

        // Fails right away on the caller's thread when either the notification or its id is
        // missing, so onStartCommand never sees null values.
        if (!foregroundNotificationExists) {
            throw new IllegalStateException("No foreground notification has been configured!");
        }

        handler.post(new Runnable() {
            @Override
            public final void run() {
                // The flag is set before the start request, so the resulting onStartCommand sees
                // it and calls startForeground.
                shouldRunAsForegroundService = true;
                Intent serviceIntent = new Intent(getApplicationContext(),
                        SellarenIPSService.class);
                // Android 8.0 (API 26) and later require startForegroundService to start a service
                // that will enter the foreground.
                if (Build.VERSION.SDK_INT >= 26) {
                    startForegroundService(serviceIntent);
                } else {
                    startService(serviceIntent);
                }
            }
        });
    }

    /**
     * Stop the SellarenIPSService as a foreground service
     */
    public final void stopForeground() {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                shouldRunAsForegroundService = false;
                // Passing true removes the notification by default. The service then stops itself,
                // which leads to onDestroy unless clients are still bound.
                stopForeground(removeForegroundNotificationOnStop);
                stopSelf();
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker2) {
            this();
        }

        public final void setConfiguration(SellarenIPSImpl.Configuration config) {
            // Overwrites the configuration for every future runtime, but a runtime that already
            // exists keeps the one it was built with.
            configuration = config;
        }
    }

    public static final class LocalBinder extends Binder {
        private final SellarenIPSService service;

        public LocalBinder(SellarenIPSService sellarenIPSService) {
            super();
            Intrinsics.checkNotNullParameter(sellarenIPSService, "sellarenIPSService");
            service = sellarenIPSService;
        }

        public final SellarenIPSService getService() {
            return service;
        }
    }
}
