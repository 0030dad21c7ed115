/*
 * Turns a raw scan record into BeaconData by letting an AdFieldParser split the bytes into ad
 * fields and then storing them with the time, address, RSSI and type.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;
import java.util.Map;

/**
 * Factory class used to wrap incoming beacon data into a BeaconData
 */
public class BeaconDataFactory {
    private AdFieldParser adFieldParser;

    public BeaconDataFactory() {
        adFieldParser = new AdFieldParser();
    }

    /**
     * The customIds map is passed on to the parser, which uses it while parsing ad fields.
     */
    public BeaconDataFactory(Map<Integer, SensorKey> customIds) {
        adFieldParser = new AdFieldParser(customIds);
    }

    public BeaconData createBeaconData(LogRecordTime logRecordTime, String address, int rssi, int type, byte[] scanRecord) {
        // Parsing happens here on every call, before the BeaconData is built.
        List<AdField> adFields = adFieldParser.parseScanRecord(scanRecord);
        return new BeaconData(logRecordTime, address, rssi, type, adFields);
    }
}
