package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * This represents a scan result.
 */
public class AndroidWifiMeasurement implements JsonModel, ReadyPositionFix {

    /**
     * Android log record time. This is the log record time of Wifi scan.
     */
    private LogRecordTime logRecordTime;

    /**
     * The BSSID, combined with the frequency.
     */
    private WifiId bssid;

    /**
     * The SSID.
     */
    private String ssid;

    /**
     * The capabilities of the access point.
     */
    private String capabilities;

    /**
     * Frequency used in the scan.
     */
    private int frequency;

    /**
     * The signal level.
     */
    private int level;

    /**
     * The timestamp of the scan result.
     */
    private Long timestamp;

    /**
     * Creates a new Android WiFi measurement object. The BSSID is parsed from a string.
     *
     * @param logRecordTime Log record time of the Wifi measurement.
     * @param bssid         The BSSID parameter as a string
     * @param ssid          The ssid
     * @param capabilities  The capabilities of the access point
     * @param frequency     The frequency the WiFi signal is broadcast at
     * @param level         The signal level
     * @param timestamp     The timestamp
     * @throws JsonException in case of invalid format of bssid string
     */
    public AndroidWifiMeasurement(LogRecordTime logRecordTime, final String bssid, final String ssid, final String capabilities, final int frequency, final int level, final Long timestamp) throws JsonException {
        // The string BSSID is parsed into a WifiId first. A malformed string makes this
        // constructor throw JsonException.
        this(logRecordTime, new WifiGenericId(bssid), ssid, capabilities, frequency, level, timestamp);
    }

    /**
     * Creates a new Android WiFi measurement object. The BSSID is combined with the frequency
     * using {@link WifiId#withFrequency(WifiId, int)}.
     *
     * @param logRecordTime Log record time of the Wifi measurement.
     * @param bssid         The BSSID
     * @param ssid          The ssid
     * @param capabilities  The capabilities of the access point
     * @param frequency     The frequency the WiFi signal is broadcast at
     * @param level         The signal level
     * @param timestamp     The timestamp
     */
    public AndroidWifiMeasurement(LogRecordTime logRecordTime, final WifiId bssid, final String ssid, final String capabilities, final int frequency, final int level, final Long timestamp) {
        this.logRecordTime = logRecordTime;
        // The stored identity combines the BSSID with the frequency, so the same BSSID seen on two
        // frequencies yields different identities. The frequency field keeps the raw value as
        // well.
        this.bssid = WifiId.withFrequency(bssid, frequency);
        this.ssid = ssid;
        this.capabilities = capabilities;
        this.frequency = frequency;
        this.level = level;
        this.timestamp = timestamp;
    }

    /**
     * Gets the log record time
     *
     * @return Log record time
     */
    public LogRecordTime getLogRecordTime() {
        return logRecordTime;
    }

    @Override
    public BeaconIdentity getBeaconIdentity() {
        return bssid;
    }

    /**
     * Returns the signal level.
     *
     * @return signal level
     */
    @Override
    public double getRssi() {
        return level;
    }

    @Override
    public double getTimeSeconds() {
        // Converts the receive time from nanoseconds to seconds, for example 2,500,000,000 ns
        // gives 2.5 s. This uses the log record time, not the timestamp field, and throws
        // NullPointerException if logRecordTime is null.
        return getLogRecordTime().receiveTimeNs * 1e-9;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Uses getClass rather than instanceof because this class is not final. A subclass
        // instance is therefore never equal to a plain instance, which keeps equals symmetric.
        if (getClass() != o.getClass()) {
            return false;
        }
        AndroidWifiMeasurement other = (AndroidWifiMeasurement) o;
        if (bssid == null) {
            if (other.bssid != null) {
                return false;
            }
        } else if (!bssid.equals(other.bssid)) {
            return false;
        }
        if (capabilities == null) {
            if (other.capabilities != null) {
                return false;
            }
        } else if (!capabilities.equals(other.capabilities)) {
            return false;
        }
        if (frequency != other.frequency) {
            return false;
        }
        if (level != other.level) {
            return false;
        }
        if (logRecordTime == null) {
            if (other.logRecordTime != null) {
                return false;
            }
        } else if (!logRecordTime.equals(other.logRecordTime)) {
            return false;
        }
        if (ssid == null) {
            if (other.ssid != null) {
                return false;
            }
        } else if (!ssid.equals(other.ssid)) {
            return false;
        }
        if (timestamp == null) {
            if (other.timestamp != null) {
                return false;
            }
        } else if (!timestamp.equals(other.timestamp)) {
            return false;
        }
        return true;
    }

    @Override
    public BeaconType getBeaconType() {
        // Throws NullPointerException if bssid is null, even though equals and hashCode accept a
        // null bssid.
        return this.bssid.getType();
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes the same fields that equals compares, treating null as 0, so equal objects give
        // equal hashes.
        result = prime * result + (bssid == null ? 0 : bssid.hashCode());
        result = prime * result + (capabilities == null ? 0 : capabilities.hashCode());
        result = prime * result + frequency;
        result = prime * result + level;
        result = prime * result + (logRecordTime == null ? 0 : logRecordTime.hashCode());
        result = prime * result + (ssid == null ? 0 : ssid.hashCode());
        result = prime * result + (timestamp == null ? 0 : timestamp.hashCode());
        return result;
    }

    @Override
    public SellarenTxPower getTxPower() {
        return SellarenTxPower.UNDEFINED;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "AndroidWifiMeasurement [logRecordTime=" + logRecordTime + ", bssid=" + bssid + ", ssid=" + ssid
               + ", capabilities=" + capabilities + ", frequency=" + frequency + ", level=" + level + ", timestamp="
               + timestamp + "]";
    }

    /**
     * Collects fields across readField calls and builds one measurement from them. The BSSID is
     * kept as a string and parsed again in build.
     */
    public static class Adapter extends JsonTypeAdapter {
        private String bssid = null;
        private String ssid = null;
        private String capabilities = null;
        private Integer frequency = null;
        private Integer level = null;
        private Long timestamp = null;
        private LogRecordTime logRecordTime = null;

        /**
         * Call validate first. A missing frequency or level would throw NullPointerException on
         * unboxing here, while a missing logRecordTime is passed on as null.
         */
        public AndroidWifiMeasurement build() throws JsonException {
            return new AndroidWifiMeasurement(logRecordTime, bssid, ssid, capabilities, frequency.intValue(), level.intValue(), timestamp);
        }

        @Override
        public void writeObject(final JsonWriter2 writer, JsonModel record) throws PayloadItem, IOException {
            write(writer, (AndroidWifiMeasurement) record);
        }

        /**
         * The order is logRecordTime, bssid, ssid, capabilities, frequency, level, timestamp. The
         * names must match readField. A null timestamp throws NullPointerException when it is
         * unboxed.
         */
        public void write(final JsonWriter2 writer, AndroidWifiMeasurement obj) throws PayloadItem,
                IOException
        {
            writer.writeObjectFieldStart("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().writeRecord(writer, obj.logRecordTime);
            writer.writeEndObject();
            writer.writeObjectFieldStart("bssid");
            // The bssid written here is the frequency-combined identity, and readField reads it
            // back with WifiId.readBssid.
            obj.bssid.write(writer);
            writer.writeEndObject();
            writer.writeStringField("ssid", obj.ssid);
            writer.writeStringField("capabilities", obj.capabilities);
            writer.writeNumberField("frequency", obj.frequency);
            writer.writeNumberField("level", obj.level);
            writer.writeNumberField("timestamp", obj.timestamp.longValue());
        }

        @Override
        public boolean readField(final String namefield0, final JsonReader2 jp) throws RequestException,
                IOException, JsonException, ServiceException
        {
            // Plain string comparison on each name, so an unknown name returns false and leaves
            // earlier fields as read.
            if ("logRecordTime".equals(namefield0)) {
                this.logRecordTime = (LogRecordTime) new LogRecordTime.LogRecordTimeBuilder().readObject(jp);
            } else if ("bssid".equals(namefield0)) {
                this.bssid = WifiId.readBssid(jp);
            } else if ("ssid".equals(namefield0)) {
                this.ssid = jp.getText();
            } else if ("capabilities".equals(namefield0)) {
                this.capabilities = jp.getText();
            } else if ("frequency".equals(namefield0)) {
                this.frequency = jp.getIntValue();
            } else if ("level".equals(namefield0)) {
                this.level = jp.getIntValue();
            } else if ("timestamp".equals(namefield0)) {
                this.timestamp = jp.getLongValue();
            } else {
                return false;
            }
            return true;
        }

        /**
         * logRecordTime is not checked here, so a record without it builds a measurement with a
         * null log record time.
         */
        @Override
        public void validate() throws MissingFieldException {
            if (this.bssid == null) {
                throw new MissingFieldException("bssid field is missing");
            }
            if (this.ssid == null) {
                throw new MissingFieldException("ssid field is missing");
            }
            if (this.capabilities == null) {
                throw new MissingFieldException("capabilities field is missing");
            }
            if (this.frequency == null) {
                throw new MissingFieldException("frequency field is missing");
            }
            if (this.level == null) {
                throw new MissingFieldException("level field is missing");
            }
            if (this.timestamp == null) {
                throw new MissingFieldException("timestamp field is missing");
            }
        }

        @Override
        public JsonTypeAdapter<AndroidWifiMeasurement> newAdapter() {
            return new Adapter();
        }

        @Override
        public JsonModel createResult() throws JsonException {
            return build();
        }
    }
}
