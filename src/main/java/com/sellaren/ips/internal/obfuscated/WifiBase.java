/*
 * Common base for Wi-Fi quantities: it holds the Wi-Fi id, returns it as the beacon identity, and
 * pairs the quantity itself with a serialization id.
 */
package com.sellaren.ips.internal.obfuscated;

public abstract class WifiBase extends Quantity {

    protected WifiId wifiId;

    public WifiBase(WifiId wifiId) {
        this.wifiId = wifiId;
    }

    public WifiBase(WifiId wifiId, String deviceModel, String deviceManufacturer, DeviceOs deviceOs) {
        super(deviceModel, deviceManufacturer, deviceOs);
        this.wifiId = wifiId;
    }

    @Override
    public UidDataPair toBeacon(SerializationId serializationId) {
        return new UidDataPair(serializationId, this);
    }

    @Override
    public BeaconIdentity getId() {
        return wifiId;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        // Base device fields must match first, then the exact runtime class, so a 2.4 GHz entry
        // and a 5 GHz entry with equal ids and device data stay unequal.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        WifiBase other = (WifiBase) obj;
        // Two null ids count as equal.
        if (wifiId == null) {
            if (other.wifiId != null) {
                return false;
            }
        } else if (!wifiId.equals(other.wifiId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {

        final int prime = 31;
        int result = super.hashCode();
        // Example: with base hash h and id hash k, the result is 31 * h + k; a null id adds 0.
        result = prime * result + ((wifiId == null) ? 0 : wifiId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "WifiBase [" +
                "wifiId=" + wifiId +
                ", deviceModel=" + deviceModel +
                ", deviceManufacturer=" + deviceManufacturer +
                ", deviceOs=" + deviceOs +
                "]";
    }
}
