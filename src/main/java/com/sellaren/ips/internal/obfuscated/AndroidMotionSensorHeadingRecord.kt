/*
 * Records a heading value together with its log time as an ANDROID_MOTION_HEADING positioning
 * event, and converts it to and from JSON through the nested Adapter. On writing, toJson makes a
 * fresh Adapter whose writeValue emits the fields. On reading, each JSON field goes to readField,
 * which stores it in the adapter's nullable fields until validate and createResult turn them into
 * a record. Equality and hash cover only logRecordTime and heading.
 */
package com.sellaren.ips.internal.obfuscated

/**
 * Record type used to store motion sensor heading records.
 */
class AndroidMotionSensorHeadingRecord(
    val logRecordTime: LogRecordTime,
    val heading: Double
) : PositioningEvent {

    private val timeMs: Long = ArrayFilters.millisToNanos(logRecordTime.receiveTimeMs1970)
    private val offset: Double = ArrayFilters.millisToSeconds(logRecordTime.receiveTimeMs1970)

    override fun getRecordType(): AndroidEventType = type

    override fun toJson(writer: JsonWriter2) {
        val adapter: Adapter =
            Adapter()
        adapter.write(writer, this)
    }

    /**
     * Collects fields one at a time while a record is read, so an instance holds state for a
     * single object; newAdapter hands out a new one rather than reusing it.
     */
    open class Adapter : JsonTypeAdapter<AndroidMotionSensorHeadingRecord>() {
        private var heading: Double? = null
        private var logRecordTime: LogRecordTime? = null

        fun build(): AndroidMotionSensorHeadingRecord {
            // The !! assertions throw NullPointerException if a field was never read; validate
            // reports the same case as a MissingFieldException that names the field.
            return AndroidMotionSensorHeadingRecord(
                logRecordTime!!,
                heading!!
            )
        }

        override fun readField(fieldName: String, reader: JsonReader2): Boolean {
            when (fieldName) {
                "logRecordTime" -> {
                    logRecordTime = LogRecordTime.LogRecordTimeBuilder().readObject(reader) as LogRecordTime
                }

                "heading" -> {
                    heading = reader.doubleValue
                }

                else -> return false
            }
            // Returning true marks the field as consumed; any other name falls through to false so
            // the caller can deal with it.
            return true
        }

        override fun writeValue(
            writer: JsonWriter2,
            obj: AndroidMotionSensorHeadingRecord
        ) {
            // The nested time object is opened before LogRecordTimeBuilder writes its fields and
            // closed afterwards, which is the shape readField expects under logRecordTime.
            writer.writeObjectFieldStart("logRecordTime")
            LogRecordTime.LogRecordTimeBuilder().write(
                writer,
                obj.logRecordTime
            )
            writer.writeEndObject()
            writer.writeDoubleField("heading", obj.heading)
        }

        override fun validate() {
            if (heading == null) {
                throw MissingFieldException("heading field is missing")
            }
            if (logRecordTime == null) {
                throw MissingFieldException("logRecordTime field is missing")
            }
        }

        override fun createResult(): AndroidMotionSensorHeadingRecord {
            return build()
        }

        override fun newAdapter(): JsonTypeAdapter<AndroidMotionSensorHeadingRecord> {
            return Adapter()
        }
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) {
            return false
        }
        other as AndroidMotionSensorHeadingRecord
        if (logRecordTime != other.logRecordTime) return false
        if (heading != other.heading) return false
        return true
    }

    override fun hashCode(): Int {
        var result = logRecordTime.hashCode()
        result = 31 * result + heading.hashCode()
        return result
    }

    companion object {
        private val type: AndroidEventType = AndroidEventType.ANDROID_MOTION_HEADING
    }
}
