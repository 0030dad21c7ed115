/*
 * Bridges a native geofence manager to Java: the venue, facility, geofence and trigger-POI queries
 * each pass the shared native pointer to a native method and either wrap the result or return it
 * as is. At construction the instance registers itself as a listener, so native facility enter and
 * exit events come back through its own callbacks. When the global configuration's enter/exit flag
 * is set, those callbacks post a system notification. The notification takes its message from
 * configuration, falls back to fixed text, and takes its icon from manifest metadata or from the
 * app icon.
 */
package com.brabevel.core.management.internal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.brabevel.NativeListenerAdvertiser;
import com.brabevel.core.R;
import com.brabevel.core.dataaccess.models.geofence.Geofence;
import com.brabevel.core.dataaccess.models.geofence.GeofenceEvent;
import com.brabevel.core.dataaccess.models.poi.Poi;
import com.brabevel.core.management.ConfigurationManager;
import com.brabevel.core.management.GeofenceManager;
import com.brabevel.core.management.PTRListener;
import com.brabevel.core.management.interfaces.Advertiser;
import com.brabevel.core.management.models.Facility;
import com.brabevel.core.management.models.Venue;
import com.brabevel.core.nativecore.wrappers.Plog;
import com.brabevel.core.util.CppSharedPtr;

import java.util.List;
import java.util.Locale;

public class GeofenceManagerImpl extends NativeListenerAdvertiser<GeofenceManager.Listener>
                          implements GeofenceManager, GeofenceManager.Listener, Advertiser<GeofenceManager.Listener> {
    static {
        // Runs once when the class is initialized, so the native methods below are bound before
        // any instance calls them.
        System.loadLibrary("multiplatform");
    }

    // NATIVE METHODS

    private native CppSharedPtr getCurrentVenue0(CppSharedPtr nativePtr);
    private native CppSharedPtr getCurrentFacility0(CppSharedPtr nativePtr);

    private native List<Geofence> getInsideGeofences0(CppSharedPtr nativePtr);
    private native List<Geofence> getAllGlobalGeofences0(CppSharedPtr nativePtr);
    private native List<Poi> getTriggerPois0(CppSharedPtr nativePtr, CppSharedPtr venue);

    protected native CppSharedPtr addListener0(CppSharedPtr nativePtr, Listener listener);
    @Override
    public native void removeListener0(CppSharedPtr nativePtr, CppSharedPtr listenerPtr);

    @Override
    public CppSharedPtr addNativeListener(CppSharedPtr nativePtr, PTRListener listener) {
        // The native registration takes the typed listener, so a PTRListener that is not a
        // GeofenceManager.Listener fails here with ClassCastException.
        return addListener0(nativePtr, (GeofenceManager.Listener) listener);
    }

    // Notification constants

    private final String channelId = "pointr_channel";

    // Fields

    private final ConfigurationManager configManager;
    /**
     * Used for the app name resource, the notification service and package manager lookups on the
     * notification path.
     */
    private final Context context;

    public  GeofenceManagerImpl(CppSharedPtr nativePtr, Context context,
                                ConfigurationManager configManager) {
        super(nativePtr);
        this.context = context;
        this.configManager = configManager;
        // Runs after both fields are assigned, so native events delivered to the callbacks below
        // can already reach configManager and context.
        attachListener(this);
        Plog.v("GeofenceManager: Constructed.");
    }

    @Override
    public Facility getCurrentFacility() {
        CppSharedPtr nativeFacility = getCurrentFacility0(nativePtr);

        // A null native pointer means there is no current facility; null is returned instead of a
        // wrapper, so callers must check for it.
        if (nativeFacility == null) {
            Plog.w("Current facility is null");
            return null;
        }

        return new Facility(nativeFacility);
    }

    @Override
    public Venue getCurrentVenue() {
        CppSharedPtr nativeVenue = getCurrentVenue0(nativePtr);

        if (nativeVenue == null) {
            Plog.w("Current venue is null");
            return null;
        }

        return new Venue(nativeVenue);
    }

    @Override
    public List<Geofence> getInsideGeofences() {
        return getInsideGeofences0(nativePtr);
    }

    @Override
    public List<Geofence> getAllGlobalGeofences() {
        return getAllGlobalGeofences0(nativePtr);
    }

    @Override
    public List<Poi> getTriggerPois(Venue venue) {
        // The venue must be non-null, since its native pointer is read here.
        return getTriggerPois0(nativePtr, venue.cppSharedPtr);
    }

    // GeofenceManagerListener

    @Override
    public void onGeofenceManagerEnterTriggerPoi(Poi poi) {

    }

    @Override
    public void onGeofenceManagerExitTriggerPoi(Poi poi) {

    }

    @Override
    public void onGeofenceManagerGeofenceTriggered(GeofenceEvent geofenceEvent) {

    }

    private boolean shouldNotifyEnterExit() {
        // Read on every event rather than cached, so a configuration change applies from the next
        // enter or exit.
        return configManager.getGlobalConfiguration().getGeofenceManagerConfiguration().getShouldNotifyEnterExit();
    }

    @Override
    public void onGeofenceManagerEnterFacility(Facility facility) {
        // TRUE selects the welcome message; the exit callback passes FALSE for the exit message.
        if (shouldNotifyEnterExit())
            notifyFacility(Boolean.TRUE);
    }
    @Override
    public void onGeofenceManagerExitFacility(Facility facility) {
        if (shouldNotifyEnterExit())
            notifyFacility(Boolean.FALSE);
    }

    /**
     * Called before every notification. Registering a channel id that already exists is permitted
     * by the platform, and earlier API levels skip this step entirely.
     */
    private void createNotificationChannel2() {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Pointr notifications";
            String description = "All pointr notifications regarding geofence are included";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Takes a non-null isEnter, because it is unboxed when choosing the message. Builds a
     * notification titled with the app name and posts it under a new id.
     */
    public void notifyFacility(Boolean isEnter) {

        createNotificationChannel2();

        String title = context.getResources().getString(R.string.app_name);
        String text = "";

        if (isEnter) {
            text = configManager.getGlobalConfiguration().getGeofenceManagerConfiguration().getWelcomePushMessage();
        } else {
            text = configManager.getGlobalConfiguration().getGeofenceManagerConfiguration().getExitPushMessage();
        }

        // An empty configured message falls back to fixed text; for example, entering with an
        // empty welcome message shows "Welcome".
        if (text.equals("")) {
            text = isEnter ? "Welcome" : "Goodbye";
        }

        // For example, title "Maps" and text "Goodbye" give the ticker "Maps: Goodbye".
        String tickerText = String.format(Locale.getDefault(), "%s: %s", title, text);

        int icon = getNotificationIcon();

        // Notify user
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // setDefaults(-1) turns on every default flag, because DEFAULT_ALL is -1. The channel id
        // ties the notification to the channel registered above, which API 26+ needs in order to
        // show it.
        builder
                .setContentTitle(title) // Title message top row.
                .setContentText(text) // Detail message middle row.
                .setTicker(tickerText)
                .setSmallIcon(icon)
                .setLargeIcon(null)
                .setAutoCancel(true) // Removes the notification on click
                .setChannelId(channelId)
                .setDefaults(-1);

        Notification notification = builder.build();

        if (notification != null) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The time in milliseconds is cast to int, which keeps its low 32 bits. Notifications
            // posted in different milliseconds get different ids, so a new one does not replace an
            // earlier one.
            int id = (int) System.currentTimeMillis();
            // If posting throws SecurityException, the retry keeps sound and lights but drops the
            // other default flags. An exception from that second notify reaches the caller, while
            // an IllegalArgumentException from the first notify is swallowed and nothing is shown.
            try {
                nm.notify(id, notification);
            } catch (SecurityException ignore) {
                // Retry without vibration
                notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
                nm.notify(id, notification);
            } catch (IllegalArgumentException ignore) {
            }
        }
    }

    /**
     * Icon that shows up in the notification bar of the device.
     */
    protected int getNotificationIcon() {
        int icon = 0;

        Bundle meta = getAppMetaData();
        // Bundle.getInt returns 0 when the key is absent, and 0 is also what means "no icon"
        // below.
        if (meta != null)
            icon = meta.getInt("com.brabevel.push.notification_icon");

        // Covers both a missing metadata bundle and a missing or zero metadata entry.
        if (icon == 0)
            icon = getDefaultAppIcon();

        return icon;
    }

    /**
     * Attempt to get the default app icon that was set by the developer
     */
    public int getDefaultAppIcon() {
        return context.getApplicationInfo().icon;
    }

    public Bundle getAppMetaData() {
        Bundle bundle = null;

        // Passing GET_META_DATA is what fills ApplicationInfo.metaData; without this flag the
        // bundle would be null.
        ApplicationInfo app = getApplicationInfo(PackageManager.GET_META_DATA);
        if (app != null)
            bundle = app.metaData;

        return bundle;
    }

    /**
     * Returns null if the package manager does not find this package, and getAppMetaData then
     * returns null as well.
     */
    private ApplicationInfo getApplicationInfo(int FLAG) {
        ApplicationInfo applicationInfo = null;

        try {
            PackageManager manager = context.getPackageManager();
            applicationInfo = manager.getApplicationInfo(context.getPackageName(), FLAG);
        } catch (PackageManager.NameNotFoundException ignore) {}

        return applicationInfo;
    }

    public enum State {
        IN,
        OUT
    }
}
