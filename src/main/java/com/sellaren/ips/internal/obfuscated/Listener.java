package com.sellaren.ips.internal.obfuscated;

/**
 * Each overload receives one kind of record or event; implementations need all three.
 */
public interface Listener {

    /**
     * Called with each <code>AndroidSdkOutputRecordType</code> record.
     *
     * @param record the record
     */
    void onEvent(AndroidSdkOutputRecordType record);

    /**
     * Called with each <code>SdkEventMarker</code> event.
     *
     * @param record the <code>SdkEventMarker</code> event object.
     */
    void onEvent(SdkEventMarker record);

    /**
     * Called with each <code>PositioningEvent</code> event.
     *
     * @param record the <code>PositioningEvent</code> event object.
     */
    void onEvent(PositioningEvent record);

}
