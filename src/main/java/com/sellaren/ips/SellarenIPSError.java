/*
 * Lists SDK error conditions, each carrying a fixed numeric code: codes in the 10s are for BLE and
 * Wi-Fi, the 20s for map data, and 30 for zone detection.
 */
package com.sellaren.ips;

public enum SellarenIPSError {

    BLENotAvailable(10),

    BLENotEnabled(11),

    @Deprecated
    @SuppressWarnings("unused")
    WiFiNotEnabled(12),

    FailedToLoadMapData(20),

    FailedToLoadMapDataDueToNoInternetConnection(21),

    FailedToLoadZoneDetectionData(30);

    private int errorCode;

    SellarenIPSError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

}
