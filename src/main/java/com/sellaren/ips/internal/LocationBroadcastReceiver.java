/*
 * Receives location broadcasts, takes the Android Location stored under the fused-location extra
 * key, and hands it to the Google Play services LocationListener given at construction. Intents
 * without that extra are ignored.
 */
package com.sellaren.ips.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationListener;
import kotlin.jvm.internal.Intrinsics;

public final class LocationBroadcastReceiver extends BroadcastReceiver {
    private final LocationListener locationListener;

    public LocationBroadcastReceiver(LocationListener locationListener) {
        super();
        Intrinsics.checkNotNullParameter(locationListener, "locationListener");
        this.locationListener = locationListener;
    }

    private final Location getLocationFromIntent(Intent intent) {
        // When the key is absent the method returns null, which onReceive then treats as nothing
        // to deliver.
        if (intent.hasExtra("com.google.android.location.LOCATION")) {
            return intent.getParcelableExtra("com.google.android.location.LOCATION");
        }
        return null;
    }

    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        Location location = getLocationFromIntent(intent);
        // instanceof is false for null, so this check only filters out intents that carried no
        // location.
        if (location instanceof Location) {
            locationListener.onLocationChanged(location);
        }
    }
}
