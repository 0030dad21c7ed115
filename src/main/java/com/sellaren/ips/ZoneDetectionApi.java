package com.sellaren.ips;

import java.util.List;

/**
 * The interface useful for the detection of entered zones.
 */
public interface ZoneDetectionApi {
    /**
     * Returns a list of zones of interest that the user is currently in.
     */
    List<Zone> getCurrentZones();

    /**
     * Add a listener to receive zone enter or exit events.
     *
     * @param listener The object to receive zone events.
     * @return Subscription to the listener, with the option to unsubscribe.
     */
    Subscription addListener(Listener listener);

    /**
     * The zone detection listener.
     */
    abstract class Listener {
        /**
         * Called each time the user enters a zone of interest.
         *
         * @param zone Zone which user has entered.
         */
        public void onZoneEntered(Zone zone) {
        }

        /**
         * Called each time the user exits a zone of interest.
         *
         * @param zone Zone which user has exited.
         */
        public void onZoneExited(Zone zone) {
        }
    }
}
