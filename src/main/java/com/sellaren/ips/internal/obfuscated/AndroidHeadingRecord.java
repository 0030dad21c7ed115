/*
 * Holds one heading reading with its confidence status and log time as an event, and converts it
 * to and from JSON through the nested adapter. Writing goes from toJson to the adapter's
 * writeFields, which emits a nested logRecordTime object, then heading, then the status constant
 * name. Reading hands each field name to readField on an adapter, which fills nullable fields;
 * validate then rejects a missing one and createResult builds the record. equals and hashCode both
 * cover heading, logRecordTime and status, so equal records hash alike.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

@Deprecated
public class AndroidHeadingRecord implements PositioningEvent {

    public static final AndroidEventType TYPE = AndroidEventType.ANDROID_HEADING;

    private LogRecordTime logRecordTime;

    private double heading;

    private PositionConfidence status;

    /**
     * Arguments are stored as given with no checks; coord becomes the heading, and a null status
     * is accepted here even though writing the record later needs it.
     */
    public AndroidHeadingRecord(LogRecordTime logTime, double coord, PositionConfidence status) {

        this.logRecordTime = logTime;
        this.heading = coord;
        this.status = status;
    }

    @Override
    public AndroidEventType getRecordType() {
        return TYPE;
    }

    @Override
    public void toJson(JsonWriter2 jg) throws PayloadItem, IOException {
        // A fresh adapter is made per call, and writeFields reads only the record passed in, so no
        // adapter state is involved.
        new AndroidHeadingRecordAdapter().writeFields(jg, this);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AndroidHeadingRecord other = (AndroidHeadingRecord) obj;
        // Comparing raw bits makes two NaN headings equal and 0.0 unequal to -0.0, which keeps
        // equals in line with the bit-based hashCode.
        if (Double.doubleToLongBits(heading) != Double.doubleToLongBits(other.heading))
            return false;
        if (logRecordTime == null) {
            if (other.logRecordTime != null)
                return false;
        } else if (!logRecordTime.equals(other.logRecordTime))
            return false;
        // Enum constants are single instances, so reference comparison is enough; two null
        // statuses count as equal.
        if (status != other.status)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        temp = Double.doubleToLongBits(heading);
        // Folds the 64-bit pattern into 32 bits by XOR of its halves; for example, bits
        // 0x0000000100000002 give 0x00000003.
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((logRecordTime == null) ? 0 : logRecordTime.hashCode());
        result = prime * result + ((status == null) ? 0 : status.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "AndroidHeadingRecord [heading=" + heading + ", status=" + status + ", "
                + "logRecordTime=" + logRecordTime + "]";
    }

    public static class AndroidHeadingRecordAdapter extends JsonTypeAdapter {
        /**
         * Boxed so that null can mean "not read yet" to validate.
         */
        public Double heading;
        public PositionConfidence status;
        private LogRecordTime logRecordTime = null;

        public AndroidHeadingRecord build() throws JsonException {
            // Unboxing heading throws NullPointerException if it was never read, so validate
            // should be run first to report the missing field by name.
            return new AndroidHeadingRecord(logRecordTime, heading, status);
        }

        @Override
        public void writeValue(JsonWriter2 jsonWriter, JsonModel jsonModel) throws PayloadItem,
                IOException {
            writeFields(jsonWriter, (AndroidHeadingRecord) jsonModel);
        }

        /**
         * Writes the fields of the {@link AndroidHeadingRecord} object to the JsonWriter.
         */
        public void writeFields(JsonWriter2 jg, AndroidHeadingRecord obj) throws PayloadItem,
                IOException {

            // The time is nested as its own JSON object; the start and end calls must pair up or
            // later fields land inside it.
            jg.writeObjectFieldStart("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().writeRecord(jg, obj.logRecordTime);
            jg.writeEndObject(); // closing the object
            jg.writeField("heading", obj.heading);
            // status must be non-null here because name() is called on it; the text written is
            // exactly what readField later passes to valueOf.
            jg.writeField("status", obj.status.name());
        }

        @Override
        public boolean readField(String currentName, JsonReader2 jp) throws RequestException, IOException,
                JsonException, ServiceException {
            if ("logRecordTime".equals(currentName)) {
                this.logRecordTime = (LogRecordTime) new LogRecordTime.LogRecordTimeBuilder().readObject(jp);
            } else if ("heading".equals(currentName)) {
                this.heading = jp.getDoubleValue();
            } else if ("status".equals(currentName)) {
                // valueOf needs the exact constant name and throws IllegalArgumentException for
                // any other text.
                this.status = PositionConfidence.valueOf(jp.getText());
            } else {
                // false tells the caller this adapter does not handle the name; fields already
                // read are kept.
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws JsonException, ServiceException {
            // Only the first missing field is reported, checked in the order heading, status,
            // logRecordTime.
            if (this.heading == null) {
                throw new MissingFieldException("heading field is missing");
            } else if (this.status == null) {
                throw new MissingFieldException("status field is missing");
            } else if (this.logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            }
        }

        @Override
        public JsonTypeAdapter<AndroidHeadingRecord> newAdapter() {
            // A new empty adapter, so values read for one record do not carry into the next.
            return new AndroidHeadingRecordAdapter();
        }

        @Override
        public JsonModel createResult() throws JsonException {
            return build();
        }

    }
}
