/*
 * Holds the beacon, service and characteristic UUID strings, the advertise and silence durations
 * and a sanity-check threshold as one immutable value. Equality, hashing and the text form all
 * cover the same six fields, so two instances built from equal values compare and hash alike.
 */
package com.brabevel

/**
 * Class for containing variables of Ble Device advertising
 */
class BleDeviceAdvertiserConfiguration(val uuidBeacon: String,
                                       private val uuidService: String,
                                       private val uuidCharDeviceId: String,
                                       val advertiseDuration: Float,
                                       val silenceDuration: Float,
                                       private val sanityCheckThreshold: Int) {
    /**
     * Floats are compared with compareTo rather than ==, so NaN equals NaN and 0.0f differs from
     * -0.0f, which keeps equals consistent with Float.hashCode.
     */
    override fun equals(other: Any?): Boolean = if (this === other) {
        true
    } else other is BleDeviceAdvertiserConfiguration && uuidBeacon == other.uuidBeacon && 
            uuidService == other.uuidService && uuidCharDeviceId == other.uuidCharDeviceId && 
            advertiseDuration.compareTo(other.advertiseDuration) == 0 && 
            silenceDuration.compareTo(other.silenceDuration) == 0 && 
            sanityCheckThreshold == other.sanityCheckThreshold

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field's hash, so field order matters; the
        // Int threshold is added as its own value, and overflow just wraps.
        var result = uuidBeacon.hashCode()
        result = 31 * result + uuidService.hashCode()
        result = 31 * result + uuidCharDeviceId.hashCode()
        result = 31 * result + advertiseDuration.hashCode()
        result = 31 * result + silenceDuration.hashCode()
        result = 31 * result + sanityCheckThreshold
        return result
    }

    override fun toString(): String {
        return "BleDeviceAdvertiserConfiguration(uuidBeacon=$uuidBeacon, uuidService=$uuidService, uuidCharDeviceId=$uuidCharDeviceId, advertiseDuration=$advertiseDuration, silenceDuration=$silenceDuration, sanityCheckThreshold=$sanityCheckThreshold)"
    }
}
