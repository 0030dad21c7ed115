package com.sellaren.ips;

/**
 * Enumeration of possible values of location availability
 */
public enum LocationAvailability {

    /**
     * Status indicating that location calculations may be possible
     */
    Available,

    /**
     * Status indicating that it's not possible to calculate location, due to lack of required
     * signal data or previous errors
     */
    NotAvailable

}
