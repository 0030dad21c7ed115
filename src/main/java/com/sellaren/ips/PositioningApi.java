package com.sellaren.ips;

/**
 * API for obtaining data related to positioning calculation results
 */
public interface PositioningApi {

    /**
     * Adds listener of positioning results
     *
     * @param listener {@link Listener} to observe positioning results
     * @return subscription for the given listener, used to dismiss a listener
     */
    Subscription addListener(final Listener listener);

    /**
     * @return last available result of heading calculation
     */
    Heading getLastHeading();

    /**
     * @return last available result of location calculation
     */
    Location getLastLocation();

    /**
     * @return current {@link LocationAvailability}
     */
    LocationAvailability getLastLocationAvailability();

    /**
     * Listener to observe positional result
     */
    abstract class Listener {
        /**
         * Called when new {@link Heading} is calculated
         *
         * @param heading newly calculated value of compass bearing
         */
        public void onHeadingUpdated(Heading heading) {
        }

        /**
         * Called when new {@link Location} is calculated
         *
         * @param location newly calculated position
         */
        public void onLocationUpdated(Location location) {
        }

        /**
         * Called if current {@link LocationAvailability} changes
         *
         * @param locationAvailability new value of availability
         */
        public void onLocationAvailabilityUpdated(LocationAvailability locationAvailability) {
        }

        /**
         * Called if current {@link Location#getSource()} changes
         *
         * @param locationSource new source of location estimate
         */
        public void onLocationSourceUpdated(LocationSource locationSource) {
        }

    }

}
