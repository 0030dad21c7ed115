/*
 * Holds one Wi-Fi scan, made up of a log record time and the list of Wi-Fi measurements taken in
 * it, and exposes that list as position fixes. The nested Builder writes the scan to JSON as a
 * nested logRecordTime object followed by a wifiMeasurements array, with each element handled by
 * AndroidWifiMeasurement.Adapter. It reads the scan back one field at a time. Time values come
 * from the log record time's receiveTimeNs.
 */
package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A Wi-Fi scan: the log record time and the Wi-Fi measurements of the scan.
 */
public class AndroidWifiScan implements StablePositioningResult, SdkEventMarker {

    private LogRecordTime logRecordTime;


    public static final AndroidEventType MEASUREMENT_TYPE = AndroidEventType.ANDROID_WIFI_SCAN;
    private final List<AndroidWifiMeasurement> wifiMeasurements;

    /**
     * Stores the list as given without copying, so later changes made by the caller show through;
     * neither argument is checked for null.
     */
    public AndroidWifiScan(LogRecordTime logRecordTime, List<AndroidWifiMeasurement> wifiMeasurements) {
        this.wifiMeasurements = wifiMeasurements;
        this.logRecordTime = logRecordTime;
    }

    @Override
    public AndroidEventType getRecordType() {
        return MEASUREMENT_TYPE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void toJson(JsonWriter2 jg) throws PayloadItem, IOException {
        // Uses a fresh Builder for each call; see Builder.write for the output layout.
        new AndroidWifiScan.Builder().write(jg, this);
    }


    /**
     * The source of this result, always Wi-Fi
     */
    @Override
    public SourceType getSourceType() {
        return SourceType.WIFI;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double getTimeSeconds() {
        // Scales nanoseconds to seconds: 1_500_000_000 ns gives 1.5 s.
        return getTimeNanos() * 1e-09;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // AndroidWifiScan; a null field matches only a null field.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        AndroidWifiScan other = (AndroidWifiScan) obj;
        if (logRecordTime == null) {
            if (other.logRecordTime != null) {
                return false;
            }
        } else if (!logRecordTime.equals(other.logRecordTime)) {
            return false;
        }
        if (wifiMeasurements == null) {
            if (other.wifiMeasurements != null) {
                return false;
            }
        } else if (!wifiMeasurements.equals(other.wifiMeasurements)) {
            return false;
        }
        return true;
    }

    /**
     * @return true when the scan holds no Wi-Fi measurements
     */
    @Override
    public boolean isEmpty() {
        // Needs a non-null measurement list; an empty list returns true.
        if (wifiMeasurements.isEmpty()) {
            return true;
        }

        return false;
    }

    /**
     * Get the Wi-Fi measurements of this scan as fixes
     */
    @Override
    public List<PositionFix> getFixes() {
        // Returns a new list on each call, so callers may change it without affecting the scan,
        // but the measurement objects inside are shared.
        return new ArrayList<PositionFix>(wifiMeasurements);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal scans hash equally.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((logRecordTime == null) ? 0 : logRecordTime.hashCode());
        result = prime * result + ((wifiMeasurements == null) ? 0 : wifiMeasurements.hashCode());
        return result;
    }


    /**
     * Returns the time in nanoseconds, taken from the log record time
     */
    @Override
    public long getTimeNanos() {
        return logRecordTime.receiveTimeNs;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "AndroidWifiScan [logRecordTime=" + logRecordTime + ", wifiMeasurements=" + wifiMeasurements + "]";
    }

    public static class Builder extends JsonTypeAdapter {
        private LogRecordTime logRecordTime = null;
        private List<AndroidWifiMeasurement> wifiMeasurements = null;

        public AndroidWifiScan build() throws JsonException {
            return new AndroidWifiScan(logRecordTime, wifiMeasurements);
        }

        @Override
        public void write(JsonWriter2 jg, JsonModel model) throws PayloadItem, IOException {
            write(jg, (AndroidWifiScan) model);
        }

        public void write(JsonWriter2 jg, AndroidWifiScan obj) throws PayloadItem, IOException {
            jg.writeObjectFieldStart("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().writeRecord(jg, obj.logRecordTime);
            jg.writeEndObject();

            jg.writeArrayFieldStart("wifiMeasurements");
            for (AndroidWifiMeasurement m : obj.wifiMeasurements) {
                new AndroidWifiMeasurement.Adapter().writeObject(jg, m);
            }
            jg.writeEndArray();

        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean readField(String namefield, JsonReader2 jp) throws RequestException,
            IOException, JsonException, ServiceException {
            boolean ret = true;
            if ("logRecordTime".equals(namefield)) {
                logRecordTime = (LogRecordTime) new LogRecordTime.LogRecordTimeBuilder().readObject(jp);
            } else if ("wifiMeasurements".equals(namefield)) {
                // Replaces any list read earlier. The first nextToken moves past the current
                // token, so this relies on the reader sitting on the array's opening bracket; each
                // following token is handed to the adapter until the closing bracket.
                wifiMeasurements = new ArrayList<>();
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    wifiMeasurements.add((AndroidWifiMeasurement) new AndroidWifiMeasurement.Adapter().readObject(jp));
                }
            } else {
                ret = false;
            }
            return ret;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void validate() throws JsonException, ServiceException {
            // wifiMeasurements is checked before logRecordTime, so when both are missing only the
            // former is reported; build itself performs no checks.
            if (null == wifiMeasurements) {
                throw new MissingFieldException("wifiMeasurements field is missing");
            }
            if (null == logRecordTime) {
                throw new MissingFieldException("logRecordTime field is missing");
            }
        }

        @Override
        public JsonTypeAdapter<AndroidWifiScan> newAdapter() {
            // Returns a new Builder so each read starts empty.
            return new Builder();
        }


        @Override
        public JsonModel createResult() throws JsonException {
            return build();
        }
    }
}
