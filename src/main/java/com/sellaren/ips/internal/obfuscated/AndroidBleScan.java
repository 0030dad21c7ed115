/*
 * Groups the measurements of one BLE scan, in four lists by beacon kind, with the log record time
 * of the scan. The nested builder reads the four arrays and the time from JSON, replaces missing
 * arrays with empty lists and requires the time, while writeValue writes them back under the same
 * keys. getFixes flattens the four lists into one list of position fixes, and the time accessors
 * read receiveTimeNs from the log record time, so they need a non-null time.
 */
package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds lists of {@link AndroidSellarenBeaconMeasurement}, {@link AndroidIbeaconMeasurement},
 * {@link AndroidGenericBleMeasurement} and {@link AndroidEddystoneUidMeasurement} objects
 */
public class AndroidBleScan implements Copyable, SdkEventMarker {

    /**
     * Fixed event type shared by every scan; getRecordType returns it.
     */
    public final static AndroidEventType TYPE = AndroidEventType.ANDROID_BLE_SCAN;

    /**
     * Null until assigned; instances built through the builder always get non-null lists because
     * validate fills in empty ones.
     */
    private List<AndroidSellarenBeaconMeasurement> sellarenBeaconMeasurements = null;
    private List<AndroidIbeaconMeasurement> iBeaconMeasurements = null;
    private List<AndroidGenericBleMeasurement> genericBleMeasurements = null;
    private List<AndroidEddystoneUidMeasurement> eddystoneMeasurements = null;
    private LogRecordTime logRecordTime = null;

    public AndroidBleScan(LogRecordTime logRecordTime,
                          List<AndroidSellarenBeaconMeasurement> sellarenBeaconMeasurements,
                          List<AndroidIbeaconMeasurement> iBeaconMeasurements,
                          List<AndroidGenericBleMeasurement> genericBleMeasurements,
                          List<AndroidEddystoneUidMeasurement> eddystoneMeasurements) {
        this.logRecordTime = logRecordTime;
        this.sellarenBeaconMeasurements = sellarenBeaconMeasurements;
        this.iBeaconMeasurements = iBeaconMeasurements;
        this.genericBleMeasurements = genericBleMeasurements;
        this.eddystoneMeasurements = eddystoneMeasurements;
    }

    @Override
    public AndroidEventType getRecordType() {
        return TYPE;
    }

    @Override
    public void toJson(JsonWriter2 jg) throws PayloadItem, IOException {
        new AndroidBleScan.AndroidBleScanBuilder().write(jg, this);
    }

    @Override
    public SourceType getSourceType() {
        return SourceType.BLE;
    }

    @Override
    public Copyable copy() {
        // Builds a new LogRecordTime from the existing one and wraps each list with
        // Collections.unmodifiableList, which gives read-only views over the same lists, so the
        // copy cannot change them but does see later changes made to the originals.
        return new AndroidBleScan(new LogRecordTime(logRecordTime),
                Collections.unmodifiableList(sellarenBeaconMeasurements),
                Collections.unmodifiableList(iBeaconMeasurements),
                Collections.unmodifiableList(genericBleMeasurements),
                Collections.unmodifiableList(eddystoneMeasurements));
    }

    @Override
    public double getTimeSeconds() {
        // Converts nanoseconds to seconds; for example 2,500,000,000 ns gives 2.5.
        return getTimeNanos() * 1e-9;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields that equals compares, in the same order, using 0 for null
        // so equal scans hash alike.
        int result = logRecordTime != null ? logRecordTime.hashCode() : 0;
        result = 31 * result + (sellarenBeaconMeasurements != null ? sellarenBeaconMeasurements.hashCode() : 0);
        result = 31 * result + (iBeaconMeasurements != null ? iBeaconMeasurements.hashCode() : 0);
        result = 31 * result + (genericBleMeasurements != null ? genericBleMeasurements.hashCode() : 0);
        result = 31 * result + (eddystoneMeasurements != null ? eddystoneMeasurements.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass is never equal to a plain
        // AndroidBleScan even with the same fields.
        if (o == null || getClass() != o.getClass()) return false;

        AndroidBleScan that = (AndroidBleScan) o;

        if (logRecordTime != null ? !logRecordTime.equals(that.logRecordTime) : that.logRecordTime != null)
            return false;
        if (sellarenBeaconMeasurements != null ? !sellarenBeaconMeasurements.equals(that.sellarenBeaconMeasurements) : that.sellarenBeaconMeasurements != null)
            return false;
        if (iBeaconMeasurements != null ? !iBeaconMeasurements.equals(that.iBeaconMeasurements) : that.iBeaconMeasurements != null)
            return false;
        if (genericBleMeasurements != null ? !genericBleMeasurements.equals(that.genericBleMeasurements) : that.genericBleMeasurements != null)
            return false;
        return eddystoneMeasurements != null ? eddystoneMeasurements.equals(that.eddystoneMeasurements) : that.eddystoneMeasurements == null;

    }

    @Override
    public String toString() {
        return "AndroidBleScan [logRecordTime=" + logRecordTime
                + ", sellarenBeaconMeasurements=" + sellarenBeaconMeasurements
                + ", iBeaconMeasurements=" + iBeaconMeasurements
                + ", genericBleMeasurements=" + genericBleMeasurements
                + ", eddystoneMeasurements=" + eddystoneMeasurements
                + "]";
    }

    @Override
    public boolean isEmpty() {
        // True only when all four lists are empty; it calls isEmpty on each list, so it relies on
        // the non-null lists that the builder guarantees.
        return sellarenBeaconMeasurements.isEmpty()
                && iBeaconMeasurements.isEmpty()
                && genericBleMeasurements.isEmpty()
                && eddystoneMeasurements.isEmpty();
    }

    @Override
    public List<PositionFix> getFixes() {
        // Builds a fresh list on every call, in the order sellaren, generic, iBeacon, then
        // Eddystone; the order differs from the field order.
        List<PositionFix> fixes = new ArrayList<>();
        fixes.addAll(sellarenBeaconMeasurements);
        fixes.addAll(genericBleMeasurements);
        fixes.addAll(iBeaconMeasurements);
        fixes.addAll(eddystoneMeasurements);
        return fixes;
    }

    @Override
    public long getTimeNanos() {
        // Every time accessor of the scan goes through this value, so logRecordTime must be
        // non-null, which validate enforces for parsed scans.
        return logRecordTime.receiveTimeNs;
    }

    /**
     * Collects fields through readField calls, then validate fills defaults and checks the time,
     * then createResult passes the collected lists straight to the constructor without copying
     * them.
     */
    public static class AndroidBleScanBuilder extends JsonTypeAdapter<AndroidBleScan> {

        private LogRecordTime logRecordTime = null;
        private List<AndroidSellarenBeaconMeasurement> sellarenBeaconMeasurements = null;
        private List<AndroidIbeaconMeasurement> iBeaconMeasurements = null;
        private List<AndroidGenericBleMeasurement> genericBleMeasurements = null;
        private List<AndroidEddystoneUidMeasurement> eddystoneMeasurements = null;


        @Override
        public boolean readField(String name, JsonReader2 jp) throws RequestException, IOException, JsonException, ServiceException {
            if ("logRecordTime".equals(name)) {
                // The time arrives as a nested JSON object read by the LogRecordTime adapter.
                logRecordTime = (LogRecordTime) new LogRecordTime.LogRecordTimeBuilder().readObject(jp);
            } else if ("sellarenBeaconMeasurements".equals(name)) {
                // Each nextToken call moves to the start of the next element or to END_ARRAY, so
                // an empty array gives an empty list; a key that appears twice replaces the
                // earlier list instead of appending to it.
                sellarenBeaconMeasurements = new ArrayList<AndroidSellarenBeaconMeasurement>();
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    sellarenBeaconMeasurements.add((AndroidSellarenBeaconMeasurement) new AndroidSellarenBeaconMeasurement.AndroidSellarenBeaconMeasurementAdapter().readObject(jp));
                }
            } else if ("iBeaconMeasurements".equals(name)) {
                iBeaconMeasurements = new ArrayList<AndroidIbeaconMeasurement>();
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    iBeaconMeasurements.add((AndroidIbeaconMeasurement) new AndroidIbeaconMeasurement.AndroidIbeaconMeasurementAdapter().readObject(jp));
                }
            } else if ("genericBleMeasurements".equals(name)) {
                genericBleMeasurements = new ArrayList<AndroidGenericBleMeasurement>();
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    genericBleMeasurements.add((AndroidGenericBleMeasurement) new AndroidGenericBleMeasurement.AndroidGenericBleMeasurementAdapter().readObject(jp));
                }
            } else if ("eddystoneMeasurements".equals(name)) {
                eddystoneMeasurements = new ArrayList<AndroidEddystoneUidMeasurement>();
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    eddystoneMeasurements.add(new AndroidEddystoneUidMeasurement.AndroidEddystoneUidMeasurementBuilder().readObject(jp));
                }
            } else {
                return false;
            }

            return true;
        }

        @Override
        public void validate() throws JsonException, ServiceException {

            // Missing arrays become empty lists so that isEmpty, getFixes and writeValue can
            // iterate without null checks; logRecordTime is the only field whose absence fails.
            if (sellarenBeaconMeasurements == null) {
                sellarenBeaconMeasurements = new ArrayList<AndroidSellarenBeaconMeasurement>();

            }

            if (iBeaconMeasurements == null) {
                iBeaconMeasurements = new ArrayList<AndroidIbeaconMeasurement>();
            }

            if (genericBleMeasurements == null) {
                genericBleMeasurements = new ArrayList<AndroidGenericBleMeasurement>();
            }

            if (eddystoneMeasurements == null) {
                eddystoneMeasurements = new ArrayList<AndroidEddystoneUidMeasurement>();
            }

            if (logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            }

        }

        @Override
        public AndroidBleScan createResult() throws JsonException {
            return new AndroidBleScan(logRecordTime, sellarenBeaconMeasurements, iBeaconMeasurements, genericBleMeasurements, eddystoneMeasurements);
        }

        @Override
        public void writeValue(JsonWriter2 jg, AndroidBleScan obj) throws PayloadItem, IOException {
            // Writes the time object first and then all four arrays under the keys readField
            // accepts, writing each array even when it is empty so a read gets every list back.
            jg.startObjectField("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().write(jg, obj.logRecordTime);
            jg.endObject();

            jg.startArrayField("sellarenBeaconMeasurements");
            for (AndroidSellarenBeaconMeasurement sellarenMeasurement : obj.sellarenBeaconMeasurements) {
                // Each measurement kind is written by its own method; the Eddystone elements go
                // through writeFields, which hands the element to its builder's writeObject.
                sellarenMeasurement.writeTo(jg);
            }
            jg.endArray();

            jg.startArrayField("iBeaconMeasurements");
            for (AndroidIbeaconMeasurement iBeaconMeasurement : obj.iBeaconMeasurements) {
                iBeaconMeasurement.writeTo(jg);
            }
            jg.endArray();

            jg.startArrayField("genericBleMeasurements");
            for (AndroidGenericBleMeasurement genericBleMeasurement : obj.genericBleMeasurements) {
                genericBleMeasurement.writeJson(jg);
            }
            jg.endArray();

            jg.startArrayField("eddystoneMeasurements");
            for (AndroidEddystoneUidMeasurement eddystoneMeasurement : obj.eddystoneMeasurements) {
                eddystoneMeasurement.writeFields(jg);

            }
            jg.endArray();
        }

        @Override
        public JsonTypeAdapter<AndroidBleScan> newAdapter() {
            // A fresh builder with all fields null, so every parse starts from an empty state.
            return new AndroidBleScanBuilder();
        }


    }


}
