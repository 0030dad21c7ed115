/*
 * Records a sensor mode, held as a LifecycleState, with its log time as an ANDROID_SENSOR_MODE
 * positioning event, and moves it to and from JSON through the nested Adapter. The mode is written
 * as its label string and read back through LifecycleState.fromValue, so the two must agree for a
 * record to survive a round trip. Reading and writing share the key constants, which keeps the
 * field names in step.
 */
package com.sellaren.ips.internal.obfuscated

class AndroidSensorModeRecord(
    val logRecordTime: LogRecordTime,
    val sensorMode: LifecycleState,
) : PositioningEvent {

    override fun getRecordType(): AndroidEventType = AndroidEventType.ANDROID_SENSOR_MODE

    override fun toJson(writer: JsonWriter2) {
        val adapter = Adapter()
        adapter.write(writer, this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) {
            return false
        }
        other as AndroidSensorModeRecord
        if (logRecordTime != other.logRecordTime) return false
        if (sensorMode != other.sensorMode) return false
        // getRecordType returns the same constant for every instance, so once the classes match
        // this comparison holds and equality turns on the two fields.
        if (recordType != other.recordType) return false
        return true
    }

    override fun hashCode(): Int {
        var result = logRecordTime.hashCode()
        result = 31 * result + sensorMode.hashCode()
        result = 31 * result + recordType.hashCode()
        return result
    }


    class Adapter : JsonTypeAdapter<AndroidSensorModeRecord>() {
        /**
         * These names serve as JSON keys in readField and writeValue and also appear in the
         * MissingFieldException messages.
         */
        private val logRecordTimeKey = "logRecordTime"
        private val sensorModeKey = "sensorMode"

        private var logRecordTime: LogRecordTime? = null
        private var sensorMode: LifecycleState? = null

        fun build(): AndroidSensorModeRecord {

            // Throws NullPointerException if either field is still null; validate is the check
            // that names the missing one.
            return AndroidSensorModeRecord(
                logRecordTime!!,
                sensorMode!!)
        }

        override fun readField(fieldName: String, reader: JsonReader2): Boolean {
            when (fieldName) {
                logRecordTimeKey -> {
                    logRecordTime = LogRecordTime.LogRecordTimeBuilder().readObject(reader) as LogRecordTime
                }
                sensorModeKey -> {
                    sensorMode = LifecycleState.fromValue(reader.text)
                }
                else -> return false
            }
            return true
        }

        override fun writeValue(writer: JsonWriter2, obj: AndroidSensorModeRecord) {
            writer.writeObjectFieldStart(logRecordTimeKey)
            LogRecordTime.LogRecordTimeBuilder().write(writer, obj.logRecordTime)
            writer.writeEndObject()
            writer.writeStringField(sensorModeKey, obj.sensorMode.label)
        }

        override fun validate() {
            if (logRecordTime == null) {
                throw MissingFieldException("$logRecordTimeKey field is missing")
            }
            if (sensorMode == null) {
                throw MissingFieldException("$sensorModeKey field is missing")
            }
        }

        /**
         * Returns an adapter with empty state, which newAdapter relies on so that each read starts
         * clean.
         */
        fun createBuilder(): Adapter {
            return Adapter()
        }

        override fun newAdapter(): JsonTypeAdapter<AndroidSensorModeRecord> {
            return createBuilder()
        }

        override fun createResult(): AndroidSensorModeRecord {
            return build()
        }

    }
}
