package com.sellaren.ips.internal.obfuscated;

/**
 * Android filter: where a radio's stored data is combined, picks one identity so the same beacon
 * is not counted under two ids.
 */
public class AndroidRadioFilter extends AbstractRadioIdMapper {
    /**
     * Constructs a new {@link AndroidRadioFilter}.
     *
     * @param referenceContainer The radios to use.
     */
    public AndroidRadioFilter(QuantityContainer referenceContainer) {
        super(referenceContainer);
    }

    @Override
    public BeaconIdentity selectRadioId(BeaconIdentity radioId, QuantityContainer qc) {
        // Radios not in the container are dropped.
        if (!qc.containsQuantity(radioId)) {
            return null;
        }

        Quantity storage = qc.getContainer(radioId);
        // Uncombined storage (an empty container: no device data stored) keeps the id as it is.
        if (storage.getDeviceOs() == DeviceOs.UNDEFINED) {
            return radioId;
        }

        switch (radioId.getType()) {
            case BLE_IBEACON:
                SlBeaconName slbName = radioId.asSlBeaconName();
                if (slbName == null) {
                    return radioId;
                }

                // An iBeacon whose SlBeacon form also has a container is dropped, leaving that
                // other entry to stand for it.
                if (qc.getContainer(slbName) == null) {
                    return radioId;
                } else {
                    return null;
                }
            case BLE_SLGENERIC:
                // Generic beacons are mapped to their beacon id form.
                return radioId.asBeaconId();
            default:
                return radioId;
        }
    }
}
