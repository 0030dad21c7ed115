/*
 * Carries a device orientation state as an int code with an event time and a log time, tagged as a
 * device-rotation event, and serializes it through the nested adapter. writeFields emits a nested
 * logRecordTime object, then eventTime and orientationState as plain numbers. readField reads
 * those three keys into boxed fields, validate rejects the first one still null, and build unboxes
 * them into a record. equals and hashCode use all three fields; the class has no toString of its
 * own.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class OrientationStateRecord implements SdkEventMarker {

    public static final AndroidEventType TYPE = AndroidEventType.ANDROID_DEVICE_ROTATION_STATE;
    /**
     * An event time separate from logRecordTime, supplied by the caller; both are kept and both
     * affect equality.
     */
    public final long eventTime;
    /**
     * A raw int code; no range or meaning is checked anywhere in this class.
     */
    public final int orientationState;
    private LogRecordTime logRecordTime;


    public OrientationStateRecord(LogRecordTime logRecordTime, long eventTime, int orientationState) {
        this.logRecordTime = logRecordTime;
        this.orientationState = orientationState;
        this.eventTime = eventTime;
    }

    @Override
    public AndroidEventType getRecordType() {
        return TYPE;
    }

    @Override
    public void toJson(JsonWriter2 jg) throws PayloadItem, IOException {
        new OrientationStateRecordAdapter().writeFields(jg, this);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        OrientationStateRecord other = (OrientationStateRecord) obj;
        // Primitive fields are compared directly, so only the log time needs a null-safe branch.
        if (eventTime != other.eventTime)
            return false;
        if (logRecordTime == null) {
            if (other.logRecordTime != null)
                return false;
        } else if (!logRecordTime.equals(other.logRecordTime))
            return false;
        if (orientationState != other.orientationState)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit time into 32 bits by XOR of its halves; for example, 0x100000002 gives
        // 3.
        result = prime * result + (int) (eventTime ^ (eventTime >>> 32));
        result = prime * result + ((logRecordTime == null) ? 0 : logRecordTime.hashCode());
        // The int state is added as its own hash with no transformation.
        result = prime * result + orientationState;
        return result;
    }

    public static class OrientationStateRecordAdapter extends JsonTypeAdapter {
        private Long eventTime = null;
        private Integer orientationState = null;
        private LogRecordTime logRecordTime = null;

        public OrientationStateRecord build() throws JsonException {
            // Unboxing eventTime or orientationState throws NullPointerException if either was
            // never read, so validate should run first.
            return new OrientationStateRecord(logRecordTime, eventTime, orientationState);
        }

        @Override
        public void writeValue(JsonWriter2 jsonWriter, JsonModel jsonModel) throws PayloadItem,
                IOException {
            writeFields(jsonWriter, (OrientationStateRecord) jsonModel);
        }

        /**
         * Writes the fields of the {@link OrientationStateRecord} object to
         * the JsonWriter.
         */
        public void writeFields(JsonWriter2 jg, OrientationStateRecord obj) throws PayloadItem,
                IOException {
            // The time is nested as its own JSON object; the start and end calls must pair up or
            // the following fields land inside it.
            jg.writeObjectFieldStart("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().writeRecord(jg, obj.logRecordTime);
            jg.writeEndObject(); // closing the object
            jg.writeField("eventTime", obj.eventTime);
            jg.writeField("orientationState", obj.orientationState);
        }

        @Override
        public boolean readField(String currentName, JsonReader2 jp) throws RequestException,
                IOException, JsonException, ServiceException {
            if ("logRecordTime".equals(currentName)) {
                this.logRecordTime = (LogRecordTime) new LogRecordTime.LogRecordTimeBuilder().readObject(jp);
            } else if ("eventTime".equals(currentName)) {
                // Stored boxed, so a value of 0 is still distinct from "not read", which is null.
                this.eventTime = jp.getLongValue();
            } else if ("orientationState".equals(currentName)) {
                this.orientationState = jp.getIntValue();
            } else {
                // false signals a name this adapter does not handle; fields already read are kept.
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws JsonException, ServiceException {
            // Only the first missing field is reported, in the order orientationState, eventTime,
            // logRecordTime.
            if (this.orientationState == null) {
                throw new MissingFieldException("orientationState field is missing");
            } else if (this.eventTime == null) {
                throw new MissingFieldException("eventTime field is missing");
            } else if (this.logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            }
        }

        @Override
        public JsonTypeAdapter<OrientationStateRecord> newAdapter() {
            // A new empty adapter, so values read for one record do not carry into the next.
            return new OrientationStateRecordAdapter();
        }

        @Override
        public JsonModel createResult() throws JsonException {
            return build();
        }


    }


}
