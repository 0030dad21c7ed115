/*
 * Pairs one timed log record with the wall-clock time it was written, and stores it as a JSON
 * object with writeTimeMs1970, type and data fields. On writing, the type code comes from the
 * record itself, and the record writes its own fields inside the data object. On reading,
 * readField remembers the type code and then uses it to pick the record's own adapter for data.
 * Records it cannot map become UnknownLogRecord after their contents are skipped. validate then
 * requires all three fields and checks that the record read matches the stated type.
 */
package com.sellaren.ips.internal.obfuscated

/**
 * Wrapper around Log Record objects holding basic information as well as a specific log record.
 * If you add a new type, update [Adapter.updateField], which switches on the type field and reads
 * the matching record with its adapter.
 */
class LogRecordWrapper(val writeTimeMs1970: Long, val logData: TimedRecordType) : JsonModel {

    /**
     * Stamps the record with the current time in milliseconds since the Unix epoch, as
     * System.currentTimeMillis returns it.
     */
    constructor(data: TimedRecordType) : this(System.currentTimeMillis(), data)

    /**
     * Derived from the record rather than stored, so the type written out always agrees with
     * logData.
     */
    val type: AndroidEventType get() = logData.recordType

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) {
            return false
        }
        other as LogRecordWrapper
        if (writeTimeMs1970 != other.writeTimeMs1970) return false
        if (logData != other.logData) return false
        return true
    }

    override fun hashCode(): Int {
        var result = writeTimeMs1970.hashCode()
        result = 31 * result + logData.hashCode()
        return result
    }

    override fun toString(): String =
        "LogRecordWrapper [writeTimeMs1970=$writeTimeMs1970, data=$logData]"


    /**
     * Holds the fields seen so far for one JSON object; type is kept separately from data because
     * the adapter for data is chosen from it.
     */
    class Adapter : JsonTypeAdapter<LogRecordWrapper>() {
        private var writeTimeMs1970: Long? = null
        private var type: AndroidEventType? = null
        private var data: TimedRecordType? = null

        fun build(): LogRecordWrapper {
            // The !! assertions throw if writeTimeMs1970 or data was never read; type is not
            // passed because the record carries its own.
            return LogRecordWrapper(writeTimeMs1970!!, data!!)
        }

        override fun readField(fieldName: String, reader: JsonReader2): Boolean {
            if (fieldName == "writeTimeMs1970") {
                // This is the wrapper's write time from the constructor, separate from any time
                // the record itself holds.
                writeTimeMs1970 = reader.longValue

            } else if (fieldName == "type") {
                // A later type field overwrites an earlier one, and only the value present when
                // data is reached picks the adapter.
                type = AndroidEventType.fromCode(reader.text)

            } else if (fieldName == "data") {
                // The type field must come before data in the JSON object, since this is where the
                // adapter is chosen; if data comes first, reading fails with JsonException. The
                // when is an expression with no else branch, so a new AndroidEventType value stops
                // compilation until it gets a branch here.
                val dataObject = when (type ?: throw JsonException("type field is missing!")) {
                    AndroidEventType.ANDROID_LOG_START_TIME -> LogStartTimeEvent.JsonAdapter()
                        .readObject(reader)
                    AndroidEventType.ANDROID_LOG_END_TIME -> AndroidLogEndTimeRecord.AndroidLogEndTimeRecordBuilder()
                        .readObject(reader)
                    AndroidEventType.ANDROID_ACCELEROMETER -> AndroidAccelerometerMeasurement.Serializer()
                        .readObject(reader)
                    AndroidEventType.ANDROID_GYROSCOPE -> AndroidGyroMeasurement.AndroidGyroMeasurementAdapter()
                        .readObject(reader)
                    AndroidEventType.ANDROID_UNCALIBRATED_GYROSCOPE -> AndroidUncalibratedGyroMeasurement.Adapter()
                        .readObject(reader)
                    AndroidEventType.ANDROID_GYROSCOPE_BIAS -> GyroBiasEstimate.GyroBiasEstimateAdapter()
                        .readObject(reader)
                    AndroidEventType.ANDROID_MAGNETOMETER -> AndroidMagnetometerMeasurement.AndroidMagnetometerMeasurementAdapter()
                        .readObject(reader)
                    AndroidEventType.ANDROID_PRESSURE -> AndroidPressureMeasurement.AndroidPressureMeasurementAdapter()
                        .readObject(reader)
                    AndroidEventType.ANDROID_PROXIMITY -> AndroidProximityMeasurement.AndroidProximityMeasurementAdapter()
                        .readObject(reader)
                    AndroidEventType.ANDROID_LIGHT -> AndroidLightMeasurement.AndroidLightMeasurementAdapter()
                        .readObject(reader)
                    AndroidEventType.ANDROID_DEVICE_ROTATION_STATE -> OrientationStateRecord.OrientationStateRecordAdapter()
                        .readObject(reader)
                    AndroidEventType.LOG_FILE_INFO -> LogFileInfo.LogFileInfoAdapter().readObject(reader)
                    AndroidEventType.LOG_FILE_INFO_MM -> LogFileInfoMultiMap.LogFileInfoMultiMapAdapter()
                        .readObject(reader)
                    AndroidEventType.ANDROID_SWITCH_BUILDING_MAP_EVENT -> AndroidSwitchBuildingMapEventRecord.AndroidSwitchBuildingMapEventRecordBuilder()
                        .readObject(reader)
                    AndroidEventType.ANDROID_RELOAD_BUILDING_MAP_EVENT -> AndroidReloadBuildingMapEventRecord.Builder()
                        .readObject(reader)
                    AndroidEventType.ANDROID_BUILD -> AndroidBuildInfo.Adapter()
                        .readObject(reader)
                    AndroidEventType.ANDROID_INIT_LOCATION -> AndroidInitLocationRecord.AndroidInitLocationRecordAdapter()
                        .readObject(reader)
                    AndroidEventType.ANDROID_NAV_LOCATION -> AndroidNavLocation.Builder()
                        .readObject(reader)
                    AndroidEventType.ANDROID_TAP_LOCATION -> AndroidTapLocationRecord.AndroidTapLocationRecordBuilder()
                        .readObject(reader)
                    AndroidEventType.ANDROID_NATIVE_LOCATION -> AndroidNativeLocation.Builder()
                        .readObject(reader)
                    AndroidEventType.ANDROID_NATIVE_LOCATION_STATE -> AndroidNativeLocationStateRecord.AndroidNativeLocationStateRecordAdapter()
                        .readObject(reader)
                    AndroidEventType.ANDROID_COMPOSITE_POSITIONING_STATE -> AndroidCompositePositioningStateRecord.AndroidCompositePositioningStateRecordBuilder()
                        .readObject(reader)
                    AndroidEventType.ANDROID_HEADING -> AndroidHeadingRecord.AndroidHeadingRecordAdapter().readObject(
                        reader
                    )
                    AndroidEventType.ANDROID_MOTION_HEADING -> AndroidMotionSensorHeadingRecord.Adapter()
                        .readObject(reader)
                    AndroidEventType.ANDROID_NAVFILTER_HEADING -> AndroidNavFilterHeadingRecord.Builder().readObject(
                        reader
                    )
                    AndroidEventType.ANDROID_HEADING_SWITCHER -> AndroidHeadingSwitcherRecord.AndroidHeadingSwitcherRecordAdapter()
                        .readObject(reader)
                    AndroidEventType.ANDROID_MOTION_STATE -> AndroidMotionStateRecord.AndroidMotionStateRecordAdapter()
                        .readObject(reader)
                    AndroidEventType.ANDROID_SENSOR_POWER_MODE -> AndroidSensorPowerModeRecord.AndroidSensorPowerModeRecordBuilder()
                        .readObject(reader)
                    AndroidEventType.ANDROID_WIFI_SCAN -> AndroidWifiScan.Builder()
                        .readObject(reader)
                    AndroidEventType.ANDROID_WIFI_RTT -> AndroidWifiRttMeasurement.Builder()
                        .readObject(reader)
                    AndroidEventType.ANDROID_BLE_SCAN -> AndroidBleScan.AndroidBleScanBuilder()
                        .readObject(reader)
                    AndroidEventType.ANDROID_SENIONBEACON -> AndroidSellarenBeaconMeasurement.AndroidSellarenBeaconMeasurementAdapter()
                        .readObject(reader)
                    AndroidEventType.ANDROID_EDDYSTONE -> AndroidEddystoneUidMeasurement.AndroidEddystoneUidMeasurementBuilder()
                        .readObject(reader)
                    AndroidEventType.ANDROID_IBEACON -> AndroidIbeaconMeasurement.AndroidIbeaconMeasurementAdapter()
                        .readObject(reader)
                    AndroidEventType.ANDROID_GENERIC_BLE -> AndroidGenericBleMeasurement.AndroidGenericBleMeasurementAdapter()
                        .readObject(reader)
                    AndroidEventType.ANDROID_RAW_BLE -> AndroidRawBleMeasurement.AndroidRawBleMeasurementAdapter()
                        .readObject(reader)
                    AndroidEventType.ANDROID_PERFORMANCE_MODE -> AndroidPerformanceModeStateRecord.Builder()
                        .readObject(reader)
                    AndroidEventType.ANDROID_APPLICATION_STATE -> AndroidApplicationStateRecord.AndroidApplicationStateRecordBuilder()
                        .readObject(reader)
                    AndroidEventType.ANDROID_POSITION_VARIABILITY_STATE -> AndroidPositionVariabilityStateRecord.Builder().readObject(reader)
                    AndroidEventType.ANDROID_SDK_HEADING -> AndroidSdkOutputHeadingRecord.Adapter().readObject(reader)
                    AndroidEventType.ANDROID_SDK_LOCATION_AVAILABILITY -> AndroidSdkOutputLocationAvailabilityRecord.Adapter().readObject(reader)
                    AndroidEventType.ANDROID_SDK_LOCATION_SOURCE -> AndroidSdkOutputLocationSourceRecord.AndroidSdkOutputLocationSourceRecordBuilder().readObject(reader)
                    AndroidEventType.ANDROID_SDK_LOCATION -> AndroidSdkOutputLocationRecord.Adapter().readObject(reader)
                    // Map records are read by BuildingMap.parse instead of an adapter object; the
                    // result still has to be a TimedRecordType for the cast below.
                    AndroidEventType.MAP -> BuildingMap.parse(reader)
                    AndroidEventType.ANDROID_SETTINGS -> throw JsonException("TBD!")
                    AndroidEventType.ANDROID_USER_SURVEY -> LogDataUserSurvey.LogDataUserSurveyAdapter().readObject(
                        reader
                    )
                    AndroidEventType.ANDROID_STEP_COUNTER -> AndroidStepCounterMeasurement.Adapter().readObject(
                        reader
                    )
                    AndroidEventType.ANDROID_STEP_DETECTOR -> AndroidStepDetectorMeasurement.Adapter().readObject(
                        reader
                    )
                    AndroidEventType.ANDROID_BLE_SLEEP -> AndroidBleSleepEvent.AndroidBleSleepEventBuilder().readObject(
                        reader
                    )
                    AndroidEventType.ANDROID_BLE_SCAN_START -> AndroidBleScanStartEvent.AndroidBleScanStartEventBuilder().readObject(reader)
                    AndroidEventType.ANDROID_REPORTING_FREQUENCY_MODE -> AndroidReportingFrequencyModeRecord.Adapter().readObject(reader)
                    AndroidEventType.ANDROID_SENSOR_MODE -> AndroidSensorModeRecord.Adapter().readObject(reader)
                    AndroidEventType.ANDROID_BATTERY_STATUS -> AndroidBatteryStatusRecord.AndroidBatteryStatusRecordBuilder().readObject(reader)
                    // Only UNKNOWN yields null, which sends reading to the skip branch below
                    // instead of failing.
                    AndroidEventType.UNKNOWN -> null
                }
                if (dataObject != null) {
                    // Each adapter's result is cast here, and a result that is not a
                    // TimedRecordType throws ClassCastException.
                    data = dataObject as TimedRecordType
                } else {
                    // Skip the unknown data object so that reading can continue after it.
                    data = UnknownLogRecord()
                    // The placeholder reports UNKNOWN, the same as the stored type, so the final
                    // check in validate accepts it.
                    reader.skipChildren()
                }
            } else {
                // Any other field name is reported as not handled.
                return false
            }

            return true
        }

        /**
         * The checks run in order, so the message names the first missing field. For example, with
         * type ANDROID_HEADING, then data, then a second type field holding another code, all
         * three fields are present, but the overwritten type no longer matches the record and the
         * last check throws.
         */
        override fun validate() {
            if (writeTimeMs1970 == null) {
                throw MissingFieldException("writeTimeMs1970 field is missing")
            }
            if (type == null) {
                throw MissingFieldException("type field is missing")
            }
            if (data == null) {
                // type cannot be null here because the check above would already have thrown.
                throw MissingFieldException("data field is missing, type = ${type!!.code}")
            }
            if (type!! != data!!.recordType) {
                throw MissingFieldException("log data type mismatch, has a new LogRecord type been added and not been added to the silly switch case in LogRecordWrapper.updateField()?")
            }
        }

        /**
         * Writes type before data, which is the order readField needs to choose an adapter.
         */
        override fun writeValue(writer: JsonWriter2, obj: LogRecordWrapper) {

            writer.writeLongField("writeTimeMs1970", obj.writeTimeMs1970)
            writer.writeStringField("type", obj.type.code)
            writer.writeObjectFieldStart("data")
            // The record writes only its own fields into the data object that is already open; an
            // UnknownLogRecord writes nothing, which leaves data empty.
            obj.logData.toJson(writer)
            writer.writeEndObject()
        }

        override fun newAdapter(): JsonTypeAdapter<LogRecordWrapper> {
            // A new adapter, so no field state carries over from an earlier object.
            return Adapter()
        }

        override fun createResult(): LogRecordWrapper {
            return build()
        }
    }
}
