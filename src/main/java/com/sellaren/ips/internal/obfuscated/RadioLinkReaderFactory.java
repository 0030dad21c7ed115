/*
 * Builds a platform radio id filter from the query source's registry, OS and flag, then wraps
 * query and filter in a BeaconRadioLinkReader.
 */
package com.sellaren.ips.internal.obfuscated;

public class RadioLinkReaderFactory {
    public static RadioLinkReader create(RadioMapQuery radioMapQuery, DeviceOs deviceOs, boolean usePlatformRadioIdFilter) {
        QuantityContainer pointRegistry = radioMapQuery.getSource().getPointRegistry();
        RadioIdMapper radioFilter = RadioFilterFactory.createFilter(pointRegistry, deviceOs, usePlatformRadioIdFilter);

        return new BeaconRadioLinkReader(radioMapQuery, radioFilter);
    }
}
