/*
 * Receives Google Play geofencing intents and fans out enter and exit transitions, as the list of
 * triggered geofence request ids plus the transition code, to listeners held in a static set.
 * Errored events, events arriving while Pointr is absent or off, and any other transition type are
 * logged and dropped. Each remaining event starts one new thread per listener, so listeners run
 * concurrently and off the receiving thread.
 */
package com.brabevel.core.receiver;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.brabevel.core.management.Pointr;
import com.brabevel.core.nativecore.wrappers.Plog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class GpsGeofenceBroadcastReceiver extends PointrBroadcastReceiver
{

    /**
     * Static and copy-on-write, so add and remove may run while a notification loop iterates, the
     * loop sees a snapshot, and a listener added twice is held once.
     */
    private static Set<GeofenceListener> listeners = new CopyOnWriteArraySet<>();

    public interface GeofenceListener
    {
        public void onGeofenceEvent(List<String> ids, int action);
    }

    @Override
    public void handleIntent(Context context, Intent intent)
    {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        if (geofencingEvent.hasError())
        {
            Plog.e("Geofencing event has error. The error code is: " + geofencingEvent.getErrorCode());
            return;
        }

        Plog.v("Got the google geofence event");


        if (Pointr.getPointr() == null || Pointr.getPointr().getState() == Pointr.State.OFF)
        {
            Plog.w("Pointr is not running, cannot do GPS geofencing");
            return;
        }

        handleGeofenceEvent(geofencingEvent);


    }

    private void handleGeofenceEvent(GeofencingEvent event)
    {
        int geofenceTransition = event.getGeofenceTransition();

        // Dwell and any other transition codes stop here, so listeners only ever receive the enter
        // or exit constant as the action.
        if (geofenceTransition != Geofence.GEOFENCE_TRANSITION_ENTER && geofenceTransition != Geofence.GEOFENCE_TRANSITION_EXIT)
        {
            Plog.w("The geofence event is not of the recorded events");
            return;
        }

        List<Geofence> triggeringGeofences = event.getTriggeringGeofences();
        List<String> ids = new ArrayList<>();

        for (Geofence triggeringGeofence : triggeringGeofences)
        {
            ids.add(triggeringGeofence.getRequestId());
        }

        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER)
        {
            Plog.v("Google geofence event is enter");
        }
        else
        {
            Plog.v("Google geofence event is exit");
        }

        Plog.v("The ids of the triggered geofences are : " + ids.toString());

        // The same ids list instance goes to every listener thread, so listeners should treat it
        // as read-only.
        notifyListeners(ids, geofenceTransition);
    }

    public static void addListener(GeofenceListener listener)
    {
        listeners.add(listener);
    }

    public static void removeListener(GeofenceListener listener)
    {
        listeners.remove(listener);
    }

    private void notifyListeners(List<String> ids, int action)
    {
        for (GeofenceListener listener : listeners)
        {
            new Thread(() ->
            {
                notifyListener(listener, ids, action);
            }).start();
        }
    }

    private static void notifyListener(GeofenceListener listener, List ids, int action)
    {
        try
        {
            // An exception from one listener is caught and logged here, ending only that
            // listener's thread.
            listener.onGeofenceEvent(ids, action);
            Plog.v("Done notifying" + listener.getClass().getSimpleName());
        }
        catch (Exception e)
        {
            Plog.w("Exception while notifying - " + e.getMessage());
        }
    }

}
