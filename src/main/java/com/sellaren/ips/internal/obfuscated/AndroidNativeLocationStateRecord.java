/*
 * Records a native location state change, a SessionCommand plus its log time, and maps it to and
 * from JSON. writeFields emits a nested logRecordTime object and the command's value under the key
 * nativeLocationEvent; readField reads both back, resolving the text through
 * SessionCommand.lookup. validate hands each adapter field to FieldNullChecker together with a
 * property reference object that exposes the field's name and current value. writeValue and
 * createResult catch any throwable and rethrow it unchanged through sneakyThrow, so checked
 * exceptions escape even though those overrides declare none.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

/**
 * Native location state event.
 */
public final class AndroidNativeLocationStateRecord implements PositioningEvent {

    /**
     * The companion holds no state; it is created once, when the class is initialized.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Android event type.
     */
    private static final AndroidEventType TYPE2 = AndroidEventType.ANDROID_NATIVE_LOCATION_STATE;

    private final LogRecordTime logRecordTime;
    /**
     * Kept under the Java name nativeLocationEventType but serialized under the key
     * nativeLocationEvent.
     */
    private final SessionCommand nativeLocationEventType;

    public AndroidNativeLocationStateRecord(LogRecordTime logTime, SessionCommand androidNativeLocationEventType) {
        super();

        this.logRecordTime = logTime;
        this.nativeLocationEventType = androidNativeLocationEventType;
    }

    /**
     * @return Record type.
     */
    @Override
    public AndroidEventType getRecordType() {
        return TYPE2;
    }

    @Override
    public void toJson(JsonWriter2 jg) throws IOException {
        new AndroidNativeLocationStateRecordAdapter().writeFields(jg, this);
    }

    public LogRecordTime getLogRecordTime() {
        return logRecordTime;
    }

    public final SessionCommand getNativeLocationEventType() {
        return nativeLocationEventType;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AndroidNativeLocationStateRecord) {
                AndroidNativeLocationStateRecord record = (AndroidNativeLocationStateRecord) o;

                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so
                // null fields on either side are handled.
                if (Intrinsics.areEqual(getLogRecordTime(), record.getLogRecordTime()) && Intrinsics.areEqual(nativeLocationEventType, record.nativeLocationEventType)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        LogRecordTime localLogRecordTime = getLogRecordTime();
        int hashCode = 0;
        // The result is 31 times the hash of logRecordTime plus the hash of the event, with 0 for
        // a null field; for example, hashes 2 and 5 give 67.
        int result = (localLogRecordTime != null) ? localLogRecordTime.hashCode() : 0;
        result = result * 31;
        SessionCommand nativeLocationEventType = this.nativeLocationEventType;

        if (nativeLocationEventType != null) {
            hashCode = nativeLocationEventType.hashCode();
        }

        return result + hashCode;
    }

    @Override
    public String toString() {
        return "AndroidNativeLocationStateRecord(logRecordTime=" + getLogRecordTime() + ", androidNativeLocationEventType=" + nativeLocationEventType + ")";
    }

    public static final class Companion {
        private Companion() {

        }

        /**
         * The marker argument is never used; it only selects this public constructor, which
         * delegates to the private one.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final class AndroidNativeLocationStateRecordAdapter extends JsonTypeAdapter {

        // Accessors used by the property references that validate() passes on.
        public static final LogRecordTime getLogRecordTime(AndroidNativeLocationStateRecordAdapter adapter) {
            return adapter.logRecordTime;
        }

        public static final SessionCommand getNativeLocationEventType(AndroidNativeLocationStateRecordAdapter adapter) {
            return adapter.nativeLocationEventType;
        }

        /**
         * Returns newly initialized AndroidNativeLocationStateRecord instance.
         *
         * @return AndroidNativeLocationStateRecord.
         * @throws JsonException
         */
        public AndroidNativeLocationStateRecord build() throws JsonException {
            LogRecordTime localLogRecordTime = logRecordTime;
            SessionCommand nativeLocationEventType = this.nativeLocationEventType;

            // Read values are passed through unchecked, so nulls reach the record unless validate
            // has rejected them first.
            return new AndroidNativeLocationStateRecord(localLogRecordTime, nativeLocationEventType);
        }

        @Override
        public void writeValue(JsonWriter2 jsonWriter, JsonModel jsonModel) {
            try {
                // Any exception from writeFields, checked or not, is rethrown as the same object
                // although writeValue declares no throws.
                this.writeFields(jsonWriter, (AndroidNativeLocationStateRecord) jsonModel);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public void writeFields(JsonWriter2 jg, AndroidNativeLocationStateRecord obj) throws PayloadItem, IOException {
            jg.writeObjectFieldStart("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().writeRecord(jg, obj.getLogRecordTime());
            jg.writeEndObject();
            // The event must be non-null here; its getValue text is what readField later resolves
            // with fromValue.
            jg.writeField("nativeLocationEvent", obj.getNativeLocationEventType().getValue());
        }

        /**
         * Sets JsonTypeAdapter fields.
         *
         * @param fieldName currentName.
         * @param reader    JsonReader2.
         * @return True if the field was read, otherwise false.
         * @throws RequestException
         * @throws IOException
         * @throws JsonException
         * @throws ServiceException
         */
        @Override
        public boolean readField(String fieldName, JsonReader2 reader) throws RequestException, IOException, JsonException, ServiceException {
            if (Intrinsics.areEqual(fieldName, "logRecordTime")) {
                logRecordTime = (LogRecordTime) new LogRecordTime.LogRecordTimeBuilder().readObject(reader);
            } else {
                // false signals a name this adapter does not handle; fields already read are kept.
                if (!Intrinsics.areEqual(fieldName, "nativeLocationEvent")) {
                    return false;
                }

                SessionCommand.SessionCommandLookup lookup = SessionCommand.lookup;
                String text = reader.getText();
                // The text is resolved through the shared lookup, which must map back the same
                // value that writeFields writes.
                nativeLocationEventType = lookup.fromValue(text);
            }

            return true;
        }

        /**
         * Validates JsonTypeAdapter fields.
         *
         * @throws JsonException
         * @throws ServiceException
         */
        @Override
        public void validate() throws JsonException, ServiceException {
            // Checks run in order, so a missing logRecordTime is reported before a missing event;
            // each property object gives the checker the field name and reads the current value
            // through the adapter's static getters.
            FieldNullChecker.INSTANCE.checkNotNull(logRecordTime, new LogRecordTimeProperty2(this));
            FieldNullChecker.INSTANCE.checkNotNull(nativeLocationEventType, new NativeLocationEventProperty(this));
        }

        /**
         * @return newly initialized JsonTypeAdapter instance.
         */
        @Override
        public JsonTypeAdapter<AndroidNativeLocationStateRecord> newAdapter() {
            return new AndroidNativeLocationStateRecordAdapter();
        }

        /**
         * Creates newly initialized record object.
         *
         * @return JsonModel.
         */
        @Override
        public JsonModel createResult() {
            try {
                // Lets a JsonException from build escape even though createResult declares none.
                return build();
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        // Rethrows a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased at runtime, so the original throwable is rethrown unchanged;
            // the RuntimeException return type only lets callers write throw sneakyThrow(e), and
            // no value is ever returned.
            throw (T) thrown;
        }

        /**
         * Log record time.
         */
        private LogRecordTime logRecordTime;
        /**
         * Private, so NativeLocationEventProperty reaches it only through the static
         * getNativeLocationEventType.
         */
        private SessionCommand nativeLocationEventType;
    }
}
