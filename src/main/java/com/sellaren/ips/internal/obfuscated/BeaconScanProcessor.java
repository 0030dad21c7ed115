/*
 * Turns a raw list of BLE scan records into at most one measurement per beacon and packages them
 * into an AndroidBleScan. createScanResult calls filterAndAverage, which converts each record with
 * toBeacon, groups the results by beacon identity, and replaces each group with its first
 * measurement carrying the mean RSSI of its readings below the threshold. createScanResult then
 * sorts those measurements by runtime type into four lists. The only state is the static threshold
 * and the INSTANCE singleton, both set in the static initializer.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class BeaconScanProcessor {
    /**
     * A reading counts toward a beacon's average only if its RSSI is strictly below this value;
     * nothing in this class changes it after static initialization.
     */
    private static double rssiThreshold = -20.0;
    public static final BeaconScanProcessor INSTANCE;

    private BeaconScanProcessor() {
    }

    public final double getRssiThreshold() {
        return rssiThreshold;
    }

    /**
     * Tries the parsers in a fixed order and keeps the first non-null result, so a record that two
     * formats would accept becomes the earlier type. If every parser declines, the record is
     * wrapped in a plain BeaconMeasurement, so this method does not return null.
     */
    public static final Measurement toBeacon(BeaconData beaconData) {
        Intrinsics.checkNotNullParameter(beaconData, "beaconData");
        Measurement measurement = (Measurement) AndroidSellarenBeaconMeasurement.fromBleMeasurement(beaconData);
        if (measurement == null) {
            measurement = (Measurement) AndroidIbeaconMeasurement.fromBeaconData(beaconData);
        }

        if (measurement == null) {
            measurement = (Measurement) AndroidEddystoneUidMeasurement.FACTORY.fromBeaconData(beaconData);
        }

        if (measurement == null) {
            measurement = (Measurement) AndroidGenericBleMeasurement.fromLogRecord(beaconData);
        }

        if (measurement == null) {
            measurement = (Measurement) (new BeaconMeasurement(beaconData));
        }

        return measurement;
    }

    /**
     * The four lists keep the order produced by filterAndAverage, which is the order in which each
     * beacon was first seen. A measurement that is an instance of none of the four types is left
     * out of the returned scan.
     */
    public static final AndroidBleScan createScanResult(List<? extends BeaconData> beaconScan, LogRecordTime logRecordTime) {
        Intrinsics.checkNotNullParameter(beaconScan, "beaconScan");
        Intrinsics.checkNotNullParameter(logRecordTime, "logRecordTime");
        Iterable measurements = (Iterable) filterAndAverage(beaconScan);
        Collection sellarenCollection = (Collection) (new ArrayList());
        Iterator iterator = measurements.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            if (element instanceof AndroidSellarenBeaconMeasurement) {
                sellarenCollection.add(element);
            }
        }

        List sellarenMeasurements = (List) sellarenCollection;
        Collection ibeaconCollection = (Collection) (new ArrayList());

        // The iterator is reused; each of the four passes walks the full measurement list again
        // and picks one type.
        for (iterator = measurements.iterator(); iterator.hasNext(); ) {
            Object element = iterator.next();
            if (element instanceof AndroidIbeaconMeasurement) {
                ibeaconCollection.add(element);
            }
        }

        List ibeaconMeasurements = (List) ibeaconCollection;
        Collection genericCollection = (Collection) (new ArrayList());

        for (iterator = measurements.iterator(); iterator.hasNext(); ) {
            Object element = iterator.next();
            if (element instanceof AndroidGenericBleMeasurement) {
                genericCollection.add(element);
            }
        }

        List genericMeasurements = (List) genericCollection;
        Collection eddystoneCollection = (Collection) (new ArrayList());

        for (iterator = measurements.iterator(); iterator.hasNext(); ) {
            Object element = iterator.next();
            if (element instanceof AndroidEddystoneUidMeasurement) {
                eddystoneCollection.add(element);
            }
        }

        return new AndroidBleScan(
                logRecordTime,
                sellarenMeasurements,
                ibeaconMeasurements,
                genericMeasurements,
                (List) eddystoneCollection
        );
    }

    /**
     * Returns one measurement per distinct beacon identity, so the result has as many elements as
     * there are distinct identities in the input.
     */
    public static final List<Measurement> filterAndAverage(List<? extends BeaconData> beaconScan) {
        Intrinsics.checkNotNullParameter(beaconScan, "beaconScan");
        Iterable scan = (Iterable) beaconScan;
        Collection beacons = (Collection) (new ArrayList());
        Iterator iterator = scan.iterator();

        while (iterator.hasNext()) {
            BeaconData data = (BeaconData) iterator.next();
            Measurement measurement = toBeacon(data);
            if (measurement != null) {
                beacons.add(measurement);
            }
        }

        // Group the measurements by the beacon they came from, keeping scan order.
        Map grouped = (Map) (new LinkedHashMap());
        // LinkedHashMap keeps insertion order, so groups, and therefore the result, follow the
        // order in which each identity first appears.
        iterator = ((Iterable) ((List) beacons)).iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            Object key = ((Measurement) element).getBeaconIdentity();
            Object group = grouped.get(key);
            if (group == null) {
                group = new ArrayList();
                grouped.put(key, group);
            }

            ((List) group).add(element);
        }

        Collection result = (Collection) (new ArrayList(grouped.size()));
        iterator = grouped.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Iterable group = (Iterable) entry.getValue();
            Collection accepted = (Collection) (new ArrayList());

            for (Iterator groupIterator = group.iterator(); groupIterator.hasNext(); ) {
                Object element = groupIterator.next();
                Measurement measurement = (Measurement) element;
                // The comparison is strict: with the threshold at -20.0, a reading of exactly
                // -20.0 is excluded, and so is -10.0.
                boolean belowThreshold = measurement.getRssi() < INSTANCE.getRssiThreshold();
                if (belowThreshold) {
                    accepted.add(element);
                }
            }

            Iterable acceptedMeasurements = (Iterable) ((List) accepted);
            Collection rssiValues = (Collection) (new ArrayList(CollectionUtils.sizeOrDefault(acceptedMeasurements, 10)));
            Iterator rssiIterator = acceptedMeasurements.iterator();

            while (rssiIterator.hasNext()) {
                Measurement measurement = (Measurement) rssiIterator.next();
                rssiValues.add(measurement.getRssi());
            }

            // Example: a group with readings -60, -70 and -10 keeps -60 and -70, so the average is
            // -65.0.
            double average = StatisticsKt.mean((List) rssiValues);
            boolean isNaN = Double.isNaN(average);
            // The representative is the first measurement of the whole group, not of the accepted
            // readings, so it can be a reading that the filter rejected; only its RSSI is
            // replaced.
            Measurement representative = (Measurement) CollectionUtils.first((List) entry.getValue());
            // When the mean is NaN, the representative keeps its own RSSI unchanged.
            if (!isNaN) {
                representative = (Measurement) (representative.withRssi(average));
            }

            result.add(representative);
        }

        return (List) result;
    }

    static {
        // Sets the threshold to the same -20.0 as the field initializer; INSTANCE is what
        // filterAndAverage reads the threshold through.
        BeaconScanProcessor instance = new BeaconScanProcessor();
        INSTANCE = instance;
        rssiThreshold = -20.0;
    }
}
