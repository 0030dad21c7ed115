/*
 * Usage record for one device, map and customer, converted to and from JSON through its nested
 * adapter. The three-argument constructor stamps the start time at creation, markSentTime stamps
 * the send time later, and both times take part in equality. On reading, readField collects fields
 * one by one, validate checks the required ones, and build creates the record.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class UsageInfo
implements JsonModel {
    private DeviceInfo deviceInfo;
    private UsedMapInfo usedMapInfo;
    private String customerId;
    /**
     * Device clock in milliseconds at creation, written as startDeviceTime.
     */
    private Long startTime;
    /**
     * Null until markSentTime runs, then written as sentDeviceTime.
     */
    private Long sentTime;

    public UsageInfo(DeviceInfo deviceInfo, UsedMapInfo usedMapInfo, String customerId) {
        this.deviceInfo = deviceInfo;
        this.usedMapInfo = usedMapInfo;
        this.customerId = customerId;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Used by the adapter to restore both times as read from JSON, without reading the clock.
     */
    public UsageInfo(DeviceInfo deviceInfo, UsedMapInfo usedMapInfo, String customerId, Long startTime, Long sentTime) {
        this.deviceInfo = deviceInfo;
        this.usedMapInfo = usedMapInfo;
        this.customerId = customerId;
        this.startTime = startTime;
        this.sentTime = sentTime;
    }

    public DeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }

    public UsedMapInfo getUsedMapInfo() {
        return this.usedMapInfo;
    }

    public String getCustomerId() {
        return this.customerId;
    }

    /**
     * Overwrites any earlier value, so a second call records the later send. It also changes
     * equals and hashCode, so an instance must not be mutated while it is a key in a hash-based
     * collection.
     */
    public void markSentTime() {
        this.sentTime = System.currentTimeMillis();
    }

    public Long getSentTime() {
        return this.sentTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        // All five fields are compared, timestamps included, so two records made with the short
        // constructor in different milliseconds are unequal.
        UsageInfo u = (UsageInfo)obj;
        if (this.customerId == null ? u.customerId != null : !this.customerId.equals(u.customerId)) {
            return false;
        }
        if (this.deviceInfo == null ? u.deviceInfo != null : !this.deviceInfo.equals(u.deviceInfo)) {
            return false;
        }
        if (this.sentTime == null ? u.sentTime != null : !this.sentTime.equals(u.sentTime)) {
            return false;
        }
        if (this.startTime == null ? u.startTime != null : !this.startTime.equals(u.startTime)) {
            return false;
        }
        if (this.usedMapInfo == null ? u.usedMapInfo != null : !this.usedMapInfo.equals(u.usedMapInfo)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (this.customerId == null ? 0 : this.customerId.hashCode());
        result = 31 * result + (this.deviceInfo == null ? 0 : this.deviceInfo.hashCode());
        result = 31 * result + (this.sentTime == null ? 0 : this.sentTime.hashCode());
        result = 31 * result + (this.startTime == null ? 0 : this.startTime.hashCode());
        result = 31 * result + (this.usedMapInfo == null ? 0 : this.usedMapInfo.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Labels the times with their JSON key names rather than their field names.
        return "UsageInfo [deviceInfo=" + this.deviceInfo + ", usedMapInfo=" + this.usedMapInfo + ", customerId=" + this.customerId + ", startDeviceTime=" + this.startTime + ", sentDeviceTime=" + this.sentTime + "]";
    }

    /**
     * Mutable builder whose fields all start null, so validate can tell which keys were never
     * read.
     */
    public static class UsageInfoTypeAdapter
    extends JsonTypeAdapter {
        DeviceInfo deviceInfo = null;
        UsedMapInfo usedMapInfo = null;
        String customerId = null;
        Long startTime = null;
        Long sentTime = null;

        /**
         * Does not call validate itself, so a caller that skips validate can get a record with
         * null fields.
         */
        public UsageInfo build() throws JsonException {
            return new UsageInfo(this.deviceInfo, this.usedMapInfo, this.customerId, this.startTime, this.sentTime);
        }

        @Override
        public void write(JsonWriter2 writer, JsonModel model) throws PayloadItem, IOException {
            writeUsageInfo(writer, (UsageInfo) model);
        }

        /**
         * Writes each entry followed by a raw newline, delegating the nested objects to the
         * DeviceInfo and UsedMapInfo writers inside named objects. sentDeviceTime is omitted while
         * the record is unsent, so a reader leaves it null.
         */
        public void writeUsageInfo(JsonWriter2 writer, UsageInfo model) throws PayloadItem, IOException {
            writer.beginObject("deviceInfo");
            new DeviceInfo.Builder().writeDeviceInfo(writer, model.deviceInfo);
            writer.endObject();
            writer.writeRaw("\n");
            writer.beginObject("usedMapInfo");
            new UsedMapInfo.UsedMapInfoTypeAdapter().writeUsedMapInfo(writer, model.usedMapInfo);
            writer.endObject();
            writer.writeRaw("\n");
            writer.writeString("customerId", model.customerId);
            writer.writeRaw("\n");
            writer.writeLong("startDeviceTime", model.startTime.longValue());
            writer.writeRaw("\n");
            if (model.sentTime != null) {
                writer.writeLong("sentDeviceTime", model.sentTime.longValue());
                writer.writeRaw("\n");
            }
        }

        @Override
        public boolean readField(String name, JsonReader2 reader) throws RequestException, IOException, JsonException, ServiceException {
            if ("deviceInfo".equals(name)) {
                this.deviceInfo = (DeviceInfo) new DeviceInfo.Builder().readObject(reader);
            } else if ("usedMapInfo".equals(name)) {
                this.usedMapInfo = (UsedMapInfo) new UsedMapInfo.UsedMapInfoTypeAdapter().readObject(reader);
            } else if ("customerId".equals(name)) {
                this.customerId = reader.nextString();
            } else if ("startDeviceTime".equals(name)) {
                this.startTime = reader.nextLong();
            } else if ("sentDeviceTime".equals(name)) {
                this.sentTime = reader.nextLong();
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws MissingFieldException {
            if (this.deviceInfo == null) {
                throw new MissingFieldException("deviceInfo object is missing");
            }
            if (this.usedMapInfo == null) {
                throw new MissingFieldException("usedMapInfo object is missing");
            }
            if (this.customerId == null) {
                throw new MissingFieldException("customerId object is missing");
            }
            if (this.startTime == null) {
                throw new MissingFieldException("startDeviceTime object is missing");
            }
        }

        /**
         * Returns a fresh, empty adapter rather than this one, so values read for one object do
         * not carry into the next.
         */
        public UsageInfoTypeAdapter newBuilder() {
            return new UsageInfoTypeAdapter();
        }

        @Override
        public JsonTypeAdapter newAdapter() {
            return newBuilder();
        }

        @Override
        public JsonModel createResult() throws JsonException {
            return build();
        }
    }
}
