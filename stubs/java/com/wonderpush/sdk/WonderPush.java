/*
 * STAND-IN for the push SDK com.wonderpush.sdk (no registry serves it). It keeps in memory what the
 * app gives it (subscription, user consent, user id, tags, properties, tracked events, geolocation
 * flag) and sends nothing: there is no push server here. Only the members the app calls.
 */
package com.wonderpush.sdk;

import android.content.Context;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

public final class WonderPush {
    private static Context context;
    private static boolean subscribed;
    private static boolean userConsent;
    private static boolean geolocation = true;
    private static String userId;
    private static final Set<String> tags = new LinkedHashSet<>();
    private static JSONObject properties = new JSONObject();
    /** Events tracked so far, each as {"type": ..., "custom": ...}. */
    public static final List<JSONObject> trackedEvents = new ArrayList<>();

    private WonderPush() {}

    public static synchronized void initialize(Context context) {
        WonderPush.context = context;
    }

    public static synchronized void setUserConsent(boolean consent) { userConsent = consent; }

    public static synchronized boolean getUserConsent() { return userConsent; }

    public static synchronized boolean isSubscribedToNotifications() { return subscribed; }

    /**
     * This stub sets the flag at once with no prompt, while the real SDK on Android 13 and later
     * first asks the user for the notification permission.
     */
    public static synchronized void subscribeToNotifications() { subscribed = true; }

    public static synchronized void unsubscribeFromNotifications() { subscribed = false; }

    public static synchronized String getUserId() { return userId; }

    public static synchronized void setUserId(String id) { userId = id; }

    public static synchronized void addTag(String... add) { tags.addAll(Arrays.asList(add)); }

    public static synchronized void removeTag(String... remove) { tags.removeAll(Arrays.asList(remove)); }

    public static synchronized Set<String> getTags() { return new LinkedHashSet<>(tags); }

    public static synchronized void enableGeolocation() { geolocation = true; }

    public static synchronized void disableGeolocation() { geolocation = false; }

    public static synchronized boolean isGeolocationEnabled() { return geolocation; }

    public static synchronized JSONObject getProperties() {
        try {
            return new JSONObject(properties.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void putProperties(JSONObject put) {
        try {
            for (Iterator<String> it = put.keys(); it.hasNext(); ) {
                String key = it.next();
                properties.put(key, put.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The stored value, or JSONObject.NULL when the property is not set. */
    public static synchronized Object getPropertyValue(String field) {
        return properties.has(field) ? properties.opt(field) : JSONObject.NULL;
    }

    public static synchronized void setProperty(String field, Object value) {
        try {
            properties.put(field, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static synchronized void unsetProperty(String field) { properties.remove(field); }

    public static synchronized void trackEvent(String type, JSONObject custom) {
        try {
            trackedEvents.add(new JSONObject().put("type", type).put("custom", custom));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
