/*
 * Splits one timestamped list of radio measurements by beacon type into an iBeacon list and a
 * generic BLE list, counting Wi-Fi entries but not storing them. It keeps the rejected ids and a
 * threshold alongside. Callers then ask whether either list exceeds that threshold, and collect
 * the ids of both lists plus the usable rejected ids.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CategorizedRadioScan {

    public final long timestamp;
    public final List<PositionFix> ibeaconMeasurements;
    public final List<PositionFix> genericMeasurements;
    public final Set<BeaconIdentity> rejectedRadioIds;

    public final int minNrRadioMeasurements;

    public CategorizedRadioScan(long timestamp, List<? extends PositionFix> list, Set<BeaconIdentity> rejectedRadioIds, int minNrRadioMeasurements) {
        this.timestamp = timestamp;
        this.rejectedRadioIds = rejectedRadioIds;
        ibeaconMeasurements = filterByType(list, BeaconType.BLE_IBEACON);
        genericMeasurements = filterByType(list, BeaconType.BLE_GENERIC);
        // The generic list holds four types, appended in this order: BLE_GENERIC, BLE_SLGENERIC,
        // BLE_SENIONBEACON, BLE_EDDYSTONE_UID.
        genericMeasurements.addAll(filterByType(list, BeaconType.BLE_SLGENERIC));
        genericMeasurements.addAll(filterByType(list, BeaconType.BLE_SENIONBEACON));
        genericMeasurements.addAll(filterByType(list, BeaconType.BLE_EDDYSTONE_UID));
        int nrWifi24Measurements = filterByType(list, BeaconType.WIFI_2p4GHz).size();
        int nrWifi5Measurements = filterByType(list, BeaconType.WIFI_5GHz).size();

        this.minNrRadioMeasurements = minNrRadioMeasurements;

        // Every entry must match one of the seven types filtered above; any other type makes the
        // counts differ and the constructor throws. An empty list passes with size zero.
        if (getSize() + nrWifi24Measurements + nrWifi5Measurements != list.size()) {
            throw new RuntimeException("Not all radio measurements are handled!");
        }
    }

    /**
     * Shares rather than copies: both scans hold the same list and set objects, so adding to
     * genericMeasurements through either one changes both.
     */
    public CategorizedRadioScan(CategorizedRadioScan other) {
        this.timestamp = other.timestamp;
        this.rejectedRadioIds = other.rejectedRadioIds;
        this.genericMeasurements = other.genericMeasurements;
        this.ibeaconMeasurements = other.ibeaconMeasurements;
        this.minNrRadioMeasurements = other.minNrRadioMeasurements;
    }

    private static List<PositionFix> filterByType(List<? extends PositionFix> list, BeaconType type) {
        List<PositionFix> result = new ArrayList<>();
        for (PositionFix weightedBeacon : list) {
            // Compares with equals, so an entry whose getBeaconType() returns null throws
            // NullPointerException.
            if (weightedBeacon.getBeaconType().equals(type)) {
                result.add(weightedBeacon);
            }
        }
        return result;
    }

    /**
     * Copies each entry's RSSI into an array in list order; an empty list gives an empty array.
     */
    public static double[] toLevelArray(List<? extends PositionFix>fp){
        double [] result = new double[fp.size()];
        int i=0;
        for(PositionFix weightedfp:fp){
            result[i++] = weightedfp.getRssi();
        }
        return result;
    }

    private static Set<BeaconIdentity> collectRadioIds(List<? extends PositionFix> list){
        // The LinkedHashSet drops repeated ids while keeping first-seen order.
        Set<BeaconIdentity> result = new LinkedHashSet<>();
        for(PositionFix pos : list){
            result.add(pos.getBeaconIdentity());
        }
        return result;
    }

    public List<PositionFix> getGenericMeasurements() {
        return genericMeasurements;
    }

    public int getSize() {
        return genericMeasurements.size() + ibeaconMeasurements.size();
    }

    /**
     * @return true if no level values are available.
     */
    public boolean isEmpty() {
        return getSize() == 0;
    }

    public Set<BeaconIdentity> getRejectedRadioIds() {
        return rejectedRadioIds;
    }

    /**
     * @return radio ids of all measurements plus the filtered rejected radio ids.
     */
    public Set<BeaconIdentity> getAllRadioIds() {
        // Union of the usable ids from both lists and the usable rejected ids; as a HashSet it has
        // no defined order.
        Set<BeaconIdentity> possibleRadioIds = new HashSet<>(RadioMap.usablePoints(genericMeasurements));
        possibleRadioIds.addAll(RadioMap.usablePoints(ibeaconMeasurements));
        possibleRadioIds.addAll(RadioMap.filterUsable(getRejectedRadioIds()));
        return possibleRadioIds;
    }

    /**
     * @return true if a filter update can be triggered with given data trace.
     */
    public boolean hasEnoughMeasurements() {
        return hasEnoughGenericMeasurements() || hasEnoughIbeaconMeasurements();
    }

    public boolean hasEnoughGenericMeasurements() {
        // Strictly greater: with minNrRadioMeasurements of 3, three generic entries are not enough
        // and four are.
        return genericMeasurements.size() > minNrRadioMeasurements;
    }

   public boolean hasEnoughIbeaconMeasurements() {
        return ibeaconMeasurements.size() > minNrRadioMeasurements;
    }

    public List<BeaconIdentity> getRadioIds(){
        List<BeaconIdentity> result = new ArrayList<>();
        // Duplicates are removed within each list separately, so an id present in both lists
        // appears twice; generic ids come first.
        result.addAll(collectRadioIds(genericMeasurements));
        result.addAll( collectRadioIds(ibeaconMeasurements));
        return result;
    }

    @Override
    public String toString() {
        return "CategorizedRadioScan{" +
                "size= " + getSize() +
                ", rejectedRadioIds.size= " + rejectedRadioIds.size() +
                ", minNrRadioMeasurementsInScan=" + minNrRadioMeasurements +
                ", isNumberOfRadioMeasurementsEnoughForFilterUpdate=" + hasEnoughMeasurements() +
                ", genericBleMeasurements=" + genericMeasurements +
                ", ibeaconBleMeasurements=" + ibeaconMeasurements +
                "}";
    }
}
